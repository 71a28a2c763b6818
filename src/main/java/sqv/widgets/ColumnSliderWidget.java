package sqv.widgets;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A column filled from the bottom up to its variable's value; pressing or dragging the mouse
 * sets the value at the mouse height, rounded to the step. The column fills the placement, which
 * reaches it through the widget's properties.
 */
public class ColumnSliderWidget extends ValueWidget
{
	private StepRange m_range;

	public ColumnSliderWidget(VariableRef variableRef, double step, double minimum, double maximum, Placement placement)
	{
		super(variableRef);
		m_range = new StepRange(step, minimum, maximum);
		m_component = new ColumnComponent();
		onDrag(m_component, e -> write(m_range.atFraction(1 - (double)e.getY() / m_component.getHeight())));
	}

	protected void show()
	{
		m_component.repaint();
	}

	private class ColumnComponent extends JComponent
	{
		private static final long serialVersionUID = 2411502378446150321L;

		public void paintComponent(Graphics g)
		{
			ThermometerWidget.paintColumn(g, 0, 0, getWidth(), getHeight(), m_range.fraction(m_variableRef.getValue()),
					getBackground(), m_properties.getColors().getAdditional2(), getForeground());
		}
	}
}

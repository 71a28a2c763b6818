package sqv.widgets;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Shows its variable's value as a column filled from the minimum up to the value, clamped to the
 * range, with a tick mark every given number of units (none for 0) and the value, rounded to the
 * step, below the column when asked.
 */
public class ThermometerWidget extends ValueWidget
{
	private double m_tickmarks;
	private boolean m_showNumber;
	private StepRange m_range;
	private Colors m_colors;
	private double m_minimum;
	private double m_maximum;

	public ThermometerWidget(VariableRef variableRef, double tickmarks, boolean showNumber,
			double step, double minimum, double maximum, Colors colors)
	{
		super(variableRef);
		m_tickmarks = tickmarks;
		m_showNumber = showNumber;
		m_range = new StepRange(step, minimum, maximum);
		m_colors = colors;
		m_minimum = minimum;
		m_maximum = maximum;
		m_component = new ThermometerComponent();
	}

	protected void show()
	{
		m_component.repaint();
	}

	/**
	 * Fills the column in back, its lower fraction in fill, and outlines it in line.
	 */
	static void paintColumn(Graphics g, int x, int y, int width, int height, double fraction,
			Color back, Color fill, Color line)
	{
		int level = (int)Math.round(fraction * height);
		g.setColor(back);
		g.fillRect(x, y, width, height);
		g.setColor(fill);
		g.fillRect(x, y + height - level, width, level);
		g.setColor(line);
		g.drawRect(x, y, width - 1, height - 1);
	}

	private class ThermometerComponent extends JComponent
	{
		private static final long serialVersionUID = -3360937815373213702L;

		public void paintComponent(Graphics g)
		{
			double value = m_variableRef.getValue();
			int top = 2;
			int height = getHeight() - top * 2 - (m_showNumber ? g.getFontMetrics().getHeight() : 0);
			int x = getWidth() / 3;
			int width = getWidth() / 3;
			paintColumn(g, x, top, width, height, m_range.fraction(value),
					m_colors.getBackground(), m_colors.getAdditional2(), m_colors.getForeground());
			g.setColor(m_colors.getForeground());
			if (m_tickmarks > 0)
			{
				int ticks = (int)Math.floor((m_maximum - m_minimum) / m_tickmarks + 1e-9);
				for (int i = 0; i <= ticks; i++)
				{
					int y = top + height - 1 - (int)Math.round(m_range.fraction(m_minimum + i * m_tickmarks) * (height - 1));
					g.drawLine(x + width, y, x + width + 5, y);
				}
			}
			if (m_showNumber)
			{
				g.drawString(StepRange.text(m_range.snap(value)), 0, getHeight() - 2);
			}
		}
	}
}

package sqv.widgets;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import utils.ResourceManager;

/**
 * An image the user drags along a background image: horizontally, minimum at the left, when the
 * placement is wider than high, else vertically, minimum at the bottom. The value is rounded to
 * the step.
 */
public class PictureSliderWidget extends ValueWidget
{
	private StepRange m_range;
	private ImageIcon m_image;
	private ImageIcon m_background;
	private boolean m_horizontal;

	public PictureSliderWidget(ResourceManager resourceManager, VariableRef variableRef, String image,
			String backgroundImage, double step, double minimum, double maximum, Placement placement)
	{
		super(variableRef);
		m_range = new StepRange(step, minimum, maximum);
		m_image = icon(resourceManager, image);
		m_background = icon(resourceManager, backgroundImage);
		m_horizontal = placement.getWidth() > placement.getHeight();
		m_component = new PictureComponent();
		onDrag(m_component, this::drag);
	}

	protected void show()
	{
		m_component.repaint();
	}

	/**
	 * The image's size along the slider.
	 */
	private int imageLength()
	{
		return m_image == null ? 0 : m_horizontal ? m_image.getIconWidth() : m_image.getIconHeight();
	}

	/**
	 * How far the image can travel.
	 */
	private int travel()
	{
		return (m_horizontal ? m_component.getWidth() : m_component.getHeight()) - imageLength();
	}

	/**
	 * Centres the image on the mouse.
	 */
	private void drag(MouseEvent e)
	{
		int along = m_horizontal ? e.getX() : m_component.getHeight() - e.getY();
		write(m_range.atFraction((along - imageLength() / 2.0) / travel()));
	}

	private class PictureComponent extends JComponent
	{
		private static final long serialVersionUID = -7630398546117407283L;

		public void paintComponent(Graphics g)
		{
			if (m_background != null)
			{
				m_background.paintIcon(this, g, 0, 0);
			}
			if (m_image != null)
			{
				int offset = (int)Math.round(m_range.fraction(m_variableRef.getValue()) * travel());
				if (m_horizontal)
				{
					m_image.paintIcon(this, g, offset, (getHeight() - m_image.getIconHeight()) / 2);
				}
				else
				{
					m_image.paintIcon(this, g, (getWidth() - m_image.getIconWidth()) / 2, travel() - offset);
				}
			}
		}
	}
}

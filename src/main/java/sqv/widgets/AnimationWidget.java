package sqv.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Draws its animation elements, in the order added, over a grid and axes. Positions of the elements
 * are in the axes' units with y upward; pixelX and pixelY turn them into pixels of the animation.
 */
public class AnimationWidget extends MultiVariableWidget
{
	private boolean m_showGrid;
	private boolean m_showAxesOnTop;
	private Axes m_axes;
	private int m_width;
	private int m_height;
	private List<AnimationElement> m_elements = new ArrayList<>();

	/**
	 * The placement gives the size in pixels that the axes' ranges fill.
	 */
	public AnimationWidget(boolean showGrid, boolean showAxesOnTop, Axes axes, Placement placement)
	{
		m_showGrid = showGrid;
		m_showAxesOnTop = showAxesOnTop;
		m_axes = axes;
		m_width = placement.getWidth();
		m_height = placement.getHeight();
		m_component = new AnimationPanel();
	}

	/**
	 * The element's component covers the whole animation and lies over those of the elements
	 * added before.
	 */
	public void addAnimation(AnimationElement element)
	{
		element.m_animation = this;
		m_elements.add(element);
		JComponent component = element.getComponent();
		component.setBounds(0, 0, m_width, m_height);
		m_component.add(component, 0);
	}

	double pixelX(double x)
	{
		return (x - m_axes.m_x.m_minimum) * m_width / (m_axes.m_x.m_maximum - m_axes.m_x.m_minimum);
	}

	double pixelY(double y)
	{
		return (m_axes.m_y.m_maximum - y) * m_height / (m_axes.m_y.m_maximum - m_axes.m_y.m_minimum);
	}

	@Override
	public void update()
	{
		Iterator<AnimationElement> itElements = m_elements.iterator();
		while (itElements.hasNext())
			itElements.next().update();
		m_component.repaint();
	}

	@Override
	public void release()
	{
		Iterator<AnimationElement> itElements = m_elements.iterator();
		while (itElements.hasNext())
			itElements.next().release();
		m_elements.clear();
		super.release();
	}

	/**
	 * Draws a line across the pixel span from..to at each multiple of step on an axis: vertical
	 * lines for the x axis, horizontal ones for the y axis. A step of 0 draws none.
	 */
	private void lines(Graphics g, boolean xAxis, double step, int from, int to)
	{
		if (step <= 0)
			return;
		Axis axis = xAxis ? m_axes.m_x : m_axes.m_y;
		for (long i = (long) Math.ceil(axis.m_minimum / step); i * step <= axis.m_maximum + step * 1e-9; i++)
		{
			int position = (int) Math.round(xAxis ? pixelX(i * step) : pixelY(i * step));
			if (xAxis)
				g.drawLine(position, from, position, to);
			else
				g.drawLine(from, position, to, position);
		}
	}

	/**
	 * The axes cross at 0, or at the nearest end of a range without 0, with ticks at the minor and
	 * major spacing.
	 */
	private void drawAxes(Graphics g)
	{
		int y0 = (int) Math.round(pixelY(Math.max(m_axes.m_y.m_minimum, Math.min(m_axes.m_y.m_maximum, 0))));
		int x0 = (int) Math.round(pixelX(Math.max(m_axes.m_x.m_minimum, Math.min(m_axes.m_x.m_maximum, 0))));
		g.setColor(m_component.getForeground());
		g.drawLine(0, y0, m_width, y0);
		g.drawLine(x0, 0, x0, m_height);
		lines(g, true, m_axes.m_x.m_minor, y0 - 2, y0 + 2);
		lines(g, true, m_axes.m_x.m_major, y0 - 4, y0 + 4);
		lines(g, false, m_axes.m_y.m_minor, x0 - 2, x0 + 2);
		lines(g, false, m_axes.m_y.m_major, x0 - 4, x0 + 4);
	}

	private class AnimationPanel extends JPanel
	{
		private static final long serialVersionUID = 2710388624521097532L;

		AnimationPanel()
		{
			super(null);
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if (m_showGrid)
			{
				Color foreground = getForeground();
				g.setColor(new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue(), 40));
				lines(g, true, m_axes.m_x.m_minor, 0, m_height);
				lines(g, false, m_axes.m_y.m_minor, 0, m_width);
				g.setColor(new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue(), 90));
				lines(g, true, m_axes.m_x.m_major, 0, m_height);
				lines(g, false, m_axes.m_y.m_major, 0, m_width);
			}
			if (!m_showAxesOnTop)
				drawAxes(g);
		}

		@Override
		protected void paintChildren(Graphics g)
		{
			super.paintChildren(g);
			if (m_showAxesOnTop)
				drawAxes(g);
		}
	}
}

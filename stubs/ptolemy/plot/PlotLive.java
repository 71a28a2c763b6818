// Stand-in for PtPlot's ptolemy.plot.PlotLive: a small live plot with only the members the viewer uses.
package ptolemy.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

/**
 * Plots datasets of points in a box with the x and y ranges written at its edges. A point given as
 * connected is joined by a line to the previous point of its dataset, if there is one. Points may
 * arrive from any thread; painting reads them under the same lock. No thread of its own is run:
 * points come only through addPoint.
 */
public abstract class PlotLive extends JPanel
{
	private static final long serialVersionUID = 4380964253727781230L;

	private static final Color[] PALETTE = { Color.RED, Color.BLUE, new Color(0, 150, 0), Color.MAGENTA,
		Color.ORANGE, Color.CYAN, Color.BLACK, Color.PINK, new Color(128, 64, 0), Color.GRAY };

	private static final int LEFT = 50, RIGHT = 10, TOP = 10, BOTTOM = 25;

	// per dataset, its points as {x, y, 1 when connected}
	private List<List<double[]>> m_data = new ArrayList<>();
	private List<String> m_marks = new ArrayList<>();
	private Color[] m_colors;
	private float[] m_lineWidths;
	private double[] m_xRange = { 0, 1 };
	private double[] m_yRange = { 0, 1 };
	private double[] m_xAutoRange;
	private double[] m_yAutoRange;
	private boolean m_grid = true;

	public PlotLive()
	{
		clear(true);
	}

	/**
	 * Where a subclass would produce its points; never called here.
	 */
	public abstract void addPoints();

	public synchronized void addPoint(int dataset, double x, double y, boolean connected)
	{
		while (m_data.size() <= dataset)
			m_data.add(new ArrayList<>());
		m_data.get(dataset).add(new double[] { x, y, connected ? 1 : 0 });
		m_xAutoRange = new double[] { Math.min(m_xAutoRange[0], x), Math.max(m_xAutoRange[1], x) };
		m_yAutoRange = new double[] { Math.min(m_yAutoRange[0], y), Math.max(m_yAutoRange[1], y) };
		repaint();
	}

	/**
	 * Removes all points; with format true also the colours, line widths and marks set.
	 */
	public synchronized void clear(boolean format)
	{
		m_data.clear();
		m_xAutoRange = new double[] { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		m_yAutoRange = m_xAutoRange.clone();
		if (format)
		{
			m_colors = PALETTE.clone();
			m_lineWidths = new float[PALETTE.length];
			Arrays.fill(m_lineWidths, 1f);
			m_marks.clear();
		}
	}

	/**
	 * "none" (or null) draws no marks, "pixels" one pixel, any other style a dot at each point.
	 */
	public synchronized void setMarksStyle(String style, int dataset)
	{
		while (m_marks.size() <= dataset)
			m_marks.add(null);
		m_marks.set(dataset, style);
	}

	public synchronized Color[] getColors()
	{
		return m_colors;
	}

	public synchronized void setColors(Color[] colors)
	{
		m_colors = colors;
	}

	public synchronized float[] getLineWidths()
	{
		return m_lineWidths;
	}

	public synchronized void setLineWidths(float[] lineWidths)
	{
		m_lineWidths = lineWidths;
	}

	public synchronized void setXRange(double min, double max)
	{
		m_xRange = new double[] { min, max };
	}

	public synchronized void setYRange(double min, double max)
	{
		m_yRange = new double[] { min, max };
	}

	public synchronized double[] getXRange()
	{
		return m_xRange.clone();
	}

	public synchronized double[] getYRange()
	{
		return m_yRange.clone();
	}

	/**
	 * The range that the points span; empty (minimum above maximum) without points.
	 */
	public synchronized double[] getXAutoRange()
	{
		return m_xAutoRange.clone();
	}

	public synchronized double[] getYAutoRange()
	{
		return m_yAutoRange.clone();
	}

	public synchronized void setGrid(boolean grid)
	{
		m_grid = grid;
	}

	public void stop()
	{
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D graphics = (Graphics2D) g;
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int width = getWidth() - LEFT - RIGHT;
		int height = getHeight() - TOP - BOTTOM;
		synchronized (this)
		{
			if (m_grid)
			{
				graphics.setColor(Color.LIGHT_GRAY);
				for (int i = 1; i < 10; i++)
				{
					graphics.drawLine(LEFT + i * width / 10, TOP, LEFT + i * width / 10, TOP + height);
					graphics.drawLine(LEFT, TOP + i * height / 10, LEFT + width, TOP + i * height / 10);
				}
			}
			graphics.setColor(getForeground());
			graphics.drawRect(LEFT, TOP, width, height);
			int ascent = graphics.getFontMetrics().getAscent();
			graphics.drawString(format(m_xRange[0]), LEFT, TOP + height + ascent + 2);
			String xMax = format(m_xRange[1]);
			graphics.drawString(xMax, LEFT + width - graphics.getFontMetrics().stringWidth(xMax), TOP + height + ascent + 2);
			graphics.drawString(format(m_yRange[1]), 2, TOP + ascent);
			graphics.drawString(format(m_yRange[0]), 2, TOP + height);

			graphics.clipRect(LEFT, TOP, width + 1, height + 1);
			double xScale = width / (m_xRange[1] - m_xRange[0]);
			double yScale = height / (m_yRange[1] - m_yRange[0]);
			for (int set = 0; set < m_data.size(); set++)
			{
				float lineWidth = m_lineWidths[set % m_lineWidths.length];
				String marks = set < m_marks.size() ? m_marks.get(set) : null;
				graphics.setColor(m_colors[set % m_colors.length]);
				graphics.setStroke(new BasicStroke(lineWidth));
				int previousX = 0, previousY = 0;
				List<double[]> points = m_data.get(set);
				for (int i = 0; i < points.size(); i++)
				{
					double[] point = points.get(i);
					int x = LEFT + (int) Math.round((point[0] - m_xRange[0]) * xScale);
					int y = TOP + height - (int) Math.round((point[1] - m_yRange[0]) * yScale);
					if (i > 0 && point[2] == 1)
						graphics.drawLine(previousX, previousY, x, y);
					if ("pixels".equalsIgnoreCase(marks))
						graphics.fillRect(x, y, 1, 1);
					else if (marks != null && !marks.equalsIgnoreCase("none"))
						graphics.fillOval(x - 2, y - 2, 5, 5);
					previousX = x;
					previousY = y;
				}
			}
		}
	}

	private static String format(double value)
	{
		return String.format("%.4g", value);
	}
}

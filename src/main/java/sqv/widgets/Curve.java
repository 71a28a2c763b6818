package sqv.widgets;

import java.awt.Color;

/**
 * One curve of a graph: the points (x, y) of two variables, drawn as a dataset of the plot.
 */
public class Curve
{
	private int m_dataset;
	private VariableRef m_x;
	private VariableRef m_y;
	private Color m_color;
	private float m_lineWidth;
	private String m_marker;
	private boolean m_started = false;

	/**
	 * A null colour or marker leaves the plot's own for this dataset.
	 */
	public Curve(int dataset, VariableRef x, VariableRef y, Color color, float lineWidth, String marker)
	{
		m_dataset = dataset;
		m_x = x;
		m_y = y;
		m_color = color;
		m_lineWidth = lineWidth;
		m_marker = marker;
	}

	public int getDataset()
	{
		return m_dataset;
	}

	public double getXValue()
	{
		return m_x.getValue();
	}

	public double getYValue()
	{
		return m_y.getValue();
	}

	public Color getColor()
	{
		return m_color;
	}

	public float getLineWidth()
	{
		return m_lineWidth;
	}

	public String getMarker()
	{
		return m_marker;
	}

	/**
	 * Whether either variable changed since the interface last took the values.
	 */
	public boolean needsUpdate()
	{
		return m_x.needsUpdate() || m_y.needsUpdate();
	}

	/**
	 * Asked once for each new point: false for the curve's first point, true for every later one,
	 * also when x goes back, so that curves such as x against y of a circling body stay joined.
	 * After a reset the graph clears its plot, and the plot joins the first point after a clear to
	 * nothing, so the new run starts apart from the old one.
	 */
	public boolean isLine()
	{
		boolean line = m_started;
		m_started = true;
		return line;
	}
}

package sqv.widgets;

/**
 * Where a widget lies on its interface. Three forms: a point (x, y), where the widget keeps its
 * preferred size; origin and corner (form 1); centre and size (form 2).
 */
public class Placement
{
	public static final int ORIGIN_CORNER = 1;
	public static final int CENTER_SIZE = 2;

	private int m_x;
	private int m_y;
	private int m_width = -1;
	private int m_height = -1;

	public Placement( int x, int y )
	{
		m_x = x;
		m_y = y;
	}

	/**
	 * Form 1 takes origin (a, b) and corner (c, d); form 2 takes the centre (a, b) and the size
	 * c by d.
	 */
	public Placement( int a, int b, int c, int d, int form )
	{
		if( form == ORIGIN_CORNER )
		{
			m_x = a;
			m_y = b;
			m_width = c - a;
			m_height = d - b;
		}
		else
		{
			m_x = a - c / 2;
			m_y = b - d / 2;
			m_width = c;
			m_height = d;
		}
	}

	public int getXPosition()
	{
		return m_x;
	}

	public int getYPosition()
	{
		return m_y;
	}

	/**
	 * -1 for the point form.
	 */
	public int getWidth()
	{
		return m_width;
	}

	public int getHeight()
	{
		return m_height;
	}
}

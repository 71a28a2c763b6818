package sqv.widgets;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * The four colours of a widget, read from hexadecimal RGB text ("FF0000" is red).
 */
public class Colors
{
	private Color m_foreground;
	private Color m_background;
	private Color m_additional1;
	private Color m_additional2;

	/**
	 * Visible defaults: black on light grey, dark grey and red as the additional colours.
	 */
	public Colors()
	{
		m_foreground = Color.BLACK;
		m_background = Color.LIGHT_GRAY;
		m_additional1 = Color.DARK_GRAY;
		m_additional2 = Color.RED;
	}

	/**
	 * A null text leaves that colour null.
	 */
	public Colors( String foreground, String background, String additional1, String additional2 )
	{
		m_foreground = parse( foreground );
		m_background = parse( background );
		m_additional1 = parse( additional1 );
		m_additional2 = parse( additional2 );
	}

	private static Color parse( String hex )
	{
		return hex == null ? null : new Color( Integer.parseInt( hex.trim(), 16 ), false );
	}

	public Color getForeground()
	{
		return m_foreground;
	}

	public Color getBackground()
	{
		return m_background;
	}

	public Color getAdditional1()
	{
		return m_additional1;
	}

	public Color getAdditional2()
	{
		return m_additional2;
	}

	/**
	 * Sets the foreground and background that are not null.
	 */
	public void apply( JComponent component )
	{
		if( m_foreground != null )
		{
			component.setForeground( m_foreground );
		}
		if( m_background != null )
		{
			component.setBackground( m_background );
		}
	}
}

package sqv.widgets;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * The placement, border, colours and font of one widget; null parts are skipped.
 */
public class Properties
{
	private Placement m_placement;
	private WidgetBorder m_border;
	private Colors m_colors;
	private Font m_font;

	public Properties( Placement placement, WidgetBorder border, Colors colors, Font font )
	{
		m_placement = placement;
		m_border = border;
		m_colors = colors;
		m_font = font;
	}

	public Colors getColors()
	{
		return m_colors;
	}

	/**
	 * Fonts and borders come first, so a point placement takes the preferred size they give.
	 */
	public void apply( JComponent component )
	{
		if( m_font != null )
		{
			component.setFont( m_font );
		}
		if( m_border != null )
		{
			m_border.apply( component );
		}
		if( m_colors != null )
		{
			m_colors.apply( component );
		}
		if( m_placement != null )
		{
			Dimension size = component.getPreferredSize();
			if( m_placement.getWidth() >= 0 )
			{
				size = new Dimension( m_placement.getWidth(), m_placement.getHeight() );
			}
			component.setBounds( m_placement.getXPosition(), m_placement.getYPosition(), size.width, size.height );
		}
	}
}

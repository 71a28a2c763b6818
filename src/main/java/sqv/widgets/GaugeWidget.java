package sqv.widgets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * 
 * Draws a single value as a dial gauge.
 *
 */
public class GaugeWidget extends SingleVariableWidget
{
	// input properties
	DialComponent m_dial;
	double m_width;
	double m_height;
	boolean m_showNumber;
	double m_startAngle;
	double m_stopAngle;
	boolean m_clockWise;
	boolean m_showTickmarks;
	boolean m_showTickmarkNumbers;
	int m_segments;
	double m_minimum;
	double m_maximum;
	double m_step;
	private double m_scale;
	private double m_lineWidth = 1;
	private double m_tickmarkSize = 0.7;
	private int m_tickmarkNumberSize = 16;
	
	// derived/calculated properties
	private int m_diameter;
	private int m_radius;
	private int m_arc_x;
	private int m_arc_y;
	int m_center_x; // center of gauge
	int m_center_y; // center of gauge
	
	/**
	 * Width and height come from the placement. Every derived size below is fixed here, so later
	 * resizing does not change the dial.
	 */
	public GaugeWidget(VariableRef variableRef, Placement placement,
			boolean showNumber, double startAngle, double stopAngle, boolean clockWise,
			boolean showTickmarks, boolean showTickmarkNumbers, int segments, double minimum, double maximum, double step)
	{
		super(variableRef);
		
		// initialise fields
		
		m_width = placement.getWidth();
		m_height = placement.getHeight();
		
		// The smaller side sets the diameter so the whole circle fits. The line width and 2 more
		// pixels are kept as margin. Example: 200x150 with line width 1 gives (int)(150-1)-2 =
		// 147, radius 73 after integer division.
		if (m_width<m_height)
			m_diameter = (int)(m_width - m_lineWidth)-2;
		else
			m_diameter = (int)(m_height - m_lineWidth)-2;
		
		m_radius = m_diameter / 2;
		
		// The arc's bounding box starts past the line width plus one pixel, matching the margin
		// taken from the diameter.
		m_arc_x = (int)(m_lineWidth)+1;
		m_arc_y = (int)(m_lineWidth)+1;
		
		m_center_x = m_radius + (int)m_lineWidth + 1;
		m_center_y = m_radius + (int)m_lineWidth + 1; 
		
		
		m_showNumber = showNumber;
		m_startAngle = startAngle;
		m_stopAngle = stopAngle;
		m_clockWise = clockWise;
		m_showTickmarks = showTickmarks;
		m_showTickmarkNumbers = showTickmarkNumbers;
		m_segments = segments;
		
		// Numbers sit outside the rim, so the dial shrinks by 32 pixels and moves in by 16 on each
		// axis. Example: 147 becomes 115, radius 57, centre 57+1+1+16 = 75.
		if (m_showTickmarkNumbers)
		{
			// adjust diameter to leave room for the tickmark numbers
			m_diameter -= m_tickmarkNumberSize*2;
			
			m_radius = m_diameter/2;
			
			m_arc_x = (int)(m_lineWidth)+1 + m_tickmarkNumberSize;
			m_arc_y = (int)(m_lineWidth)+1 + m_tickmarkNumberSize;
			
			m_center_x = m_radius + (int)m_lineWidth + 1 + m_tickmarkNumberSize;
			m_center_y = m_radius + (int)m_lineWidth + 1 + m_tickmarkNumberSize; 			
		}
		
		m_minimum = minimum;
		m_maximum = maximum;
		m_step = step;
		// Degrees of sweep per unit of value. If maximum equals minimum this divides by zero and
		// gives an infinite or NaN scale.
		m_scale = ( m_stopAngle - m_startAngle ) / (m_maximum - m_minimum);
		
		m_dial = new DialComponent();
		
		m_component = m_dial;
		
		
	}
	
	
	// inner class will hold the display JComponent

	private class DialComponent extends JComponent
	{
	    private static final long serialVersionUID = -5287331531885996222L;

	    
	    
	    
		public void paintComponent(Graphics g)     
		{
			Graphics2D graphics = (Graphics2D)g;

			// Java2D arc angles are degrees counterclockwise from 3 o'clock, and the second value
			// is the extent, mirroring the clockwise screen angles of the ticks. Example: start 0,
			// stop 180 gives 180 (9 o'clock) with extent -180, sweeping clockwise over the top,
			// or +180 under the centre for a counter-clockwise dial.
			int startAngle = (int)(180-m_startAngle);
			int arcExtent = (int)(m_clockWise ? m_startAngle-m_stopAngle : m_stopAngle-m_startAngle);
			
			graphics.setColor(m_properties.getColors().getBackground());
			graphics.fillArc(m_arc_x, m_arc_y, m_diameter, m_diameter, startAngle, arcExtent);
			
			// A white arc over the middle 60% leaves only the outer ring coloured. It is one pixel
			// larger than the inner outline drawn below.
			graphics.setColor(Color.WHITE);
			graphics.fillArc((int)(m_arc_x + m_diameter*0.2),
	        		(int)(m_arc_y + m_diameter*0.2),
	        		(int)(m_diameter*0.6)+1, (int)(m_diameter*0.6)+1,
	        		startAngle, arcExtent);
			
			graphics.setStroke(new BasicStroke(1));
			
        	graphics.setColor(m_properties.getColors().getAdditional1());	
        	graphics.drawArc(m_arc_x, m_arc_y, m_diameter, m_diameter, startAngle, arcExtent);
        	graphics.drawArc((int)(m_arc_x + m_diameter*0.2),
        							(int)(m_arc_y + m_diameter*0.2),
        							(int)(m_diameter*0.6), (int)(m_diameter*0.6),
        							startAngle, arcExtent);
        	
        	if (m_showTickmarks || m_showTickmarkNumbers)
        	{
        		graphics.setColor(m_properties.getColors().getAdditional1());
        		
        		// On screen y grows downward, so a growing angle turns clockwise. Subtracting pi
        		// puts angle 0 at 9 o'clock, matching the arc start.
        		double tickAngle = m_startAngle;
        		// Segments must not be zero. The loop below draws segments + 1 ticks so both ends
        		// are marked.
        		double increaseAngle = (m_stopAngle - m_startAngle) / m_segments;
        		tickAngle = tickAngle * (Math.PI / 180); // convert to radians
        		increaseAngle = increaseAngle * (Math.PI / 180); // convert to radians
        		tickAngle -= Math.PI; // start from the left
        		
        		if (! m_clockWise)
        			increaseAngle *= -1; // reverse direction
        		
        		double value = m_minimum;
        		double increaseValue = (m_maximum - m_minimum) / m_segments;
        		int tick_x1 = 0;
        		int tick_x2 = 0;
        		int tick_y1 = 0;
        		int tick_y2 = 0;
        		
        		for (int i = 0; i<= m_segments; i++)
        		{
        			if (m_showTickmarks)
        			{
        				// Ticks run from 90% to 70% of the radius, inside the coloured ring (60%
        				// to 100%).
        				tick_x1 = (int)(m_center_x + Math.cos(tickAngle)*(m_radius*0.9));            		
        				tick_y1 = (int)(m_center_y + Math.sin(tickAngle)*(m_radius*0.9));
        				tick_x2 = (int)(m_center_x + Math.cos(tickAngle)*(m_radius*m_tickmarkSize));
        				tick_y2 = (int)(m_center_y + Math.sin(tickAngle)*(m_radius*m_tickmarkSize));
        				graphics.drawLine(tick_x1, tick_y1, tick_x2, tick_y2);
        			}
        			
        			if (m_showTickmarkNumbers)
        			{
                		// The label is pushed out past the rim. It is shifted left by half the
                		// number size and down by a quarter, since drawString takes the text
                		// baseline.
                		graphics.drawString(Double.toString(value),
                							(int)(m_center_x+Math.cos(tickAngle)*(4+m_radius+m_tickmarkNumberSize/2)-m_tickmarkNumberSize/2),
                							(int)(m_center_y+Math.sin(tickAngle)*(m_radius+m_tickmarkNumberSize/2)+m_tickmarkNumberSize/4));

        				// Only the labels use this value, so it advances only when they are shown.
        				value += increaseValue;
        			}
        			
        			tickAngle += increaseAngle;
        		}
        	}
        	
        	// draw indicator
        	graphics.setColor(m_properties.getColors().getAdditional2());
        	
        	int hand_x2 = m_center_x;            		
        	int hand_y2 = m_center_y;
        	
        	// The hand runs from the centre to 5 pixels short of the rim.
        	double handAngle = scaleValue(m_variableRef.getValue());
        			
        	int hand_x1 = (int)(m_center_x + Math.cos(handAngle)*(m_radius-5));            		
			int hand_y1 = (int)(m_center_y + Math.sin(handAngle)*(m_radius-5));
			graphics.drawLine(hand_x1, hand_y1, hand_x2, hand_y2);

        	// show number
        	if (m_showNumber)
        	{
	        		graphics.setColor(m_properties.getColors().getAdditional1());
	        		
	        		String formattedValue = String.format("%.2f", m_variableRef.getValue());
	        		
	        		// Drawn at the left edge with its baseline one pixel above the placement
	        		// height.
	        		graphics.drawString(formattedValue,
	        								0,
	        								(int)(m_height-1));
        	}
		}
	}
	
	
    @Override
    public void update()
    {
    	if(needsUpdate())
    	{
	    	m_dial.repaint();
    	}

    }
	

	
	/**
	 * Clamps to [minimum, maximum], sweeps from the start angle by the scale times the value's
	 * distance from the minimum, then converts to radians shifted by pi like the ticks. Example:
	 * 0..100 over 0..180 degrees gives scale 1.8, so 50 maps to 90 degrees, -pi/2, straight up.
	 */
	private double scaleValue(double value)
	{
		double limitedValue = value;
		
		// adjust measured value if needed
		if(limitedValue < m_minimum)
			limitedValue = m_minimum;
		
		if(limitedValue > m_maximum)
			limitedValue = m_maximum;
			
		// degrees from 9 o'clock: the start angle plus the sweep past the minimum; the start is
		// negated for a counter-clockwise dial, whose sign flip below negates it back
		double scaledValue = m_scale * (limitedValue - m_minimum) + (m_clockWise ? m_startAngle : -m_startAngle);
	        		
		// convert angle in degrees to radians and shift it by half a turn
		double angle = scaledValue * Math.PI / 180 - Math.PI;   // convert to radians

		// -(x - pi) equals -pi - x modulo a full turn, the same point the reversed tick loop
		// reaches.
		if (! m_clockWise)
			angle *= -1; // reverse direction
		
		return angle;
		
	}
}

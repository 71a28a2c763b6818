/*
 * Plots curve points into a PtPlot live plot whose own point generation is switched off, so points
 * enter only through update(). Each call to update() first checks the "simulator__action"
 * variable, if the model has one, and clears the plot on start, restart or reset actions.
 * Otherwise it appends one point for each curve that has new data and, with autoscale on, widens
 * the axes to fit. update() and release() walk the curve list, so setCurvesList or addCurve must
 * run before them.
 */
package sqv.widgets;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ptolemy.plot.PlotLive;

import sqv.ISimulator;
import sqv.ModelVariable;

/**
 * 
 * Displays data in a graph based on PtPlot's PlotLive.
 *
 */

public class GraphWidget extends MultiVariableWidget
{
	private Graph m_graph;
	private List<Curve> m_curvesList = null;
	private boolean m_autoscale;
	private Colors m_colors;
	/**
	 * Looked up in applyProperties. It stays null when the model has no such variable, and then
	 * update() never clears the plot.
	 */
	private ModelVariable m_actionVariable;
	
	public GraphWidget()
	{
		super();
		
		m_graph = new Graph();
		
		m_autoscale = false;
		
		m_component = m_graph;
	}
	
	
	public void applyProperties(Properties prop)
	{
		super.applyProperties(prop);
		
		m_component.setOpaque(true); // so background colour is set
		
		// create reference to any action variable
		m_actionVariable = ModelVariable.find(m_interface.m_variables, "simulator__action");
	}
	
	
	/**
	 * Creates the list on first use. Unlike setCurvesList, it does not push the curve's marker,
	 * colour or line width to the plot.
	 */
	public void addCurve(Curve curve)
	{
		if (m_curvesList!=null)
			m_curvesList.add(curve);
		else
		{
			m_curvesList = new ArrayList<>();
			m_curvesList.add(curve);
		}

	}
	
	public void setCurvesList(List<Curve> curvesList)
	{
		m_curvesList = curvesList;
		setCurvesProperties();
	}

	
	private void setCurvesProperties()
	{
		Iterator<Curve> itCurves = m_curvesList.iterator();
		Curve curve = null;
		
		while(itCurves.hasNext()) 
		{
			curve = itCurves.next();
			
			setCurveProperties(curve);
		}
	}

	
	/**
	 * The curve's dataset index selects its slot in the plot's colour and line width arrays. A
	 * null colour or a width of zero or less leaves the plot's setting for that dataset as it is.
	 */
	private void setCurveProperties(Curve curve)
	{
		// set points style
		m_graph.setMarksStyle(curve.getMarker(), curve.getDataset()); 
		
		// change colour if one has been specified
		Color color = curve.getColor();
		
		if (color!=null)
		{
			Color [] colors = m_graph.getColors().clone();
			colors[curve.getDataset()] = curve.getColor();
			m_graph.setColors(colors);
		}
		
		// change Line Width if one has been specified
		float lineWidth = curve.getLineWidth();
		
		if (lineWidth > 0.0f)
		{
			float [] lineWidths = m_graph.getLineWidths();
			lineWidths[curve.getDataset()] = lineWidth;
			m_graph.setLineWidths(lineWidths);
		}
	}
	
	public void setXRange(double minimum, double maximum)
	{
		m_graph.setXRange(minimum, maximum);
	}
	
	public void setYRange(double minimum, double maximum)
	{
		m_graph.setYRange(minimum, maximum);
	}
	
	
	public void setBasics(boolean autoscale, boolean showGrid)
	{
		m_graph.setGrid(showGrid);
		m_autoscale = autoscale;
	}
	
	
	public void setColors(Colors colors)
	{
		// save colours
		m_colors = colors;
	}
	
	
    @Override
    public void update()
    {	
    	if (m_actionVariable!=null && m_actionVariable.isSet())
    	{
    		// The action value is truncated to an int. A clearing action returns early, so no
    		// curve points are added on that call.
    		int action = (int)m_actionVariable.getValue();
    		
    		// these simulator actions clear the graph
    		if ((action == ISimulator.ACTION_START) || (action == ISimulator.ACTION_RESET)
    				|| (action == ISimulator.ACTION_RESET_INPUTS) || (action == ISimulator.ACTION_RESET_STATES)
    				|| (action == ISimulator.ACTION_RESET_TIME) || (action == ISimulator.ACTION_RESTART))
    		{
	    		// With false, PtPlot drops the data points but keeps format settings such as
	    		// marks, colours and widths.
	    		m_graph.clear(false);
			   	m_graph.repaint();
			   	return;
    		}
    	}

    	
    	Iterator<Curve> itCurves = m_curvesList.iterator();
		Curve curve = null;
		boolean isUpdated = false;

		while(itCurves.hasNext()) 
		{
			curve = itCurves.next();
			
			// Each curve adds at most one point per call. isLine decides whether that point is
			// joined to the previous point of its dataset.
			if (curve.needsUpdate())
			{
				
				m_graph.addPoint(curve.getDataset(),
								curve.getXValue(),
								curve.getYValue(),
								curve.isLine());
				
				isUpdated = true;
			}
		}
    	
		// The axes only grow, and the margin is 10% of the limit's magnitude. Example: range 0..10
		// with data spanning -2..12 becomes -2.2..13.2, while a data limit of exactly 0 gets no
		// margin.
		if (isUpdated && m_autoscale)
		{
			double margin = 0.1;
			
			boolean scaleXRange = false;
            
			double xRangeMin = m_graph.getXRange()[0];
			double xRangeMax = m_graph.getXRange()[1];
			
			double xAutoRangeMin = m_graph.getXAutoRange()[0];
			double xAutoRangeMax = m_graph.getXAutoRange()[1];
			
			// if the data exceeds the visible range then widen xRange by 10%
			if (xRangeMin > xAutoRangeMin)
			{
				xRangeMin = xAutoRangeMin - Math.abs(xAutoRangeMin)*margin;
				scaleXRange = true;
			}
			
			if (xRangeMax < xAutoRangeMax)
			{
				xRangeMax = xAutoRangeMax + Math.abs(xAutoRangeMax)*margin;
				scaleXRange = true;
			}
			
			if (scaleXRange)
				m_graph.setXRange(xRangeMin, xRangeMax);
			
			boolean scaleYRange = false;
			
			double yRangeMin = m_graph.getYRange()[0];
			double yRangeMax = m_graph.getYRange()[1];
			
			double yAutoRangeMin = m_graph.getYAutoRange()[0];
			double yAutoRangeMax = m_graph.getYAutoRange()[1];
			
			// if the data exceeds the visible range then widen yRange by 10%
			if (yRangeMin > yAutoRangeMin)
			{
				yRangeMin = yAutoRangeMin - Math.abs(yAutoRangeMin)*margin;
				scaleYRange = true;
			}
			
			if (yRangeMax < yAutoRangeMax)
			{
				yRangeMax = yAutoRangeMax + Math.abs(yAutoRangeMax)*margin;
				scaleYRange = true;
			}
			
			if (scaleYRange)
				m_graph.setYRange(yRangeMin, yRangeMax);
			
			// Points added without a range change are not followed by a repaint here.
			if (scaleXRange || scaleYRange)
				m_graph.repaint();
		}
    }
    
    public class Graph extends PlotLive
	{
		private static final long serialVersionUID = -8345874965196478642L;

		// points are added from update() instead of the live plot thread
		@Override
     	public synchronized void addPoints()
     	{
     	}
     }
    
    
    @Override
    protected boolean canChangeState()
    {
    	// The widget reports no state change or update of its own, so update() decides for each
    	// curve instead.
    	return false;
    }
    
    @Override
    protected boolean needsUpdate()
    { 	
    	return false;
    }
    
    @Override
    public void release()
    {
    	// stop live plotting
    	m_graph.stop();

    	// With true, the data and all format settings are reset before the plot and lists are
    	// dropped.
    	m_graph.clear(true); 
    	m_graph.setEnabled(false);
    	m_graph.removeAll();
    	m_graph = null;

    	m_curvesList.clear();
    	m_curvesList = null;

    	m_colors = null;

    	// remove link to variable so it can be deleted
    	m_actionVariable = null;
    	
    	super.release();
    }
}

package sqv.computationMethods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sqv.Model;
import sqv.ModelVariable;

/**
 * Advances a model in time. It reads the settings from the simulation's specials, reads and
 * writes the time and the states (kind 3 variables), and keeps the next output time. Values are
 * written with the setters, so their set flags carry them to the other data agents.
 */
public abstract class ComputationMethod
{
	protected Model m_model;

	protected ModelVariable m_time;

	protected List<ModelVariable> m_states = new ArrayList<ModelVariable>();

	protected double m_stepSize;

	protected double m_tolerance;

	protected double m_finishTime;

	private double m_outputAfterTime;

	private double m_nextOutputTime;

	/**
	 * The settings are read here as well, so a step taken before any start uses them.
	 */
	public ComputationMethod( Model model )
	{
		m_model = model;
		m_time = ModelVariable.findTimeVariable( model.getSimulation().getSpecials() );
		for( Iterator<ModelVariable> it = model.getVariables().iterator(); it.hasNext(); )
		{
			ModelVariable variable = it.next();
			if( variable.getKind() == ModelVariable.KIND_STATE )
			{
				m_states.add( variable );
			}
		}
		initialize();
	}

	/**
	 * Reads the settings at each start. An absent step size gives 0.01, an absent tolerance 1e-6
	 * and an absent finish time a run without end. Neither the time nor the states are reset.
	 */
	public void initialize()
	{
		m_stepSize = setting( "stepSize", 0.01 );
		m_tolerance = setting( "tolerance", 1e-6 );
		m_finishTime = setting( "finishTime", Double.POSITIVE_INFINITY );
		m_outputAfterTime = setting( "outputAfterTime", 0.0 );
		m_nextOutputTime = m_time.getValue() + m_outputAfterTime;
	}

	private double setting( String name, double absent )
	{
		ModelVariable special = ModelVariable.find( m_model.getSimulation().getSpecials(), name );
		return special == null ? absent : special.getValue();
	}

	/**
	 * Runs the computational model once: outputs are assigned and the states' derivatives stored.
	 */
	public void computationalModelCalculate()
	{
		m_model.getComputationalModel().calculateDouble();
	}

	/**
	 * Takes one step and leaves the model calculated at the new time and states.
	 */
	public abstract void calculate();

	/**
	 * True when the time has reached the next output time, which then moves on. Without a
	 * positive output interval every step has data.
	 */
	public boolean hasData()
	{
		if( m_outputAfterTime <= 0.0 )
		{
			return true;
		}
		if( !reached( m_nextOutputTime ) )
		{
			return false;
		}
		nextOutputTime();
		return true;
	}

	public boolean isFinished()
	{
		return reached( m_finishTime );
	}

	/**
	 * The first output time after the present time; infinite without a positive output interval.
	 */
	protected double nextOutputTime()
	{
		if( m_outputAfterTime <= 0.0 )
		{
			return Double.POSITIVE_INFINITY;
		}
		while( reached( m_nextOutputTime ) )
		{
			m_nextOutputTime += m_outputAfterTime;
		}
		return m_nextOutputTime;
	}

	/**
	 * Allows for the rounding that adding up steps leaves in the time.
	 */
	protected boolean reached( double time )
	{
		double now = m_time.getValue();
		return now + 1e-9 * Math.max( 1.0, Math.abs( now ) ) >= time;
	}

	protected double[] getStates()
	{
		double[] values = new double[m_states.size()];
		for( int i = 0; i < values.length; i++ )
		{
			values[i] = m_states.get( i ).getValue();
		}
		return values;
	}

	protected void setStates( double time, double[] values )
	{
		m_time.setValue( time );
		for( int i = 0; i < values.length; i++ )
		{
			m_states.get( i ).setValue( values[i] );
		}
	}

	/**
	 * Runs the model at the present time and states and gives the states' derivatives.
	 */
	protected double[] getDerivatives()
	{
		computationalModelCalculate();
		double[] derivatives = new double[m_states.size()];
		for( int i = 0; i < derivatives.length; i++ )
		{
			derivatives[i] = m_states.get( i ).getDerivative();
		}
		return derivatives;
	}
}

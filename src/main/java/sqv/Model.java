/*
 * Builds a simulation model from an XML element. The constructor parses the variables child first,
 * then the simulation child, then the computational model child, and each parser shares the same
 * variable list. The simulation then creates its computation method from the finished model and is
 * initialized with the variables and the data server. release tears down the computational model,
 * the simulation and each variable, and then sets the list to null.
 */
package sqv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import sqv.data.DataServer;
import sqv.expression.ComputationalModelNode;
import sqv.parser.ComputationalModelParser;
import sqv.parser.SimulationParser;
import sqv.parser.VariablesParser;

public final class Model
{
	private List<ModelVariable> m_variables;

	private ComputationalModelNode m_computationalModel;

	private Simulation m_simulation;

	public Model( Element elModel, DataServer dataServer )
	{
		m_variables = new ArrayList<ModelVariable>();

		Element elVariables = elModel.getChild( "variables" );
		VariablesParser.process( elVariables, m_variables );

		m_simulation = new Simulation();

		Element elSimulation = elModel.getChild( "simulation" );
		SimulationParser simulationParser = new SimulationParser( m_variables, m_simulation );
		simulationParser.process( elSimulation );

		Element elComputationalModel = elModel.getChild( "computationalModel" );
		// The simulation must already be parsed here, because its specials are passed to the
		// computational model parser.
		ComputationalModelParser computationalModelParser = new ComputationalModelParser( m_variables, m_simulation.getSpecials() );
		m_computationalModel = computationalModelParser.process( elComputationalModel );

		// create the computation method for this model
		m_simulation.createComputationMethod( this );

		// initialize the simulation
		m_simulation.initialize( m_variables, dataServer );
	}

	public final List<ModelVariable> getVariables()
	{
		return m_variables;
	}

	public final ComputationalModelNode getComputationalModel()
	{
		return m_computationalModel;
	}

	public final Simulation getSimulation()
	{
		return m_simulation;
	}

	public String toString()
	{
		Iterator<ModelVariable> iterator;
		String s = "";

		for ( iterator = m_variables.iterator(); iterator.hasNext(); )
		{
			ModelVariable var = iterator.next();
			// Writes one line per variable, each ending in a newline, so a model with no variables
			// gives an empty string.
			s += var.toString()+"\n";
		}
		return s;
	}

	public final void release()
	{
		// release all nodes
		m_computationalModel.release();
		m_simulation.release();

		// release all variables
		Iterator<ModelVariable> iterator = m_variables.iterator();
		while( iterator.hasNext() )
		{
			iterator.next().release();
		}
		m_variables.clear();
		// After release, getVariables returns null.
		m_variables = null;
	}
}

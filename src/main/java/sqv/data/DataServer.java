package sqv.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sqv.ModelVariable;

/**
 * Keeps one value per variable name and passes every published change once on to the other agents
 * that hold a variable of that name. The simulation thread and the Swing thread both call in.
 */
public class DataServer
{
	private List<BasicDataAgent> m_agents = new ArrayList<BasicDataAgent>();
	private List<ModelVariable> m_variables = new ArrayList<ModelVariable>();

	/**
	 * The agents' variables whose set flag the server raised; they are not published back while
	 * their value stays the one passed on.
	 */
	private Set<ModelVariable> m_received = new HashSet<ModelVariable>();

	/**
	 * The variables that the registered agents brought, one per name. The filter is not used yet.
	 */
	public synchronized List<ModelVariable> getVariables( String filter )
	{
		return m_variables;
	}

	synchronized void register( BasicDataAgent agent )
	{
		m_agents.add( agent );
		for( Iterator<ModelVariable> it = agent.getVariables().iterator(); it.hasNext(); )
		{
			ModelVariable variable = it.next();
			if( ModelVariable.find( m_variables, variable.getName() ) == null )
			{
				ModelVariable.copy( List.of( variable ), m_variables );
			}
		}
	}

	synchronized void unregister( BasicDataAgent agent )
	{
		m_agents.remove( agent );
		m_received.removeAll( agent.getVariables() );
	}

	synchronized void setData( BasicDataAgent source )
	{
		List<BasicDataAgent> changed = new ArrayList<BasicDataAgent>();
		List<BasicDataAgent> agents = new ArrayList<BasicDataAgent>( m_agents );
		for( Iterator<ModelVariable> it = new ArrayList<ModelVariable>( source.getVariables() ).iterator(); it.hasNext(); )
		{
			ModelVariable variable = it.next();
			if( !variable.isSet() )
			{
				continue;
			}
			ModelVariable kept = ModelVariable.find( m_variables, variable.getName() );
			if( m_received.contains( variable ) && !differ( kept, variable ) )
			{
				continue;
			}
			m_received.remove( variable );
			variable.unSet();
			if( kept != null )
			{
				ModelVariable.copyValue( variable, kept );
			}
			for( Iterator<BasicDataAgent> itAgents = agents.iterator(); itAgents.hasNext(); )
			{
				BasicDataAgent agent = itAgents.next();
				ModelVariable target = ModelVariable.find( agent.getVariables(), variable.getName() );
				if( agent != source && target != null )
				{
					ModelVariable.copyValue( variable, target );
					m_received.add( target );
					if( !changed.contains( agent ) )
					{
						changed.add( agent );
					}
				}
			}
		}
		for( Iterator<BasicDataAgent> it = changed.iterator(); it.hasNext(); )
		{
			it.next().getClient().updateClient();
		}
	}

	synchronized void getData( BasicDataAgent agent )
	{
		for( Iterator<ModelVariable> it = agent.getVariables().iterator(); it.hasNext(); )
		{
			ModelVariable variable = it.next();
			ModelVariable kept = ModelVariable.find( m_variables, variable.getName() );
			if( kept != null && differ( kept, variable ) )
			{
				ModelVariable.copyValue( kept, variable );
			}
		}
	}

	private static boolean differ( ModelVariable first, ModelVariable second )
	{
		return first.getType() != second.getType() || !first.getValueString().equals( second.getValueString() );
	}
}

package sqv;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jdom.input.SAXBuilder;

import sqv.data.BasicDataAgent;
import sqv.data.DataServer;

/**
 * A model read from XML text, with a data agent that acts as the interface's widgets would.
 */
public class ModelRun
{
	/**
	 * States x (10) and v (0), input g (2) and state y (1): x' = v, v' = -g, y' = -y.
	 */
	public static final String FALL = "<variables><variable><name>x</name><kind>state</kind><value>10</value></variable>"
			+ "<variable><name>v</name><kind>state</kind><value>0</value></variable>"
			+ "<variable><name>g</name><kind>input</kind><value>2</value></variable>"
			+ "<variable><name>y</name><kind>state</kind><value>1</value></variable></variables>"
			+ "<computationalModel><code><equation><variable>x</variable><variable>v</variable></equation>"
			+ "<equation><variable>v</variable><operator name=\"-\"><literal>0</literal><variable>g</variable></operator></equation>"
			+ "<equation><variable>y</variable><operator name=\"-\"><literal>0</literal><variable>y</variable></operator></equation>"
			+ "</code></computationalModel>";

	public final Model m_model;

	public final BasicDataAgent m_agent;

	public final List<Double> m_times = Collections.synchronizedList( new ArrayList<Double>() );

	/**
	 * The agent holds copies of the action and the given variables. Given time, it records the
	 * time of each update it gets.
	 */
	public ModelRun( String model, String simulation, String... names ) throws Exception
	{
		DataServer server = new DataServer();
		m_model = new Model( new SAXBuilder().build( new StringReader( "<model>" + model + "<simulation>"
				+ simulation + "</simulation></model>" ) ).getRootElement(), server );
		List<ModelVariable> copies = new ArrayList<ModelVariable>();
		ModelVariable.copy( List.of( find( "simulator__action" ) ), copies );
		for( String name : names )
		{
			ModelVariable.copy( List.of( find( name ) ), copies );
		}
		ModelVariable time = ModelVariable.findTimeVariable( copies );
		m_agent = new BasicDataAgent( () -> m_times.add( time == null ? 0.0 : time.getValue() ), server );
		m_agent.add( copies );
		m_agent.register();
	}

	public ModelVariable find( String name )
	{
		ModelVariable variable = ModelVariable.find( m_model.getVariables(), name );
		return variable != null ? variable : ModelVariable.find( m_model.getSimulation().getSpecials(), name );
	}

	public double value( String name )
	{
		return find( name ).getValue();
	}

	/**
	 * Publishes a value as a widget would; the agent's flags are lowered afterwards so that later
	 * publications do not send it again.
	 */
	public void publish( String name, double value )
	{
		ModelVariable.find( m_agent.getVariables(), name ).setValue( value );
		m_agent.setData();
		ModelVariable.UnSet( m_agent.getVariables() );
	}

	public void act( int action )
	{
		publish( "simulator__action", action );
	}

	public void await( BooleanSupplier condition ) throws InterruptedException
	{
		for( long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean()
				&& System.currentTimeMillis() < end; )
		{
			Thread.sleep( 2 );
		}
		assertTrue( condition.getAsBoolean() );
	}

	/**
	 * Waits until the run is back in READY at the finish time.
	 */
	public void awaitFinish() throws InterruptedException
	{
		await( () -> value( "simulator__state" ) == ISimulator.STATE_READY
				&& value( "time" ) >= value( "finishTime" ) - 1e-9 );
	}
}

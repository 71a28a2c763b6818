/*
 * Checks how a DataServer passes values among BasicDataAgents. setData sends the variables with a
 * raised set flag to the other registered agents; it raises their flags and calls each client once
 * per publication, and the server keeps the value. getData lets an agent pull differing values
 * from the server. CountingClient counts updateClient calls, and agent builds and registers an
 * agent of input variables.
 */
package sqv.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import sqv.ModelVariable;

class DataServerTest
{
	private static class CountingClient implements IDataClient
	{
		int m_updates = 0;

		public void updateClient()
		{
			m_updates++;
		}
	}

	private static BasicDataAgent agent( DataServer server, IDataClient client, String... names )
	{
		List<ModelVariable> variables = new ArrayList<ModelVariable>();
		for( String name : names )
		{
			variables.add( new ModelVariable( name, ModelVariable.KIND_INPUT ) );
		}
		// The client is the one whose updateClient is called when values arrive for this agent.
		BasicDataAgent agent = new BasicDataAgent( client, server );
		agent.add( variables );
		// Only registered agents receive; the late agent in the last test is never registered.
		agent.register();
		return agent;
	}

	@Test
	void publishedValueReachesTheOtherAgentAndItsClientOnce()
	{
		DataServer server = new DataServer();
		CountingClient sourceClient = new CountingClient();
		CountingClient targetClient = new CountingClient();
		BasicDataAgent source = agent( server, sourceClient, "x", "y" );
		BasicDataAgent target = agent( server, targetClient, "x", "y" );

		ModelVariable.find( source.getVariables(), "x" ).setValue( 4.0 );
		ModelVariable.find( source.getVariables(), "y" ).setValue( "text" );
		source.setData();

		ModelVariable x = ModelVariable.find( target.getVariables(), "x" );
		assertEquals( 4.0, x.getValue() );
		// The received value arrives with its set flag raised, and the sender's own client is not
		// called.
		assertTrue( x.isSet() );
		assertEquals( "text", ModelVariable.find( target.getVariables(), "y" ).getValueString() );
		assertEquals( 1, targetClient.m_updates );
		assertEquals( 0, sourceClient.m_updates );
		// The server also keeps the last published value.
		assertEquals( 4.0, ModelVariable.find( server.getVariables( "" ), "x" ).getValue() );
	}

	@Test
	void unsetVariablesAndUnregisteredAgentsAreLeftAlone()
	{
		DataServer server = new DataServer();
		CountingClient targetClient = new CountingClient();
		BasicDataAgent source = agent( server, new CountingClient(), "x" );
		BasicDataAgent target = agent( server, targetClient, "x" );

		// With no flag raised, nothing is sent and the target's client is not called.
		source.setData();
		assertEquals( 0, targetClient.m_updates );

		// Once unregistered, the target gets neither the value nor a client call, so x stays 0.0.
		target.unregister();
		ModelVariable.find( source.getVariables(), "x" ).setValue( 2.0 );
		source.setData();
		assertEquals( 0, targetClient.m_updates );
		assertEquals( 0.0, ModelVariable.find( target.getVariables(), "x" ).getValue() );
	}

	/**
	 * The second agent acts as the simulation does: it never lowers the flags of its variables.
	 */
	@Test
	void eachChangeReachesTheOthersOnce()
	{
		DataServer server = new DataServer();
		CountingClient screenClient = new CountingClient();
		CountingClient modelClient = new CountingClient();
		BasicDataAgent screen = agent( server, screenClient, "g" );
		BasicDataAgent model = agent( server, modelClient, "g" );
		ModelVariable screenG = ModelVariable.find( screen.getVariables(), "g" );
		ModelVariable modelG = ModelVariable.find( model.getVariables(), "g" );

		screenG.setValue( 5.0 );
		screen.setData();
		// model's g was flagged by receiving 5, yet publishing it sends nothing back to screen.
		model.setData();
		assertEquals( 0, screenClient.m_updates );
		assertTrue( modelG.isSet() );

		screenG.setValue( 2.0 );
		screen.setData();
		screenG.setValue( 2.0 );
		screen.setData();
		// Each setValue counts as a change even with an equal value, so 5, 2 and 2 make three
		// updates.
		assertEquals( 3, modelClient.m_updates );
		assertEquals( 2.0, modelG.getValue() );

		modelG.setValue( 9.81 );
		model.setData();
		model.setData();
		// The second setData has no new setValue, so screen gets 9.81 only once.
		assertEquals( 1, screenClient.m_updates );
		assertEquals( 9.81, screenG.getValue() );
	}

	@Test
	void getDataTakesOnlyTheValuesThatDiffer()
	{
		DataServer server = new DataServer();
		BasicDataAgent source = agent( server, new CountingClient(), "x", "y" );
		BasicDataAgent late = new BasicDataAgent( new CountingClient(), server );
		List<ModelVariable> variables = new ArrayList<ModelVariable>();
		variables.add( new ModelVariable( "x", ModelVariable.KIND_INPUT ) );
		variables.add( new ModelVariable( "y", ModelVariable.KIND_INPUT ) );
		// late is never registered, so only getData brings it values.
		late.add( variables );

		ModelVariable.find( source.getVariables(), "x" ).setValue( 7.0 );
		source.setData();
		late.getData();

		assertEquals( 7.0, variables.get( 0 ).getValue() );
		assertTrue( variables.get( 0 ).isSet() );
		// Only x differs from the server (7 against 0), so only x is taken and flagged; y stays
		// unset.
		assertFalse( variables.get( 1 ).isSet() );
	}
}

/*
 * Runs FALL, and a small static model, through ModelRun. It checks Euler and Runge-Kutta-Fehlberg
 * against the exact v = -2t, x = 10 - t² and y = e^-t, the times at which outputs reach other
 * agents, and that a static model updates an output as soon as an input is published.
 */
package sqv.computationMethods;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import sqv.ISimulator;
import sqv.ModelRun;

class ComputationMethodsTest
{
	@Test
	void eulerRunsTheFallToTheFinishTime() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, "<method>euler</method><finishTime>1</finishTime><stepSize>0.1</stepSize>" );
		run.act( ISimulator.ACTION_START );
		run.awaitFinish();
		assertEquals( 1.0, run.value( "time" ), 1e-9 );
		// Euler is exact for v, but x uses each step's starting velocity: 10 - 0.02 * (0 + ... +
		// 9) = 9.1, within 0.11 of 9; y = 0.9^10 ≈ 0.349, within 0.02 of e^-1.
		assertEquals( -2.0, run.value( "v" ), 1e-9 );
		assertEquals( 9.0, run.value( "x" ), 0.11 );
		assertEquals( Math.exp( -1 ), run.value( "y" ), 0.02 );
	}

	@Test
	void rungeKuttaFehlbergAdaptsItsStepToTheTolerance() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, "<method>RungeKuttaFehlberg</method><finishTime>1</finishTime>"
				+ "<stepSize>0.5</stepSize><tolerance>1e-10</tolerance>" );
		run.act( ISimulator.ACTION_START );
		run.awaitFinish();
		assertEquals( 1.0, run.value( "time" ), 1e-12 );
		assertEquals( -2.0, run.value( "v" ), 1e-9 );
		// Tolerance 1e-10 must shrink the first step of 0.5 enough to hit the exact values within
		// 1e-9.
		assertEquals( 9.0, run.value( "x" ), 1e-9 );
		assertEquals( Math.exp( -1 ), run.value( "y" ), 1e-8 );
	}

	@Test
	void outputsComeAtEachOutputTimeAndAtTheFinish() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, "<method>RungeKuttaFehlberg</method><finishTime>1</finishTime>"
				+ "<stepSize>0.2</stepSize><tolerance>1</tolerance><outputAfterTime>0.3</outputAfterTime>", "time" );
		run.act( ISimulator.ACTION_START );
		run.awaitFinish();
		String times = "";
		for( double time : run.m_times )
		{
			// The same time can be recorded more than once, so a repeat right after itself is kept
			// once; outputs fall every 0.3 and at the finish of 1.0.
			times += times.endsWith( String.format( "%.9f ", time ) ) ? "" : String.format( "%.9f ", time );
		}
		assertEquals( "0.300000000 0.600000000 0.900000000 1.000000000 ", times );
	}

	@Test
	void aStaticOutputFollowsThePublishedInput() throws Exception
	{
		ModelRun run = new ModelRun( "<variables><variable><name>a</name><kind>input</kind><value>1</value></variable>"
				+ "<variable><name>b</name></variable></variables><computationalModel><code><equation>"
				+ "<variable>b</variable><operator name=\"*\"><literal>2</literal><variable>a</variable></operator>"
				+ "</equation></code></computationalModel>", "<method>static</method>", "a", "b" );
		run.publish( "a", 3 );
		// b = 2 * 3 = 6 reaches the agent's own copy with no action, as the static method computes
		// on the published input.
		assertEquals( 6.0, sqv.ModelVariable.find( run.m_agent.getVariables(), "b" ).getValue() );
	}
}

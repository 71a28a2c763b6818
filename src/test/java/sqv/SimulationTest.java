/*
 * Drives simulations through ModelRun, publishing simulator__action values as the interface would
 * and reading time, states and simulator__state back. It checks play, pause, step, stop, the
 * resets and restart, both from READY and while a run's thread is busy. The tests rest on timing:
 * they wait with ModelRun.await or fixed sleeps, and assertTimeHolds reads time twice, 30 ms
 * apart, to show nothing still advances it. SLOW adds 5000 to c on each model evaluation, so c
 * counts evaluations and shows whether runs overlapped.
 */
package sqv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SimulationTest
{
	/**
	 * Two Euler steps of 0.1; at the finish FALL gives v = -2 * 0.2 = -0.4, x 9.98 and y 0.81.
	 */
	private static final String SHORT = "<method>euler</method><finishTime>0.2</finishTime><stepSize>0.1</stepSize>";

	/**
	 * Steps of 0.01 with a 1 ms sleep after each, up to time 1000.
	 */
	private static final String LONG = "<method>euler</method><finishTime>1000</finishTime><stepSize>0.01</stepSize>"
			+ "<sleepTime>1</sleepTime>";

	/**
	 * FALL whose model also adds 1 to c 5000 times, so that a run's thread is nearly always
	 * computing.
	 */
	private static final String SLOW = ModelRun.FALL.replace( "</variables>", "<variable><name>i</name></variable>"
			+ "<variable><name>c</name></variable></variables>" ).replace( "</code>", "<for><variable>i</variable>"
					+ "<literal>1</literal><literal>1</literal><literal>5000</literal><code><equation><variable>c</variable>"
					+ "<operator name=\"+\"><variable>c</variable><literal>1</literal></operator></equation></code></for></code>" );

	/**
	 * Output every 0.1 up to 0.3, with steps of 0.01 over SLOW.
	 */
	private static final String SLOW_EULER = "<method>euler</method><finishTime>0.3</finishTime><stepSize>0.01</stepSize>"
			+ "<outputAfterTime>0.1</outputAfterTime>";

	/**
	 * Waits for a run that may still finish its current step, then checks that the time holds.
	 */
	private static double assertTimeHolds( ModelRun run ) throws InterruptedException
	{
		// The first sleep lets a step already under way finish before the time is sampled.
		Thread.sleep( 30 );
		double time = run.value( "time" );
		Thread.sleep( 30 );
		assertEquals( time, run.value( "time" ) );
		return time;
	}

	@Test
	void playFromReadyRunsToTheFinish() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, SHORT );
		run.act( ISimulator.ACTION_PAUSE );
		run.awaitFinish();
		// Pause from READY plays the run to its finish: v = 0 - 2 * 0.2 = -0.4.
		assertEquals( -0.4, run.value( "v" ), 1e-9 );
	}

	@Test
	void pauseHoldsPlayResumesAndStopEnds() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, LONG );
		run.act( ISimulator.ACTION_START );
		run.await( () -> run.value( "time" ) > 0.05 );
		run.act( ISimulator.ACTION_PAUSE );
		// Read with no wait, so the state must already be PAUSED when act returns.
		assertEquals( ISimulator.STATE_PAUSED, run.value( "simulator__state" ) );
		double paused = assertTimeHolds( run );

		// A second pause resumes the run.
		run.act( ISimulator.ACTION_PAUSE );
		run.await( () -> run.value( "time" ) > paused + 0.05 );
		assertEquals( ISimulator.STATE_RUNNING, run.value( "simulator__state" ) );

		run.act( ISimulator.ACTION_STOP );
		assertEquals( ISimulator.STATE_READY, run.value( "simulator__state" ) );
		// Stop gives READY at once, and the time stays far short of the finish of 1000.
		assertTrue( assertTimeHolds( run ) < 1000 );
	}

	@Test
	void stepTakesOneStepWithTheDerivativesOfItsStart() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, SHORT );
		run.act( ISimulator.ACTION_STEP );
		// Euler uses the derivatives at the start of the step: x' = v = 0 keeps x at 10, and v
		// becomes 0 - 2 * 0.1 = -0.2.
		assertEquals( 0.1, run.value( "time" ), 1e-12 );
		assertEquals( -0.2, run.value( "v" ), 1e-12 );
		assertEquals( 10.0, run.value( "x" ), 1e-12 );

		run = new ModelRun( ModelRun.FALL, "<method>RungeKuttaFehlberg</method><finishTime>1</finishTime><stepSize>0.1</stepSize>" );
		run.act( ISimulator.ACTION_STEP );
		assertEquals( 0.1, run.value( "time" ), 1e-12 );
		// One RKF step of y' = -y must land on exp(-0.1) within 1e-6.
		assertEquals( Math.exp( -0.1 ), run.value( "y" ), 1e-6 );
	}

	@Test
	void resetsRestoreTheirOwnKind() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, SHORT, "g" );
		run.act( ISimulator.ACTION_START );
		run.awaitFinish();
		run.publish( "g", 5 );

		run.act( ISimulator.ACTION_RESET_TIME );
		// After the finish (time 0.2, x 9.98, v -0.4, y 0.81) and g published as 5, RESET_TIME
		// zeroes only the time; the order is time, x, v, y, g.
		assertEquals( "0.0 9.98 -0.4 0.81 5.0", values( run ) );
		run.act( ISimulator.ACTION_STEP );
		run.act( ISimulator.ACTION_RESET_STATES );
		// The step gives time 0.1, then RESET_STATES puts x, v and y back to 10, 0 and 1 but keeps
		// time 0.1 and g 5.
		assertEquals( "0.1 10.0 0.0 1.0 5.0", values( run ) );
		run.act( ISimulator.ACTION_RESET_INPUTS );
		// RESET_INPUTS restores only g, to 2.
		assertEquals( "0.1 10.0 0.0 1.0 2.0", values( run ) );

		run.act( ISimulator.ACTION_STEP );
		run.publish( "g", 5 );
		run.act( ISimulator.ACTION_RESET );
		// RESET restores time, states and inputs together.
		assertEquals( "0.0 10.0 0.0 1.0 2.0", values( run ) );
	}

	@Test
	void resetDuringARunEndsItAndStartRunsOnceFromTheReset() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, "<method>euler</method><finishTime>1</finishTime><stepSize>0.01</stepSize>"
				+ "<sleepTime>2</sleepTime>" );
		run.act( ISimulator.ACTION_START );
		run.await( () -> run.value( "time" ) > 0.05 );
		run.act( ISimulator.ACTION_RESET );
		assertEquals( ISimulator.STATE_READY, run.value( "simulator__state" ) );
		// Reset during a run gives READY at once and keeps the time at 0.
		assertEquals( 0.0, assertTimeHolds( run ) );

		run.act( ISimulator.ACTION_START );
		run.awaitFinish();
		// One Euler run from the reset ends at x = 10 - 0.0002 * (0 + 1 + ... + 99) = 9.01; a
		// second run left over from before the reset would change it.
		assertEquals( 9.01, run.value( "x" ), 1e-9 );
	}

	@Test
	void restartRunsAgainFromTheInitialValues() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, SHORT, "g" );
		run.act( ISimulator.ACTION_START );
		run.awaitFinish();
		String finish = values( run );
		run.publish( "g", 5 );
		run.act( ISimulator.ACTION_RESTART );
		run.awaitFinish();
		// RESTART ignores the published g of 5 and reproduces the first finish exactly.
		assertEquals( finish, values( run ) );
	}

	@Test
	void stopThenStartAtOnceLeavesOneRun() throws Exception
	{
		ModelRun run = new ModelRun( ModelRun.FALL, "<method>euler</method><finishTime>1000</finishTime><stepSize>0.01</stepSize>"
				+ "<sleepTime>100</sleepTime>" );
		run.act( ISimulator.ACTION_START );
		run.await( () -> run.value( "time" ) > 0 );
		// The first run still sleeps when the second starts; one run takes at most six steps here.
		run.act( ISimulator.ACTION_STOP );
		run.act( ISimulator.ACTION_START );
		Thread.sleep( 450 );
		run.act( ISimulator.ACTION_STOP );
		// 0.075 leaves room for one run's six steps of 0.01 but not for a second run's steps as
		// well.
		assertTrue( assertTimeHolds( run ) < 0.075 );
	}

	@Test
	void startDuringARunKeepsItsOutputTimes() throws Exception
	{
		ModelRun run = new ModelRun( SLOW, SLOW_EULER, "time" );
		run.act( ISimulator.ACTION_START );
		run.await( () -> run.value( "time" ) > 0.05 );
		run.act( ISimulator.ACTION_START );
		// Clears the record after the second start, so only outputs from then on are checked.
		run.m_times.clear();
		run.awaitFinish();
		for( double time : run.m_times )
		{
			// Each output time must be a multiple of 0.1: 0.2 passes, 0.15 would fail.
			assertEquals( Math.round( time * 10 ) / 10.0, time, 1e-9 );
		}
	}

	@Test
	void restartDuringARunRunsAgainFromTheStart() throws Exception
	{
		ModelRun clean = new ModelRun( SLOW, SLOW_EULER );
		clean.act( ISimulator.ACTION_START );
		clean.awaitFinish();
		ModelRun run = new ModelRun( SLOW, SLOW_EULER );
		run.act( ISimulator.ACTION_START );
		// Restarts partway, once the time passes 0.15.
		run.await( () -> run.value( "time" ) > 0.15 );
		run.act( ISimulator.ACTION_RESTART );
		run.awaitFinish();
		// The restarted run must end exactly as the clean run did.
		assertEquals( values( clean ), values( run ) );
		// Model runs at once would share the count.
		assertEquals( 0, run.value( "c" ) % 5000 );
	}

	@Test
	void pauseStepsOnlyAfterTheRunsStep() throws Exception
	{
		ModelRun run = new ModelRun( SLOW, SLOW_EULER );
		// c may already count evaluations made before the first action, so only the difference is
		// checked.
		double before = run.value( "c" );
		run.act( ISimulator.ACTION_START );
		run.await( () -> run.value( "time" ) > 0.05 );
		run.act( ISimulator.ACTION_PAUSE );
		double time = assertTimeHolds( run );
		// One model run at the start and two for each Euler step, none of them at once.
		assertEquals( 5000 * ( 1 + 2 * Math.round( time / 0.01 ) ), run.value( "c" ) - before );
	}

	private static String values( ModelRun run )
	{
		String text = "";
		for( String name : new String[] { "time", "x", "v", "y", "g" } )
		{
			// Rounds each value to nine decimals, so 9.98 plus a tiny error prints as 9.98.
			text += ( text.isEmpty() ? "" : " " ) + Math.round( run.value( name ) * 1e9 ) / 1e9;
		}
		return text;
	}
}

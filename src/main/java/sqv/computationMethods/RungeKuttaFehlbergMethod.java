package sqv.computationMethods;

import sqv.Model;

/**
 * The Runge-Kutta-Fehlberg 4(5) method: the fourth order solution is kept, and the difference to
 * the fifth order one estimates its error. The step is adapted to keep that error under the
 * tolerance, and no step passes the finish time or the next output time.
 */
public class RungeKuttaFehlbergMethod extends ComputationMethod
{
	private static final double[] C = { 0.0, 1.0 / 4, 3.0 / 8, 12.0 / 13, 1.0, 1.0 / 2 };

	private static final double[][] A = { {}, { 1.0 / 4 }, { 3.0 / 32, 9.0 / 32 },
			{ 1932.0 / 2197, -7200.0 / 2197, 7296.0 / 2197 },
			{ 439.0 / 216, -8.0, 3680.0 / 513, -845.0 / 4104 },
			{ -8.0 / 27, 2.0, -3544.0 / 2565, 1859.0 / 4104, -11.0 / 40 } };

	private static final double[] B4 = { 25.0 / 216, 0.0, 1408.0 / 2565, 2197.0 / 4104, -1.0 / 5 };

	/**
	 * The fifth order weights less the fourth order ones.
	 */
	private static final double[] E = { 1.0 / 360, 0.0, -128.0 / 4275, -2197.0 / 75240, 1.0 / 50,
			2.0 / 55 };

	/**
	 * The step that the last error estimate proposes. It has no initializer, which would run after
	 * the constructor of ComputationMethod has called initialize().
	 */
	private double m_step;

	public RungeKuttaFehlbergMethod( Model model )
	{
		super( model );
	}

	/**
	 * The first step of each start tries the step size of the settings.
	 */
	public void initialize()
	{
		super.initialize();
		m_step = m_stepSize;
	}

	public void calculate()
	{
		double time = m_time.getValue();
		double[] states = getStates();
		double limit = Math.min( m_finishTime, nextOutputTime() );
		double step = Math.min( m_step, limit - time );
		while( true )
		{
			double[][] k = new double[6][];
			for( int stage = 0; stage < 6; stage++ )
			{
				setStates( time + C[stage] * step, combine( states, step, k, A[stage] ) );
				k[stage] = getDerivatives();
			}
			double error = 0.0;
			double[] difference = combine( new double[states.length], step, k, E );
			for( int i = 0; i < difference.length; i++ )
			{
				error = Math.max( error, Math.abs( difference[i] ) );
			}
			m_step = step * Math.max( 0.1, Math.min( 4.0, 0.84 * Math.pow( m_tolerance / error, 0.25 ) ) );
			// A step too small to move the time, or one whose error is not a number, is taken as
			// it is, so the run goes on.
			if( !( error > m_tolerance ) || time + step == time )
			{
				setStates( step == limit - time ? limit : time + step, combine( states, step, k, B4 ) );
				computationalModelCalculate();
				return;
			}
			step = m_step;
		}
	}

	/**
	 * The values plus step times the weighted sum of the first weights.length derivatives.
	 */
	private static double[] combine( double[] values, double step, double[][] k, double[] weights )
	{
		double[] result = values.clone();
		for( int j = 0; j < weights.length; j++ )
		{
			for( int i = 0; i < result.length; i++ )
			{
				result[i] += step * weights[j] * k[j][i];
			}
		}
		return result;
	}
}

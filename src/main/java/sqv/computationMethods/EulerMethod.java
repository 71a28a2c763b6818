package sqv.computationMethods;

import sqv.Model;

/**
 * The explicit Euler method with the fixed step size of the settings.
 */
public class EulerMethod extends ComputationMethod
{
	public EulerMethod( Model model )
	{
		super( model );
	}

	/**
	 * The derivatives are taken at the start of the step, so values changed since the last step
	 * count at once.
	 */
	public void calculate()
	{
		double[] derivatives = getDerivatives();
		double[] states = getStates();
		for( int i = 0; i < states.length; i++ )
		{
			states[i] += m_stepSize * derivatives[i];
		}
		setStates( m_time.getValue() + m_stepSize, states );
		computationalModelCalculate();
	}
}

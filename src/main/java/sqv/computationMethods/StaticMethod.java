package sqv.computationMethods;

import sqv.Model;

/**
 * A model without time: each calculation runs the computational model once, and every run is
 * finished at once.
 */
public class StaticMethod extends ComputationMethod
{
	public StaticMethod( Model model )
	{
		super( model );
	}

	public void calculate()
	{
		computationalModelCalculate();
	}

	public boolean hasData()
	{
		return true;
	}

	public boolean isFinished()
	{
		return true;
	}
}

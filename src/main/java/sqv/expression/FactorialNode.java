package sqv.expression;

/**
 * a!: the product 1 * 2 * ... * a of the whole numbers up to a; 1 below 2.
 */
public class FactorialNode extends OperatorNode
{
	public FactorialNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a )
	{
		double result = 1;
		for( int i = 2; i <= a; i++ )
		{
			result *= i;
		}
		return result;
	}
}

package sqv.expression;

/**
 * step(x): 0 below 0 and 1 from 0 on, element by element on a matrix.
 */
public class StepNode extends FunctionNode
{
	public StepNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return x < 0 ? 0 : 1;
	}
}

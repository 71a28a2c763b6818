package sqv.expression;

/**
 * a mod b = a - b * floor(a / b): the result has the sign of b.
 */
public class ModuloNode extends OperatorNode
{
	public ModuloNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return a - b * Math.floor( a / b );
	}
}

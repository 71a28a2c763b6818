package sqv.expression;

/**
 * -a: the operand negated, element by element for a matrix.
 */
public class PrefixMinusNode extends OperatorNode
{
	public PrefixMinusNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a )
	{
		return -a;
	}
}

package sqv.expression;

import Jama.Matrix;

/**
 * a * b: the matrix product of two matrices; a scalar scales the other operand.
 */
public class TimesNode extends OperatorNode
{
	public TimesNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return a * b;
	}

	protected Matrix combine( Matrix a, Matrix b )
	{
		return isScalar( a ) || isScalar( b ) ? super.combine( a, b ) : a.times( b );
	}
}

package sqv.expression;

import Jama.Matrix;

/**
 * inv(A): the inverse of the square matrix A; a real x gives 1 / x.
 */
public class InvNode extends FunctionNode
{
	public InvNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return 1 / x;
	}

	public Matrix calculateMatrix()
	{
		return argument( 0 ).inverse();
	}
}

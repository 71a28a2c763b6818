package sqv.expression;

import Jama.Matrix;

/**
 * transpose(A): A with its rows as columns; a real is itself.
 */
public class TransposeNode extends FunctionNode
{
	public TransposeNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return x;
	}

	public Matrix calculateMatrix()
	{
		return argument( 0 ).transpose();
	}
}

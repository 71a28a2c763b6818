package sqv.expression;

import Jama.Matrix;

/**
 * unity(v): v divided by its Euclidean norm, a vector of length 1 in the same direction; a real
 * gives its sign.
 */
public class UnityNode extends FunctionNode
{
	public UnityNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return x / Math.abs( x );
	}

	public Matrix calculateMatrix()
	{
		Matrix v = argument( 0 );
		return v.times( 1 / v.normF() );
	}
}

package sqv.expression;

import Jama.Matrix;

/**
 * a ^ b: a real power of a real; a square matrix to an integer power (a negative power uses the
 * inverse).
 */
public class PowerNode extends OperatorNode
{
	public PowerNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return Math.pow( a, b );
	}

	protected Matrix combine( Matrix a, Matrix b )
	{
		if( isScalar( a ) )
		{
			return super.combine( a, b );
		}
		int power = (int) Math.round( b.get( 0, 0 ) );
		Matrix factor = power < 0 ? a.inverse() : a;
		Matrix result = Matrix.identity( a.getRowDimension(), a.getColumnDimension() );
		for( int i = 0; i < Math.abs( power ); i++ )
		{
			result = result.times( factor );
		}
		return result;
	}
}

package sqv.expression;

import Jama.Matrix;

/**
 * An operator on one or two operands. A subclass gives operate() on reals; on matrices it applies
 * element by element, a 1 by 1 operand standing for every element. The result is a matrix when
 * an operand is.
 */
public class OperatorNode extends ExpressionNode
{
	public OperatorNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	/**
	 * The operator on one real.
	 */
	protected double operate( double a )
	{
		return a;
	}

	/**
	 * The operator on two reals.
	 */
	protected double operate( double a, double b )
	{
		throw new ArithmeticException( "Operator " + m_name + " needs one operand" );
	}

	static double truth( boolean value )
	{
		return value ? 1 : 0;
	}

	static boolean isScalar( Matrix matrix )
	{
		return matrix.getRowDimension() == 1 && matrix.getColumnDimension() == 1;
	}

	private static double at( Matrix matrix, int row, int column )
	{
		return isScalar( matrix ) ? matrix.get( 0, 0 ) : matrix.get( row, column );
	}

	public boolean isMatrix()
	{
		return hasMatrixChild();
	}

	public double calculateDouble()
	{
		if( isMatrix() )
		{
			return calculateMatrix().get( 0, 0 );
		}
		double a = getChild( 0 ).calculateDouble();
		return getChildCount() > 1 ? operate( a, getChild( 1 ).calculateDouble() ) : operate( a );
	}

	public Matrix calculateMatrix()
	{
		if( !isMatrix() )
		{
			return new Matrix( 1, 1, calculateDouble() );
		}
		Matrix a = getChild( 0 ).calculateMatrix();
		return combine( a, getChildCount() > 1 ? getChild( 1 ).calculateMatrix() : null );
	}

	/**
	 * The operator on matrices (b is null for one operand): element by element.
	 */
	protected Matrix combine( Matrix a, Matrix b )
	{
		Matrix size = b != null && isScalar( a ) ? b : a;
		Matrix result = new Matrix( size.getRowDimension(), size.getColumnDimension() );
		for( int row = 0; row < result.getRowDimension(); row++ )
		{
			for( int column = 0; column < result.getColumnDimension(); column++ )
			{
				result.set( row, column, b == null ? operate( a.get( row, column ) ) : operate( at( a, row, column ), at( b, row, column ) ) );
			}
		}
		return result;
	}
}

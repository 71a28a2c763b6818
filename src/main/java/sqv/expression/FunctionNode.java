package sqv.expression;

import java.util.Arrays;

import Jama.Matrix;

/**
 * A function; its arguments are its children in document order. By default the function applies
 * its rule to real arguments and gives a real; when rows and columns are given, or an argument is
 * a matrix, it gives a matrix and applies the rule element by element. That matrix has the given
 * rows and columns or else the size of the first argument that is not 1 by 1, and a 1 by 1
 * argument serves every element. Functions with another rule override isMatrix and the
 * calculations.
 */
public class FunctionNode extends ExpressionNode
{
	public FunctionNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public FunctionNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}

	/**
	 * The rule of a function of one real.
	 */
	protected double function( double x )
	{
		throw new ArithmeticException( "Not a function of a real : " + m_name );
	}

	/**
	 * The rule applied to the arguments, or to their elements at one place; by default the rule of
	 * the first one.
	 */
	protected double function( double[] x )
	{
		return function( x[0] );
	}

	protected Matrix argument( int index )
	{
		return getChild( index ).calculateMatrix();
	}

	protected double value( int index )
	{
		return getChild( index ).calculateDouble();
	}

	protected boolean sized()
	{
		return m_rows >= 0 && m_columns >= 0;
	}

	/**
	 * All elements of all arguments, row by row; a real is one element.
	 */
	protected double[] elements()
	{
		double[] all = new double[0];
		for( int i = 0; i < getChildCount(); i++ )
		{
			double[] some = argument( i ).getRowPackedCopy();
			int n = all.length;
			all = Arrays.copyOf( all, n + some.length );
			System.arraycopy( some, 0, all, n, some.length );
		}
		return all;
	}

	public boolean isMatrix()
	{
		return sized() || hasMatrixChild();
	}

	public double calculateDouble()
	{
		if( isMatrix() )
		{
			return calculateMatrix().get( 0, 0 );
		}
		double[] x = new double[getChildCount()];
		for( int i = 0; i < x.length; i++ )
		{
			x[i] = value( i );
		}
		return function( x );
	}

	public Matrix calculateMatrix()
	{
		if( !isMatrix() )
		{
			return new Matrix( 1, 1, calculateDouble() );
		}
		int n = getChildCount();
		Matrix[] a = new Matrix[n];
		boolean[] single = new boolean[n];
		Matrix shape = sized() ? new Matrix( m_rows, m_columns ) : new Matrix( 1, 1 );
		for( int k = n - 1; k >= 0; k-- )
		{
			a[k] = argument( k );
			single[k] = a[k].getRowDimension() == 1 && a[k].getColumnDimension() == 1;
			if( !single[k] && !sized() )
			{
				shape = a[k];
			}
		}
		Matrix result = new Matrix( shape.getRowDimension(), shape.getColumnDimension() );
		double[] x = new double[n];
		for( int r = 0; r < result.getRowDimension(); r++ )
		{
			for( int c = 0; c < result.getColumnDimension(); c++ )
			{
				for( int k = 0; k < n; k++ )
				{
					x[k] = single[k] ? a[k].get( 0, 0 ) : a[k].get( r, c );
				}
				result.set( r, c, function( x ) );
			}
		}
		return result;
	}
}

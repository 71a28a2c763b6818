package sqv.expression;

import Jama.Matrix;

/**
 * eye: with rows and columns, the rows by columns identity matrix (ones on the diagonal, zeros
 * elsewhere); without them eye(A) gives the identity of the size of A, and 1 when A is a real.
 */
public class EyeNode extends FunctionNode
{
	public EyeNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}

	protected double function( double[] x )
	{
		return 1;
	}

	public Matrix calculateMatrix()
	{
		Matrix size = super.calculateMatrix();
		return Matrix.identity( size.getRowDimension(), size.getColumnDimension() );
	}
}

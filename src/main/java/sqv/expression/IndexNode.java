package sqv.expression;

import Jama.Matrix;

import sqv.ModelVariable;

/**
 * One element of a matrix variable. Children: the VariableNode, then 1-based indexes: row and
 * column, or a single index into a vector (row or column).
 */
public class IndexNode extends ExpressionNode
{
	public IndexNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public double calculateDouble()
	{
		return access( false, 0 );
	}

	/**
	 * Writes the element back: the variable gets a changed copy of its matrix.
	 */
	public void setValue( double value )
	{
		access( true, value );
	}

	private int index( int child )
	{
		return (int) Math.round( getChild( child ).calculateDouble() ) - 1;
	}

	private double access( boolean write, double value )
	{
		ModelVariable variable = ( (VariableNode) getChild( 0 ) ).getVariable();
		Matrix matrix = variable.getValueMatrix().copy();
		int row = index( 1 );
		int column = 0;
		if( getChildCount() > 2 )
		{
			column = index( 2 );
		}
		else
		{
			column = row / matrix.getRowDimension();
			row = row % matrix.getRowDimension();
		}
		if( write )
		{
			matrix.set( row, column, value );
			variable.setValue( matrix );
		}
		return matrix.get( row, column );
	}
}

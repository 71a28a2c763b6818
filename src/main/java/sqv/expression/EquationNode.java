package sqv.expression;

import Jama.Matrix;

import sqv.ModelVariable;

/**
 * Children: the left side, then the expression. A state variable (kind 3) on the left gets the
 * value as its time derivative; any other variable is assigned a matrix, a string or a real as the
 * expression gives. An index on the left sets that element; a matrix of variables on the left
 * takes the elements of the value row by row.
 */
public class EquationNode extends ExpressionNode
{
	public EquationNode( ExpressionNode parent )
	{
		super( parent, "=" );
	}

	/**
	 * The string the node gives, or null when it gives a number or a matrix.
	 */
	static String stringOf( ExpressionNode node )
	{
		try
		{
			return node.calculateString();
		}
		catch( ArithmeticException e )
		{
			return null;
		}
	}

	public double calculateDouble()
	{
		ExpressionNode left = getChild( 0 );
		ExpressionNode expression = getChild( 1 );
		if( left instanceof IndexNode )
		{
			( (IndexNode) left ).setValue( expression.calculateDouble() );
		}
		else if( left instanceof MatrixNode )
		{
			Matrix value = expression.calculateMatrix();
			int columns = value.getColumnDimension();
			for( int i = 0; i < left.getChildCount(); i++ )
			{
				( (VariableNode) left.getChild( i ) ).getVariable().setValue( value.get( i / columns, i % columns ) );
			}
		}
		else
		{
			ModelVariable variable = ( (VariableNode) left ).getVariable();
			if( variable.getKind() == ModelVariable.KIND_STATE )
			{
				variable.setDerivative( expression.calculateDouble() );
			}
			else if( expression.isMatrix() )
			{
				variable.setValue( expression.calculateMatrix() );
			}
			else
			{
				String text = stringOf( expression );
				if( text != null )
				{
					variable.setValue( text );
				}
				else
				{
					variable.setValue( expression.calculateDouble() );
				}
			}
		}
		return 0;
	}
}

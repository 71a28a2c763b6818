package sqv.expression;

import Jama.Matrix;

import sqv.ModelVariable;

/**
 * The current value of a model variable: a real, a matrix or, for a string variable (type 0), a
 * string. Whether it is a matrix follows the variable at run time.
 */
public class VariableNode extends ExpressionNode
{
	private ModelVariable m_variable;

	public VariableNode( ExpressionNode parent, ModelVariable variable )
	{
		super( parent, variable.getName() );
		m_variable = variable;
	}

	public ModelVariable getVariable()
	{
		return m_variable;
	}

	public double calculateDouble()
	{
		return m_variable.getValue();
	}

	/**
	 * A copy, so that no caller can change the variable through it.
	 */
	public Matrix calculateMatrix()
	{
		return m_variable.getValueMatrix().copy();
	}

	public boolean isMatrix()
	{
		return m_variable.isMatrix();
	}

	public String calculateString()
	{
		if( m_variable.getType() != ModelVariable.TYPE_STRING )
		{
			return super.calculateString();
		}
		return m_variable.getValueString();
	}
}

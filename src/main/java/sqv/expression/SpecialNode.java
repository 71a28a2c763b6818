package sqv.expression;

import sqv.ModelVariable;

/**
 * The current value of a special variable of the simulation, such as time; read as a variable.
 */
public class SpecialNode extends VariableNode
{
	public SpecialNode( ExpressionNode parent, ModelVariable special )
	{
		super( parent, special );
	}
}

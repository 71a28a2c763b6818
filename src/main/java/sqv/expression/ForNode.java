package sqv.expression;

import sqv.ModelVariable;

/**
 * Children: variable, from, step, to, then the body code. Sets the variable to from and, while it
 * has not passed to in the direction of step, runs the body and adds step.
 */
public class ForNode extends ExpressionNode
{
	public ForNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public double calculateDouble()
	{
		ModelVariable variable = ( (VariableNode) getChild( 0 ) ).getVariable();
		double step = getChild( 2 ).calculateDouble();
		double to = getChild( 3 ).calculateDouble();
		for( variable.setValue( getChild( 1 ).calculateDouble() ); step < 0 ? variable.getValue() >= to : variable.getValue() <= to; variable.setValue( variable.getValue() + step ) )
		{
			getChild( 4 ).calculateDouble();
		}
		return 0;
	}
}

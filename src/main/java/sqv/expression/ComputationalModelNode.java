package sqv.expression;

/**
 * The root of a computational model: one CodeNode per code element, run in order each time the
 * model is evaluated.
 */
public class ComputationalModelNode extends CodeNode
{
	public ComputationalModelNode( ExpressionNode parent )
	{
		super( parent );
	}
}

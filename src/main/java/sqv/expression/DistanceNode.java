package sqv.expression;

/**
 * distance(a, b): the Euclidean distance between a and b, the square root of the sum of the
 * squared differences of their elements.
 */
public class DistanceNode extends FunctionNode
{
	public DistanceNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		return argument( 0 ).minus( argument( 1 ) ).normF();
	}
}

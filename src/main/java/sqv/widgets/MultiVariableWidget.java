package sqv.widgets;

/**
 * Base class for widgets that follow several variables, each asked in update().
 */
public abstract class MultiVariableWidget extends DynamicWidget
{
	public MultiVariableWidget()
	{
		super();
	}
}

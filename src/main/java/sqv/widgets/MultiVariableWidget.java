package sqv.widgets;

/**
 * Base class for widgets that follow several variables, each asked in update(); the widget as a
 * whole neither writes a value nor asks for updates.
 */
public abstract class MultiVariableWidget extends DynamicWidget
{
	public MultiVariableWidget()
	{
		super();
	}

	protected boolean canChangeState()
	{
		return false;
	}

	protected boolean needsUpdate()
	{
		return false;
	}
}

package sqv.widgets;

import sqv.Interface;

/**
 * Base class for widgets that follow or change variables of their interface.
 */
public abstract class DynamicWidget extends Widget
{
	protected Interface m_interface = null;

	public void setInterface( Interface _interface )
	{
		m_interface = _interface;
	}

	/**
	 * Shows the current values; called whenever the interface's variables change.
	 */
	public abstract void update();

	/**
	 * Whether the widget can write its value back to a variable.
	 */
	protected abstract boolean canChangeState();

	protected abstract boolean needsUpdate();

	public void release()
	{
		m_interface = null;
		super.release();
	}
}

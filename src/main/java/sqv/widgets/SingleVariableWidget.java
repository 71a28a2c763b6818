package sqv.widgets;

/**
 * Base class for widgets bound to one variable reference.
 */
public abstract class SingleVariableWidget extends DynamicWidget
{
	protected VariableRef m_variableRef;

	public SingleVariableWidget( VariableRef variableRef )
	{
		m_variableRef = variableRef;
	}

	protected boolean needsUpdate()
	{
		return m_variableRef.needsUpdate();
	}

	/**
	 * Only a model variable or an index into one can be written.
	 */
	protected boolean canChangeState()
	{
		return m_variableRef.isSettable();
	}

	public void release()
	{
		m_variableRef.release();
		super.release();
	}
}

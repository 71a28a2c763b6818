package sqv.widgets;

import javax.swing.JButton;

import sqv.ISimulator;
import sqv.ModelVariable;

/**
 * A button that asks the simulator for an action by setting the action variable to the action's
 * code. Start and restart buttons are enabled only while the simulator is ready.
 */
public class ActionButtonWidget extends ValueWidget
{
	private static final String[] ACTIONS = { "start", "stop", "pause", "step", "reset",
			"resetTime", "resetStates", "resetInputs", "restart" };

	private JButton m_button;
	private int m_action;
	private ModelVariable m_stateVariable;

	public ActionButtonWidget(String text, String action, ModelVariable actionVariable, ModelVariable stateVariable)
	{
		super(new VariableRef(actionVariable));
		m_action = actionCode(action);
		m_stateVariable = stateVariable;
		m_button = new JButton(text);
		m_button.addActionListener(e -> write(m_action));
		m_component = m_button;
		refresh();
	}

	/**
	 * ISimulator.ACTION_START .. ACTION_RESTART for the action words compared ignoring case,
	 * ACTION_NONE for any other word.
	 */
	static int actionCode(String word)
	{
		for (int i = 0; i < ACTIONS.length; i++)
		{
			if (ACTIONS[i].equalsIgnoreCase(word))
			{
				return ISimulator.ACTION_START + i;
			}
		}
		return ISimulator.ACTION_NONE;
	}

	protected void show()
	{
		boolean waitsForReady = m_action == ISimulator.ACTION_START || m_action == ISimulator.ACTION_RESTART;
		m_button.setEnabled(!waitsForReady || m_stateVariable.getValue() == ISimulator.STATE_READY);
	}

	protected boolean needsUpdate()
	{
		return m_stateVariable.isSet();
	}
}

package sqv.parser;

import java.util.List;

import org.jdom.Element;

import sqv.ISimulator;
import sqv.ModelVariable;
import sqv.Simulation;

/**
 * Reads the simulation element: the computation method and the settings, which become the
 * simulation's specials together with time and the simulator's state, action and slowdown.
 */
public class SimulationParser
{
	private static final String[] SETTINGS = { "startTime", "finishTime", "stepSize", "tolerance",
			"outputAfterTime", "sleepTime" };

	private Simulation m_simulation;

	/**
	 * The settings are plain numbers, so the model's variables are not needed to read them.
	 */
	public SimulationParser(List<ModelVariable> variables, Simulation simulation)
	{
		m_simulation = simulation;
	}

	/**
	 * A null element gives the method "" and only the specials that are always made.
	 */
	public void process(Element elSimulation)
	{
		String method = elSimulation == null ? "" : elSimulation.getChildTextTrim("method");
		m_simulation.setMethod(method != null ? method : elSimulation.getTextTrim());

		ModelVariable time = addSpecial("time", 0.0);
		for (int i = 0; i < SETTINGS.length; i++) {
			String text = elSimulation == null ? null : elSimulation.getChildTextTrim(SETTINGS[i]);
			if (text != null)
				addSpecial(SETTINGS[i], 0.0).setValue(text);
		}
		ModelVariable startTime = ModelVariable.find(m_simulation.getSpecials(), "startTime");
		if (startTime != null)
			time.setValue(startTime.getValue());

		addSpecial("simulator__state", ISimulator.STATE_READY);
		addSpecial("simulator__action", ISimulator.ACTION_NONE);
		addSpecial("simulator__slowdown", 0.0);
	}

	private ModelVariable addSpecial(String name, double value)
	{
		ModelVariable special = new ModelVariable(name, ModelVariable.KIND_CONSTANT);
		special.setValue(value);
		m_simulation.getSpecials().add(special);
		return special;
	}
}

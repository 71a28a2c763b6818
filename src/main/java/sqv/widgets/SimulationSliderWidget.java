package sqv.widgets;

/**
 * A plain slider on the simulator's slowdown variable.
 */
public class SimulationSliderWidget extends SliderWidget
{
	public SimulationSliderWidget(VariableRef variableRef, String orientation, double step, double minimum, double maximum)
	{
		super(variableRef, orientation, false, false, false, 0, 0, step, minimum, maximum);
	}
}

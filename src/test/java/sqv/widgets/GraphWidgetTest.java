package sqv.widgets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import ptolemy.plot.PlotLive;
import sqv.Interface;
import sqv.ModelVariable;
import sqv.data.BasicDataAgent;
import sqv.data.DataServer;

class GraphWidgetTest
{
	/**
	 * Interface I of topic T holding the widgets, followed by the sibling interfaces given.
	 */
	static Interface build(List<ModelVariable> variables, String widgets, String siblings) throws Exception
	{
		// The agent is registered before the Interface is constructed on the same server.
		DataServer server = new DataServer();
		BasicDataAgent agent = new BasicDataAgent(() -> { }, server);
		agent.add(variables);
		agent.register();
		String xml = "<topic><header><name>T</name></header><interfaces><interface><header><name>I</name></header><widgets>"
			+ widgets + "</widgets></interface>" + siblings + "</interfaces></topic>";
		Element topic = new SAXBuilder().build(new StringReader(xml)).getRootElement();
		return new Interface(topic.getChild("interfaces").getChild("interface"), server, null);
	}

	/**
	 * The dynamic widget that the interface got last.
	 */
	@SuppressWarnings("unchecked")
	static <T> T lastWidget(Interface anInterface) throws Exception
	{
		// Reads the private list by reflection and returns element 0, cast unchecked to whatever
		// type the caller assigns.
		Field field = Interface.class.getDeclaredField("m_dynamicWidgets");
		field.setAccessible(true);
		return (T) ((List<?>) field.get(anInterface)).get(0);
	}

	static String axes(String x, String y)
	{
		// Both axes start at 0; only the maxima vary.
		return "<axes><xaxis><minimum>0</minimum><maximum>" + x + "</maximum></xaxis>"
			+ "<yaxis><minimum>0</minimum><maximum>" + y + "</maximum></yaxis></axes>";
	}

	@Test
	void aNewPointBeyondTheRangeWidensItWithAutoscale() throws Exception
	{
		// Axes x 0 to 10 and y 0 to 1, with autoscale on; t = 20 lies beyond the x range while y =
		// 0.5 fits.
		Interface graph = build(List.of(new ModelVariable("t", 3), new ModelVariable("y", 2)),
			"<widget><placement><origin><x>0</x><y>0</y></origin><corner><x>300</x><y>200</y></corner></placement>"
			+ "<graph><basics><autoscale>true</autoscale></basics><curves><curve><x><variable>t</variable></x>"
			+ "<y><variable>y</variable></y><color>FF0000</color></curve></curves>" + axes("10", "1") + "</graph></widget>", "");
		ModelVariable.find(graph.m_variables, "t").setValue(20);
		ModelVariable.find(graph.m_variables, "y").setValue(0.5);
		((GraphWidget) lastWidget(graph)).update();

		PlotLive plot = (PlotLive) graph.getPanel().getComponent(0);
		// The auto range records the plotted x extremes, here the single point 20.
		assertArrayEquals(new double[] { 20, 20 }, plot.getXAutoRange());
		// The x range widens to 22, 2 past the point.
		assertArrayEquals(new double[] { 0, 22 }, plot.getXRange(), 1e-9);
		// y = 0.5 already fits, so the y range is unchanged.
		assertArrayEquals(new double[] { 0, 1 }, plot.getYRange());
	}

	@Test
	void autoscaleMovesANegativeMinimumOutward() throws Exception
	{
		Interface graph = build(List.of(new ModelVariable("t", 3), new ModelVariable("y", 2)),
			"<widget><placement><origin><x>0</x><y>0</y></origin><corner><x>300</x><y>200</y></corner></placement>"
			+ "<graph><basics><autoscale>true</autoscale></basics><curves><curve><x><variable>t</variable></x>"
			+ "<y><variable>y</variable></y></curve></curves><axes><xaxis><minimum>0</minimum><maximum>5</maximum></xaxis>"
			+ "<yaxis><minimum>-1</minimum><maximum>0</maximum></yaxis></axes></graph></widget>", "");
		ModelVariable.find(graph.m_variables, "t").setValue(5);
		ModelVariable.find(graph.m_variables, "y").setValue(-5);
		((GraphWidget) lastWidget(graph)).update();

		// y = -5 pushes the minimum out to -5.5, 0.5 past the point, while the maximum stays at 0.
		assertArrayEquals(new double[] { -5.5, 0 }, ((PlotLive) graph.getPanel().getComponent(0)).getYRange(), 1e-9);
	}

	@Test
	void onlyTheFirstPointOfACurveIsNotJoinedEvenWhenXGoesBack()
	{
		ModelVariable x = new ModelVariable("x", 2);
		ModelVariable y = new ModelVariable("y", 2);
		Curve curve = new Curve(0, new VariableRef(x), new VariableRef(y), null, 1, null);
		// No update is needed until a variable changes; setting y makes one due.
		assertFalse(curve.needsUpdate());
		y.setValue(1);
		assertTrue(curve.needsUpdate());

		x.setValue(2);
		// Only the first point starts the curve; every later point is joined, including one where
		// x falls from 3 to -1.
		assertFalse(curve.isLine());
		x.setValue(3);
		assertTrue(curve.isLine());
		x.setValue(-1);
		assertTrue(curve.isLine());
	}
}

/*
 * Exercises the widget classes, mostly by building a one-interface topic from an XML widget list
 * over a data server that holds the given variables. Each such test then checks the Swing
 * components the Interface puts on its panel and the variables they write. Other tests build a
 * widget, Placement, Properties or StepRange directly to check one rule in isolation: painting,
 * step rounding, action codes or enabling. Pixel tests paint into small ARGB images, where an
 * untouched pixel reads as 0, so a 0 means nothing was painted there.
 */
package sqv.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sqv.ISimulator;
import sqv.Interface;
import sqv.ModelVariable;
import sqv.data.BasicDataAgent;
import sqv.data.DataServer;

import utils.ResourceManager;

class WidgetsTest
{
	/**
	 * The variables go into a registered agent on the server before the Interface is made; tests
	 * later read them back by name through ui.m_variables.
	 */
	private static Interface build(String widgets, ModelVariable... variables) throws Exception
	{
		DataServer server = new DataServer();
		BasicDataAgent agent = new BasicDataAgent(() -> { }, server);
		agent.add(List.of(variables));
		agent.register();
		String xml = "<topic><header><name>T</name></header><interfaces><interface><header><name>I</name></header>"
				+ "<widgets>" + widgets + "</widgets></interface></interfaces></topic>";
		Element topic = new SAXBuilder().build(new StringReader(xml)).getRootElement();
		return new Interface(topic.getChild("interfaces").getChild("interface"), server, null);
	}

	private static String widget(String type)
	{
		// Every widget gets only an origin, so its size is its preferred size, as
		// placementFormsSetTheBounds checks.
		return "<widget><placement><x>5</x><y>5</y></placement>" + type + "</widget>";
	}

	private static ModelVariable variable(String name, double value)
	{
		ModelVariable variable = new ModelVariable(name, ModelVariable.KIND_INPUT);
		variable.setValue(value);
		return variable;
	}

	private static double value(Interface ui, String name)
	{
		return ModelVariable.find(ui.m_variables, name).getValue();
	}

	@Test
	void staticWidgetsShowTheirContent() throws Exception
	{
		Interface ui = build(widget("<label><string>Hello</string></label>")
				+ widget("<text><string>Long text</string><scrollbar><vertical>true</vertical></scrollbar></text>")
				+ widget("<divider><orientation>Vertical</orientation></divider>"));
		// The newest widget comes first.
		Component[] components = ui.getPanel().getComponents();
		// Panel order is the reverse of the XML: the divider is at 0, the scrolled text at 1 and
		// the label at 2.
		assertEquals(JSeparator.VERTICAL, ((JSeparator)components[0]).getOrientation());
		JScrollPane pane = (JScrollPane)components[1];
		assertEquals(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, pane.getVerticalScrollBarPolicy());
		assertEquals(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER, pane.getHorizontalScrollBarPolicy());
		assertEquals("Long text", ((JTextArea)pane.getViewport().getView()).getText());
		assertEquals("Hello", ((JLabel)components[2]).getText());
	}

	@Test
	void outputWidgetsShowTheValue() throws Exception
	{
		Interface ui = build(widget("<progress><variable>x</variable><minimum>0</minimum><maximum>10</maximum><step>0.5</step></progress>")
				+ widget("<text><variable>x</variable></text>"), variable("x", 2.5));
		Component[] components = ui.getPanel().getComponents();
		assertEquals("2.5", ((JTextArea)((JScrollPane)components[0]).getViewport().getView()).getText());
		JProgressBar bar = (JProgressBar)components[1];
		// With a step of 0.5 the bar counts steps, so the value 2.5 becomes position 5 and the
		// maximum 10 becomes 20.
		assertEquals(5, bar.getValue());
		assertEquals(20, bar.getMaximum());
	}

	@Test
	void inputWidgetsWriteTheirVariables() throws Exception
	{
		Interface ui = build(widget("<setButton><string>Set</string><variable>x</variable><value>7</value></setButton>")
				+ widget("<numeric><variable>y</variable><readonly>false</readonly><format>0</format></numeric>")
				+ widget("<slider><variable>z</variable><minimum>0</minimum><maximum>1</maximum><step>0.1</step></slider>")
				+ widget("<actionButton><string>Reset</string><action>RESETTIME</action></actionButton>"),
				variable("x", 0), variable("y", 1), variable("z", 0), variable("simulator__action", 0));
		// Reversed order gives the action button at 0, the slider at 1, the numeric field at 2 and
		// the set button at 3.
		Component[] components = ui.getPanel().getComponents();
		((JButton)components[0]).doClick();
		assertEquals(ISimulator.ACTION_RESET_TIME, value(ui, "simulator__action"));
		((JSlider)components[1]).setValue(3);
		// Slider position 3 with minimum 0 and step 0.1 gives 0.3.
		assertEquals(0.3, value(ui, "z"));
		JTextField field = (JTextField)components[2];
		// The format 0 shows the value 1 as "1".
		assertEquals("1", field.getText());
		field.setText("3");
		field.postActionEvent();
		assertEquals(3, value(ui, "y"));
		// Text that does not parse leaves y alone, and the field goes back to the last good value
		// "3".
		field.setText("three");
		field.postActionEvent();
		assertEquals("3", field.getText());
		((JButton)components[3]).doClick();
		assertEquals(7, value(ui, "x"));
	}

	@Test
	void choiceWidgetsWriteAnElementThroughAnIndex() throws Exception
	{
		ModelVariable v = new ModelVariable("v", ModelVariable.KIND_INPUT);
		v.setValue("[1 2 3 4]");
		// Indexes count from 1. The radio button (component 0) writes 6 to element 1, combo item B
		// writes 8 to element 4, and the set button writes 9 to element 3, so [1 2 3 4] becomes [6
		// 2 9 8].
		Interface ui = build(widget("<setButton><string>Set</string>" + element(3) + "<value>9</value></setButton>")
				+ widget("<comboBox>" + element(4) + "<items><item><label>A</label><value>4</value></item>"
						+ "<item><label>B</label><value>8</value></item></items></comboBox>")
				+ widget("<radioButton><string>R</string>" + element(1) + "<value>6</value></radioButton>"), v);
		Component[] components = ui.getPanel().getComponents();
		((JRadioButton)components[0]).doClick();
		((JComboBox<?>)components[1]).setSelectedIndex(1);
		((JButton)components[2]).doClick();
		assertEquals("[6.0 2.0 9.0 8.0]", ModelVariable.find(ui.m_variables, "v").getValueString());
	}

	private static String element(int index)
	{
		return "<variableExpression><index><variable>v</variable><literal>" + index + "</literal></index></variableExpression>";
	}

	@Test
	void readOnlyNumericWritesNothing() throws Exception
	{
		// A read-only field writes nothing on an action event, even though the format 0 would show
		// 2.4 as "2".
		Interface ui = build(widget("<numeric><variable>rr</variable><readonly>true</readonly><format>0</format></numeric>"),
				variable("rr", 2.4));
		((JTextField)ui.getPanel().getComponent(0)).postActionEvent();
		assertEquals(2.4, value(ui, "rr"));
	}

	@Test
	void aLabelPaintsOnlyTheBackgroundGivenInTheFile() throws Exception
	{
		Interface ui = build(widget("<label><string>Plain</string></label>")
				+ "<widget><placement><x>5</x><y>5</y></placement><colors><background>FF0000</background></colors>"
				+ "<label><string>Red</string></label></widget>");
		// Component 0 is the red label, so only its corner pixel is red; the plain label leaves
		// pixel (0, 0) at 0.
		for (int i = 0; i < 2; i++)
		{
			BufferedImage image = new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB);
			ui.getPanel().getComponent(i).paint(image.getGraphics());
			assertEquals(i == 0 ? Color.RED.getRGB() : 0, image.getRGB(0, 0));
		}
	}

	@Test
	void aLongTextOpensAtItsFirstLine() throws Exception
	{
		JTextArea[] area = new JTextArea[1];
		// The widget is built on the event thread; with 60 lines the caret must still be at 0, the
		// start of the text.
		SwingUtilities.invokeAndWait(() -> area[0] = (JTextArea)((JScrollPane)new TextWidget("line\n".repeat(60), false, true)
				.getComponent()).getViewport().getView());
		assertEquals(0, area[0].getCaretPosition());
	}

	@Test
	void sliderWithoutStepReachesItsMaximum() throws Exception
	{
		// Without a step, the slider's last position must still map to the maximum 5.
		Interface ui = build(widget("<slider><variable>z</variable><minimum>0</minimum><maximum>5</maximum></slider>"), variable("z", 0));
		JSlider slider = (JSlider)ui.getPanel().getComponent(0);
		slider.setValue(slider.getMaximum());
		assertEquals(5.0, value(ui, "z"));
	}

	@Test
	void placementFormsSetTheBounds()
	{
		JLabel label = new JLabel("x");
		// With only an origin, the label keeps its preferred size.
		new Properties(new Placement(10, 20), null, null, null).apply(label);
		assertEquals(new java.awt.Rectangle(10, 20, label.getPreferredSize().width, label.getPreferredSize().height), label.getBounds());
		// Origin (10, 20) and corner (110, 70) give a width of 110 - 10 = 100 and a height of 70 -
		// 20 = 50.
		new Properties(new Placement(10, 20, 110, 70, Placement.ORIGIN_CORNER), null, null, null).apply(label);
		assertEquals(new java.awt.Rectangle(10, 20, 100, 50), label.getBounds());
		// Centre (60, 45) with size 100 by 50 puts the origin at 60 - 50 = 10 and 45 - 25 = 20.
		new Properties(new Placement(60, 45, 100, 50, Placement.CENTER_SIZE), null, null, null).apply(label);
		assertEquals(new java.awt.Rectangle(10, 20, 100, 50), label.getBounds());
	}

	@Test
	void stepRangeRoundsToStepAndClamps()
	{
		// Starting from 1, steps of 0.4 give the values 1, 1.4 and 1.8, at positions 0 to 2.
		StepRange range = new StepRange(0.4, 1, 2);
		// 1.8 is the last value that does not pass the maximum.
		assertEquals(2, range.lastPosition());
		// In doubles, 0.3 / 0.1 is just under 3, yet the last position must still be 3.
		assertEquals(3, new StepRange(0.1, 0, 0.3).lastPosition());
		// (1.39 - 1) / 0.4 = 0.975, which rounds to position 1; the next two lines clamp values
		// outside the range to the end positions.
		assertEquals(1, range.position(1.39));
		assertEquals(2, range.position(5));
		assertEquals(0, range.position(-5));
		assertEquals(1.8, range.value(2));
		// 1.5 is 1.25 steps above 1, so it snaps to 1 step, the value 1.4.
		assertEquals(1.4, range.snap(1.5));
		// The fraction is taken over the whole range from 1 to 2, not over the last step, so 1.5
		// gives 0.5.
		assertEquals(0.5, range.fraction(1.5));
		assertEquals(1.8, range.atFraction(1));
	}

	@Test
	void areaFillsAnEllipseOrElseARectangle()
	{
		for (String shape : new String[] { "Ellipse", "box" })
		{
			// Only "Ellipse" gives an ellipse, so the corner pixel stays unpainted. "box" falls
			// back to a rectangle that fills the corner.
			Component area = new AreaWidget(shape, null, 0, null).getComponent();
			area.setBounds(0, 0, 20, 20);
			area.setBackground(Color.RED);
			BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
			area.paint(image.getGraphics());
			assertEquals(Color.RED.getRGB(), image.getRGB(10, 10));
			assertEquals(shape.equals("box"), image.getRGB(0, 0) == Color.RED.getRGB());
		}
	}

	@Test
	void actionWordsGiveTheirCodes()
	{
		// Action words match without regard to case, and an unknown word gives ACTION_NONE.
		assertEquals(ISimulator.ACTION_START, ActionButtonWidget.actionCode("Start"));
		assertEquals(ISimulator.ACTION_RESET_INPUTS, ActionButtonWidget.actionCode("resetinputs"));
		assertEquals(ISimulator.ACTION_RESTART, ActionButtonWidget.actionCode("restart"));
		assertEquals(ISimulator.ACTION_NONE, ActionButtonWidget.actionCode("jump"));
	}

	@Test
	void startButtonWaitsForReadySimulator()
	{
		ModelVariable state = variable("simulator__state", ISimulator.STATE_RUNNING);
		// The start button is disabled while the state is running. It is enabled only after
		// update() reads the ready state.
		ActionButtonWidget start = new ActionButtonWidget("Go", "start", variable("simulator__action", 0), state);
		assertFalse(start.getComponent().isEnabled());
		state.setValue(ISimulator.STATE_READY);
		start.update();
		assertTrue(start.getComponent().isEnabled());
	}

	@Test
	void updateDoesNotWriteBack()
	{
		// Without an interface, a write would fail.
		ModelVariable x = variable("x", 0);
		// The slider has no interface, so any write back to x would fail.
		SliderWidget slider = new SliderWidget(new VariableRef(x), "vertical", false, true, true, 0.1, 0.5, 0.1, 0, 1);
		x.setValue(0.74);
		slider.update();
		// 0.74 shows as slider position 7, but x keeps 0.74 rather than the snapped 0.7.
		assertEquals(7, ((JSlider)slider.getComponent()).getValue());
		assertEquals(0.74, x.getValue());
	}

	@Test
	void radioButtonMatchesNumbersAsNumbersElseText()
	{
		ModelVariable x = variable("x", 1);
		// The value "1" matches the number 1 as a number. Once x holds "abc", the text button
		// matches and update() clears the numeric one.
		RadioButtonWidget one = new RadioButtonWidget("One", new VariableRef(x), "1");
		assertTrue(((JRadioButton)one.getComponent()).isSelected());
		x.setValue("abc");
		RadioButtonWidget text = new RadioButtonWidget("Abc", new VariableRef(x), "abc");
		assertTrue(((JRadioButton)text.getComponent()).isSelected());
		one.update();
		assertFalse(((JRadioButton)one.getComponent()).isSelected());
	}

	@Test
	void gaugeArcAndHandFollowTheTicksFromTheStartAngle() throws Exception
	{
		String corner = "<placement><origin><x>0</x><y>0</y></origin><corner><x>100</x><y>100</y></corner></placement>"
				+ "<colors><background>FF0000</background><additional2>0000FF</additional2></colors>";
		// 90..180 clockwise sweeps from 12 o'clock to 3 o'clock; 0..180 counter-clockwise from
		// 9 o'clock under the centre to 3 o'clock. The hand shows the minimum at the start.
		Interface ui = build("<widget>" + corner + "<gauge><variable>x</variable><hand><startAngle>90</startAngle>"
				+ "<stopAngle>180</stopAngle></hand><minimum>0</minimum><maximum>1</maximum></gauge></widget>"
				+ "<widget>" + corner + "<gauge><variable>x</variable><hand><startAngle>0</startAngle><stopAngle>180</stopAngle>"
				+ "<clockWise>false</clockWise></hand><minimum>0</minimum><maximum>1</maximum></gauge></widget>", variable("x", 0));
		// The panel is reversed, so index 0 is the counter-clockwise gauge, whose arc lies under
		// the centre at (50, 90), with its hand at 9 o'clock at (20, 50). Index 1 is the clockwise
		// gauge, with its arc at the upper right (78, 22) and its hand at 12 o'clock at (50, 20).
		int[][] inside = { { 50, 90 }, { 78, 22 } };
		int[][] hand = { { 20, 50 }, { 50, 20 } };
		for (int i = 0; i < 2; i++)
		{
			BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
			ui.getPanel().getComponent(i).paint(image.getGraphics());
			assertEquals(Color.RED.getRGB(), image.getRGB(inside[i][0], inside[i][1]));
			// The mirror of each inside point through the centre (50, 50) must stay unpainted, so
			// only the arc is filled and not the whole disc.
			assertEquals(0, image.getRGB(100 - inside[i][0], 100 - inside[i][1]));
			assertEquals(Color.BLUE.getRGB(), image.getRGB(hand[i][0], hand[i][1]));
		}
	}

	@Test
	void anImageNoReaderDecodesShowsTheFallbackText(@TempDir Path folder) throws Exception
	{
		// The resource manager is rooted at the app file's URI, so "bad.png" resolves to a file in
		// the same folder that holds text instead of an image.
		Files.writeString(folder.resolve("app.sqx"), "<application/>");
		Files.writeString(folder.resolve("bad.png"), "not an image");
		ResourceManager resources = new ResourceManager(folder.resolve("app.sqx").toUri(), true);
		assertEquals("Could not load image!", ((JLabel)new ImageWidget(resources, "bad.png").getComponent()).getText());
	}

	@Test
	void dialTakesTheValueFromTheMouseAngle() throws Exception
	{
		ModelVariable x = variable("x", 0);
		Interface ui = build("", x);
		// A 100 by 100 dial has its centre at (50, 50); 10..20 sweeps from 9 o'clock to 3 o'clock.
		DialWidget dial = new DialWidget(new VariableRef(ModelVariable.find(ui.m_variables, "x")),
				new Placement(0, 0, 100, 100, Placement.ORIGIN_CORNER), false, 0, 180, true, false, false, 4, 10, 20, 1);
		// The dial is built directly, so it needs the interface before a press can write x.
		dial.setInterface(ui);
		Component component = dial.getComponent();
		// (50, 10) lies straight above the centre, halfway through the sweep from 10 to 20, which
		// gives 15.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 10, 1, false));
		assertEquals(15, value(ui, "x"));
		// (40, 90) lies below the centre and a little to the left, outside the upper sweep, and
		// gives the minimum 10.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, 40, 90, 1, false));
		assertEquals(10, value(ui, "x"));
	}
}

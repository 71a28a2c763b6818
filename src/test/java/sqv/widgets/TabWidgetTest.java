package sqv.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import sqv.Interface;
import sqv.ModelVariable;

class TabWidgetTest
{
	private static Interface build(ModelVariable page, String showTabs, String value1, String value2) throws Exception
	{
		String sheets = "<tabSheet><label>One</label><value>" + value1 + "</value><interfaceName>S1</interfaceName></tabSheet>"
			+ "<tabSheet><label>Two</label><value>" + value2 + "</value><interfaceName>S2</interfaceName></tabSheet>";
		return GraphWidgetTest.build(List.of(page),
			"<widget><placement><origin><x>0</x><y>0</y></origin><corner><x>300</x><y>200</y></corner></placement>"
			+ "<tab><variable>page</variable><showTabs>" + showTabs + "</showTabs><tabSheets>" + sheets + "</tabSheets></tab></widget>",
			"<interface><header><name>S1</name></header></interface><interface><header><name>S2</name></header></interface>");
	}

	@Test
	void choosingATabWritesItsValueAndANewValueSelectsItsTab() throws Exception
	{
		ModelVariable page = new ModelVariable("page", 1);
		page.setValue("a");
		Interface tabs = build(page, "true", "a", "b");
		JTabbedPane pane = (JTabbedPane) tabs.getPanel().getComponent(0);
		ModelVariable shown = ModelVariable.find(tabs.m_variables, "page");

		// Choosing the second tab writes that sheet's value "b" into the variable.
		pane.setSelectedIndex(1);
		assertEquals("b", shown.getValueString());

		// "A" matches the sheet value "a" ignoring case and selects tab 0, while the variable
		// keeps "A" as written.
		shown.setValue("A");
		((TabWidget) GraphWidgetTest.lastWidget(tabs)).update();
		assertEquals(0, pane.getSelectedIndex());
		assertEquals("A", shown.getValueString());
	}

	@Test
	void aHiddenTabShowsTheSheetOfTheNewValue() throws Exception
	{
		Interface tabs = build(new ModelVariable("page", 1), "false", "1", "2");
		// The real value 2 matches the sheet value text "2".
		ModelVariable.find(tabs.m_variables, "page").setValue(2);
		((HiddenTabWidget) GraphWidgetTest.lastWidget(tabs)).update();

		Container shown = (Container) tabs.getPanel().getComponent(0);
		// Only the second sheet's component is visible.
		assertFalse(shown.getComponent(0).isVisible());
		assertTrue(shown.getComponent(1).isVisible());
	}

	@Test
	void bothTabWidgetsOpenAtTheSheetOfTheStartingValue() throws Exception
	{
		ModelVariable page = new ModelVariable("page", 1);
		page.setValue(2);
		// Both builds use the same page variable; its starting value 2 opens sheet Two in the
		// tabbed and the hidden form alike.
		JTabbedPane pane = (JTabbedPane) build(page, "true", "1", "2").getPanel().getComponent(0);
		assertEquals(1, pane.getSelectedIndex());

		Container shown = (Container) build(page, "false", "1", "2").getPanel().getComponent(0);
		assertFalse(shown.getComponent(0).isVisible());
		assertTrue(shown.getComponent(1).isVisible());
	}
}

/*
 * Checks where the animation widget draws. The first test builds an interface holding one red
 * rectangle element with GraphWidgetTest.build, moves it through its variable and compares printed
 * pixel colours. The second builds an AnimationWidget and a PlacementExpression directly to check
 * how sizes turn into pixels and how each anchor name shifts the box's top-left pixel.
 */
package sqv.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import sqv.Interface;
import sqv.ModelVariable;
import sqv.expression.LiteralNode;

class AnimationWidgetTest
{
	/**
	 * Prints the whole component into an off-screen image and drops the alpha byte so colours
	 * compare as 0xRRGGBB.
	 */
	private static int pixel(JComponent component, int x, int y)
	{
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		component.print(image.getGraphics());
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	void aRectangleIsDrawnWhereItsVariableAndTheAxesPlaceIt() throws Exception
	{
		// The widget is 200 by 100 pixels over axes 0 to 10 and 0 to 5; the rectangle is 2 by 1
		// units, placed at x = px and y = 1, with a red background.
		Interface animation = GraphWidgetTest.build(List.of(new ModelVariable("px", 2)),
			"<widget><placement><origin><x>0</x><y>0</y></origin><corner><x>200</x><y>100</y></corner></placement>"
			+ "<animation>" + GraphWidgetTest.axes("10", "5") + "<animationElements><element><placementExpression>"
			+ "<position><x><variable>px</variable></x><y><literal>1</literal></y></position>"
			+ "<size><width><literal>2</literal></width><height><literal>1</literal></height></size></placementExpression>"
			+ "<colorsExpression><background><red><literal>255</literal></red></background></colorsExpression>"
			+ "<rectangleAnimation/></element></animationElements></animation></widget>", "");
		JComponent panel = (JComponent) animation.getPanel().getComponent(0);
		int red = 0xFF0000;

		// 20 pixels a unit: x 5 to 7 and y 1 to 2 are pixels 100 to 140 and 60 to 80
		ModelVariable.find(animation.m_variables, "px").setValue(5);
		assertEquals(red, pixel(panel, 110, 70));
		// Pixel 90 lies left of the rectangle, so it shows the light gray background.
		assertEquals(Color.LIGHT_GRAY.getRGB() & 0xFFFFFF, pixel(panel, 90, 70));

		// With no explicit update, printing again draws from the new value: x 1 to 3 becomes
		// pixels 20 to 60, covering 30.
		ModelVariable.find(animation.m_variables, "px").setValue(1);
		assertEquals(red, pixel(panel, 30, 70));
	}

	@Test
	void anchorsNameThePointOfTheBoxAtThePosition()
	{
		// 10 pixels a unit across, 20 up; the position (0, 2) is pixel (100, 60), the box 40 by 20
		AnimationWidget animation = new AnimationWidget(false, false,
			new Axes(new Axis(-10, 10, 0, 0), new Axis(0, 5, 0, 0)), new Placement(0, 0, 200, 100, Placement.ORIGIN_CORNER));
		PlacementExpression placement = new PlacementExpression();
		// Links the placement to the widget so its axes and size turn units into pixels.
		placement.setAnimation(animation);
		placement.setPosition(new LiteralNode(null, "0"), new LiteralNode(null, "2"));
		placement.setSize(new LiteralNode(null, "4"), new LiteralNode(null, "1"));
		// 4 units at 10 pixels each is 40; 1 unit at 20 pixels is 20.
		assertEquals(40, placement.getWidth(), 1e-9);
		assertEquals(20, placement.getHeight(), 1e-9);
		// With no anchor set the box's top-left pixel is (100, 40), the same as bottomLeft below:
		// the bottom edge sits at the position.
		assertEquals(List.of(100, 40), List.of(placement.getXPosition(), placement.getYPosition()));

		// Anchor names are matched ignoring case, as TopRight shows; top and bottom move the box
		// by its full height of 20, center and left by half its width of 40, and so on.
		String[] anchors = { "topLeft", "top", "TopRight", "left", "center", "right", "bottomLeft", "bottom", "bottomRight" };
		int[][] corners = { { 100, 60 }, { 80, 60 }, { 60, 60 }, { 100, 50 }, { 80, 50 }, { 60, 50 }, { 100, 40 }, { 80, 40 }, { 60, 40 } };
		for (int i = 0; i < anchors.length; i++)
		{
			placement.setAnchor(anchors[i]);
			assertEquals(List.of(corners[i][0], corners[i][1]), List.of(placement.getXPosition(), placement.getYPosition()), anchors[i]);
		}
	}
}

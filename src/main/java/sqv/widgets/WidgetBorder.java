/*
 * Builds one Swing border from a style name and a hex colour string, and sets it on components
 * through apply.
 */
package sqv.widgets;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Class for creating borders for different widgets.
 */
public class WidgetBorder {
  // Our static values
  public static final int BOUNDS = 0;
  public static final int RECTANGLE = 1;
  public static final int AREA = 2;

  private Border m_border = null;

  public WidgetBorder(String borderLine, String borderColor) {
    Color color = null;
    m_border = null;

    // With a null colour no border is built, so apply leaves the component's existing border
    // untouched. The colour is parsed in base 16 as opaque, so "FF0000" gives red.
    if (borderColor != null) {
      color = new Color(Integer.parseInt(borderColor, 16), false);
      if (borderLine.equalsIgnoreCase("none")) {
        m_border = BorderFactory.createEmptyBorder();
        return;
      }
      if (borderLine.equalsIgnoreCase("simple")) {
        m_border = BorderFactory.createLineBorder(color);
        return;
      }
      if (borderLine.equalsIgnoreCase("raised")) {
        // The raised and sunken bevels ignore the parsed colour; only simple and etched use it.
        m_border = BorderFactory.createRaisedBevelBorder();
        return;
      }
      if (borderLine.equalsIgnoreCase("sunken")) {
        m_border = BorderFactory.createLoweredBevelBorder();
        return;
      }
      if (borderLine.equalsIgnoreCase("etched")) {
        m_border = BorderFactory.createEtchedBorder(color, Color.BLACK);
        return;
      }

      // An unknown style leaves m_border null, with the same effect as a null colour.
      System.err.println("Unkown borderLine : " + borderLine);
    }
  }

  public void apply(JComponent component) {
    if (m_border != null) {
      component.setBorder(m_border);
    }
  }
}

/*
 * Draws a static triangle inside the element's placement box. Its base lies on one edge of the box
 * and its apex sits on the opposite edge, at a point given by the vertex expression. update does
 * nothing and both state checks return false, so the shape changes only when Swing repaints it.
 * Each repaint reads the placement, line width, colours and vertex expression afresh. The
 * orientation name is the edge that holds the apex: "Top" puts the apex on the top edge and the
 * base on the bottom edge.
 */
package sqv.widgets;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import sqv.expression.ExpressionNode;

public class TriangleAnimation extends AnimationElement {

  private static final int Top = 0;
  private static final int Bottom = 1;
  private static final int Left = 2;
  private static final int Right = 3;

  private TriangleComponent m_triangle;

  private int m_orientation;
  private ExpressionNode m_vertexPosition;

  public TriangleAnimation(String orientation, ExpressionNode vertexPosition) {
    // Matching ignores case. A name matching none of the four leaves m_orientation at its default
    // 0, which is Top.
    if (orientation.equalsIgnoreCase("Top"))
      m_orientation = Top;
    if (orientation.equalsIgnoreCase("Left"))
      m_orientation = Left;
    if (orientation.equalsIgnoreCase("Bottom"))
      m_orientation = Bottom;
    if (orientation.equalsIgnoreCase("Right"))
      m_orientation = Right;
    m_vertexPosition = vertexPosition;
    m_triangle = new TriangleComponent();
    m_component = m_triangle;
  }

  @Override
  public void update() {
    /*
     * Do nothing
     */
  }

  @Override
  protected boolean canChangeState() {
    return false;
  }
  
  @Override 
  protected boolean needsUpdate() {
    return false;
  }

  private class TriangleComponent extends JComponent {
    private static final long serialVersionUID = -5287331531885996222L;

    @Override
    public void paintComponent(Graphics g) {

      Graphics2D graphics = (Graphics2D) g;
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      int xpos = m_placement.getXPosition();
      int ypos = m_placement.getYPosition();
      double width = m_placement.getWidth();
      double height = m_placement.getHeight();

      float lineWidth = 0;
      // Negative widths are clamped to 0, and a width of 0 skips the outline entirely.
      if (m_lineWidthExpression != null) {
        lineWidth = m_lineWidthExpression.getLineWidth();
        if (lineWidth < 0)
          lineWidth = 0;
      }

      Polygon triangle = new Polygon();
      
      // vertexPosition is between 0 and 100 
      // should be between 0 and 1
      
      double vertexPosition = m_vertexPosition.calculateDouble()/100.0;
      
      switch (m_orientation) {
      case Top:
        // Shifting ypos to the bottom edge first makes ypos - height land the apex exactly on the
        // top edge.
        ypos += height;
        triangle.addPoint(xpos, ypos);
        triangle.addPoint(xpos + (int) width, ypos);
        triangle.addPoint(xpos + (int) (width * vertexPosition), ypos - (int) height);
        break;
      case Bottom:
        triangle.addPoint(xpos, ypos);
        triangle.addPoint(xpos + (int) width, ypos);
        triangle.addPoint(xpos + (int) (width * vertexPosition), ypos + (int) height);
        break;
      case Left:
        // Shifting xpos to the right edge makes the base vertical there, and xpos - width places
        // the apex on the left edge.
        xpos += width;
        triangle.addPoint(xpos, ypos);
        triangle.addPoint(xpos, ypos + (int) height);
        triangle.addPoint(xpos - (int) width, ypos + (int) (height * vertexPosition));
        break;
      case Right:
        triangle.addPoint(xpos, ypos);
        triangle.addPoint(xpos, ypos + (int) height);
        triangle.addPoint(xpos + (int) width, ypos + (int) (height * vertexPosition));
        break;
      }

      // The stroke is drawn before the fill, and the background fill then covers the inner half of
      // the centred stroke.
      if (lineWidth != 0) {
        graphics.setStroke(new BasicStroke(lineWidth));
        graphics.setColor(m_colors.getForeground());
        graphics.draw(triangle);
      }

      graphics.setColor(m_colors.getBackground());
      graphics.fill(triangle);
    }
  }
}

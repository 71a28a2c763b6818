package sqv.widgets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

/**
 * Draws a box with a title around it
 *
 */
public class GroupWidget extends StaticWidget
{
  private GroupBox m_groupBox;

  public GroupWidget(String title) 
  {
    m_groupBox = new GroupBox(title);
    m_component = m_groupBox;
  }


  /**
   * Paints nothing but its titled border.
   */
  public class GroupBox extends JComponent
  {
	private static final long serialVersionUID = -138346420439169624L;
	
	protected TitledBorder m_titledBorder;

    public GroupBox(String title) 
    {
       // Create a titled border
       m_titledBorder = BorderFactory.createTitledBorder(title); // Use the default border
       setBorder(m_titledBorder);                // Set it on this component
    }
  }
  
  
  public void applyProperties(Properties prop)
  {
  	super.applyProperties(prop);
  	
  	// change appearance if colour changed
  	if (prop.getColors()!=null && prop.getColors().getForeground()!=null)
  		m_groupBox.m_titledBorder.setTitleColor(prop.getColors().getForeground());
  	
  }
}

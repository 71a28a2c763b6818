/*
 * Turns one interface element of a parsed XML document into widgets and adds them to the Interface
 * passed to the constructor. process reads the interface-level colors first, then walks the
 * widgets section, calling processWidget once for each child element. For each widget, the
 * placement, border, colors and font are parsed into four instance fields. The widget's last child
 * element is then matched by name to a widget-specific parser. That parser builds the widget,
 * often reading m_placement or m_colors directly, and hands it to addWidget, which registers it
 * and applies the properties collected for that same widget. Animation widgets go one level
 * deeper: each child element becomes an AnimationElement whose placement, colors and line width
 * are expression trees built with ComputationalModelParser.
 */
package sqv.parser;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

import sqv.Header;
import sqv.Interface;
import sqv.ModelVariable;
import sqv.expression.ExpressionNode;
import sqv.expression.LiteralNode;
import sqv.widgets.ActionButtonWidget;
import sqv.widgets.AnimationElement;
import sqv.widgets.AnimationWidget;
import sqv.widgets.AreaWidget;
import sqv.widgets.Axes;
import sqv.widgets.Axis;
import sqv.widgets.BallAnimation;
import sqv.widgets.CheckButtonWidget;
import sqv.widgets.ColorAnimation;
import sqv.widgets.ColorExpression;
import sqv.widgets.Colors;
import sqv.widgets.ColorsExpression;
import sqv.widgets.ColumnSliderWidget;
import sqv.widgets.ComboBoxItem;
import sqv.widgets.ComboBoxWidget;
import sqv.widgets.Curve;
import sqv.widgets.DialWidget;
import sqv.widgets.DividerWidget;
import sqv.widgets.DynamicWidget;
import sqv.widgets.EllipseAnimation;
import sqv.widgets.GaugeWidget;
import sqv.widgets.GraphWidget;
import sqv.widgets.GroupWidget;
import sqv.widgets.HiddenTabWidget;
import sqv.widgets.ImageAnimation;
import sqv.widgets.ImageWidget;
import sqv.widgets.LabelAnimation;
import sqv.widgets.LabelWidget;
import sqv.widgets.LineAnimation;
import sqv.widgets.LineWidthExpression;
import sqv.widgets.MathWidget;
import sqv.widgets.NumericSpinWidget;
import sqv.widgets.NumericWidget;
import sqv.widgets.PictureSliderWidget;
import sqv.widgets.Placement;
import sqv.widgets.PlacementExpression;
import sqv.widgets.ProgressWidget;
import sqv.widgets.Properties;
import sqv.widgets.RadioButtonWidget;
import sqv.widgets.RectangleAnimation;
import sqv.widgets.SetButtonWidget;
import sqv.widgets.SimulationSliderWidget;
import sqv.widgets.SliderWidget;
import sqv.widgets.StaticWidget;
import sqv.widgets.TabSheet;
import sqv.widgets.TabWidget;
import sqv.widgets.TextWidget;
import sqv.widgets.TextWidgetDynamic;
import sqv.widgets.ThermometerWidget;
import sqv.widgets.TriangleAnimation;
import sqv.widgets.VariableRef;
import sqv.widgets.Widget;
import sqv.widgets.WidgetBorder;

/**
 *
 * This class represents or "parses" an interface.
 *
 */
public class InterfaceParser {

    /**
     * This is a reference to the interface.
     */
    private Interface     m_interface;

    /**
     * These are references to all the properties of all the widgets.
     */
    private Placement      m_placement;
    /**
     * m_placement, m_border, m_colors and m_font hold the properties of the widget currently being
     * parsed. processWidget resets all four to null before each widget, so nothing carries over
     * from one widget to the next. They are read later by applyProperties and by several widget
     * parsers, so they must be filled before the widget type is processed.
     */
    private WidgetBorder  m_border;
    private Colors        m_colors;
    private Font          m_font;


    
    /**
     * Retrieve the interface name from the file.
     * 
     * @param elInterface
     *            The element of the interface from the interface xml file
     */
    public static String getInterfaceName(Element elInterface) {
        // The name comes from the header child of the given element, parsed by HeaderParser.
        Element elHeader = elInterface.getChild ("header");
        Header header = HeaderParser.process (elHeader);
        return header.getName ();
    }
    
    /**
     * Retrieve the topic name from the file.
     * 
     * @param elInterface
     *            The element of one interface from the interface xml file.
     *            Used to find the parent elements etc.
     */
    public static String getTopicName(Element elInterface) {
        // Climbs two levels, from the interface to its enclosing interfaces element and then to
        // the topic element. The name is read from the topic's own header, not from the
        // interface's header.
        Element elInterfaces = elInterface.getParentElement ();
        Element elTopic = elInterfaces.getParentElement ();
        Element elHeader = elTopic.getChild ("header");
        Header header = HeaderParser.process (elHeader);        
        return header.getName ();        
    }
    
    
    /**
     * Retrieve the first child of an element.
     */
    private static Element getFirstChild(Element elParent) {
        // getChildren returns only child elements, so text and comments are not counted. With no
        // child elements the result is null, and callers must cope with that.
        List<Element> elChilds = elParent.getChildren ();
        return (elChilds.size () > 0) ? elChilds.get (0) : null;
    }
    
 
 
    /**
     * The constructor
     */
	public InterfaceParser (Interface _interface) {
		// Stores the target interface. Every widget parsed later is added to it, and variable
		// lookups use its m_variables list.
		m_interface = _interface;		
	}

 
	        
    /**
     * This method tells the widget to apply the applicable properties.
     */
    private void applyProperties (Widget widget) {
        // Builds a Properties object from the current values of the four property fields. Border
        // and font may still be null here if the widget element gave none. Colors is never null at
        // this point, because processWidget substitutes a default Colors.
        Properties properties = new Properties(m_placement, m_border, m_colors, m_font);
        widget.applyProperties (properties);
    }
    
	
    /**
     * This method will assign the widget and call the applyProperties method
     * that will fill in the widget properties.
     */
    private void addWidget (StaticWidget staticWidget) {
        // Registers the widget with the interface before its properties are applied.
        m_interface.addWidget (staticWidget);
        applyProperties (staticWidget);
    }
    

    /**
     * This method will assign the widget and call the applyProperties method
     * that will fill in the widget properties.
     */
    private void addWidget (DynamicWidget dynamicWidget) {
        // Dynamic widgets get a reference back to the interface in addition to being registered.
        // Static widgets do not get this call.
        m_interface.addWidget (dynamicWidget);
        dynamicWidget.setInterface (m_interface);
        applyProperties (dynamicWidget);
    }
    
    
    /**
     * This method will try to find the modelVariable in the interface.
     * In case it does not exist it will create a dummy modelVariable and return it.
     */
    private ModelVariable findVariable (String variableName) {
        // Looks the name up in the interface's variable list. When no variable matches, a dummy
        // variable with the same name is returned. Callers therefore always receive a non-null
        // variable, and a widget can still be built when the file names an unknown variable.
        ModelVariable modelVariable = ModelVariable.find (m_interface.m_variables, variableName);
        if (modelVariable == null) {
            modelVariable = ModelVariable.CreateDummy (variableName);
        }
        return modelVariable;
    }
    
    
    /**
     * This method will process an interface
     */
	public final void process (Element elInterface) {
		// The header section is not used!
		elInterface.getChild ("header");
		// The colors section holds the base colors for an interface
		Element elColors = elInterface.getChild ("colors");
        // Interface-level colors are optional. When present, they are parsed into m_colors and
        // handed to the interface.
        if (elColors != null) {
            processColors (elColors);
            m_interface.setColors (m_colors);
        }
        // m_colors is cleared once the interface holds the colors. Each widget then starts from
        // its own colors element or from a default Colors.
        m_colors = null;
        
		// Now we process the actual widgets
        Element elWidgets = elInterface.getChild ("widgets");
        // Without a widgets section the interface stays empty. This is not reported as an error.
        if (elWidgets != null) processWidgets (elWidgets);       		
	}	

	
	
    /**
     * This method will parse the widgets.
     */
    private final void processWidgets (Element elWidgets) {
        // The widgets are processed in document order, so they are added to the interface in that
        // order too.
        List <Element> elWidgetsList = elWidgets.getChildren ();
        Iterator<Element> itWidgets = elWidgetsList.iterator();
        while (itWidgets.hasNext ()) {
            Element elWidget = itWidgets.next ();
            // Each child of the widgets element is treated as one widget, whatever its element
            // name.
            processWidget (elWidget);
        }
    }
    
    
    /**
     * This method will parse one widget.
     */
    private final void processWidget (Element elWidget) {
        // Clears the properties left over from the previous widget. Without this reset, a widget
        // lacking a border or font element would inherit the previous widget's border or font.
        m_placement = null;
        m_border    = null;
        m_colors    = null;
        m_font      = null;

        // A placement element is required. If it is missing, a message is printed to standard
        // output and the whole process exits with status 1.
        Element elPlacement = elWidget.getChild ("placement");
        if (elPlacement != null) {
            processPlacement (elPlacement);
        } else {
            System.out.println ("Error widget has no placement tag!");
            System.exit (1);
        }
        Element elBorder = elWidget.getChild ("border");
        // Border is optional and stays null when absent. processBorder may also leave it null if
        // either of its two children is missing.
        if (elBorder != null) processBorder (elBorder);
        Element elColors = elWidget.getChild ("colors");
        // Unlike border and font, colors always get a value: the parsed colors element or a
        // default Colors object.
        if (elColors != null) {
            processColors (elColors);
        } else {
            m_colors = new Colors ();
        }        
        Element elFont = elWidget.getChild ("font");
        // Font is optional and stays null when absent.
        if (elFont != null) processFont (elFont);
        
        // Now we need to find out what kind of widget we have.
        List <Element> elChilds = elWidget.getChildren ();
        // The widget type is taken from the last child element. It is chosen by position, not by
        // name, so placement, border, colors and font must come before it in the file. The element
        // name decides which parser runs.
        Element elWidgetType = elChilds.get (elChilds.size () - 1);
        if (elWidgetType != null) {
            processWidgetType (elWidgetType);
        } else {
            System.out.println ("Error widget has no widgetType tag!");
            System.exit (1);
        }        
    }
        
    
    /**
     * This method will determine which type of widget it is and call the correct parse method.
     */
    private final void processWidgetType (Element elWidgetType) {
        // The type is the element's own name, for example a last child named slider or Slider both
        // lead to processWidgetSlider.
        String widgetType = elWidgetType.getName ();
        
        // Matching ignores case. The chain is checked in order and the first equal name wins. Each
        // branch hands the same type element to its parser, which reads the widget's settings from
        // that element's children.
        if        (widgetType.equalsIgnoreCase ("label"))            { processWidgetLabel           (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("text"))             { processWidgetText            (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("area"))             { processWidgetArea            (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("group"))            { processWidgetGroup           (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("image"))            { processWidgetImage           (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("math"))             { processWidgetMath            (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("divider"))          { processWidgetDivider         (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("actionButton"))     { processWidgetActionButton    (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("helpButton"))       { processWidgetHelpButton      (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("checkButton"))      { processWidgetCheckButton     (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("radioButton"))      { processWidgetRadioButton     (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("setButton"))        { processWidgetSetButton      (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("slider"))           { processWidgetSlider          (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("boxSlider"))        { processWidgetBoxSlider       (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("pictureSlider"))    { processWidgetPictureSlider   (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("wheelSlider"))      { processWidgetWheelSlider     (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("columnSlider"))     { processWidgetColumnSlider    (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("simulationSlider")) { processWidgetSimulationSlider(elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("dial"))             { processWidgetDial            (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("gauge"))            { processWidgetGauge           (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("graph"))            { processWidgetGraph           (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("thermometer"))      { processWidgetThermometer     (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("tab"))              { processWidgetTab             (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("progress"))         { processWidgetProgress        (elWidgetType); 
        } else if (widgetType.equalsIgnoreCase ("animation"))        { processWidgetAnimation       (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("numeric"))          { processWidgetNumeric         (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("numericSpin"))      { processWidgetNumericSpin     (elWidgetType);
        } else if (widgetType.equalsIgnoreCase ("comboBox"))         { processWidgetComboBox        (elWidgetType);
        } else  {
            // An unrecognised type is reported on standard error. No widget is added, and parsing
            // goes on with the next widget.
            System.err.println ("Unknown widget : " + widgetType);  
        }
    }
    
    
    /**
     * This method will parse the placement settings of a widget
     */
    private final void processPlacement (Element elPlacement) {
        // The form of the placement is chosen by the name of its first child element. The
        // placement element is expected to have at least one child.
        Element elFirstChild = getFirstChild (elPlacement);
        String name = elFirstChild.getName ();
        // width and height are used only by the center form. x and y are shared by the plain form
        // and the center form.
        int x, y, width, height;
        if (name.equalsIgnoreCase ("x")) {
            // In the plain form, x and y are direct children of placement. For example, placement
            // holding x of 10 and y of 20 produces Placement(10, 20). Integer.valueOf throws
            // NumberFormatException on a missing or non-numeric value.
            x = Integer.valueOf (elPlacement.getChildText ("x"));
            y = Integer.valueOf (elPlacement.getChildText ("y"));
            m_placement = new Placement (x, y);
        } else if (name.equalsIgnoreCase ("origin")) {
            int x1, y1, x2, y2;
            // In the two-corner form, origin gives the first point and corner gives the second
            // point. Both must be present with x and y children.
            x1 = Integer.valueOf (elPlacement.getChild ("origin").getChildText ("x"));
            y1 = Integer.valueOf (elPlacement.getChild ("origin").getChildText ("y"));
            x2 = Integer.valueOf (elPlacement.getChild ("corner").getChildText ("x"));
            y2 = Integer.valueOf (elPlacement.getChild ("corner").getChildText ("y"));
            // Two-corner form: origin and corner each hold x and y.
            m_placement = new Placement (x1, y1, x2, y2, Placement.ORIGIN_CORNER);            
        } else if (name.equalsIgnoreCase ("center")) {
            // Four values are read from two containers: the centre point and then the width and
            // height of the size element.
            x = Integer.valueOf (elPlacement.getChild ("center").getChildText ("x"));
            y = Integer.valueOf (elPlacement.getChild ("center").getChildText ("y"));
            width  = Integer.valueOf (elPlacement.getChild ("size").getChildText ("width"));
            height = Integer.valueOf (elPlacement.getChild ("size").getChildText ("height"));
            // Centre form: center holds x and y, size holds width and height.
            m_placement = new Placement (x, y, width, height, Placement.CENTER_SIZE);
        }
    }
    
        
    /**
     * This method will parse the border settings of a widget
     */
    private final void processBorder (Element elBorder) {
        String borderLine, borderColor;
        
        // A border needs both borderLine and borderColor. If either is missing the method returns
        // early, and m_border keeps the null set by processWidget.
        Element elBorderLine = elBorder.getChild ("borderLine");
        if (elBorderLine == null) return;
        borderLine = elBorderLine.getText ();
        
        Element elBorderColor = elBorder.getChild ("borderColor");
        if (elBorderColor == null) return;
        borderColor = elBorderColor.getText ();
        
        // Both values are passed on as raw strings, without checking what they contain.
        m_border = new WidgetBorder (borderLine, borderColor);
    }
        
    
    /**
     * This method will parse the color information of a widget
     */
    private final void processColors (Element elColors) {
        String foreground, background, additional1, additional2;
        // Each color is optional. getChildText returns null for a missing child, and that null is
        // passed on to Colors unchanged.
        foreground   = elColors.getChildText ("foreground");
        background   = elColors.getChildText ("background");
        additional1  = elColors.getChildText ("additional1");
        additional2  = elColors.getChildText ("additional2");
        m_colors = new Colors (foreground, background, additional1, additional2);
    }    

    
    /**
     * This method will parse the font settings of a widget
     */
    private final void processFont (Element elFont) {              
        // name and size are read as given. A missing size makes Integer.valueOf throw
        // NumberFormatException.
        String name = elFont.getChildText ("name");
        int size = Integer.valueOf (elFont.getChildText ("size"));
        // Boolean.valueOf is true only for the text true, in any letter case. A missing element or
        // any other text gives false, so each flag is off unless stated.
        boolean bold      = Boolean.valueOf (elFont.getChildText ("bold"));
        boolean italic    = Boolean.valueOf (elFont.getChildText ("italic"));
        boolean underline = Boolean.valueOf (elFont.getChildText ("underline"));
        
        // Prepare the font settings.
        int style = Font.PLAIN;
        // Both flags together give the combined BOLD|ITALIC style. The else branch handles the
        // single cases. For example, bold true and italic false gives BOLD, and neither flag
        // leaves PLAIN.
        if (bold && italic) {
            style = Font.BOLD|Font.ITALIC;
        } else {
            if (bold)   style = Font.BOLD;
            if (italic) style = Font.ITALIC;
        }

        // Underlining needs a font derived with text attributes.
        if (underline) {
            // Underline is not a java.awt.Font style bit. It is added by deriving a new font from
            // an attribute map holding UNDERLINE_ON.
            @SuppressWarnings("unchecked")
            Map<TextAttribute,Integer> fontAttributes =  new HashMap();
            fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            m_font = new Font(name, style, size).deriveFont (fontAttributes);          
        } else {
            // Without underline, the font is built directly from name, style and size.
            m_font = new Font (name, style, size);
        }
    }

    
    /**
     * This method will parse the color expression.
     */
    private final ColorExpression processColorExpression (Element elColorExpression) {              
        // Each channel expression stays null unless its element is present. The returned
        // ColorExpression may therefore hold any mix of parsed and null channels.
        ExpressionNode expressionRed   = null;
        ExpressionNode expressionGreen = null;
        ExpressionNode expressionBlue  = null;
        // A null argument is accepted and gives a ColorExpression with all three channels null.
        if (elColorExpression != null) {
            Element elRed   = elColorExpression.getChild ("red");
            Element elGreen = elColorExpression.getChild ("green");
            Element elBlue  = elColorExpression.getChild ("blue");

            if (elRed != null) {
                // Each channel element must wrap exactly one expression element as its first
                // child. A fresh parser over the interface's variables turns that element into an
                // expression tree.
                ComputationalModelParser computationalModelParser = new ComputationalModelParser (m_interface.m_variables, null);
                expressionRed = computationalModelParser.processSingleExpression ((Element)(elRed.getChildren ().get (0)));
            }            
            if (elGreen != null) {
                ComputationalModelParser computationalModelParser = new ComputationalModelParser (m_interface.m_variables, null);
                expressionGreen = computationalModelParser.processSingleExpression ((Element)(elGreen.getChildren ().get (0)));
            }
            if (elBlue != null) {
                // The expression must be a single expression.
                ComputationalModelParser computationalModelParser = new ComputationalModelParser (m_interface.m_variables, null);
                expressionBlue = computationalModelParser.processSingleExpression ((Element)(elBlue.getChildren ().get (0)));
            }
        }
        // The three channels are passed in red, green, blue order, matching the names of the
        // elements they came from.
        return (new ColorExpression (expressionRed, expressionGreen, expressionBlue));
    }
    
    
    
    /**
     * This method will parse the axes information of a graph
     */
    private final Axes processAxes (Element elAxes) {              
        // Both xaxis and yaxis are expected. processAxis dereferences its argument without a null
        // check.
        Axis x = processAxis (elAxes.getChild ("xaxis"));
        Axis y = processAxis (elAxes.getChild ("yaxis"));
        return new Axes (x, y); 
    }
    
    
    /**
     * This method will parse the axis information of a graph
     */
    private final Axis processAxis (Element elAxis) {              
        // minimum and maximum are required. Double.valueOf fails on a missing child, because
        // getChildText then returns null.
        double minimum = Double.valueOf (elAxis.getChildText ("minimum"));
        double maximum = Double.valueOf (elAxis.getChildText ("maximum"));
        double minor;
        double major;
        
        Element elMinor = elAxis.getChild ("minor");
        // Minor and major tick spacing are optional and default to 0 when their elements are
        // absent.
        minor = 0;
        if (elMinor != null) minor = Double.valueOf (elMinor.getText ());

        Element elMajor = elAxis.getChild ("major");
        major = 0;
        if (elMajor != null) major = Double.valueOf (elMajor.getText ());
        
        // The values are passed through unchecked, so a minimum above the maximum reaches Axis
        // unchanged.
        return new Axis (minimum, maximum, minor, major);        
    }
    
    
    /**
     * This method will parse the a variable reference
     */
    private final VariableRef processVariableRef (Element elParent) {
        // Three sources are tried in order: a direct variable child, then a variableExpression
        // element, then a dummy. The first match decides, so a variable child wins even when a
        // variableExpression is also present.
        VariableRef variableRef = null;
        
        // First we check if a pointer to an existing modelVariable is given
        if (elParent.getChild ("variable") != null) {
            // The variable name is resolved through findVariable. An unknown name yields a named
            // dummy rather than null.
            String variableName = elParent.getChildText ("variable");
            ModelVariable modelVariable = findVariable (variableName);
            variableRef = new VariableRef (modelVariable);
        } else {
            // No modelVariable pointer was found, so maybe we have a variableExpression
            Element elVariableExpression = elParent.getChild ("variableExpression");

            if (elVariableExpression != null) {
                // Inside variableExpression, a plain variable child is again treated as a direct
                // reference to a model variable.
                if (elVariableExpression.getChild ("variable") != null) {
                    // The variableExpression is a pointer to a modelVariable.
                    String variableName = elVariableExpression.getChildText ("variable");
                    ModelVariable modelVariable = findVariable (variableName);
                    variableRef = new VariableRef (modelVariable);                    
                } else {
                    // The variableExpression could also reference an array,
                    // in which case the first modeling node is an index.
                    boolean isIndexNode = false;
                    // The index flag only records whether an index child exists. The expression
                    // parsed below is still the first child, whatever its name.
                    if (elVariableExpression.getChild ("index") != null) {
                        isIndexNode = true;
                    }
                    // We are forced to use the recursive expression parser again.
                    ComputationalModelParser computationalModelParser =
                        new ComputationalModelParser (m_interface.m_variables, null);
                    // The first child element is parsed as one expression. An empty
                    // variableExpression makes get(0) throw IndexOutOfBoundsException.
                    Element elExpression = (Element)(elVariableExpression.getChildren ().get (0));
                    ExpressionNode expressionNode = computationalModelParser.processSingleExpression (elExpression);
                    // Marks the reference as an array index when the variableExpression held an
                    // index child.
                    variableRef = new VariableRef (expressionNode, isIndexNode);
                }
            } else {
                // No modelVariable pointer and no variableExpression,
                // so we continue with a dummy modelVariable.
                System.err.println ("Processing variableRef, no modelVariable and no variableExpression found.  Creating a dummy modelVariable... ");
                // The fallback dummy has a null name, unlike the named dummies from findVariable.
                // A warning goes to standard error, but parsing continues.
                variableRef = new VariableRef (ModelVariable.CreateDummy (null));
            }
            
        }
        // The result is never null, because every branch above assigns variableRef.
        return (variableRef);
    }
    
    
    
    /**
     * This method will parse a label widget.
     */
    private final void processWidgetLabel (Element elLabel) {
        // The label text comes from the string child. A missing child gives a null text.
        StaticWidget label = new LabelWidget (elLabel.getChildText ("string"));        
        // A background given in the file is painted behind the text.
        Element elColors = elLabel.getParentElement ().getChild ("colors");
        // The label is made opaque only when the file gives a background color. Otherwise the area
        // behind the text stays see-through, even though processWidget always supplies a default
        // Colors.
        label.getComponent ().setOpaque (elColors != null && elColors.getChild ("background") != null);
        addWidget (label);
    }

    
    /**
     * This method will parse an area widget.
     */
    private final void processWidgetArea (Element elArea) {
        AreaWidget area;
        // shape and lineWidth are required. Float.valueOf fails if lineWidth is missing.
        String type = elArea.getChildText ("shape");
        float lineWidth = Float.valueOf (elArea.getChildText ("lineWidth"));
        
        // The area receives m_placement and m_colors directly in its constructor, and then gets
        // the same values again through addWidget.
        area = new AreaWidget (type, m_placement, lineWidth, m_colors);        
        addWidget (area);
    }
    
    
    /**
     * This method will parse a group widget.
     */
    private final void processWidgetGroup (Element elWidget) {
        StaticWidget group;        
        // A group is built from its string child alone. Size and position come from the shared
        // properties.
        group = new GroupWidget (elWidget.getChildText ("string"));        
        addWidget (group);  
    }
    
    
    /**
     * This method will parse an image widget.
     */
    private final void processWidgetImage (Element elWidget) {
        StaticWidget image;        
        
        // Image and math widgets take a resource manager from the interface and a path, so the
        // file is resolved through that manager.
        image = new ImageWidget (m_interface.getResourceManager (), elWidget.getChildText ("path"));        
        addWidget (image);  
    }
    
    
    /**
     * This method will parse a math widget.
     */
    private final void processWidgetMath (Element elWidget) {
        StaticWidget math;        
        
        // Same pattern as the image widget, using the math widget class.
        math = new MathWidget (m_interface.getResourceManager (), elWidget.getChildText ("path"));        
        addWidget (math);  
    }
    
    
    /**
     * This method will parse a divider widget.
     */
    private final void processWidgetDivider (Element elWidget) {
        Element elOrientation;
        // Orientation defaults to horizontal when the element is absent. Its text is passed on
        // without being checked.
        String orientation = "horizontal";
        StaticWidget divider;        
        
        elOrientation = elWidget.getChild ("orientation");
        if (elOrientation != null) {
            orientation = elOrientation.getText ();            
        }
        
        divider = new DividerWidget (orientation);        
        addWidget (divider); 
    }
    
    
    /**
     * This method will parse an action button widget.
     */
    private final void processWidgetActionButton (Element elWidget) {
        // string gives the button caption and action gives the action name. A missing child gives
        // null.
        String buttonName = elWidget.getChildText ("string");
        String action     = elWidget.getChildText ("action");
        String simulatorName = "";
        // With an empty simulator name, the names become simulator__action and simulator__state,
        // with two underscores. Those names are looked up like any other variable.
        String actionVariableName = "simulator_" + simulatorName + "_action";
        String stateVariableName  = "simulator_" + simulatorName + "_state";
        // findVariable returns dummies when these variables are not defined, so the button is
        // built even without a simulator.
        ModelVariable actionVariable = findVariable (actionVariableName);
        ModelVariable stateVariable  = findVariable (stateVariableName);
        DynamicWidget actionButton = new ActionButtonWidget (buttonName, action, actionVariable, stateVariable);        
        addWidget (actionButton);  
    }
    
    
    /**
     * This method will parse a help button widget.
     */
    private final void processWidgetHelpButton (Element elWidget) {
        // Only prints a message to standard error. No widget is created, and the properties parsed
        // for this element are dropped.
        System.err.println ("HelpButton not yet implemented!");        
    }
    
    
    /**
     * This method will parse a check button widget.
     */
    private final void processWidgetCheckButton (Element elWidget) {
        String buttonName = elWidget.getChildText ("string");
        // processVariableRef reads variable or variableExpression from the widget's own children.
        VariableRef varRef = processVariableRef (elWidget);

        // Both image paths are optional and stay null when absent. The widget receives them
        // together with the resource manager.
        String onImagePath  = null;
        String offImagePath = null;

        Element elOnImagePath  = elWidget.getChild ("onImagePath");
        if (elOnImagePath != null) {
            onImagePath = elOnImagePath.getText ();
        }
        
        Element elOffImagePath = elWidget.getChild ("offImagePath");
        if (elOffImagePath != null) {
            offImagePath = elOffImagePath.getText ();
        }
        
        DynamicWidget checkButton = new CheckButtonWidget (m_interface.getResourceManager (), varRef, buttonName, onImagePath, offImagePath);        
        addWidget (checkButton);  
    }

    
    /**
     * This method will parse a radio button widget.
     */
    private final void processWidgetRadioButton (Element elWidget) {
        String buttonName = elWidget.getChildText ("string");
        VariableRef varRef = processVariableRef (elWidget);
        // value is the text stored in the variable when this button is selected. It stays null if
        // the element is missing.
        String value = elWidget.getChildText ("value");

        DynamicWidget radioButtonWidget = new RadioButtonWidget (buttonName, varRef, value);        
        addWidget (radioButtonWidget);  
    }
    
    
    /**
     * This method will parse a set button widget.
     */
    private final void processWidgetSetButton (Element elWidget) {
    	String buttonName = elWidget.getChildText ("string");
        VariableRef varRef = processVariableRef (elWidget);
        // Built the same way as the radio button, but as a SetButtonWidget with its own value
        // text.
        String value = elWidget.getChildText ("value");

        DynamicWidget setButtonWidget = new SetButtonWidget (buttonName, varRef, value);        
        addWidget (setButtonWidget);  
    }    
    
    /**
     * This method will parse a slider widget.
     */
    private final void processWidgetSlider (Element elWidget) {
        // The variable reference is resolved first. The optional settings below then fall back to
        // fixed defaults.
        VariableRef varRef = processVariableRef (elWidget);
        
        Element elOrientation;
        // Orientation defaults to horizontal.
        String orientation = "horizontal";
        elOrientation = elWidget.getChild ("orientation");
        if (elOrientation != null) {
            orientation = elOrientation.getText ();            
        }
        
        Element elInverted;
        // A missing inverted element leaves the slider not inverted, and a missing showLabel
        // leaves the label shown.
        boolean inverted = false;
        elInverted = elWidget.getChild ("inverted");
        if (elInverted != null) {
            inverted = Boolean.valueOf (elInverted.getText ());            
        }
        
        Element elShowLabel;
        boolean showLabel = true;
        elShowLabel = elWidget.getChild ("showLabel");
        if (elShowLabel != null) {
            showLabel = Boolean.valueOf (elShowLabel.getText ());            
        }
        
        Element elTickMarks;
        // Without a tickmarks element, tickmarks are hidden and both spacings stay 0. Each child
        // inside tickmarks is optional on its own.
        boolean showTickmarks = false;
        double minorTickmarks = 0;
        double majorTickmarks = 0;
        
        elTickMarks = elWidget.getChild ("tickmarks");
        if (elTickMarks != null) {
            Element elShowTickmarks, elMinorTickmarks, elMajorTickmarks;
            elShowTickmarks = elTickMarks.getChild ("showTickmarks");
            if (elShowTickmarks != null) {
                showTickmarks = Boolean.valueOf (elShowTickmarks.getText ());            
            }

            elMinorTickmarks = elTickMarks.getChild ("minorTickmarks");
            if (elMinorTickmarks != null) {
                minorTickmarks = Double.valueOf (elMinorTickmarks.getText ());            
            }
                      
            elMajorTickmarks = elTickMarks.getChild ("majorTickmarks");
            if (elMajorTickmarks != null) {
                majorTickmarks = Double.valueOf (elMajorTickmarks.getText ());
            }
        }

        // minimum and maximum are required. A missing value makes Double.valueOf throw.
        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));
        
        Element elStep;
        // The step defaults to 0.1 when no step element is given. The same default is used by
        // every slider-like parser in this class.
        double step = 0.1;
        elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
        
        // The constructor arguments follow the order in which the values were read, with step
        // placed before minimum and maximum.
        DynamicWidget sliderWidget = new SliderWidget (varRef, orientation, inverted, showLabel,
                                                        showTickmarks, minorTickmarks,
                                                        majorTickmarks, step, minimum, maximum);        
        addWidget (sliderWidget);  
    }

    
    /**
     * This method will parse a boxslider widget.
     */
    private final void processWidgetBoxSlider (Element elWidget) {
        // Only prints a message to standard error. No widget is created for a boxSlider element.
        System.err.println ("BoxSlider not yet implemented!");        
    }

    
    /**
     * This method will parse a picture slider widget.
     */
    private final void processWidgetPictureSlider (Element elWidget) {
        // The picture slider uses the same variable, range and step rules as the plain slider, but
        // has no orientation or tickmark settings.
        VariableRef varRef = processVariableRef (elWidget);
        
        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));
        
        Element elStep;
        double step = 0.1;
        elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
        
        Element elImagePath;
        String imagePath = null;
        
        // Both image paths are optional. Each stays null when its element is absent.
        elImagePath = elWidget.getChild ("imagePath");
        if (elImagePath != null) {
            imagePath = elImagePath.getText ();            
        }
        
        Element elBackgroundImagePath;
        String backgroundImagePath = null;
        
        elBackgroundImagePath = elWidget.getChild ("backgroundImagePath");
        if (elBackgroundImagePath != null) {
            backgroundImagePath = elBackgroundImagePath.getText ();            
        }
        
        // The current m_placement is passed into the constructor, so the widget has its placement
        // before addWidget applies the properties again.
        DynamicWidget pictureSliderWidget = new PictureSliderWidget
        	(m_interface.getResourceManager(), varRef, 
        		imagePath, backgroundImagePath, step, minimum, maximum, m_placement);        
        addWidget (pictureSliderWidget);  
    }

    
    /**
     * This method will parse a wheel slider widget.
     * It will use the ordinary slider for now...
     */
    private final void processWidgetWheelSlider (Element elWidget) {
        // A warning goes to standard error, and the same element is then parsed exactly as a
        // slider. A wheelSlider therefore accepts the same children as a slider.
        System.err.println ("WheelSlider not yet implemented, fallback on slider!");
        processWidgetSlider (elWidget);
    }
    
    
    /**
     * This method will parse a column slider widget.
     */
    private final void processWidgetColumnSlider (Element elWidget) {
        // Same range and step handling as the other sliders. The column slider also receives
        // m_placement directly.
        VariableRef varRef = processVariableRef (elWidget);
        
        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));
        
        Element elStep;
        double step = 0.1;
        elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
        
        DynamicWidget columnSliderWidget = new ColumnSliderWidget (varRef, 
        		                                  step, minimum, maximum, m_placement);        
        addWidget (columnSliderWidget);  
    }
    
    
    /**
     * This method will parse a simulation slider widget.
     */
    private final void processWidgetSimulationSlider (Element elWidget) {
    	// With an empty simulator name, the slowdown variable is named simulator__slowdown. This
    	// widget ignores any variable or variableExpression child.
    	String simulatorName = "";
    	String slowdownVariableName = "simulator_" + simulatorName + "_slowdown";
        ModelVariable slowdownVariable = findVariable (slowdownVariableName);
        // The reference wraps the slowdown variable, or a dummy with that name if it is not
        // defined.
        VariableRef varRef = new VariableRef (slowdownVariable);
        
        Element elOrientation;
        String orientation = "horizontal";
        elOrientation = elWidget.getChild ("orientation");
        if (elOrientation != null) {
            orientation = elOrientation.getText ();            
        }
        
        // minimum and maximum are required here as well. Only orientation and step have defaults.
        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));
        
        Element elStep;
        double step = 0.1;
        elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
        
        DynamicWidget simulationSliderWidget = new SimulationSliderWidget (varRef, orientation, 
        		                                     step, minimum, maximum);        
        addWidget (simulationSliderWidget);  
    }
    

    /**
     * This method will parse a text widget.
     */
    private final void processWidgetText (Element elText) {
    	// The text widget is static when a string child exists. Otherwise it is dynamic and bound
    	// to a variable. The string element is checked again below, so both checks must stay in
    	// step.
    	Element elString = elText.getChild ("string");
    	// Two options are tested: We have a static text or a variable.
	    String string = null;
	    VariableRef varRef = null;
    	if (elString != null) {
    		// This is the static text.
    		string = elString.getText ();
	    } else {
	    	// Only the dynamic branch resolves a variable reference. A static text never reads
	    	// variable or variableExpression.
	    	varRef = processVariableRef (elText);	    	
	    }
    		
    	// Scrollbars are off unless a scrollbar element enables them. Each direction is read
    	// separately from its own child.
    	boolean horizontalScrollbar = false;
    	boolean verticalScrollbar   = false;
    	Element elScrollbar;
    	elScrollbar = elText.getChild ("scrollbar");
        if (elScrollbar != null) {
        	Element elHorizontal, elVertical;
        	elHorizontal = elScrollbar.getChild ("horizontal");
        	elVertical   = elScrollbar.getChild ("vertical");
        	if (elHorizontal != null) {
        		horizontalScrollbar = Boolean.valueOf(elHorizontal.getText());
        	}
        	if (elVertical != null) {
        		verticalScrollbar = Boolean.valueOf(elVertical.getText());
        	}
        }

        if (elString != null) {
			// The static branch goes to the StaticWidget overload of addWidget, which does not
			// call setInterface.
			StaticWidget text = new TextWidget
			                       (string, horizontalScrollbar, verticalScrollbar);
			addWidget (text);
		} else {
			// The dynamic branch goes to the DynamicWidget overload, which also links the widget
			// to the interface.
			DynamicWidget textDynamic = new TextWidgetDynamic
			                         (varRef, horizontalScrollbar, verticalScrollbar);
			addWidget (textDynamic);
		}
    }

    
    /**
     * This method will parse a dial widget.
     */
    private final void processWidgetDial (Element elWidget) {
        VariableRef varRef = processVariableRef (elWidget);
        
        // The widget-level showNumber is separate from the showNumber inside tickmarks, which
        // controls numbers on the tick marks.
        boolean showNumber = false;
        Element elShowNumber = elWidget.getChild ("showNumber");
        if (elShowNumber != null) {
            showNumber = Boolean.valueOf (elShowNumber.getText ());
        }
        
        Element elHand;
        double startAngle = 0.0f;
        double stopAngle  = 0.0f;
        boolean clockWise = true;
        
        // A hand element with startAngle and stopAngle children is required. getChild returns null
        // when one is missing, and the next call then fails.
        elHand = elWidget.getChild ("hand");
        startAngle  = Double.valueOf (elHand.getChild ("startAngle").getText ());
        stopAngle   = Double.valueOf (elHand.getChild ("stopAngle").getText ());
        Element elClockWise;
        // Rotation is clockwise unless clockWise is present and not true.
        elClockWise = elHand.getChild ("clockWise");
        if (elClockWise != null) {
            clockWise = Boolean.valueOf (elClockWise.getText ());            
        }
        
        Element elTickmarks;
        // For tickmarks.
        boolean showTickmarks = false;
        boolean showTickmarkNumbers   = false;
        // The dial is split into 4 segments by default. An integer in tickmarks/segments overrides
        // this.
        int segments = 4;
        
        elTickmarks = elWidget.getChild ("tickmarks");
        if (elTickmarks != null) {
            Element elShowTickmarks, elShowTickmarkNumbers, elSegments;
            elShowTickmarks = elTickmarks.getChild ("showTickmarks");
            if (elShowTickmarks != null) {
                showTickmarks = Boolean.valueOf (elShowTickmarks.getText ());            
            }
            
            // Inside tickmarks, showNumber sets whether the tick marks carry numbers.
            elShowTickmarkNumbers = elTickmarks.getChild ("showNumber");
            if (elShowTickmarkNumbers != null) {
                showTickmarkNumbers = Boolean.valueOf (elShowTickmarkNumbers.getText ());            
            }
            
            // For the number of segments. 
            elSegments = elTickmarks.getChild ("segments");
            if (elSegments != null) {
                segments = Integer.valueOf (elSegments.getText ());
            }
        }
        
        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));
        
        Element elStep;
        double step = 0.1;
        elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
        
        // The dial receives m_placement directly, together with the hand, tickmark and range
        // settings read above.
        DynamicWidget dialWidget = new DialWidget (varRef, m_placement, showNumber, 
                                    	startAngle, stopAngle, clockWise,
                                    	showTickmarks, showTickmarkNumbers, segments,
                                    	minimum, maximum, step);        
        addWidget (dialWidget);  
    }
   
    
    /**
     * This method will parse a gauge widget.
     */
    private final void processWidgetGauge (Element elWidget) {
        // Parsed with exactly the same elements and defaults as the dial. Only the class built at
        // the end differs.
        VariableRef varRef = processVariableRef (elWidget);                
        
        boolean showNumber = false;
        Element elShowNumber = elWidget.getChild ("showNumber");
        if (elShowNumber != null) {
            showNumber = Boolean.valueOf (elShowNumber.getText ());
        }
        
        Element elHand;
        double startAngle = 0.0f;
        double stopAngle  = 0.0f;
        boolean clockWise = true;
        
        // As for the dial, the hand element and its two angle children are required.
        elHand = elWidget.getChild ("hand");
        startAngle  = Double.valueOf (elHand.getChild ("startAngle").getText ());
        stopAngle   = Double.valueOf (elHand.getChild ("stopAngle").getText ());
        Element elClockWise;
        elClockWise = elHand.getChild ("clockWise");
        if (elClockWise != null) {
            clockWise = Boolean.valueOf (elClockWise.getText ());            
        }
        
        // For tickmarks.
        Element elTickmarks;
        boolean showTickmarks = false;
        boolean showTickmarkNumbers   = false;
        // Segments default to 4 here as well.
        int segments = 4;
        
        elTickmarks = elWidget.getChild ("tickmarks");
        if (elTickmarks != null) {
            
            Element elShowTickmarks, elShowTickmarkNumbers, elSegments;
            elShowTickmarks = elTickmarks.getChild ("showTickmarks");
            if (elShowTickmarks != null) {
                showTickmarks = Boolean.valueOf (elShowTickmarks.getText ());            
            }                        
            
            elShowTickmarkNumbers = elTickmarks.getChild ("showNumber");
            if (elShowTickmarkNumbers != null) {
                showTickmarkNumbers = Boolean.valueOf (elShowTickmarkNumbers.getText ());            
            }
            
            // For the number of segments. 
            elSegments = elTickmarks.getChild ("segments");
            if (elSegments != null) {
                segments = Integer.valueOf (elSegments.getText ());
            }
        }
        
        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));
        
        Element elStep;
        double step = 0.1;
        elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
        
        // The argument order matches DialWidget, so both constructors receive the same values.
        DynamicWidget gaugeWidget = new GaugeWidget (varRef, m_placement, showNumber, 
                                    	startAngle, stopAngle, clockWise,
                                    	showTickmarks, showTickmarkNumbers, segments,
                                    	minimum, maximum, step);        
        addWidget (gaugeWidget);  
    }
  
    
    /**
     * This method will parse a graph widget.
     */
    private final void processWidgetGraph (Element elWidget) {
        // The graph is built empty and then filled through setters in this order: basics, curves,
        // ranges, colors.
        GraphWidget graphWidget = new GraphWidget ();
        Element elBasics = elWidget.getChild ("basics");
        if (elBasics != null) {
            String childText = null;
            // Without a basics element, setBasics is not called at all. Within basics, a missing
            // showGrid keeps the grid on and a missing autoscale keeps autoscaling off.
            boolean showGrid  = true;
            boolean autoscale = false;
            
            childText = elBasics.getChildText ("autoscale");
            if (childText != null) {
                autoscale = Boolean.valueOf (childText);
            }

            childText = elBasics.getChildText ("showGrid");
            if (childText != null) {
                showGrid = Boolean.valueOf (childText);
            }
            graphWidget.setBasics (autoscale, showGrid);
        }
        
        // The curves element is optional. processCurves returns an empty list when it is null.
        Element elCurves = elWidget.getChild ("curves");
        List <Curve> curvesList = processCurves (elCurves);
        graphWidget.setCurvesList (curvesList);
        
        // The axes element with xaxis and yaxis is required. Only minimum and maximum are read
        // here, so minor and major ticks are ignored for graphs.
        Element elXaxis = elWidget.getChild ("axes").getChild ("xaxis");
        Element elYaxis = elWidget.getChild ("axes").getChild ("yaxis");

        double xMinimum = Double.valueOf (elXaxis.getChildText ("minimum"));
        double xMaximum = Double.valueOf (elXaxis.getChildText ("maximum"));
        double yMinimum = Double.valueOf (elYaxis.getChildText ("minimum"));
        double yMaximum = Double.valueOf (elYaxis.getChildText ("maximum"));
        
        graphWidget.setXRange (xMinimum, xMaximum);
        graphWidget.setYRange (yMinimum, yMaximum);

        // m_colors is never null here, because processWidget always fills it. The graph also
        // receives the same colors through addWidget.
        graphWidget.setColors (m_colors);
        
        addWidget (graphWidget);  
    }
    
    
    /**
     * This method will parse the graph curves.
     */
    private final List<Curve> processCurves (Element elCurves) {
        // The list is created before the null check, so callers receive a list, never null.
        List<Curve> curvesList = new ArrayList<Curve> (); 
        
        // In case there are no curves, we return the empty List.
        if (elCurves == null) return curvesList;
        
        // count gives each curve its position among the curve elements, starting at 0 for the
        // first.
        int count = 0;
        VariableRef xVarRef, yVarRef;
        Element elCurve = null;
        String marker   = null;
        String colorText = null;
        Color color      = null;
        String lineWidthText = null;
        float lineWidth      = 0.0f;
        
        // Only children named curve are read. Other elements inside curves are skipped.
        List <Element> elCurvesList = elCurves.getChildren ("curve");
        Iterator<Element> itCurves = elCurvesList.iterator();
        while (itCurves.hasNext ()) {
            elCurve = itCurves.next ();            
            
            // The x and y children of a curve are each resolved with the same rules as a widget's
            // variable reference. A missing x or y child makes processVariableRef fail on null.
            xVarRef = processVariableRef (elCurve.getChild ("x"));
            yVarRef = processVariableRef (elCurve.getChild ("y"));
            
            // The color text is parsed in base 16 and the alpha bits are ignored. For example,
            // FF0000 gives 16711680, which is pure red. Text that is not hexadecimal throws
            // NumberFormatException.
            colorText = elCurve.getChildText ("color");
            if (colorText != null) {
                // The color is given as a hexadecimal RGB value.
                color = new Color (Integer.parseInt (colorText, 16), false);
            } else {
                // color is reset for every curve, so a curve without a color does not reuse the
                // previous curve's color.
                color = null;
            }
            
            lineWidthText = elCurve.getChildText ("lineWidth");
            // The line width defaults to 2.0 when no lineWidth child is given.
            if (lineWidthText != null) {
                lineWidth = Float.valueOf (lineWidthText);
            } else {
                lineWidth = 2.0f;
            }
            // The marker stays null when absent and is passed through unchanged.
            marker = elCurve.getChildText ("marker");
            
            
            // For example, the second curve element is built with index 1.
            curvesList.add (new Curve (count, xVarRef, yVarRef, color, lineWidth, marker));
            count ++;
        }
        
        return curvesList;
    }
    
    
    /**
     * This method will parse a thermometer widget.
     */
    private final void processWidgetThermometer (Element elWidget) {
        // A thermometer reads tickmarks as a single number taken from the element's own text,
        // unlike the nested tickmarks element of sliders and dials. It defaults to 0 when absent.
        VariableRef varRef = processVariableRef (elWidget);                
       
        Element elTickMarks;
        double tickmarks  = 0.0f;
        elTickMarks = elWidget.getChild ("tickmarks");
        if (elTickMarks != null) {
            tickmarks  = Double.valueOf (elTickMarks.getText ());            
        }
        
        // showNumber is off unless stated.
        boolean showNumber = false;
        Element elShowNumber = elWidget.getChild ("showNumber");
        if (elShowNumber != null) {
            showNumber = Boolean.valueOf (elShowNumber.getText ());
        }
        
        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));
        
        Element elStep;
        double step = 0.1;
        elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
                
        // The thermometer receives m_colors directly as well as through addWidget.
        DynamicWidget thermometerWidget = new ThermometerWidget (varRef, tickmarks, showNumber, 
                                	  step, minimum, maximum, m_colors);        
        addWidget (thermometerWidget);  
    }
 	
    
    /**
     * This method will parse a tab widget.
     */
    private final void processWidgetTab (Element elWidget) {
    	// The tab widget's variable selects the tab sheet, and the sheets are built from the
    	// tabSheets element.
    	VariableRef varRef = processVariableRef (elWidget);
    	boolean showTabs;
    	Element elShowTabs = elWidget.getChild ("showTabs");
    	// Tabs are shown by default. A showTabs element with any text other than true switches to
    	// the hidden variant.
    	showTabs = true;    
    	if (elShowTabs != null) {
   			showTabs = Boolean.valueOf (elShowTabs.getText ());
		}	
    	// The tabSheets element is required, because getChildren is called on it without a null
    	// check.
    	Element elTabSheets = elWidget.getChild ("tabSheets");
    	List <Element> elTabSheetList = elTabSheets.getChildren ();
        Iterator<Element> itTabSheets = elTabSheetList.iterator();
        
        // Build the redirect tab pages.
        Element elTabSheet;
        String label, value, interfaceName;
        TabSheet tabSheet;
        List<TabSheet> tabSheets = new ArrayList<TabSheet> ();        
        
        // Each tab sheet is handed the element that contains all interfaces, together with the
        // target interface name.
        Element elInterface = m_interface.getInterfaceElement ();
        Element elInterfaces = elInterface.getParentElement ();
        
        while (itTabSheets.hasNext ()) {
            elTabSheet = itTabSheets.next ();            
            // label, value and interfaceName come from the sheet's children. Any of them may be
            // null when missing.
            label          = elTabSheet.getChildText ("label");
            value          = elTabSheet.getChildText ("value");
            interfaceName  = elTabSheet.getChildText ("interfaceName");
            tabSheet = new TabSheet (label, value, interfaceName, elInterfaces, m_interface);
            // Sheets that report isOk as false are dropped silently. The widget can therefore end
            // up with fewer sheets than the file lists, or none at all.
            if (tabSheet.isOk ()) tabSheets.add (tabSheet);
        }
    	
        DynamicWidget tabWidget = null;        
    	// Build the tab Widget.
    	if (showTabs) {
    	    tabWidget = new TabWidget (varRef, tabSheets);    	        
    	} else {
    	    tabWidget = new HiddenTabWidget (varRef, tabSheets);
    	}
    	addWidget (tabWidget);
    }
    
    
    /**
     * This method will parse a progress widget.
     */
    private final void processWidgetProgress (Element elWidget) {
        // A progress bar reads the same orientation, range and step settings as a slider, without
        // tickmarks or labels.
        VariableRef varRef = processVariableRef (elWidget);
        
        String orientation = "horizontal";
        Element elOrientation = elWidget.getChild ("orientation");
        if (elOrientation != null) {
            orientation = elOrientation.getText ();            
        }

        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));
        
        // step defaults to 0.1 here too.
        double step = 0.1;
        Element elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
  
        DynamicWidget progressWidget = new ProgressWidget (varRef, orientation, 
                                                    step, minimum, maximum);        
        addWidget (progressWidget);        	
    }    


    /**
     * This method will parse an animation widget.
     */
    private final void processWidgetAnimation (Element elAnimation) {
        AnimationWidget animation;
        
        // Grid and axes-on-top are both off unless the basics element enables them.
        boolean showGrid       = false;
        boolean showAxesOnTop  = false;
        
        Element elBasics = elAnimation.getChild ("basics");
        if (elBasics != null) {
            Element elShowGrid      = elBasics.getChild ("showGrid");
            if (elShowGrid != null) {
                showGrid = Boolean.valueOf (elShowGrid.getText ());
            }
            Element elShowAxesOnTop = elBasics.getChild ("showAxesOnTop");
            if (elShowAxesOnTop != null) {
                showAxesOnTop = Boolean.valueOf (elShowAxesOnTop.getText ());
            }
        }
        
        // The axes element is required. processAxes reads both xaxis and yaxis, including their
        // optional minor and major spacing.
        Element elAxes   = elAnimation.getChild ("axes");
        Axes axes = processAxes (elAxes);

        // The animation is registered through addWidget before its elements are parsed. Elements
        // added afterwards go into a widget that is already part of the interface.
        animation = new AnimationWidget (showGrid, showAxesOnTop, axes, m_placement);        
        addWidget (animation);
        
        Element elAnimationElements = elAnimation.getChild ("animationElements");
        // The animationElements element is optional, so an animation with no elements is valid.
        if (elAnimationElements != null) {
            processAnimationElements (elAnimationElements, animation);
        }            
    }
    
    
    /**
     * This method will parse an animation elements.
     */
    private final void processAnimationElements (Element elAnimationElements, AnimationWidget animation) {
    	// Each child of animationElements becomes at most one AnimationElement, processed in
    	// document order.
    	List <Element> elList = elAnimationElements.getChildren ();
        Iterator<Element> itAnimation = elList.iterator();
        while (itAnimation.hasNext ()) {
            // Get one of the animations
            Element elAnimationElement = itAnimation.next ();
            
            // Process the placement expression
            Element elPlacementExpression = (Element)(elAnimationElement.getChildren ().get (0));            
            PlacementExpression placementExpression =
            	processAnimationPlacementExpression (elPlacementExpression, animation);  
            
            // When no colorsExpression element is present, an empty ColorsExpression is used, so
            // the element always has a colors object.
            ColorsExpression colorsExpression = new ColorsExpression ();
            Element elColorsExpression = elAnimationElement.getChild ("colorsExpression");
            if (elColorsExpression != null) {
                colorsExpression = processAnimationColorsExpression (elColorsExpression, animation);
            }
            
            // Likewise an empty LineWidthExpression is the default when no lineWidthExpression is
            // given.
            LineWidthExpression  lineWidthExpression = new LineWidthExpression ();
            Element elLineWidthExpression = elAnimationElement.getChild ("lineWidthExpression");
            if (elLineWidthExpression != null) {
                lineWidthExpression = processAnimationLineWidthExpression (elLineWidthExpression, animation);
            }            
            
   	        //Process the type expression
   	        List <Element> elChilds = elAnimationElement.getChildren ();
            // The shape type is the last child. If it is also the first child, that same element
            // is read as both placement and type.
            Element elType = elChilds.get (elChilds.size () - 1);
            AnimationElement animationElement = processAnimationType (elType);
            // An unknown type returns null. That element is then skipped, and its parsed
            // expressions are discarded.
            if (animationElement != null) {
                animationElement.setPlacement (placementExpression);
                animationElement.setColors (colorsExpression);                
                animationElement.setLineWidth (lineWidthExpression);
                animation.addAnimation (animationElement);                
            }
        }
        
        
    }
    
    
    /**
     * This method will parse an animation PlacementExpression
     */
    private final PlacementExpression processAnimationPlacementExpression (Element elPlacementExpression, AnimationWidget animation) {
   	    // The expression is linked to the animation widget. Positions and sizes are then parsed as
   	    // expression trees, not fixed numbers.
   	    PlacementExpression placementExpression = new PlacementExpression ();
        placementExpression.setAnimation (animation);
   	    
       	// Process the position
        Element elPosition = elPlacementExpression.getChild ("position");
           	    
   	    // position must hold x and y, each wrapping exactly one expression element as its first
   	    // child.
   	    Element elX = (Element)(elPosition.getChild ("x").getChildren ().get (0));
   	    Element elY = (Element)(elPosition.getChild ("y").getChildren ().get (0));   	    

   	    // Parse X
   	    ComputationalModelParser computationalModelParserX = new ComputationalModelParser (m_interface.m_variables, null);
   	    ExpressionNode expressionX = computationalModelParserX.processSingleExpression (elX);
   	    
   	    // Parse Y   	    
   	    ComputationalModelParser computationalModelParserY = new ComputationalModelParser (m_interface.m_variables, null);
   	    ExpressionNode expressionY = computationalModelParserY.processSingleExpression (elY);
   	    
   	    placementExpression.setPosition (expressionX, expressionY);
   	    
        // size must hold width and height, each wrapping one expression element, in the same way
        // as position.
        Element elSize   = elPlacementExpression.getChild ("size");
                
   	    Element elWidth  = (Element)(elSize.getChild ("width").getChildren ().get (0)); 
   	    Element elHeight = (Element)(elSize.getChild ("height").getChildren ().get (0));

   	    // Parse Width.
   	    ComputationalModelParser computationalModelParserWidth = new ComputationalModelParser (m_interface.m_variables, null);
   	    ExpressionNode expressionWidth = computationalModelParserWidth.processSingleExpression (elWidth);
   	    
   	    // Parse Height   	    
   	    ComputationalModelParser computationalModelParserHeight = new ComputationalModelParser (m_interface.m_variables, null);
   	    ExpressionNode expressionHeight = computationalModelParserHeight.processSingleExpression (elHeight);
   	    
   	    placementExpression.setSize (expressionWidth, expressionHeight);
   	    
   	    // The anchor is optional and stored as raw text. Without it, setAnchor is not called.
   	    Element elAnchor = elPlacementExpression.getChild ("anchor");
   	    if (elAnchor != null) {
   	        String anchor = elAnchor.getText ();
            placementExpression.setAnchor (anchor);
        }
   	    
   	    return placementExpression;
    }
    
    
    /**
     * This method will parse an animation ColorsExpression
     */
    private final ColorsExpression processAnimationColorsExpression (Element elColorsExpression, AnimationWidget animation) {
   	    // The colors expression is linked to the animation. Each of the four color slots is filled
   	    // only when its element exists.
   	    ColorsExpression colorsExpression = new ColorsExpression ();
        colorsExpression.setAnimation (animation);
        
   	    // Process the colors.
        Element elForeground = elColorsExpression.getChild ("foreground");
        if (elForeground != null) {
            // Each slot is parsed by processColorExpression into red, green and blue expressions,
            // any of which may be null.
            ColorExpression foreground = processColorExpression (elForeground);
            colorsExpression.setForeground (foreground);
        }
        
        Element elBackground = elColorsExpression.getChild ("background");
        if (elBackground != null) {
            ColorExpression background = processColorExpression (elBackground);
            colorsExpression.setBackground (background);
        }
        
        Element elAdditional1 = elColorsExpression.getChild ("additional1");
        if (elAdditional1 != null) {
            ColorExpression additional1 = processColorExpression (elAdditional1);
            colorsExpression.setAdditional1 (additional1);
        }  
           
        // The additional color slots follow the same rule as foreground and background.
        Element elAdditional2 = elColorsExpression.getChild ("additional2");
        if (elAdditional2 != null) {
            ColorExpression additional2 = processColorExpression (elAdditional2);
            colorsExpression.setAdditional2 (additional2);
        }         

        return colorsExpression;
    }
    
    
    /**
     * This method will parse an animation LineWidthExpression
     */
    private final LineWidthExpression processAnimationLineWidthExpression (Element elLineWidthExpression, AnimationWidget animation) {
        // Unlike the placement and colors expressions, this object is not linked to the animation.
        // The animation argument is not used here.
        LineWidthExpression  lineWidthExpression = new LineWidthExpression ();
        
   	    // The lineWidthExpression element must wrap one expression element as its first child.
   	    Element elLineWidth = (Element)(elLineWidthExpression.getChildren ().get (0));   	


        // Parse LineWidth.
        ComputationalModelParser computationalModelParserLineWidth = new ComputationalModelParser (m_interface.m_variables, null);
        ExpressionNode expressionLineWidth = computationalModelParserLineWidth.processSingleExpression (elLineWidth);
   	    
        lineWidthExpression.setLineWidth (expressionLineWidth);   	    
        return lineWidthExpression;
    }
    
    
    
    /**
     * This method will parse an animation type.
     */
    private final AnimationElement processAnimationType (Element elAnimationType) {
   	    // The animation type comes from the element's name, matched ignoring case, in the same
   	    // style as processWidgetType.
   	    String animationType = elAnimationType.getName ();

   	    if        (animationType.equalsIgnoreCase ("rectangleAnimation")) {
   	        return processAnimationRectangle (elAnimationType);
   	    } else if (animationType.equalsIgnoreCase ("triangleAnimation")) {
            return processAnimationTriangle (elAnimationType);
        } else if (animationType.equalsIgnoreCase ("ellipseAnimation")) {
            return processAnimationEllipse (elAnimationType);
        } else if (animationType.equalsIgnoreCase ("imageAnimation")) {
            return processAnimationImage (elAnimationType);
        } else if (animationType.equalsIgnoreCase ("labelAnimation")) {
            return processAnimationLabel (elAnimationType);
        } else if (animationType.equalsIgnoreCase ("lineAnimation")) {
            return processAnimationLine (elAnimationType);
        } else if (animationType.equalsIgnoreCase ("colorAnimation")) {
            return processAnimationColor (elAnimationType);
        } else if (animationType.equalsIgnoreCase ("ballAnimation")) {
            return processAnimationBall (elAnimationType);
        } else {
   	        // An unknown type is reported on standard error. The null return makes
   	        // processAnimationElements skip the element.
   	        System.err.println ("Unkown animation type : " + animationType);
   	    }
        return null;
    }
    
    
    /**
     * This method will parse an animation rectangle.
     */
    private final AnimationElement processAnimationRectangle (Element elAnimation) {
        // A rectangle needs no settings of its own. Its shape comes from the placement, color and
        // line width set by processAnimationElements.
        RectangleAnimation rectangleAnimation = new RectangleAnimation ();
        return rectangleAnimation;
    }
    
    
    /**
     * This method will parse an animation triangle.
     */
    private final AnimationElement processAnimationTriangle (Element elAnimation) {
        // Orientation defaults to the text Top and is passed on unchecked.
        String orientation = "Top";
        
        // Check if an orientation exist.       
        Element elOrientation = elAnimation.getChild ("orientation");
        if (elOrientation != null) {
            orientation = elOrientation.getText ();
        }
        
        // The vertex position defaults to a literal expression with text 50 unless a
        // vertexPositionExpression is given.
        ExpressionNode vertexPosition = new LiteralNode (null, "50");
        // Check if a vertexPositionExpression exist.        
        Element elVertexPositionExpression = elAnimation.getChild ("vertexPositionExpression");
        if (elVertexPositionExpression != null) {
            // The expression must be a single expression.
            ComputationalModelParser computationalModelParserVertexPosition 
               = new ComputationalModelParser (m_interface.m_variables, null);
            // The expression element is the first child of vertexPositionExpression.
            vertexPosition = computationalModelParserVertexPosition.processSingleExpression ((Element)(elVertexPositionExpression.getChildren ().get (0)));
        }
        
        TriangleAnimation triangleAnimation = new TriangleAnimation (orientation, vertexPosition);
        return triangleAnimation;
    }
    
    
    /**
     * This method will parse an animation ellipse.
     */
    private final AnimationElement processAnimationEllipse (Element elAnimation) {
        // Both arrow types default to none when their elements are absent.
        String arrowStartType = "none";
        
        // Check if an startArrow exist.       
        Element elArrowStartType = elAnimation.getChild ("startArrow");
        if (elArrowStartType != null) {
            arrowStartType = elArrowStartType.getText ();
        }

        String arrowStopType = "none";
        
        // Check if an stopArrow exist.       
        Element elArrowStopType = elAnimation.getChild ("stopArrow");
        if (elArrowStopType != null) {
            arrowStopType = elArrowStopType.getText ();
        }   
        
        // startExpression and stopExpression are required. Each must wrap one expression element,
        // and a missing element fails on null.
        Element elStartExpression = elAnimation.getChild ("startExpression");
        // The expression must be a single expression.
        ComputationalModelParser parserStart = new ComputationalModelParser (m_interface.m_variables, null);
        ExpressionNode expressionStart = parserStart.processSingleExpression ((Element)(elStartExpression.getChildren ().get (0)));
        
        Element elStopExpression = elAnimation.getChild ("stopExpression");
        // The expression must be a single expression.
        ComputationalModelParser parserStop = new ComputationalModelParser (m_interface.m_variables, null);
        ExpressionNode expressionStop = parserStop.processSingleExpression ((Element)(elStopExpression.getChildren ().get (0)));
        
        // The arrow types come first in the constructor, then the start and stop expressions.
        EllipseAnimation ellipseAnimation = new EllipseAnimation (arrowStartType, arrowStopType, expressionStart, expressionStop);
        return ellipseAnimation;
    }
    
    
    /**
     * This method will parse an animation ball.
     */
    private final AnimationElement processAnimationBall (Element elAnimation) {
    	// The ball is filled by default. A filled element with text other than true turns filling
    	// off.
    	boolean filled = true;
    	// Check if filled is set
        Element elFilled = elAnimation.getChild ("filled");
        if (elFilled != null) {
            filled = Boolean.valueOf (elFilled.getText ());
        }
        
        // arrow1 and arrow2 default to none.
        String arrow1Type        = "none";
        // Check if an arrow1 exist.       
        Element elArrow1Type = elAnimation.getChild ("arrow1");
        if (elArrow1Type != null) {
        	arrow1Type = elArrow1Type.getText ();
        }
                
        
        String arrow2Type        = "none";
        // Check if an arrow2 exist.       
        Element elArrow2Type = elAnimation.getChild ("arrow2");
        if (elArrow2Type != null) {
        	arrow2Type = elArrow2Type.getText ();
        }
        
        // Check if an arrow1Expression exist.
        ExpressionNode expressionArrow1X = null;
        ExpressionNode expressionArrow1Y = null;
        Element elArrow1Expression = elAnimation.getChild ("arrow1Expression");
        if (elArrow1Expression != null) {        
            // Parse the x expression
            Element elArrow1X = (Element)(elArrow1Expression.getChild ("x").getChildren ().get (0));
            // The expression must be a single expression.
            ComputationalModelParser parserArrow1X = new ComputationalModelParser (m_interface.m_variables, null);
            expressionArrow1X = parserArrow1X.processSingleExpression (elArrow1X);
            
            // Parse the y expression
            Element elArrow1Y = (Element)(elArrow1Expression.getChild ("y").getChildren ().get (0));
            // The expression must be a single expression.
            ComputationalModelParser parserArrow1Y = new ComputationalModelParser (m_interface.m_variables, null);
            expressionArrow1Y = parserArrow1Y.processSingleExpression (elArrow1Y);
        }
        
        ExpressionNode expressionArrow2X = null;
        ExpressionNode expressionArrow2Y = null;
        // Check if an arrow2Expression exist.
        Element elArrow2Expression = elAnimation.getChild ("arrow2Expression");
        if (elArrow2Expression != null) {        
            // Parse the x expression
            Element elArrow2X = (Element)(elArrow2Expression.getChild ("x").getChildren ().get (0));
            // The expression must be a single expression.
            ComputationalModelParser parserArrow2X = new ComputationalModelParser (m_interface.m_variables, null);
            expressionArrow2X = parserArrow2X.processSingleExpression (elArrow2X);
            
            // Parse the y expression
            Element elArrow2Y = (Element)(elArrow2Expression.getChild ("y").getChildren ().get (0));
            // The expression must be a single expression.
            ComputationalModelParser parserArrow2Y = new ComputationalModelParser (m_interface.m_variables, null);
            expressionArrow2Y = parserArrow2Y.processSingleExpression (elArrow2Y);
        }

        // Get the traceType.
        String traceType        = "none";
        // Check if an traceType exist.       
        Element elTraceType = elAnimation.getChild ("traceType");
        if (elTraceType != null) {
            traceType = elTraceType.getText ();
        }
        
        // Get the number of tracepoints to remember
        int tracePoints = 100;
        Element elTracePoints = elAnimation.getChild ("tracePoints");
        if (elTracePoints != null) {
            tracePoints = Integer.valueOf (elTracePoints.getText ());
        }
    	
        // Get the number of points between 2 tracepoints.
        int traceInterval = 5;
        Element elTraceInterval = elAnimation.getChild ("traceInterval");
        if (elTraceInterval != null) {
            traceInterval = Integer.valueOf (elTraceInterval.getText ());
        }        
        // All ten settings are handed to BallAnimation in the order they were read.
        BallAnimation ballAnimation = new BallAnimation (filled, arrow1Type, arrow2Type, 
                                                 expressionArrow1X, expressionArrow1Y,
                                                 expressionArrow2X, expressionArrow2Y,
                                                 traceType, tracePoints, traceInterval);
        return ballAnimation;
    }    

    
    /**
     * This method will parse an animation image.
     */
    private final AnimationElement processAnimationImage (Element elAnimation) {
    	// Fitting to bounds and centring are both on by default. The selection defaults to a
    	// literal expression with text 0.
    	boolean fitBounds    = true;
    	boolean centreImage  = true;
    	ExpressionNode imageSelection = new LiteralNode (null, "0");
    	
    	String imagePaths[] = null;
        Element elImages;
        List<Element> elPathList;
        
        Element elFitBounds = elAnimation.getChild ("fitBounds");
        if (elFitBounds != null) {
        	fitBounds = Boolean.valueOf (elFitBounds.getText ());
        }
        
        Element elCentreImage = elAnimation.getChild ("centreImage");
        if (elCentreImage != null) {
        	centreImage = Boolean.valueOf (elCentreImage.getText ());
        }
        
        // Check if a imageSelectionExpression exist.
        Element elImageSelectionExpression = elAnimation.getChild ("imageSelectionExpression");
        // The selection expression is the first child of imageSelectionExpression.
        if (elImageSelectionExpression != null) {
            // The expression must be a single expression.
            ComputationalModelParser computationalModelParserImageSelection 
               = new ComputationalModelParser (m_interface.m_variables, null);
            imageSelection = computationalModelParserImageSelection.processSingleExpression ((Element)(elImageSelectionExpression.getChildren ().get (0)));
        }
        
        // The images element is required. Every child is read as one path, whatever its name.
        elImages = elAnimation.getChild ("images");
        elPathList = elImages.getChildren ();
        Iterator<Element> itPaths = elPathList.iterator ();
        // The array is sized to the number of child elements and filled in document order, so
        // index i holds the path of the i-th child. For example, three path elements give indices
        // 0, 1 and 2.
        imagePaths = new String[elPathList.size ()];
        int i = 0;
        while (itPaths.hasNext ()) {
        	Element elPath = itPaths.next ();
            imagePaths[i] = elPath.getText();
            i++;
        }
    	         
        // The resource manager is passed so the image paths can be resolved through it.
        ImageAnimation imageAnimation = new ImageAnimation (m_interface.getResourceManager (),
        		                            fitBounds, centreImage, imageSelection, imagePaths);
        return imageAnimation;
    }
    
    
    /**
     * This method will parse an animation label.
     */
    private final AnimationElement processAnimationLabel (Element elAnimation) {
        // Each setting is optional. The text defaults to empty, the layout to horizontal, the
        // value to null and the format to the text 0.
        String labelString    = "";
        boolean vertical      = false;
        ExpressionNode labelValue = null;
        String format         = "0";
        
        Element elString =  elAnimation.getChild ("string");
        if (elString != null) {
        	labelString = elString.getText ();
        }
        
        Element elVertical = elAnimation.getChild ("vertical");
        if (elVertical != null) {
        	vertical = Boolean.valueOf (elVertical.getText ());
        }
        
        Element elValueExpression = elAnimation.getChild ("valueExpression");
        if (elValueExpression != null) {
        	// The expression must be a single expression.
        	ComputationalModelParser computationalModelParserValue 
        	  = new ComputationalModelParser (m_interface.m_variables, null);
        	// The value expression is the first child of valueExpression. The label's value stays
        	// null when the element is absent.
        	labelValue = computationalModelParserValue.processSingleExpression ((Element)(elValueExpression.getChildren ().get (0)));
        }
        
        Element elFormat = elAnimation.getChild ("format");
        if (elFormat != null) {
        	format = elFormat.getText ();
        }
       
        // The format text is passed on unchanged to LabelAnimation.
        LabelAnimation labelAnimation = new LabelAnimation (labelString, vertical, labelValue, format);
        return labelAnimation;
    }
    
    
    /**
     * This method will parse an animation line.
     */
    private final AnimationElement processAnimationLine (Element elAnimation) {
        // The arrow types at both ends of the line default to none.
        String arrowOriginType = "none";
        
        // Check if an originArrow exist.       
        Element elArrowOriginType = elAnimation.getChild ("originArrow");
        if (elArrowOriginType != null) {
            arrowOriginType = elArrowOriginType.getText ();
        }

        String arrowEndType = "none";
        
        // Check if an endArrow exist.       
        Element elArrowEndType = elAnimation.getChild ("endArrow");
        if (elArrowEndType != null) {
            arrowEndType = elArrowEndType.getText ();
        }   
        
        
        // Process the originExpression.
        Element elOriginExpression = elAnimation.getChild ("originExpression");        
        
        // Parse the x expression
        Element elOriginX = (Element)(elOriginExpression.getChild ("x").getChildren ().get (0));
        // The expression must be a single expression.
        ComputationalModelParser parserOriginX = new ComputationalModelParser (m_interface.m_variables, null);
        ExpressionNode expressionOriginX = parserOriginX.processSingleExpression (elOriginX);
        
        // Parse the y expression
        Element elOriginY = (Element)(elOriginExpression.getChild ("y").getChildren ().get (0));
        // The expression must be a single expression.
        ComputationalModelParser parserOriginY = new ComputationalModelParser (m_interface.m_variables, null);
        ExpressionNode expressionOriginY = parserOriginY.processSingleExpression (elOriginY);
        
        // Process the endExpression.
        Element elEndExpression = elAnimation.getChild ("endExpression");
        // Parse the x expression
        Element elEndX = (Element)(elEndExpression.getChild ("x").getChildren ().get (0));
        // The expression must be a single expression.
        ComputationalModelParser parserEndX = new ComputationalModelParser (m_interface.m_variables, null);
        ExpressionNode expressionEndX = parserEndX.processSingleExpression (elEndX);
        
        
        // Parse the y expression
        Element elEndY = (Element)(elEndExpression.getChild ("y").getChildren ().get (0));
        // The expression must be a single expression.
        ComputationalModelParser parserEndY = new ComputationalModelParser (m_interface.m_variables, null);
        ExpressionNode expressionEndY = parserEndY.processSingleExpression (elEndY);
        
        // The origin coordinates come before the end coordinates in the constructor.
        LineAnimation lineAnimation = new LineAnimation (arrowOriginType, arrowEndType, 
        		                   expressionOriginX, expressionOriginY, expressionEndX, expressionEndY);
        return lineAnimation;
    }
    
    
    /**
     * This method will parse an animation color changer.
     */
    private final AnimationElement processAnimationColor (Element elAnimation) {
        // Orientation defaults to Top, as for the triangle.
        String orientation = "Top";
        
        // Check if an orientation exist.       
        Element elOrientation = elAnimation.getChild ("orientation");
        if (elOrientation != null) {
            orientation = elOrientation.getText ();
        }
        
        // Check if a hueExpression exist.
        ExpressionNode hue = new LiteralNode (null, "1");
        Element elHueExpression = elAnimation.getChild ("hueExpression");
        // The expression must be a single expression.
        if (elHueExpression != null) {     
            ComputationalModelParser computationalModelParserHue = new ComputationalModelParser (m_interface.m_variables, null);
            hue = computationalModelParserHue.processSingleExpression ((Element)(elHueExpression.getChildren ().get (0)));
        }

        // Check if a saturationExpression exist.
        ExpressionNode saturation = new LiteralNode (null, "1");
        Element elSaturationExpression = elAnimation.getChild ("saturationExpression");
        // The expression must be a single expression.
        if (elSaturationExpression != null) {
            ComputationalModelParser computationalModelParserSaturation = new ComputationalModelParser (m_interface.m_variables, null);
            saturation = computationalModelParserSaturation.processSingleExpression ((Element)(elSaturationExpression.getChildren ().get (0)));
        }
        
        // Check if a brightnessExpression exist.
        ExpressionNode brightness = new LiteralNode (null, "1");
        Element elBrightnessExpression = elAnimation.getChild ("brightnessExpression");
        // The expression must be a single expression.
        if (elBrightnessExpression != null) {
            ComputationalModelParser computationalModelParserBrightness = new ComputationalModelParser (m_interface.m_variables, null);
            brightness = computationalModelParserBrightness.processSingleExpression ((Element)(elBrightnessExpression.getChildren ().get (0)));
        }        
        
        // The three channel expressions are passed in hue, saturation, brightness order.
        ColorAnimation colorAnimation = new ColorAnimation (orientation, hue, saturation, brightness);
        return colorAnimation;
    }
    
    
    
    /**
     * This method will parse numeric widget.
     */
    private final void processWidgetNumeric (Element elWidget) {

        // The numeric field is read-only unless readonly is present with text other than true.
        VariableRef varRef = processVariableRef (elWidget);
        
        boolean readonly = true;
        Element elReadOnly = elWidget.getChild ("readonly");
        if (elReadOnly != null) {
            readonly = Boolean.valueOf (elReadOnly.getText ());
        }
        // format is optional and may be null when passed to the widget.
        String format = elWidget.getChildText ("format");

        DynamicWidget numeric = new NumericWidget (varRef, readonly, format);
        addWidget (numeric);      
    }
    
    
    /**
     * This method will parse numeric spin widget.
     */
    private final void processWidgetNumericSpin (Element elWidget) {
               
        // A numeric spin field also reads a required range and an optional step that defaults to
        // 0.1.
        VariableRef varRef = processVariableRef (elWidget);
        
        boolean readonly = true;
        Element elReadOnly = elWidget.getChild ("readonly");
        if (elReadOnly != null) {
            readonly = Boolean.valueOf (elReadOnly.getText ());            
        }
        
        double minimum  = Double.valueOf (elWidget.getChildText ("minimum"));
        double maximum  = Double.valueOf (elWidget.getChildText ("maximum"));

        double step = 0.1;
        Element elStep = elWidget.getChild ("step");
        if (elStep != null) {
            step = Double.valueOf (elStep.getText ());
        }
        String format = elWidget.getChildText ("format");

        // The read-only default and the format handling match processWidgetNumeric.
        DynamicWidget numericSpin = new NumericSpinWidget (varRef, readonly, step, minimum, maximum, format);
        addWidget (numericSpin);      

    }
    
    
    /**
     * This method will parse a comboBox widget.
     */
    private final void processWidgetComboBox (Element elWidget) {
        // The items element is required. getChildren is called on it without a null check.
        VariableRef varRef = processVariableRef (elWidget);
        Element elItems = elWidget.getChild ("items");
        List <Element> elItemList = elItems.getChildren ();
        Iterator<Element> itItems = elItemList.iterator();
        
        // Build the items.
        Element elItem;
        String label, value;
        ComboBoxItem item;
        List<ComboBoxItem> items = new ArrayList<ComboBoxItem> ();        
        
        // Every child of items becomes one item, whatever its element name, and the order is kept.
        // Missing label or value texts are stored as null.
        while (itItems.hasNext ()) {
            elItem = itItems.next ();
            label  = elItem.getChildText ("label");
            value  = elItem.getChildText ("value");
            item   = new ComboBoxItem (label, value);
            items.add (item);
        }
        
        // The combo box receives the list even when it is empty.
        DynamicWidget comboBoxWidget = new ComboBoxWidget (varRef, items);
    	addWidget (comboBoxWidget);
    }
    
    
}

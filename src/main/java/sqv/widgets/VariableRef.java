package sqv.widgets;

import sqv.ModelVariable;
import sqv.expression.ExpressionNode;
import sqv.expression.IndexNode;

//! VariableRef represents a variable with a certain value either a
//! fixed value, a ModelVariable or an IndexNode
public class VariableRef {

  /**
   * Public and cleared by release(). While it is set, it takes precedence over the expression in
   * every accessor.
   */
  public ModelVariable m_variable = null;
  
  private ExpressionNode m_expressionNode = null;
  private IndexNode m_indexNode = null;

  public VariableRef(ModelVariable modelVariable) {
    m_variable = modelVariable;
  }

  // isIndexNode is only true when we try to set
  // values on sub elements
  
  public VariableRef(ExpressionNode expressionNode, boolean isIndexNode) {
    m_expressionNode = expressionNode;
    if(isIndexNode) {
      m_indexNode = (IndexNode)expressionNode;
    }
  }

  /**
   * An ArithmeticException during evaluation is printed and read as 0.
   */
  public double getValue() {
    if (m_variable != null) {
      return m_variable.getValue();
    } else if (m_expressionNode != null) {
      try {
        return m_expressionNode.calculateDouble();
      } catch (ArithmeticException e) {
        System.err.println(e);
        return 0;
      }
    } else
      return 0;

  }

  public String getValueString() {
    if (m_variable != null) {
      if(!m_variable.isMatrix()) {
        return m_variable.getValueString();
      } else {
        return ModelVariable.matrixToString(m_variable.getValueMatrix());  
      }
    } 
    else if (m_expressionNode != null) {
      try {
        return m_expressionNode.calculateString();
      } catch (ArithmeticException e) {
        // An ArithmeticException from calculateString is taken as a numeric result (see getType),
        // so the value is formatted as a number or a matrix.
        String value = "";
        if(!m_expressionNode.isMatrix()) {
          value = Double.toString(m_expressionNode.calculateDouble());
        }
        else {
          value = ModelVariable.matrixToString(m_expressionNode.calculateMatrix());
        }
        return value;
      }
    } else
      return "";

  }

  
  /**
   * Only a model variable or an index node can be written. Any other expression is reported and
   * left as it is.
   */
  public void setValue(double value) {
    if (m_variable != null) {
      m_variable.setValue(value);
    }
    else if (m_indexNode != null) {
      m_indexNode.setValue(value);
    }
    else {
      System.out.println("Can not set non atomic/variable expressions!!");
    }    
  }

  /**
   * Booleans are stored as 1.0 and 0.0.
   */
  public void setValue(boolean value) {
    if (value) {
      this.setValue(1.0);
    } else {
      this.setValue(0.0);
    }
    }

  /**
   * Text that reads as a number is written as a number unless the reference holds a string; other
   * text can be written only to a model variable, not to an index node.
   */
  public void setValue(String value) {
    try {
      if (getType() != ModelVariable.TYPE_STRING) {
        setValue(Double.parseDouble(value.trim()));
        return;
      }
    } catch (NumberFormatException e) {
      // not a number: written as text
    }
    if (m_variable != null) {
      m_variable.setValue(value);
    } else 
      System.out.println("Can not set non atomic/variable expressions!!");
  }

  public int getType() {
    if (m_variable != null) {
      return m_variable.getType();
    } else if (m_expressionNode != null) {
      // 1 when the expression only evaluates to a number, 0 when it yields a string
      int returnType = ModelVariable.TYPE_REAL;
      // The type is probed by evaluating the expression, so each call evaluates it once.
      try {
        m_expressionNode.calculateString();
        returnType = ModelVariable.TYPE_STRING;
      } catch (ArithmeticException e) {
        returnType = ModelVariable.TYPE_REAL;
      }
      return returnType;
    } else
      return ModelVariable.TYPE_REAL;

  }

  /**
   * An expression always reports true. A model variable reports true only while isSet().
   */
  boolean needsUpdate() {
    if (m_variable != null) {
      return m_variable.isSet();
    } else if (m_expressionNode != null) {
      return true;
    }
    return false;
  }

  /**
   * Whether setValue can write: only a model variable or an index node can be written.
   */
  boolean isSettable() {
    return m_variable != null || m_indexNode != null;
  }

  /**
   * Only the model variable is dropped. Afterwards the accessors fall through to the expression,
   * if there is one.
   */
  public void release() {
    m_variable = null;
  }
}

package sqv;

import java.util.Iterator;
import java.util.List;

import Jama.Matrix;

import sqv.parser.VariablesParser;

/**
 * A named model variable holding a real, a string (type 0) or a matrix. Every setter raises the
 * set flag, which tells the data agents and the widgets that the value changed. A state (kind 3)
 * also holds the time derivative that its equation computes.
 */
public class ModelVariable
{
	public static final int KIND_CONSTANT = 0;
	public static final int KIND_INPUT = 1;
	public static final int KIND_OUTPUT = 2;
	public static final int KIND_STATE = 3;

	public static final int TYPE_STRING = 0;
	public static final int TYPE_REAL = 1;
	public static final int TYPE_MATRIX = 2;

	private String m_name;
	private int m_kind;
	private int m_type = TYPE_REAL;
	private double m_value = 0.0;
	private String m_string = null;
	private Matrix m_matrix = null;
	private double m_derivative = 0.0;
	private boolean m_set = false;

	public ModelVariable( String name, int kind )
	{
		m_name = name;
		m_kind = kind;
	}

	/**
	 * Returns null when no variable in the list has that name.
	 */
	public static ModelVariable find( List<ModelVariable> variables, String name )
	{
		for( Iterator<ModelVariable> it = variables.iterator(); it.hasNext(); )
		{
			ModelVariable variable = it.next();
			if( variable.m_name != null && variable.m_name.equals( name ) )
			{
				return variable;
			}
		}
		return null;
	}

	public static ModelVariable findTimeVariable( List<ModelVariable> variables )
	{
		return find( variables, "time" );
	}

	/**
	 * Appends to the second list an unset copy of every variable of the first.
	 */
	public static void copy( List<ModelVariable> from, List<ModelVariable> to )
	{
		for( Iterator<ModelVariable> it = from.iterator(); it.hasNext(); )
		{
			ModelVariable variable = it.next();
			ModelVariable copy = new ModelVariable( variable.m_name, variable.m_kind );
			copyValue( variable, copy );
			copy.m_set = false;
			to.add( copy );
		}
	}

	/**
	 * Gives the second variable the value and type of the first, and raises its set flag.
	 */
	public static void copyValue( ModelVariable from, ModelVariable to )
	{
		to.m_type = from.m_type;
		to.m_value = from.m_value;
		to.m_string = from.m_string;
		to.m_matrix = from.m_matrix == null ? null : from.m_matrix.copy();
		to.m_set = true;
	}

	public static void UnSet( List<ModelVariable> variables )
	{
		for( Iterator<ModelVariable> it = variables.iterator(); it.hasNext(); )
		{
			it.next().unSet();
		}
	}

	/**
	 * A real 0 that belongs to no model, for names that no model declares.
	 */
	public static ModelVariable CreateDummy( String name )
	{
		return new ModelVariable( name, KIND_OUTPUT );
	}

	/**
	 * The bracket form that VariablesParser reads: rows split by ";", elements by spaces.
	 */
	public static String matrixToString( Matrix matrix )
	{
		StringBuilder text = new StringBuilder( "[" );
		for( int row = 0; row < matrix.getRowDimension(); row++ )
		{
			if( row > 0 )
			{
				text.append( "; " );
			}
			for( int column = 0; column < matrix.getColumnDimension(); column++ )
			{
				if( column > 0 )
				{
					text.append( " " );
				}
				text.append( matrix.get( row, column ) );
			}
		}
		return text.append( "]" ).toString();
	}

	public String getName()
	{
		return m_name;
	}

	public int getKind()
	{
		return m_kind;
	}

	public int getType()
	{
		return m_type;
	}

	public boolean isMatrix()
	{
		return m_type == TYPE_MATRIX;
	}

	/**
	 * A matrix gives its first element and a string the number it reads as, or 0.
	 */
	public double getValue()
	{
		if( m_type == TYPE_MATRIX )
		{
			return m_matrix.get( 0, 0 );
		}
		if( m_type == TYPE_STRING )
		{
			try
			{
				return Double.parseDouble( m_string );
			}
			catch( NumberFormatException e )
			{
				return 0.0;
			}
		}
		return m_value;
	}

	public String getValueString()
	{
		if( m_type == TYPE_STRING )
		{
			return m_string;
		}
		if( m_type == TYPE_MATRIX )
		{
			return matrixToString( m_matrix );
		}
		return Double.toString( m_value );
	}

	/**
	 * A real gives a 1 by 1 matrix.
	 */
	public Matrix getValueMatrix()
	{
		if( m_type == TYPE_MATRIX )
		{
			return m_matrix;
		}
		return new Matrix( 1, 1, getValue() );
	}

	public void setValue( double value )
	{
		m_type = TYPE_REAL;
		m_value = value;
		m_string = null;
		m_matrix = null;
		m_set = true;
	}

	/**
	 * The text decides the type: a matrix literal is a matrix, a number a real, other text a string.
	 */
	public void setValue( String value )
	{
		if( VariablesParser.stringIsMatrix( value ) )
		{
			setValue( VariablesParser.processMatrix( value ) );
			return;
		}
		try
		{
			setValue( Double.parseDouble( value.trim() ) );
		}
		catch( NumberFormatException e )
		{
			m_type = TYPE_STRING;
			m_string = value;
			m_matrix = null;
			m_set = true;
		}
	}

	public void setValue( Matrix value )
	{
		m_type = TYPE_MATRIX;
		m_matrix = value;
		m_string = null;
		m_set = true;
	}

	/**
	 * The time derivative of a state, as its equation last computed it. It raises no flag.
	 */
	public double getDerivative()
	{
		return m_derivative;
	}

	public void setDerivative( double derivative )
	{
		m_derivative = derivative;
	}

	public boolean isSet()
	{
		return m_set;
	}

	public void unSet()
	{
		m_set = false;
	}

	public void release()
	{
		m_string = null;
		m_matrix = null;
	}

	public String toString()
	{
		return m_name + " = " + getValueString() + " (kind " + m_kind + ")";
	}
}

package sqv.expression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import Jama.Matrix;

/**
 * A node of the tree that ComputationalModelParser builds. An expression gives a real, a matrix or
 * a string; a statement runs when calculateDouble() is called and gives 0.
 */
public class ExpressionNode
{
	protected ExpressionNode m_parent;
	protected String m_name;
	protected int m_rows;
	protected int m_columns;
	protected List<ExpressionNode> m_children = new ArrayList<ExpressionNode>();

	public ExpressionNode( ExpressionNode parent )
	{
		this( parent, null );
	}

	public ExpressionNode( ExpressionNode parent, String name )
	{
		this( parent, name, -1, -1 );
	}

	/**
	 * Rows and columns are -1 where the element gave none.
	 */
	public ExpressionNode( ExpressionNode parent, String name, int rows, int columns )
	{
		m_parent = parent;
		m_name = name;
		m_rows = rows;
		m_columns = columns;
	}

	public void addChild( ExpressionNode child )
	{
		m_children.add( child );
	}

	public ExpressionNode getChild( int index )
	{
		return m_children.get( index );
	}

	public int getChildCount()
	{
		return m_children.size();
	}

	/**
	 * Called once on every node after the whole tree is built, children first.
	 */
	public void postProcess()
	{
	}

	/**
	 * The real value; a matrix gives its first element.
	 */
	public double calculateDouble()
	{
		return calculateMatrix().get( 0, 0 );
	}

	/**
	 * The matrix value; a real gives a 1 by 1 matrix.
	 */
	public Matrix calculateMatrix()
	{
		return new Matrix( 1, 1, calculateDouble() );
	}

	public boolean isMatrix()
	{
		return false;
	}

	/**
	 * Whether any child gives a matrix.
	 */
	protected boolean hasMatrixChild()
	{
		for( int i = 0; i < getChildCount(); i++ )
		{
			if( getChild( i ).isMatrix() )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws ArithmeticException when the node gives a number or a matrix.
	 */
	public String calculateString()
	{
		throw new ArithmeticException( "Not a string : " + m_name );
	}

	public void release()
	{
		for( Iterator<ExpressionNode> it = m_children.iterator(); it.hasNext(); )
		{
			ExpressionNode child = it.next();
			if( child != null )
			{
				child.release();
			}
		}
		m_children.clear();
		m_parent = null;
	}
}

/*
 * Checks operator node classes built directly instead of parsed. n makes a LiteralNode from a
 * number's decimal text, m wraps a Jama Matrix, op attaches operands as children in order and
 * returns the same node so calls nest, and d evaluates a binary operator on two reals. The tests
 * cover real arithmetic and logic, the matrix forms of the operators, string versus number
 * evaluation, case-insensitive string equality, and writing one element through IndexNode.
 */
package sqv.expression;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import sqv.ModelVariable;

class OperatorNodeTest
{
	static ExpressionNode n( double value )
	{
		// Double.toString turns 5 into "5.0", so the node parses its value from text like a parsed
		// literal.
		return new LiteralNode( null, Double.toString( value ) );
	}

	static ExpressionNode m( double[][] values )
	{
		return new LiteralNode( null, new Matrix( values ) );
	}

	static ExpressionNode op( ExpressionNode node, ExpressionNode... operands )
	{
		for( ExpressionNode operand : operands )
		{
			node.addChild( operand );
		}
		return node;
	}

	static double d( ExpressionNode node, double a, double b )
	{
		return op( node, n( a ), n( b ) ).calculateDouble();
	}

	static double[][] matrix( ExpressionNode node )
	{
		assertTrue( node.isMatrix() );
		return node.calculateMatrix().getArray();
	}

	@Test
	void realOperators()
	{
		// mod takes the sign of the divisor: -7 mod 3 = 2 (Java % would give -1) and 7 mod -3 =
		// -2.
		assertEquals( 2, d( new ModuloNode( null, "mod" ), -7, 3 ) );
		assertEquals( -2, d( new ModuloNode( null, "mod" ), 7, -3 ) );
		// div truncates toward zero: -7 / 2 = -3.5 gives -3.
		assertEquals( -3, d( new IntegerDivisionNode( null, "div" ), -7, 2 ) );
		assertEquals( 1024, d( new PowerNode( null, "^" ), 2, 10 ) );
		assertEquals( -1, d( new MinusNode( null, "-" ), 2, 3 ) );
		assertEquals( 0.5, d( new DivisionNode( null, "/" ), 1, 2 ) );
		// Comparisons return 1 for true and 0 for false.
		assertEquals( 1, d( new LessEqualNode( null, "<=" ), 2, 2 ) );
		assertEquals( 0, d( new LessNode( null, "<" ), 2, 2 ) );
		assertEquals( 0, d( new GreaterEqualNode( null, ">=" ), 1, 2 ) );
		assertEquals( 1, d( new LessGreaterNode( null, "~=" ), 1, 2 ) );
		assertEquals( 0, d( new EqualNode( null, "==" ), 1, 2 ) );
		// The logic operators treat any nonzero as true: 5 and 0 is 0, 0 or -2 is 1, and 3 xor 4
		// is 0 because both sides are true.
		assertEquals( 0, d( new AndNode( null, "and" ), 5, 0 ) );
		assertEquals( 1, d( new OrNode( null, "or" ), 0, -2 ) );
		assertEquals( 0, d( new XorNode( null, "xor" ), 3, 4 ) );
		assertEquals( 1, op( new NotNode( null, "not" ), n( 0 ) ).calculateDouble() );
		assertEquals( 120, op( new FactorialNode( null, "!" ), n( 5 ) ).calculateDouble() );
		assertEquals( 2.5, op( new OutfixAbsoluteNode( null, "||" ), n( -2.5 ) ).calculateDouble() );
		// On a real, the norm is its absolute value.
		assertEquals( 2.5, op( new NormNode( null, "||||" ), n( -2.5 ) ).calculateDouble() );
		assertEquals( -4, op( new PrefixMinusNode( null, "-" ), op( new PrefixPlusNode( null, "+" ), n( 4 ) ) ).calculateDouble() );
	}

	@Test
	void matrixOperators()
	{
		double[][] a = { { 1, 2 }, { 3, 4 } };
		// A real added to a matrix is added to each element.
		assertArrayEquals( new double[][] { { 2, 3 }, { 4, 5 } }, matrix( op( new PlusNode( null, "+" ), n( 1 ), m( a ) ) ) );
		assertArrayEquals( new double[][] { { 0, 0 }, { 0, 0 } }, matrix( op( new MinusNode( null, "-" ), m( a ), m( a ) ) ) );
		// * is the matrix product, [1*1+2*3 1*2+2*4; 3*1+4*3 3*2+4*4] = [7 10; 15 22], and ^ 2
		// equals it, while .*, .^ and ./ act element by element.
		assertArrayEquals( new double[][] { { 7, 10 }, { 15, 22 } }, matrix( op( new TimesNode( null, "*" ), m( a ), m( a ) ) ) );
		assertArrayEquals( new double[][] { { 7, 10 }, { 15, 22 } }, matrix( op( new PowerNode( null, "^" ), m( a ), n( 2 ) ) ) );
		assertArrayEquals( new double[][] { { 2, 4 }, { 6, 8 } }, matrix( op( new TimesNode( null, "*" ), m( a ), n( 2 ) ) ) );
		assertArrayEquals( new double[][] { { 1, 4 }, { 9, 16 } }, matrix( op( new ElementTimesNode( null, ".*" ), m( a ), m( a ) ) ) );
		assertArrayEquals( new double[][] { { 1, 4 }, { 9, 16 } }, matrix( op( new ElementPowerNode( null, ".^" ), m( a ), n( 2 ) ) ) );
		assertArrayEquals( new double[][] { { 1, 1 }, { 1, 1 } }, matrix( op( new ElementDivisionNode( null, "./" ), m( a ), m( a ) ) ) );
		assertArrayEquals( new double[][] { { 0.5, 1 }, { 1.5, 2 } }, matrix( op( new DivisionNode( null, "/" ), m( a ), n( 2 ) ) ) );
		assertArrayEquals( new double[][] { { -1, -2 }, { -3, -4 } }, matrix( op( new PrefixMinusNode( null, "-" ), m( a ) ) ) );
		// A comparison against a real yields a 0/1 matrix per element: only 3 and 4 exceed 2.
		assertArrayEquals( new double[][] { { 0, 0 }, { 1, 1 } }, matrix( op( new GreaterNode( null, ">" ), m( a ), n( 2 ) ) ) );
		// ^ -1 gives the inverse, checked by multiplying it back to the identity within 1e-12 in
		// Frobenius norm.
		Matrix identity = op( new PowerNode( null, "^" ), m( a ), n( -1 ) ).calculateMatrix().times( new Matrix( a ) );
		assertEquals( 0, identity.minus( Matrix.identity( 2, 2 ) ).normF(), 1e-12 );
		// The norm of the row [3 4] is sqrt(9 + 16) = 5, returned as a real, not a 1x1 matrix.
		ExpressionNode norm = op( new NormNode( null, "||||" ), m( new double[][] { { 3, 4 } } ) );
		assertEquals( 5, norm.calculateDouble() );
		assertTrue( !norm.isMatrix() );
	}

	@Test
	void stringsAndNumbers()
	{
		ExpressionNode number = new LiteralNode( null, "50" );
		assertEquals( 50, number.calculateDouble() );
		// A literal holding a number has no string value and throws instead.
		assertThrows( ArithmeticException.class, number::calculateString );
		assertEquals( "abc", op( new ParenthesesNode( null, "()" ), new LiteralNode( null, "abc" ) ).calculateString() );
		ModelVariable variable = new ModelVariable( "v", ModelVariable.KIND_OUTPUT );
		VariableNode node = new VariableNode( null, variable );
		variable.setValue( 3 );
		// The same holds for a variable while its value is real.
		assertThrows( ArithmeticException.class, node::calculateString );
		// Assigning a string literal to the variable switches its type to string, after which
		// calculateString succeeds.
		EquationNode equation = (EquationNode) op( new EquationNode( null ), node, new LiteralNode( null, "hello" ) );
		equation.calculateDouble();
		assertEquals( ModelVariable.TYPE_STRING, variable.getType() );
		assertEquals( "hello", node.calculateString() );
		// A condition of 0 selects the third child, so the node reports a matrix and yields [1 2].
		ExpressionNode conditional = op( new ConditionalNode( null, "?" ), n( 0 ), n( 1 ), m( new double[][] { { 1, 2 } } ) );
		assertTrue( conditional.isMatrix() );
		assertEquals( 2, conditional.calculateMatrix().get( 0, 1 ) );
	}

	@Test
	void equalityComparesTwoStringsAsTextIgnoringCase()
	{
		// Two string operands are compared as text ignoring case: Beta equals BETA but not gamma.
		ExpressionNode beta = new LiteralNode( null, "Beta" );
		assertEquals( 0, op( new EqualNode( null, "==" ), beta, new LiteralNode( null, "gamma" ) ).calculateDouble() );
		assertEquals( 1, op( new LessGreaterNode( null, "~=" ), beta, new LiteralNode( null, "gamma" ) ).calculateDouble() );
		assertEquals( 1, op( new EqualNode( null, "==" ), beta, new LiteralNode( null, "BETA" ) ).calculateDouble() );
		assertEquals( 0, op( new LessGreaterNode( null, "~=" ), beta, new LiteralNode( null, "beta" ) ).calculateDouble() );
	}

	@Test
	void indexReadsAndWritesOneElement()
	{
		ModelVariable vector = new ModelVariable( "v", ModelVariable.KIND_OUTPUT );
		vector.setValue( new Matrix( new double[][] { { 1 }, { 2 }, { 3 } } ) );
		// Clears the variable's set flag, so the later check shows that writing through the index
		// sets it again.
		vector.unSet();
		// One index on a 3x1 column vector is 1-based: 3 reads row 2, the value 3.
		IndexNode index = (IndexNode) op( new IndexNode( null, "?" ), new VariableNode( null, vector ), n( 3 ) );
		assertEquals( 3, index.calculateDouble() );
		// The write goes into the variable's matrix at (2, 0) and leaves the other elements as
		// they were.
		index.setValue( 9 );
		assertTrue( vector.isSet() );
		assertEquals( 9, vector.getValueMatrix().get( 2, 0 ) );
		assertEquals( 2, vector.getValueMatrix().get( 1, 0 ) );
	}
}

/*
 * Checks the built-in functions of expression trees parsed from single function elements. f builds
 * a function element whose raw attribute text names it and can carry rows and columns, and l wraps
 * literal text, which may be a number or a bracketed matrix. parse hands the element to
 * ComputationalModelParser.processSingleExpression with an empty variable list and no specials.
 * real asserts a non-matrix result within 1e-9, while matrix asserts the row count, each row, and
 * that calculateDouble on a matrix result gives its top-left element.
 */
package sqv.expression;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import Jama.Matrix;
import sqv.ModelVariable;
import sqv.parser.ComputationalModelParser;

class FunctionNodeTest
{
	/**
	 * name is inserted as raw attribute text, for example name='one' rows='1' columns='3'.
	 */
	private static String f( String name, String... args )
	{
		return "<function " + name + ">" + String.join( "", args ) + "</function>";
	}

	private static String l( String text )
	{
		return "<literal>" + text + "</literal>";
	}

	private static ExpressionNode parse( String xml ) throws Exception
	{
		return new ComputationalModelParser( new ArrayList<ModelVariable>(), null )
			.processSingleExpression( new SAXBuilder().build( new StringReader( xml ) ).getRootElement() );
	}

	private static void real( double expected, String xml ) throws Exception
	{
		ExpressionNode node = parse( xml );
		assertFalse( node.isMatrix(), xml );
		assertEquals( expected, node.calculateDouble(), 1e-9, xml );
	}

	private static void matrix( double[][] expected, String xml ) throws Exception
	{
		ExpressionNode node = parse( xml );
		assertTrue( node.isMatrix(), xml );
		Matrix result = node.calculateMatrix();
		assertEquals( expected.length, result.getRowDimension(), xml );
		for( int r = 0; r < expected.length; r++ )
		{
			assertArrayEquals( expected[r], result.getArray()[r], 1e-9, xml );
		}
		// Evaluating a matrix node as a real yields element (0, 0).
		assertEquals( expected[0][0], node.calculateDouble(), 1e-9, xml );
	}

	@Test
	void scalarRulesApplyToRealsAndElementWise() throws Exception
	{
		real( Math.sin( 0.5 ), f( "name='sin'", l( "0.5" ) ) );
		// Halves round away from zero, so -2.5 gives -3, and trunc cuts toward zero, so -1.7 gives
		// -1.
		real( -3, f( "name='round'", l( "-2.5" ) ) );
		real( -1, f( "name='trunc'", l( "-1.7" ) ) );
		real( 3, f( "name='log2'", l( "8" ) ) );
		real( 0.5 * Math.log( 3 ), f( "name='arctanh'", l( "0.5" ) ) );
		real( Math.log( 2 + Math.sqrt( 3 ) ), f( "name='arccosh'", l( "2" ) ) );
		// The first argument is y: atan2(1, -1) lies in the second quadrant, at 3π/4.
		real( 3 * Math.PI / 4, f( "name='atan2'", l( "1" ), l( "-1" ) ) );
		// limit clamps 5 into the range 0 to 2; on a matrix it clamps each element, giving [0 1 2]
		// from [-1 1 5].
		real( 2, f( "name='limit'", l( "5" ), l( "0" ), l( "2" ) ) );
		matrix( new double[][] { { 1, 4 }, { 9, 16 } }, f( "name='sqr'", l( "[1 2; 3 4]" ) ) );
		matrix( new double[][] { { 0, 1, 2 } }, f( "name='limit'", l( "[-1 1 5]" ), l( "0" ), l( "2" ) ) );
		// step is 0 for negatives and 1 from zero upward, so 0 itself maps to 1.
		matrix( new double[][] { { 0, 1, 1 } }, f( "name='step'", l( "[-0.1 0 3]" ) ) );
	}

	@Test
	void matrixRules() throws Exception
	{
		String a = l( "[1 2; 3 4]" );
		matrix( new double[][] { { 1, 3 }, { 2, 4 } }, f( "name='transpose'", a ) );
		// det is 1 * 4 - 2 * 3 = -2, so the inverse is [4 -2; -3 1] / -2 = [-2 1; 1.5 -0.5]; on a
		// real, inv is the reciprocal.
		matrix( new double[][] { { -2, 1 }, { 1.5, -0.5 } }, f( "name='inv'", a ) );
		real( 0.25, f( "name='inv'", l( "4" ) ) );
		real( -2, f( "name='det'", a ) );
		real( 5, f( "name='trace'", a ) );
		// The second row is twice the first, so the rank is 1.
		real( 1, f( "name='rank'", l( "[1 2 3; 2 4 6]" ) ) );
		real( -1, f( "name='min'", l( "3" ), l( "-1" ), l( "2" ) ) );
		real( 4, f( "name='max'", a ) );
		// max and avg run over every element: the maximum is 4 and (1 + 2 + 3 + 4) / 4 = 2.5; min
		// takes its arguments, giving -1.
		real( 2.5, f( "name='avg'", a ) );
		// zero takes its shape from its argument, while one, eye and constant can take it from the
		// rows and columns attributes.
		matrix( new double[][] { { 0, 0 }, { 0, 0 } }, f( "name='zero'", a ) );
		matrix( new double[][] { { 1, 1, 1 } }, f( "name='one' rows='1' columns='3'" ) );
		matrix( new double[][] { { 7, 7 }, { 7, 7 } }, f( "name='constant'", l( "7" ), a ) );
		matrix( new double[][] { { 7, 7, 7 } }, f( "name='constant' rows='1' columns='3'", l( "7" ) ) );
		matrix( new double[][] { { 1, 0, 0 }, { 0, 1, 0 } }, f( "name='eye' rows='2' columns='3'" ) );
		matrix( new double[][] { { 1, 0 }, { 0, 2 } }, f( "name='diag'", l( "[1 2]" ) ) );
		// size returns [rows columns], here 1 by 3.
		matrix( new double[][] { { 1, 3 } }, f( "name='size'", l( "[1 2 3]" ) ) );
	}

	@Test
	void randomGivesANumberOrAMatrixOfTheGivenSize() throws Exception
	{
		// Without rows and columns, random gives one real in [0, 1); with them it gives a matrix
		// of that size.
		ExpressionNode single = parse( f( "name='random'" ) );
		assertFalse( single.isMatrix() );
		double x = single.calculateDouble();
		assertTrue( x >= 0 && x < 1 );
		ExpressionNode node = parse( f( "name='random' rows='2' columns='3'" ) );
		assertTrue( node.isMatrix() );
		Matrix m = node.calculateMatrix();
		assertEquals( 2, m.getRowDimension() );
		assertEquals( 3, m.getColumnDimension() );
		for( double e : m.getRowPackedCopy() )
		{
			assertTrue( e >= 0 && e < 1 );
		}
	}

	@Test
	void vectorRules() throws Exception
	{
		String xs = l( "[1 2 4]" );
		String ys = l( "[10 20 0]" );
		// Between the points x = 1 and 2, 1.5 gives the midpoint of 10 and 20, which is 15; 3
		// gives 20 + (0 - 20) / 2 = 10; inputs below or above the table give the first or the last
		// y.
		real( 15, f( "name='interpolate'", l( "1.5" ), xs, ys ) );
		real( 10, f( "name='interpolate'", l( "3" ), xs, ys ) );
		real( 10, f( "name='interpolate'", l( "0" ), xs, ys ) );
		real( 0, f( "name='interpolate'", l( "9" ), xs, ys ) );
		// lookup takes the y of the largest x not above the input, so 3.9 and 2 both give 20;
		// below the table it gives the first y.
		real( 20, f( "name='lookup'", l( "3.9" ), xs, ys ) );
		real( 20, f( "name='lookup'", l( "2" ), xs, ys ) );
		real( 10, f( "name='lookup'", l( "0" ), xs, ys ) );
		// sqrt(3² + 4²) = 5.
		real( 5, f( "name='distance'", l( "[1 1]" ), l( "[4 5]" ) ) );
		matrix( new double[][] { { 0.6, 0.8 } }, f( "name='unity'", l( "[3 4]" ) ) );
		// add appends 3 to a row vector as a new column and to a column vector as a new row.
		matrix( new double[][] { { 1, 2, 3 } }, f( "name='add'", l( "[1 2]" ), l( "3" ) ) );
		matrix( new double[][] { { 1 }, { 2 }, { 3 } }, f( "name='add'", l( "[1; 2]" ), l( "3" ) ) );
		// The element equal to 2 becomes 9; the other elements are kept.
		matrix( new double[][] { { 1, 9, 3 } }, f( "name='substitute'", l( "[1 2 3]" ), l( "2" ), l( "9" ) ) );
	}
}

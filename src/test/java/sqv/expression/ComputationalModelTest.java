/*
 * Runs small computational-model programs, written as XML statement blocks, through
 * ComputationalModelParser and checks the values they leave behind. The helper variables builds
 * output variables by name, run wraps the statements in a computationalModel element, parses them
 * against the variable and special lists and evaluates the root once so every statement executes,
 * and value reads a variable back by name. Each test shares one variable list between the parser
 * and its assertions, so results are read from the same objects the statements wrote.
 */
package sqv.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import sqv.ModelVariable;
import sqv.parser.ComputationalModelParser;

class ComputationalModelTest
{
	/**
	 * Makes one output-kind variable per name, in the order given; the sums below, such as sum
	 * reaching 10, rely on a fresh variable reading as 0.
	 */
	static List<ModelVariable> variables( String... names )
	{
		List<ModelVariable> list = new ArrayList<ModelVariable>();
		for( String name : names )
		{
			list.add( new ModelVariable( name, ModelVariable.KIND_OUTPUT ) );
		}
		return list;
	}

	/**
	 * The code text is spliced into the XML unescaped, so it must be a well-formed fragment;
	 * specials may be null, as the later tests pass. The result of calculateDouble on the root is
	 * discarded because only the side effects on the variables matter.
	 */
	static ComputationalModelNode run( String code, List<ModelVariable> variables, List<ModelVariable> specials ) throws Exception
	{
		String xml = "<computationalModel><code>" + code + "</code></computationalModel>";
		ComputationalModelNode root = new ComputationalModelParser( variables, specials ).process( new SAXBuilder().build( new StringReader( xml ) ).getRootElement() );
		root.calculateDouble();
		return root;
	}

	static double value( List<ModelVariable> variables, String name )
	{
		return ModelVariable.find( variables, name ).getValue();
	}

	@Test
	void modelRunsEquationsIfForMatrixAndIndex() throws Exception
	{
		List<ModelVariable> vars = variables( "a", "y", "big", "i", "sum", "m", "e", "p", "q" );
		// A state variable: an equation naming it sets its derivative, not its value, so the 10
		// set here must survive the run.
		ModelVariable s = new ModelVariable( "s", ModelVariable.KIND_STATE );
		s.setValue( 10 );
		vars.add( s );
		ModelVariable.find( vars, "a" ).setValue( 3 );
		// time is passed only as a special and is reached through a special element, not through
		// the variable list.
		ModelVariable time = new ModelVariable( "time", ModelVariable.KIND_OUTPUT );
		time.setValue( 2 );
		List<ModelVariable> specials = new ArrayList<ModelVariable>();
		specials.add( time );
		// Traced: y = 3 + 2 * 2 = 7; s' = a = 3; y > 5, so the first code branch sets big to 1;
		// the for children are variable, start, step, end, so i runs 1 to 4 and sum = 1 + 2 + 3 +
		// 4 = 10; m is filled row by row to [1 2; 7 4]; m(1, 2) = 8 uses 1-based indices; e = m(2,
		// 1) = 7; the 1x2 matrix on the left receives the 1 and 8 of m's first row.
		run( "<equation><variable>y</variable><operator name=\"+\"><variable>a</variable>"
			+ "<operator name=\"*\"><literal>2</literal><special>time</special></operator></operator></equation>"
			+ "<equation><variable>s</variable><variable>a</variable></equation>"
			+ "<if><operator name=\"greater\"><variable>y</variable><literal>5</literal></operator>"
			+ "<code><equation><variable>big</variable><literal>1</literal></equation></code>"
			+ "<code><equation><variable>big</variable><literal>-1</literal></equation></code></if>"
			+ "<for><variable>i</variable><literal>1</literal><literal>1</literal><literal>4</literal>"
			+ "<code><equation><variable>sum</variable><operator name=\"+\"><variable>sum</variable><variable>i</variable></operator></equation></code></for>"
			+ "<equation><variable>m</variable><matrix rows=\"2\" columns=\"2\"><literal>1</literal><literal>2</literal><variable>y</variable><literal>4</literal></matrix></equation>"
			+ "<equation><index><variable>m</variable><literal>1</literal><literal>2</literal></index><literal>8</literal></equation>"
			+ "<equation><variable>e</variable><index><variable>m</variable><literal>2</literal><literal>1</literal></index></equation>"
			+ "<equation><matrix rows=\"1\" columns=\"2\"><variable>p</variable><variable>q</variable></matrix><variable>m</variable></equation>",
			vars, specials );
		assertEquals( 7, value( vars, "y" ) );
		// The equation for s wrote its derivative from a, leaving its value at the 10 set before
		// the run.
		assertEquals( 3, s.getDerivative() );
		assertEquals( 10, s.getValue() );
		assertEquals( 1, value( vars, "big" ) );
		assertEquals( 10, value( vars, "sum" ) );
		ModelVariable m = ModelVariable.find( vars, "m" );
		assertTrue( m.isMatrix() );
		// The 1-based index (1, 2) is the 0-based (0, 1) of the Jama matrix.
		assertEquals( 8, m.getValueMatrix().get( 0, 1 ) );
		assertEquals( 7, value( vars, "e" ) );
		assertEquals( 1, value( vars, "p" ) );
		assertEquals( 8, value( vars, "q" ) );
	}

	@Test
	void whileRepeatAndSwitchRules() throws Exception
	{
		List<ModelVariable> vars = variables( "i", "n", "k", "x", "t", "u" );
		ModelVariable.find( vars, "t" ).setValue( "Red" );
		// A block that adds 1 to n, used as the body of the first repeat.
		String increment = "<code><equation><variable>n</variable><operator name=\"+\"><variable>n</variable><literal>1</literal></operator></equation></code>";
		// Traced: while i < 5 adds 2, so i goes 0, 2, 4, 6; repeat runs its body before testing,
		// so a true literal stops it after n = 1; the second repeat counts k to 3; the switch on 2
		// compares numerically, so the case 2.0 matches first and x = 20 while the later case 2
		// never runs; the switch on "Red" matches "red" ignoring case, so u = 2.
		run( "<while><operator name=\"less\"><variable>i</variable><literal>5</literal></operator>"
			+ "<code><equation><variable>i</variable><operator name=\"+\"><variable>i</variable><literal>2</literal></operator></equation></code></while>"
			+ "<repeat>" + increment + "<literal>1</literal></repeat>"
			+ "<repeat><code><equation><variable>k</variable><operator name=\"+\"><variable>k</variable><literal>1</literal></operator></equation></code>"
			+ "<operator name=\"equalequal\"><variable>k</variable><literal>3</literal></operator></repeat>"
			+ "<switch><literal>2</literal><literal>1</literal><code><equation><variable>x</variable><literal>10</literal></equation></code>"
			+ "<literal>2.0</literal><code><equation><variable>x</variable><literal>20</literal></equation></code>"
			+ "<literal>2</literal><code><equation><variable>x</variable><literal>30</literal></equation></code></switch>"
			+ "<switch><variable>t</variable><literal>0</literal><code><equation><variable>u</variable><literal>1</literal></equation></code>"
			+ "<literal>red</literal><code><equation><variable>u</variable><literal>2</literal></equation></code></switch>",
			vars, null );
		assertEquals( 6, value( vars, "i" ) );
		assertEquals( 1, value( vars, "n" ) );
		assertEquals( 3, value( vars, "k" ) );
		assertEquals( 20, value( vars, "x" ) );
		assertEquals( 2, value( vars, "u" ) );
	}

	@Test
	void forCountsDownWithNegativeStep() throws Exception
	{
		List<ModelVariable> vars = variables( "i", "n" );
		// Counts i from 3 by -1 down to 1 inclusive, with n = n * 10 + i giving 3, 32 and then
		// 321, so the digit order shows the loop order.
		run( "<for><variable>i</variable><literal>3</literal><literal>-1</literal><literal>1</literal>"
			+ "<code><equation><variable>n</variable><operator name=\"+\"><operator name=\"*\"><variable>n</variable><literal>10</literal></operator><variable>i</variable></operator></equation></code></for>",
			vars, null );
		assertEquals( 321, value( vars, "n" ) );
	}
}

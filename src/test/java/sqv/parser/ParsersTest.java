/*
 * Checks the XML readers for interface and topic headers, variable lists, matrix text and
 * simulation settings, each fed a JDOM element built by parse from a string. The variable test
 * feeds one list through VariablesParser twice to show that a null element adds nothing, and the
 * simulation test reuses one Simulation across a null element and a later element.
 */
package sqv.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import Jama.Matrix;
import sqv.ModelVariable;
import sqv.Simulation;

class ParsersTest
{
	private static Element parse( String xml ) throws Exception
	{
		return new SAXBuilder().build( new StringReader( xml ) ).getRootElement();
	}

	@Test
	void interfaceAndTopicNamesComeFromTheirHeaders() throws Exception
	{
		Element topic = parse( "<topic><header><name>Topic 1</name></header><interfaces><interface>"
				+ "<header><name>Main</name><creator>me</creator></header></interface></interfaces></topic>" );
		Element elInterface = topic.getChild( "interfaces" ).getChild( "interface" );
		// Given only the interface element, the topic name comes from the header of the enclosing
		// topic.
		assertEquals( "Topic 1", InterfaceParser.getTopicName( elInterface ) );
		assertEquals( "Main", InterfaceParser.getInterfaceName( elInterface ) );
		assertEquals( "me", HeaderParser.process( elInterface.getChild( "header" ) ).getCreator() );
		// A header without a timestamp gives null.
		assertNull( HeaderParser.process( elInterface.getChild( "header" ) ).getTimestamp() );
	}

	@Test
	void variablesTakeTheirKindAndTheTypeOfTheirText() throws Exception
	{
		List<ModelVariable> variables = new ArrayList<ModelVariable>();
		// The kind comes from the kind element, and the type from the value text: a number is
		// real, other text is a string, and bracketed rows are a matrix even with surrounding
		// spaces and mixed space and comma separators. Without kind or value the variable is an
		// output with real value 0.0.
		VariablesParser.process( parse( "<variables>"
				+ "<variable><name>c</name><kind>constant</kind><value>1.5</value></variable>"
				+ "<variable><name>i</name><kind>input</kind><value>hello world</value></variable>"
				+ "<variable><name>s</name><kind>state</kind><value> [1 2; 3,4] </value></variable>"
				+ "<variable><name>o</name></variable></variables>" ), variables );
		// A null element leaves the list as it was, so the size stays 4.
		VariablesParser.process( null, variables );

		assertEquals( 4, variables.size() );
		int[] kinds = { ModelVariable.KIND_CONSTANT, ModelVariable.KIND_INPUT, ModelVariable.KIND_STATE,
				ModelVariable.KIND_OUTPUT };
		int[] types = { ModelVariable.TYPE_REAL, ModelVariable.TYPE_STRING, ModelVariable.TYPE_MATRIX,
				ModelVariable.TYPE_REAL };
		for( int i = 0; i < 4; i++ )
		{
			assertEquals( kinds[i], variables.get( i ).getKind() );
			assertEquals( types[i], variables.get( i ).getType() );
		}
		assertEquals( 1.5, variables.get( 0 ).getValue() );
		assertEquals( "hello world", variables.get( 1 ).getValueString() );
		// Element (1, 1) of [1 2; 3 4] is 4.
		assertEquals( 4.0, variables.get( 2 ).getValueMatrix().get( 1, 1 ) );
		assertEquals( 0.0, variables.get( 3 ).getValue() );
	}

	@Test
	void matrixTextRoundTripsAndOtherTextIsNoMatrix()
	{
		// Elements are separated by spaces or commas with optional spaces, rows by semicolons, and
		// exponent notation is read, so 3e-3 becomes 0.003.
		Matrix matrix = VariablesParser.processMatrix( "[1 -2.5 0; 3e-3,4 ,5]" );
		assertArrayEquals( new double[] { 0.003, 4, 5 }, matrix.getArray()[1] );
		// Text written by matrixToString is recognised as a matrix and parses back to the same
		// values.
		String text = ModelVariable.matrixToString( matrix );
		assertTrue( VariablesParser.stringIsMatrix( text ) );
		assertArrayEquals( matrix.getArray(), VariablesParser.processMatrix( text ).getArray() );
		// Rejected: null, empty text, a plain number, non-numeric elements, ragged rows, empty
		// brackets and a missing opening bracket.
		for( String other : new String[] { null, "", "12", "[a b]", "[1 2; 3]", "[]", "1 2]" } )
		{
			assertFalse( VariablesParser.stringIsMatrix( other ), other );
		}
	}

	@Test
	void simulationMakesTheSpecials() throws Exception
	{
		Simulation simulation = new Simulation();
		new SimulationParser( null, simulation ).process( parse( "<simulation><method>euler</method>"
				+ "<startTime>2</startTime><stepSize>0.1</stepSize></simulation>" ) );
		assertEquals( "euler", simulation.getMethod() );
		// startTime sets both the time and the startTime specials, and the six specials keep this
		// order, printed as name = value (kind k).
		assertEquals( "[time = 2.0 (kind 0), startTime = 2.0 (kind 0), stepSize = 0.1 (kind 0), "
				+ "simulator__state = 1.0 (kind 0), simulator__action = 0.0 (kind 0), "
				+ "simulator__slowdown = 0.0 (kind 0)]", simulation.getSpecials().toString() );

		simulation = new Simulation();
		// With no element, the method is empty, four specials are made, and time starts at 0.0.
		new SimulationParser( null, simulation ).process( null );
		assertEquals( "", simulation.getMethod() );
		assertEquals( 4, simulation.getSpecials().size() );
		assertEquals( 0.0, ModelVariable.findTimeVariable( simulation.getSpecials() ).getValue() );

		// Plain text inside the simulation element is taken as the method.
		new SimulationParser( null, simulation ).process( parse( "<simulation>static</simulation>" ) );
		assertEquals( "static", simulation.getMethod() );
	}
}

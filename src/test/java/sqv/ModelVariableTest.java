/*
 * Checks ModelVariable's lookup and copy helpers, and how setValue with text picks a matrix, real
 * or string type. findAndCopy expects copy to append new, unset variables of the same kind whose
 * matrices are separate from the originals. The second test reads text in, writes it back through
 * matrixToString and reads it again.
 */
package sqv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import Jama.Matrix;

class ModelVariableTest
{
	@Test
	void findAndCopy()
	{
		List<ModelVariable> variables = new ArrayList<ModelVariable>();
		ModelVariable time = new ModelVariable( "time", ModelVariable.KIND_CONSTANT );
		ModelVariable x = new ModelVariable( "x", ModelVariable.KIND_STATE );
		variables.add( time );
		variables.add( x );
		x.setValue( new Matrix( new double[][] { { 1, 2 } } ) );

		assertSame( x, ModelVariable.find( variables, "x" ) );
		assertNull( ModelVariable.find( variables, "y" ) );
		assertSame( time, ModelVariable.findTimeVariable( variables ) );

		List<ModelVariable> copies = new ArrayList<ModelVariable>();
		copies.add( ModelVariable.CreateDummy( "first" ) );
		ModelVariable.copy( variables, copies );
		// copy appends after the dummy, so the copy of x, second in variables, lands at index 2 of
		// three.
		ModelVariable copy = copies.get( 2 );
		assertEquals( 3, copies.size() );
		assertNotSame( x, copy );
		assertEquals( ModelVariable.KIND_STATE, copy.getKind() );
		assertFalse( copy.isSet() );

		// Writing 9 into x's matrix after the copy leaves the copy at 1, so the copy must not
		// share x's matrix.
		x.getValueMatrix().set( 0, 0, 9 );
		assertEquals( 1.0, copy.getValueMatrix().get( 0, 0 ) );
	}

	@Test
	void textDecidesTheTypeAndMatricesRoundTrip()
	{
		ModelVariable variable = new ModelVariable( "v", ModelVariable.KIND_INPUT );
		variable.setValue( "[1 2.5; -3 4]" );
		assertTrue( variable.isMatrix() );
		assertEquals( -3.0, variable.getValueMatrix().get( 1, 0 ) );
		ModelVariable copy = new ModelVariable( "w", ModelVariable.KIND_INPUT );
		// Text from matrixToString, read back through setValue, must give the same value string.
		copy.setValue( ModelVariable.matrixToString( variable.getValueMatrix() ) );
		assertEquals( variable.getValueString(), copy.getValueString() );

		// Surrounding spaces still read as a real.
		variable.setValue( " 2.5 " );
		assertEquals( ModelVariable.TYPE_REAL, variable.getType() );
		assertEquals( 2.5, variable.getValue() );

		variable.setValue( "red" );
		assertEquals( ModelVariable.TYPE_STRING, variable.getType() );
		assertEquals( "red", variable.getValueString() );
		// A string value reads as 0.0 when taken as a number.
		assertEquals( 0.0, variable.getValue() );
	}
}

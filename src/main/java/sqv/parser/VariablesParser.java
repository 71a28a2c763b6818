package sqv.parser;

import Jama.Matrix;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import sqv.ModelVariable;

/**
 * Reads the model variables and the bracket form of matrices, "[1 2; 3 4]": rows split by ";",
 * elements by spaces or commas.
 */
public class VariablesParser
{
	/**
	 * The kind words in the order of the ModelVariable kinds 0 to 3.
	 */
	private static final List<String> KINDS = Arrays.asList("constant", "input", "output", "state");

	/**
	 * Appends one variable per variable element. An unknown or absent kind gives an output, and an
	 * absent value a real 0.
	 */
	public static void process(Element elVariables, List<ModelVariable> variables)
	{
		if (elVariables == null)
			return;
		for (Iterator<Element> it = elVariables.getChildren("variable").iterator(); it.hasNext();) {
			Element elVariable = it.next();
			String kindText = elVariable.getChildTextTrim("kind");
			int kind = kindText == null ? -1 : KINDS.indexOf(kindText.toLowerCase());
			ModelVariable variable = new ModelVariable(elVariable.getChildTextTrim("name"),
					kind < 0 ? ModelVariable.KIND_OUTPUT : kind);
			String value = elVariable.getChildTextTrim("value");
			if (value != null)
				variable.setValue(value);
			variables.add(variable);
		}
	}

	/**
	 * True only for bracketed text that processMatrix reads: numbers in rows of equal length.
	 */
	public static boolean stringIsMatrix(String text)
	{
		if (text == null || !text.trim().startsWith("[") || !text.trim().endsWith("]"))
			return false;
		try {
			processMatrix(text);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Throws IllegalArgumentException (or NumberFormatException) for text that is not a matrix.
	 */
	public static Matrix processMatrix(String text)
	{
		String body = text.trim();
		String[] rows = body.substring(1, body.length() - 1).split(";");
		double[][] values = new double[rows.length][];
		for (int row = 0; row < rows.length; row++) {
			String[] elements = rows[row].trim().split("[\\s,]+");
			values[row] = new double[elements.length];
			for (int column = 0; column < elements.length; column++)
				values[row][column] = Double.parseDouble(elements[column]);
		}
		return new Matrix(values);
	}
}

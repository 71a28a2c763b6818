/*
 * Builds an expression tree of node objects from a JDOM element that describes a computational
 * model in XML. The field m_currentNode is a shared cursor. Each process method saves it, attaches
 * a new node as a child of it, and moves the cursor into that node so nested elements attach
 * below. It then restores the cursor. Element names, and the "name" attribute of functions and
 * operators, are matched case-insensitively to choose the node class. Once the tree is built,
 * postProcess visits it bottom-up so each node can finish itself after its subtree is complete.
 */
package sqv.parser;

import Jama.Matrix;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import sqv.ModelVariable;
import sqv.expression.AbsoluteNode;
import sqv.expression.AddNode;
import sqv.expression.AndNode;
import sqv.expression.AvgNode;
import sqv.expression.CeilNode;
import sqv.expression.CodeNode;
import sqv.expression.ComputationalModelNode;
import sqv.expression.ConditionalNode;
import sqv.expression.ConstantNode;
import sqv.expression.CosineNode;
import sqv.expression.DetNode;
import sqv.expression.DiagNode;
import sqv.expression.DistanceNode;
import sqv.expression.DivisionNode;
import sqv.expression.ElementDivisionNode;
import sqv.expression.ElementPowerNode;
import sqv.expression.ElementTimesNode;
import sqv.expression.EqualNode;
import sqv.expression.EquationNode;
import sqv.expression.Exponent10Node;
import sqv.expression.Exponent2Node;
import sqv.expression.ExponentNode;
import sqv.expression.ExpressionNode;
import sqv.expression.EyeNode;
import sqv.expression.FactorialNode;
import sqv.expression.FloorNode;
import sqv.expression.ForNode;
import sqv.expression.FunctionNode;
import sqv.expression.GreaterEqualNode;
import sqv.expression.GreaterNode;
import sqv.expression.HyperbolicCosineNode;
import sqv.expression.HyperbolicSineNode;
import sqv.expression.HyperbolicTangentNode;
import sqv.expression.IfNode;
import sqv.expression.IndexNode;
import sqv.expression.IntegerDivisionNode;
import sqv.expression.InterpolateNode;
import sqv.expression.InvNode;
import sqv.expression.InverseCosineNode;
import sqv.expression.InverseHyperbolicCosineNode;
import sqv.expression.InverseHyperbolicSineNode;
import sqv.expression.InverseHyperbolicTangentNode;
import sqv.expression.InverseSineNode;
import sqv.expression.InverseTangent2Node;
import sqv.expression.InverseTangentNode;
import sqv.expression.LessEqualNode;
import sqv.expression.LessGreaterNode;
import sqv.expression.LessNode;
import sqv.expression.LimitNode;
import sqv.expression.LiteralNode;
import sqv.expression.Logarithm10Node;
import sqv.expression.Logarithm2Node;
import sqv.expression.LogarithmNode;
import sqv.expression.LookupNode;
import sqv.expression.MatrixNode;
import sqv.expression.MaxNode;
import sqv.expression.MinNode;
import sqv.expression.MinusNode;
import sqv.expression.ModuloNode;
import sqv.expression.NormNode;
import sqv.expression.NotNode;
import sqv.expression.OneNode;
import sqv.expression.OperatorNode;
import sqv.expression.OrNode;
import sqv.expression.OutfixAbsoluteNode;
import sqv.expression.ParenthesesNode;
import sqv.expression.PlusNode;
import sqv.expression.PowerNode;
import sqv.expression.PrefixMinusNode;
import sqv.expression.PrefixPlusNode;
import sqv.expression.RandomMatrixNode;
import sqv.expression.RandomScalarNode;
import sqv.expression.RankNode;
import sqv.expression.RepeatNode;
import sqv.expression.RoundNode;
import sqv.expression.SignNode;
import sqv.expression.SineNode;
import sqv.expression.SizeNode;
import sqv.expression.SpecialNode;
import sqv.expression.SquareNode;
import sqv.expression.SquareRootNode;
import sqv.expression.StepNode;
import sqv.expression.SubstituteNode;
import sqv.expression.SwitchNode;
import sqv.expression.TangentNode;
import sqv.expression.TimesNode;
import sqv.expression.TraceNode;
import sqv.expression.TransposeNode;
import sqv.expression.TruncateNode;
import sqv.expression.UnityNode;
import sqv.expression.VariableNode;
import sqv.expression.WhileNode;
import sqv.expression.XorNode;
import sqv.expression.ZeroNode;

public class ComputationalModelParser 
{
	// BUILDING THE COMPUTATIONAL MODEL TREE
	
	List<ModelVariable> m_modelVariables;
	/**
	 * Variables that special elements are looked up in; the constructor falls back to the ordinary
	 * variable list when none is given.
	 */
	List<ModelVariable> m_modelSpecials;
	
	/**
	 * The one root for this parser instance, never replaced, so every call to process or
	 * processSingleExpression adds more children beneath the same root.
	 */
	private ComputationalModelNode m_rootNode = new ComputationalModelNode(null);
	/**
	 * Node that newly parsed nodes are attached to; every process method saves and restores it
	 * around its own work.
	 */
	private ExpressionNode m_currentNode;
	
	/**
	 * Returns null rather than throwing when the element has no children.
	 */
	private static Element getFirstChild(Element elParent) {
		List<Element> elChilds = elParent.getChildren();
		return elChilds.size() > 0 ? elChilds.get(0) : null;
	}

	/**
	 * Returns null when the element has index or fewer children, e.g. index 1 on an element with a
	 * single child.
	 */
	private static Element getChild(Element elParent,int index) {
		List<Element> elChilds = elParent.getChildren();
		if (elChilds.size() > index) {
			return elChilds.get(index);
		} else
			return null;
	}	    
	
	/**
	 * A null specials list makes specials resolve against the variables list.
	 */
	public ComputationalModelParser(List<ModelVariable> modelVariables , List<ModelVariable> modelSpecials) {
		m_modelVariables = modelVariables;		
		if (modelSpecials != null)
			m_modelSpecials = modelSpecials;
		else
			m_modelSpecials = modelVariables;		
	}

	/**
	 * A null element yields the empty root without any post-processing. Every child element is
	 * handled as a code block, whatever its name.
	 */
	public ComputationalModelNode process(Element elComputationalModel) {
		if (elComputationalModel == null)
			return m_rootNode;
		List<Element> elCodes = elComputationalModel.getChildren();
		// foreach code
		for (Iterator<Element> itCodes = elCodes.iterator(); itCodes.hasNext();) {
			// process statements		
			Element elCode = itCodes.next();				
			// Resetting to the root makes each top-level code block a direct sibling under the
			// root, because processCode leaves the cursor on the CodeNode it created.
			m_currentNode = m_rootNode;
			processCode(elCode);			
		}
		// Runs only after all blocks are built, so each node's postProcess sees its finished
		// children.
		postProcess(m_rootNode);
		return m_rootNode;
	}

	/**
	 * The result is the root's first child, so it is the new expression only when the root had no
	 * children beforehand.
	 */
	public ExpressionNode processSingleExpression(Element elExpression) {		
		m_currentNode = m_rootNode;
		processExpression(elExpression);
		// After processExpression the cursor is back on the root, so this post-processes the whole
		// root subtree.
		postProcess(m_currentNode);
		return m_currentNode.getChild(0);
	}

	/**
	 * Post-order walk: children first, then the node itself, and null children are skipped. For a
	 * "+" operator over two literals, both literals finish before the plus node does.
	 */
	private void postProcess(ExpressionNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			ExpressionNode childNode = node.getChild(i);
			if (childNode != null)
				postProcess(childNode);
		}
		node.postProcess();
	}
	
	/**
	 * Leaves m_currentNode on the new CodeNode instead of the caller's node, which is why callers
	 * that process several blocks reset the cursor after each one.
	 */
	private void processCode(Element elCode)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;
		// create new branch
		m_currentNode = new CodeNode(parentNode);
		// The node is attached before its contents are parsed, so children appear in document
		// order.
		parentNode.addChild(m_currentNode);
		// update last branch
		parentNode = m_currentNode;
		// get childs
		List<Element> elCodeChilds = elCode.getChildren();						
		// foreach statement
		for (Iterator<Element> itCodeChilds = elCodeChilds.iterator(); itCodeChilds.hasNext();) {
			// process this element
			Element elCodeChild = itCodeChilds.next();
			// Only here is an equation wrapped in an EquationNode; an equation reached through
			// processExpression adds its parts straight to the current node.
			if (elCodeChild.getName().equalsIgnoreCase("equation")) {
				// create an equation node
				EquationNode equationNode = new EquationNode(m_currentNode);
				m_currentNode.addChild(equationNode);
				// update the current node
				m_currentNode = equationNode;
				// process the equation
				processEquation(elCodeChild);
				// restore last branch
				m_currentNode = parentNode;
			} else {
				// Names other than if, for, while, switch and repeat add nothing, so unknown
				// statements are dropped silently.
				processStatement(elCodeChild);
				// restore last branch
				m_currentNode = parentNode;
			}
		}
	}

	/**
	 * Child 0 is the left-hand side and child 1 the right-hand expression. A left side named other
	 * than variable, index or matrix adds no node. An equation with only one child passes null on
	 * and fails with a NullPointerException.
	 */
	private void processEquation(Element elEquation)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;
		// variable_index_matrix 
		Element elLeftHand = getChild(elEquation,0);
		String leftHand = elLeftHand.getName();
		if (leftHand.equalsIgnoreCase("variable"))
			processVariable(elLeftHand);
		if (leftHand.equalsIgnoreCase("index"))
			processIndex(elLeftHand);
		if (leftHand.equalsIgnoreCase("matrix"))
			processMatrix(elLeftHand);
		// expression
		// get the last element
		Element elExpression = getChild(elEquation,1);
		// The right-hand side is parsed into the same node as the left, so the equation's children
		// are left side then right side.
		processExpression(elExpression);
		// return to last branch
		m_currentNode = parentNode;
	}

	/**
	 * The names are distinct, so at most one branch runs; each one attaches its own node under the
	 * current node.
	 */
	private void processStatement(Element elStatement)
	{
		Element elChild = elStatement;
		String childName = elChild.getName();
		if (childName.equalsIgnoreCase("if"))
			processIf(elChild);
		if (childName.equalsIgnoreCase("for"))
			processFor(elChild);
		if (childName.equalsIgnoreCase("while"))
			processWhile(elChild); 
		if (childName.equalsIgnoreCase("switch"))
			processSwitch(elChild);
		if (childName.equalsIgnoreCase("repeat"))
			processRepeat(elChild);		
	}

	/**
	 * Dispatches on the element name and restores the cursor after each kind, so sibling arguments
	 * all attach to the same parent.
	 */
	private void processExpression(Element elExpression)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;
		Element elChild = elExpression;
		String childName = elChild.getName();
		if (childName.equalsIgnoreCase("literal"))
		{
			processLiteral(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("variable"))
		{
			processVariable(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("special"))
		{
			processSpecial(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("conditional"))
		{
			processConditional(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("function"))
		{
			processFunction(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("operator"))
		{
			processOperator(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("relation"))
		{
			processRelation(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("equation"))
		{
			processEquation(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("index"))
		{
			processIndex(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		if (childName.equalsIgnoreCase("matrix"))
		{
			processMatrix(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}		
		if (childName.equalsIgnoreCase("code"))
		{
			processCode(elChild);
			// return to last branch
			m_currentNode = parentNode;
			return;
		}
		// Anything not matched above is tried as a statement, so control structures may stand
		// where an expression is expected. Unknown names add nothing.
		processStatement(elChild);
		// return to last branch
		m_currentNode = parentNode;		
	}
	
	/**
	 * Uses the trimmed text, so surrounding whitespace does not change the value.
	 */
	private void processLiteral(Element elLiteral)
	{
		// get the literal value
		String literalValue = elLiteral.getTextTrim();
		LiteralNode literalNode = null;
		// Text recognised as a matrix is parsed into a Matrix; any other text is kept as a string
		// for the node to handle.
		if (VariablesParser.stringIsMatrix(literalValue))
		{
			// process the matrix
			Matrix matrix = VariablesParser.processMatrix(literalValue);
			// create an expression node
			literalNode = new LiteralNode(m_currentNode, matrix);
		}
		else
		{
			// create an expression node
			literalNode = new LiteralNode(m_currentNode, literalValue);
		}
		// add it to the parent
		m_currentNode.addChild(literalNode);
	}

	/**
	 * The resulting IndexNode's children are the variable followed by one node per index
	 * expression. For example, a variable A with literals 2 and 3 gives the children A, 2 and 3.
	 */
	private void processIndex(Element elIndex)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;				
		// create an index node
		IndexNode indexNode = new IndexNode(m_currentNode,"?");
		m_currentNode.addChild(indexNode);
		// update the current branch
		m_currentNode = indexNode;		
		// name
		Element elVariable = elIndex.getChild("variable");
		// getChild("variable") takes the first child with that name, so the base is found even if
		// it is not listed first.
		processVariable(elVariable);
		// get index childs
		List<Element> elChilds = elIndex.getChildren();
		// skip the index_matrix.variable
		Iterator<Element> itChilds = elChilds.iterator();
		// Skips the first child blindly, which is correct only when the variable is the first
		// child; otherwise a real index expression would be lost.
		itChilds.next();
		// add the index
		for (; itChilds.hasNext();) {
			Element elExpression = itChilds.next();
			processExpression(elExpression);
		}
		// return to last branch
		m_currentNode = parentNode;
	}

	private void processMatrix(Element elMatrix)
	{
		// Both attributes are required; a missing or non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		int rows = Integer.valueOf(elMatrix.getAttributeValue("rows"));
		int columns = Integer.valueOf(elMatrix.getAttributeValue("columns"));
		// get the matrix row vectors
		List<Element> elChilds = elMatrix.getChildren();
		// save last branch
		ExpressionNode parentNode = m_currentNode;						
		// create the matrix node
		MatrixNode matrixNode = new MatrixNode(m_currentNode, "?", rows, columns);
		// The declared size goes into the node, while the elements are added below as children in
		// document order; their count is not compared with rows times columns here.
		m_currentNode.addChild(matrixNode);
		// update the current branch
		m_currentNode = matrixNode;		
		// for each matrix arguments
		for (Iterator<Element> itChilds = elChilds.iterator(); itChilds.hasNext();) {
			Element elExpression = itChilds.next();
			processExpression(elExpression);
		}
		// return to last branch
		m_currentNode = parentNode;
	}

	private void processConditional(Element elConditional)
	{
		// save the last branch
		ExpressionNode parentNode = m_currentNode;						
		// get the conditional child arguments
		List<Element> elChilds = elConditional.getChildren();
		// create the conditional node
		ConditionalNode conditionalNode = new ConditionalNode(m_currentNode, "?");
		// Every child element becomes an argument of the conditional, in document order.
		m_currentNode.addChild(conditionalNode);
		// update the current branch
		m_currentNode = conditionalNode;
		// for each conditional arguments
		for (Iterator<Element> itChilds = elChilds.iterator(); itChilds.hasNext();) {
			Element elExpression = itChilds.next();
			processExpression(elExpression);
		}
		// return to last branch
		m_currentNode = parentNode;				
	}

	private void processFunction(Element elFunction)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;
		// get the function type
		String functionType = elFunction.getAttributeValue("name");
		
		// The value -1 marks an absent attribute; the later lookups test against it.
		int rows = -1;
		int columns = -1;
		String rowsString = elFunction.getAttributeValue("rows");
		String columnsString = elFunction.getAttributeValue("columns"); 
		
		FunctionNode functionNode = null;
		
		if (rowsString != null)
			rows = Integer.valueOf(rowsString);
		if (columnsString != null)
			columns = Integer.valueOf(columnsString);
		
		// With both dimensions present the matrix table is tried first.
		if ((rows != -1) && (columns != -1) && (columns >= 0)) {
			// matrix functions
			functionNode = processMatrixFunction(functionType,rows,columns);
		}
		
		// The matrix table is consulted again whether or not dimensions were given. This is how
		// zero, one, eye and the like resolve without attributes, receiving -1 for the missing
		// sizes.
		if (functionNode == null)
			// matrix functions
			functionNode = processMatrixFunction(functionType,rows,columns);
		
		if (functionNode == null)
			// vector functions
			functionNode = processVectorFunction(functionType,rows);
		
		if (functionNode == null)
			// scalar functions
			functionNode = processScalarFunction(functionType);
					
		if (functionNode == null) {
			// Thrown before the node is attached, so no half-built function is added to the tree.
			throw new ArithmeticException("The function is not implemented : " + functionType);
		}
				
		m_currentNode.addChild(functionNode);
		// The cursor moves into the function so each argument parsed below becomes its child.
		m_currentNode = functionNode;
		
		// get the function arguments
		List<Element> elChilds = elFunction.getChildren();
		// for each function argument
		for (Iterator<Element> itChilds = elChilds.iterator(); itChilds.hasNext();) {
			Element elExpression = itChilds.next();
			processExpression(elExpression);
		}			
		// return to last branch
		m_currentNode = parentNode;		
	}
	
	/**
	 * Maps a name to a node without size information and returns the first match, or null when
	 * none matches. The name itself is passed on as the node's label. Operations such as trace,
	 * inv, det, min and avg are also handled here.
	 */
	private FunctionNode processScalarFunction(String functionType) {
		FunctionNode functionNode = null;
		if (functionType.equalsIgnoreCase("sin"))
		{
			functionNode = new SineNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("cos"))
		{
			functionNode = new CosineNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("tan"))
		{
			functionNode = new TangentNode(m_currentNode, functionType);
			return functionNode;
		}
		
		if (functionType.equalsIgnoreCase("arcsin"))
		{
			functionNode = new InverseSineNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("arccos"))
		{
			functionNode = new InverseCosineNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("arctan"))
		{
			functionNode = new InverseTangentNode(m_currentNode, functionType);
			return functionNode;
		}
		
		if (functionType.equalsIgnoreCase("sinh"))
		{
			functionNode = new HyperbolicSineNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("cosh"))
		{
			functionNode = new HyperbolicCosineNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("tanh"))
		{
			functionNode = new HyperbolicTangentNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("arcsinh"))
		{
			functionNode = new InverseHyperbolicSineNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("arccosh"))
		{
			functionNode = new InverseHyperbolicCosineNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("arctanh"))
		{
			functionNode = new InverseHyperbolicTangentNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("abs"))
		{
			functionNode = new AbsoluteNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("sign"))
		{
			functionNode = new SignNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("round"))
		{
			functionNode = new RoundNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("sqr"))
		{
			functionNode = new SquareNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("sqrt"))
		{
			functionNode = new SquareRootNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("trunc"))
		{
			functionNode = new TruncateNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("floor"))
		{
			functionNode = new FloorNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("ceil"))
		{
			functionNode = new CeilNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("log"))
		{
			functionNode = new LogarithmNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("log2"))
		{
			functionNode = new Logarithm2Node(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("log10"))
		{
			functionNode = new Logarithm10Node(m_currentNode, functionType);
			return functionNode;
		}
		
		if (functionType.equalsIgnoreCase("exp"))
		{
			functionNode = new ExponentNode(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("exp2"))
		{
			functionNode = new Exponent2Node(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("exp10"))
		{
			functionNode = new Exponent10Node(m_currentNode, functionType);
			return functionNode;
		}
		
		if (functionType.equalsIgnoreCase("atan2"))
		{
			functionNode = new InverseTangent2Node(m_currentNode, functionType);
			return functionNode;
		}

		if (functionType.equalsIgnoreCase("limit"))
		{
			functionNode = new LimitNode(m_currentNode, functionType);
			return functionNode;
		}
		// Reached for "random" only when the matrix table declined it, that is when rows or
		// columns is missing.
		if (functionType.equalsIgnoreCase("random"))
		{
			functionNode = new RandomScalarNode(m_currentNode, functionType);
			return functionNode;
		}		
		if (functionType.equalsIgnoreCase("trace"))
		{
			functionNode = new TraceNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("transpose"))
		{
		    functionNode = new TransposeNode(m_currentNode, functionType);
		    return functionNode;
		}
		if (functionType.equalsIgnoreCase("inv"))
		{
			functionNode = new InvNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("det"))
		{
			functionNode = new DetNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("rank"))
		{
			functionNode = new RankNode(m_currentNode, functionType);
			return functionNode;
		}		
		if (functionType.equalsIgnoreCase("min"))
		{
			functionNode = new MinNode(m_currentNode, functionType);
			return functionNode;
		}		
		if (functionType.equalsIgnoreCase("max"))
		{
			functionNode = new MaxNode(m_currentNode, functionType);
			return functionNode;
		}		
		if (functionType.equalsIgnoreCase("avg"))
		{
			functionNode = new AvgNode(m_currentNode, functionType);
			return functionNode;
		}		
		return null;
	}
	
	/**
	 * Returns null when no name matches. zero, one, constant, eye and diag receive the parsed
	 * sizes, which may be -1 when the attributes are absent.
	 */
	private FunctionNode processMatrixFunction(String functionType,int rows,int columns) {
		FunctionNode functionNode = null;
		// Random needs both sizes to become a matrix node; otherwise it is left for the scalar
		// table.
		if (functionType.equalsIgnoreCase("random") && (rows != -1) && (columns != -1))
		{
			functionNode = new RandomMatrixNode(m_currentNode, functionType, rows, columns);
			return functionNode;
		}			
		if (functionType.equalsIgnoreCase("zero"))
		{
			functionNode = new ZeroNode(m_currentNode, functionType, rows, columns);
			return functionNode;
		}			
		if (functionType.equalsIgnoreCase("one"))
		{
			functionNode = new OneNode(m_currentNode, functionType, rows, columns);
			return functionNode;
		}					
		if (functionType.equalsIgnoreCase("constant"))
		{
			functionNode = new ConstantNode(m_currentNode, functionType, rows, columns);
			return functionNode;
		}		
		if (functionType.equalsIgnoreCase("eye"))
		{
			functionNode = new EyeNode(m_currentNode, functionType, rows, columns);
			return functionNode;
		}		
		if (functionType.equalsIgnoreCase("diag"))
		{
			functionNode = new DiagNode(m_currentNode, functionType, rows, columns);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("size"))
		{
			// Takes no sizes, even though it sits in the matrix table.
			functionNode = new SizeNode(m_currentNode, functionType);
			return functionNode;
		}
		return null;
	} 
	
	/**
	 * Returns null when no name matches, letting processFunction go on to the scalar table.
	 */
	private FunctionNode processVectorFunction(String functionType,int rows) {
		FunctionNode functionNode = null;
		if (functionType.equalsIgnoreCase("interpolate"))
		{
			functionNode = new InterpolateNode(m_currentNode, functionType);
			return functionNode;
		}			
		if (functionType.equalsIgnoreCase("lookup"))
		{
			functionNode = new LookupNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("unity"))
		{
			functionNode = new UnityNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("distance"))
		{
			functionNode = new DistanceNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("step"))
		{
			functionNode = new StepNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("add"))
		{
			functionNode = new AddNode(m_currentNode, functionType);
			return functionNode;
		}
		if (functionType.equalsIgnoreCase("substitute"))
		{
			functionNode = new SubstituteNode(m_currentNode, functionType);
			return functionNode;
		}				
		return functionNode;
	}
	
	/**
	 * A name that ModelVariable.find does not return is replaced by a dummy variable with that
	 * name, so unknown variables never stop parsing. A null element fails with a
	 * NullPointerException.
	 */
	private void processVariable(Element elVariable)
	{
		// get the variable name
		String variableName = elVariable.getTextTrim();
		// find the variable
		ModelVariable variable = ModelVariable.find(m_modelVariables, variableName);
		// process variable value
		if (variable == null)
		{
			// update variable value from dummy				
			variable = ModelVariable.CreateDummy(variableName);
		}					
		// create an expression node
		VariableNode variableNode = new VariableNode(m_currentNode, variable);
		// add it to the parent
		m_currentNode.addChild(variableNode);
	}

	/**
	 * Searches the specials list case-insensitively and keeps the first match, so with duplicate
	 * names the earliest entry wins.
	 */
	private void processSpecial(Element elSpecial)
	{
		// get the special name
		String specialName = elSpecial.getTextTrim();
		// find the special
		Iterator<ModelVariable> itModelSpecial = m_modelSpecials.iterator();
		ModelVariable special = null;
		ModelVariable loop_special = null;
		boolean loop_cont = true;
		// The flag stops the scan at the first match.
		while (itModelSpecial.hasNext() && loop_cont) {
			loop_special = itModelSpecial.next();
			if (loop_special.getName().equalsIgnoreCase(specialName)) {
				special = loop_special;
				loop_cont = false;
			}			
		}
		// special was found ?
		if (special == null)
		{
			// exit with error message
			System.err.print("special was not found : " + specialName);
			// An unknown special ends the whole JVM with status 1 rather than throwing, so callers
			// cannot recover from it.
			System.exit(1);													
		}
		else
		{
			// The node holds the matched ModelVariable object itself.
			SpecialNode specialNode = new SpecialNode(m_currentNode, special);
			// add it to the parent
			m_currentNode.addChild(specialNode);
		}
	}
	
	private void processRelation(Element elRelation)
	{
		// No node is added, so an enclosing operator or function gets one argument fewer than the
		// document lists.
		System.out.println("Relations are not supported!"); 
	}
	
	/**
	 * The operator name comes from the "name" attribute; a missing attribute fails with a
	 * NullPointerException.
	 */
	private void processOperator(Element elOperator)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;			
		// get the operator type
		String operatorType = elOperator.getAttributeValue("name");			
		OperatorNode operatorNode = null;				
		// The names are distinct, so at most one branch assigns the node, and every arm passes the
		// current node as parent.
		if (operatorType.equalsIgnoreCase("+"))
		{
			operatorNode= new PlusNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("-"))
		{
			operatorNode = new MinusNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("*"))
		{
			operatorNode = new TimesNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("/"))
		{
			operatorNode = new DivisionNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("^"))
		{
			operatorNode = new PowerNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("mod"))
		{
			operatorNode = new ModuloNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("div"))
		{
			operatorNode = new IntegerDivisionNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("less"))
		{
			// Comparisons are spelled as words in the document, but the node is labelled with the
			// symbol; for example "lessequal" gives a LessEqualNode labelled "<=".
			operatorNode = new LessNode(m_currentNode, "<");
		}
		if (operatorType.equalsIgnoreCase("lessequal"))
		{
			operatorNode = new LessEqualNode(m_currentNode, "<=");
		}
		if (operatorType.equalsIgnoreCase("greater"))
		{
			operatorNode = new GreaterNode(m_currentNode, ">");
		}
		if (operatorType.equalsIgnoreCase("greaterequal"))
		{
			operatorNode = new GreaterEqualNode(m_currentNode, ">=");
		}
		if (operatorType.equalsIgnoreCase("equalequal"))
		{
			operatorNode = new EqualNode(m_currentNode, "==");
		}
		if (operatorType.equalsIgnoreCase("lessgreater"))
		{
			operatorNode = new LessGreaterNode(m_currentNode, "~=");
		}
		if (operatorType.equalsIgnoreCase("and"))
		{
			operatorNode = new AndNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("or"))
		{
			operatorNode = new OrNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("xor"))
		{
			operatorNode = new XorNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase(".*"))
		{
			operatorNode = new ElementTimesNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("./"))
		{
			operatorNode = new ElementDivisionNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase(".^"))
		{
			operatorNode = new ElementPowerNode(m_currentNode, operatorType);
		}
		// A trailing dot marks the prefix forms apart from the binary ones: "-." yields
		// PrefixMinusNode labelled "-", while "-" yields MinusNode.
		if (operatorType.equalsIgnoreCase("+."))
		{
			operatorNode = new PrefixPlusNode(m_currentNode, "+");
		}
		if (operatorType.equalsIgnoreCase("-."))
		{
			operatorNode = new PrefixMinusNode(m_currentNode, "-");
		}
		if (operatorType.equalsIgnoreCase("not."))
		{
			operatorNode = new NotNode(m_currentNode, "not ");
		}
		if (operatorType.equalsIgnoreCase("()"))
		{
			operatorNode = new ParenthesesNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("||"))
		{
			operatorNode = new OutfixAbsoluteNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("||||"))
		{
			operatorNode = new NormNode(m_currentNode, operatorType);
		}
		if (operatorType.equalsIgnoreCase("!"))
		{
			operatorNode = new FactorialNode(m_currentNode, operatorType);
		}
		
		// make sure that the operator is implemented
		if (operatorNode == null)
		{
			System.out.println("The operator is not implemented : " + operatorType);
			// An unknown operator ends the JVM with status 1 after printing to standard output;
			// nothing is added to the tree.
			System.exit(1);
		}			

		m_currentNode.addChild(operatorNode);
		// The cursor moves into the operator so its operands, one or two as the document gives,
		// become its children in order.
		m_currentNode = operatorNode;
		// get the operator arguments
		List<Element> elChilds = elOperator.getChildren();				
		// for each operator argument			
		for (Iterator<Element> itChilds = elChilds.iterator(); itChilds.hasNext();) {
			Element elExpression = itChilds.next();				
			processExpression(elExpression);
		}
		// return to last branch
		m_currentNode = parentNode;				
	}
	
	/**
	 * The IfNode's first child is the condition, followed by one CodeNode per "code" child in
	 * document order, for instance a then block and an else block.
	 */
	private void processIf(Element elIf)
	{
		// save the last branch
		ExpressionNode parentNode = m_currentNode;						
		// create an if node
		IfNode ifNode = new IfNode(m_currentNode,"if");
		m_currentNode.addChild(ifNode);
		// update the current node
		m_currentNode = ifNode;		
		// process the if expression
		Element elExpression = getFirstChild(elIf);
		// The first child must be the condition; an if with no children passes null and fails.
		processExpression(elExpression);
		// get the if code
		List<Element> elChilds = elIf.getChildren("code");
		// for each if argument
		for (Iterator<Element> itChilds = elChilds.iterator(); itChilds.hasNext();) {
			Element elCode = itChilds.next();
			processCode(elCode);
			// Without this reset the second code block would nest inside the first block's
			// CodeNode, because processCode leaves the cursor there.
			m_currentNode = ifNode;
		}						
		// return to last branch
		m_currentNode = parentNode;
	}

	/**
	 * The ForNode's children come out as the loop variable, three bound expressions, then the body
	 * CodeNode; their order depends on the child positions below.
	 */
	private void processFor(Element elFor)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;				
		// create a for node
		ForNode forNode = new ForNode(m_currentNode,"for");
		m_currentNode.addChild(forNode);
		// update the current node
		m_currentNode = forNode;
		// variable
		Element elVariable = elFor.getChild("variable");
		processVariable(elVariable);
		// get for loop childs
		List<Element> elChilds = elFor.getChildren();
		// foreach from,step and to expressions
		for (int i = 1; i < 4; i++) {
			// Fixed positions 1 to 3 assume the variable is child 0. A for element with fewer than
			// four children throws IndexOutOfBoundsException.
			Element elExpression = elChilds.get(i);
			processExpression(elExpression);
		}
		// code
		Element elCode = elFor.getChild("code");
		// Only the first "code" child becomes the body; no reset is needed because the cursor is
		// restored right after.
		processCode(elCode);
		// return to last branch
		m_currentNode = parentNode;
	}

	private void processWhile(Element elWhile)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;				
		// create a while node
		WhileNode whileNode = new WhileNode(m_currentNode,"while");
		m_currentNode.addChild(whileNode);
		// update the current node
		m_currentNode = whileNode;
		// process the while expression

		// boolean expression
		Element elExpression = getFirstChild(elWhile);
		// The first child is the loop condition and becomes the WhileNode's first child; the body
		// follows as its second.
		processExpression(elExpression);
		// get the while code
		Element elCode = elWhile.getChild("code");					
		// process the while code
		processCode(elCode);
		// return to last branch
		m_currentNode = parentNode;
	}

	/**
	 * The SwitchNode's children are the selector followed by alternating case value and CodeNode
	 * pairs. For example, a selector x with cases 1 and 2 gives x, 1, code, 2, code.
	 */
	private void processSwitch(Element elSwitch)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;				
		// create a switch node
		SwitchNode switchNode = new SwitchNode(m_currentNode,"switch");
		m_currentNode.addChild(switchNode);
		// update the current node
		m_currentNode = switchNode;
		// switch childs
		List<Element> elChilds = elSwitch.getChildren();
		// switch selector
		Iterator<Element> itChilds = elChilds.iterator();
		// The first child is always the selector, and parsing fails if the switch has no children.
		Element elExpression = itChilds.next();
		processExpression(elExpression);
		// foreach case and break tuples
		for (; itChilds.hasNext();) {
			// case
			Element elLiteral = itChilds.next();
			// break
			Element elCode = itChilds.next();
			// literal
			processLiteral(elLiteral);
			// process the break code
			processCode(elCode);
			// Brings the cursor back from the case's CodeNode so the next case value attaches to
			// the switch and not inside the previous block.
			m_currentNode = switchNode;
		}
		// return to last branch
		m_currentNode = parentNode;
	}				

	/**
	 * Unlike while, the RepeatNode's children are the body first and the until condition second.
	 */
	private void processRepeat(Element elRepeat)
	{
		// save last branch
		ExpressionNode parentNode = m_currentNode;				
		// create a repeat node
		RepeatNode repeatNode = new RepeatNode(m_currentNode,"repeat");
		m_currentNode.addChild(repeatNode);
		// update the current node
		m_currentNode = repeatNode;
		// repeat code
		Element elCode = elRepeat.getChild("code");
		processCode(elCode);
		// until expression
		m_currentNode = repeatNode;
		// The condition is read from position 1 while the body is found by name, so the document
		// must place the body at position 0 for the two to differ.
		Element elExpression = getChild(elRepeat,1);
		processExpression(elExpression);
		// return to last branch
		m_currentNode = parentNode;
	}
}

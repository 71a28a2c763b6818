package sqv;

/**
 * 
 * Interface for classes implementing access for retrieval and setting of double
 * values.
 * 
 */
public interface IAccessDoubleValue
{

    public double getValue();

	/**
	 * Paired with getValue as one double value per implementing object.
	 */
	public void setValue(double value);
	
}

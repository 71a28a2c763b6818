package sqv.widgets;

import utils.ResourceManager;

/**
 * Shows a formula stored as a picture.
 */
public class MathWidget extends ImageWidget
{
	public MathWidget(ResourceManager resourceManager, String path)
	{
		super(resourceManager, path);
	}
}

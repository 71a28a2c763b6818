package sqv.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import utils.ResourceManager;

/**
 * A widget that shows its variable's value in a control and may write the user's changes back.
 * While update() puts the value into the control, the control's events are not taken as the
 * user's.
 */
abstract class ValueWidget extends SingleVariableWidget
{
	private boolean m_showing = false;

	ValueWidget(VariableRef variableRef)
	{
		super(variableRef);
	}

	/**
	 * Puts the current value into the control.
	 */
	protected abstract void show();

	/**
	 * Shows the value with the control's events ignored; subclasses call it when built.
	 */
	protected final void refresh()
	{
		m_showing = true;
		try
		{
			show();
		}
		finally
		{
			m_showing = false;
		}
	}

	@Override
	public void update()
	{
		if (needsUpdate())
		{
			refresh();
		}
	}

	/**
	 * Writes a change of the user: a String, Boolean or Number.
	 */
	protected void write(Object value)
	{
		if (!m_showing)
		{
			write(this, value);
		}
	}

	/**
	 * Writes the value through the widget's reference and publishes it, where the widget can
	 * change state.
	 */
	static void write(SingleVariableWidget widget, Object value)
	{
		if (!widget.canChangeState())
		{
			return;
		}
		if (value instanceof String)
		{
			widget.m_variableRef.setValue((String)value);
		}
		else if (value instanceof Boolean)
		{
			widget.m_variableRef.setValue((Boolean)value);
		}
		else
		{
			widget.m_variableRef.setValue(((Number)value).doubleValue());
		}
		widget.m_interface.updateVariables();
	}

	/**
	 * Whether the variable equals the value: as numbers when both read as numbers, else as text.
	 */
	protected boolean holds(String value)
	{
		String current = m_variableRef.getValueString();
		try
		{
			return Double.parseDouble(current) == Double.parseDouble(value);
		}
		catch (NumberFormatException e)
		{
			return current.equals(value);
		}
	}

	/**
	 * The picture at path read as ImageWidget reads it; null when there is no path or picture.
	 */
	static ImageIcon icon(ResourceManager resourceManager, String path)
	{
		InputStream stream = path == null ? null : resourceManager.GetInputStream(path);
		try (stream)
		{
			BufferedImage image = stream == null ? null : ImageIO.read(stream);
			return image == null ? null : new ImageIcon(image);
		}
		catch (IOException e)
		{
			System.err.println("image could not be loaded : " + path);
			return null;
		}
	}

	/**
	 * Passes every mouse press and drag on the component to the action.
	 */
	static void onDrag(JComponent component, Consumer<MouseEvent> action)
	{
		MouseAdapter adapter = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				action.accept(e);
			}

			public void mouseDragged(MouseEvent e)
			{
				action.accept(e);
			}
		};
		component.addMouseListener(adapter);
		component.addMouseMotionListener(adapter);
	}
}

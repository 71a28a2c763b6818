package sqv.widgets;

/**
 * Base class for widgets that show a fixed content and bind no variable.
 */
public abstract class StaticWidget extends Widget
{
}

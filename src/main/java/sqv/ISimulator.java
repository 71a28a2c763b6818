package sqv;

/**
 * 
 * Interface of a simulator
 * 
 */
public interface ISimulator
{

	/**
	 * Action IDs for the simulation thread.
	 */
	public static final int ACTION_NONE = 0;
	/**
	 * Action IDs run 0 to 9 in sequence, and 0 means no action.
	 */
	public static final int ACTION_START = 1;
	public static final int ACTION_STOP = 2;
	public static final int ACTION_PAUSE = 3;
	public static final int ACTION_STEP = 4;
	public static final int ACTION_RESET = 5;
	public static final int ACTION_RESET_TIME = 6;
	public static final int ACTION_RESET_STATES = 7;
	public static final int ACTION_RESET_INPUTS = 8;
	public static final int ACTION_RESTART = 9;
    
	/**
	 * The following thread states exist:
	 * 
	 *   ready    = the thread has been created but not yet started
	 *   running  = the simulation is running
	 *   paused   = the simulation is paused but can continue if necessary
	 */
	public static final int STATE_READY = 1;
	/**
	 * The state values are powers of two (1, 2, 4), so they can also be tested as bit flags.
	 */
	public static final int STATE_RUNNING = 2;
	public static final int STATE_PAUSED = 4;
}

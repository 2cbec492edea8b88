package gw.ui.util.console;

/**
 * Interface for history classes
 */
public interface History{

	/**
	 * Adds a previously used command back to the history buffer
	 * @param command
	 */
	void appendCommand(String command);

	/**
	 * Moves pointer to next command in history, 
	 * @return next command, or null if there is none
	 */
	String next();
	/**
	 * Moves pointer to previous command in history, 
	 * @return previous command, or null if there is none
	 */
	String prev();

}

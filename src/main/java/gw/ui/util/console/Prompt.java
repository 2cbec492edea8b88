/*
 * Supplies the text of a prompt through a single string-returning method.
 */
package gw.ui.util.console;

public interface Prompt{

	String getPrompt();
}

/*
 * Contract that maps one console command string to a returned string.
 */
package gw.ui.util.console;

public interface CommandHandler{

	String handle(String command);
}

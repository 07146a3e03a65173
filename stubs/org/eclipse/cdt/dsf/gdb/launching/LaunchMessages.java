/*
 * Stand-in for the debugger framework's launch message look-up: reads the LaunchMessages bundle
 * that ships with the pages in src/main/resources.
 */
package org.eclipse.cdt.dsf.gdb.launching;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LaunchMessages {

	private static final ResourceBundle fBundle = ResourceBundle.getBundle("org.eclipse.cdt.dsf.gdb.launching.LaunchMessages");

	public static String getString(String key) {
		try {
			return fBundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

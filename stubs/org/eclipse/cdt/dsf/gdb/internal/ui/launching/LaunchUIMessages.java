/*
 * Stand-in for the debugger framework's UI message look-up: reads the LaunchUIMessages bundle
 * that ships with the pages in src/main/resources.
 */
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LaunchUIMessages {

	private static final ResourceBundle fBundle = ResourceBundle.getBundle("org.eclipse.cdt.dsf.gdb.internal.ui.launching.LaunchUIMessages");

	public static String getString(String key) {
		try {
			return fBundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

/*
 * Stand-in for the debugger framework's UI plug-in: its workbench's help system only records the
 * help context id on the control.
 */
package org.eclipse.cdt.dsf.gdb.internal.ui;

import org.eclipse.swt.widgets.Control;

public class GdbUIPlugin {

	public static final String HELP_KEY = "org.eclipse.ui.help";

	private static final GdbUIPlugin fPlugin = new GdbUIPlugin();

	public static class Workbench {
		public HelpSystem getHelpSystem() {
			return new HelpSystem();
		}
	}

	public static class HelpSystem {
		public void setHelp(Control control, String contextId) {
			control.setData(HELP_KEY, contextId);
		}
	}

	public static GdbUIPlugin getDefault() {
		return fPlugin;
	}

	public Workbench getWorkbench() {
		return new Workbench();
	}
}

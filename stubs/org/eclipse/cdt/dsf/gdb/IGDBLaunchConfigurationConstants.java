/*
 * Stand-in for the debugger framework's launch attribute constants: only the default vdb target
 * that the pages read.
 */
package org.eclipse.cdt.dsf.gdb;

public interface IGDBLaunchConfigurationConstants {

	public static final String DEBUGGER_VDB_TARGET_DEFAULT = "VIP8000ULF_PID0X21";
}

/*
 * Stand-in for the IDE's workspace interface: only its root.
 */
package org.eclipse.core.resources;

public interface IWorkspace {

	public IWorkspaceRoot getRoot();
}

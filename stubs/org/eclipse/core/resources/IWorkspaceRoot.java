/*
 * Stand-in for the IDE's workspace root: looks projects up by name and lists them.
 */
package org.eclipse.core.resources;

public interface IWorkspaceRoot {

	public IProject getProject(String name);

	public IProject[] getProjects();
}

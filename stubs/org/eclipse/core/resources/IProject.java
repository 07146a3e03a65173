/*
 * Stand-in for the IDE's project interface: whether it is open, its files and its description.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IProject {

	public boolean isOpen();

	public IFile getFile(String name);

	public IProjectDescription getDescription() throws CoreException;
}

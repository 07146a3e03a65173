/*
 * Stand-in for the IDE's file interface: whether the file exists, and where it is on disk.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IFile extends IResource {

	public boolean exists();

	public IPath getLocation();
}

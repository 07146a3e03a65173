/*
 * Stand-in for the IDE's project description: only the nature ids.
 */
package org.eclipse.core.resources;

public interface IProjectDescription {

	public String[] getNatureIds();
}

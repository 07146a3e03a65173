/*
 * Stand-in for the IDE's container interface. ILaunchConfiguration's methods name it, so the
 * launch dialog stand-in's configuration proxy needs the type; no member of it is called.
 */
package org.eclipse.core.resources;

public interface IContainer extends IResource {
}

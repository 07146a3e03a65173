/*
 * Stand-in for the IDE's workspace, over a folder on disk: the folder named by the system
 * property osgi.instance.area, else the working directory. A project is a subfolder holding a
 * .project file, open while that folder exists; its natures are the <nature> elements of that
 * file, and a file is a path inside the project folder.
 */
package org.eclipse.core.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.NodeList;

public class ResourcesPlugin {

	public static IWorkspace getWorkspace() {
		String area = System.getProperty("osgi.instance.area", ".");
		if (area.startsWith("file:")) {
			area = area.substring("file:".length());
		}
		final File root = new File(area);
		return new IWorkspace() {
			public IWorkspaceRoot getRoot() {
				return new WorkspaceRoot(root);
			}
		};
	}

	private static class WorkspaceRoot implements IWorkspaceRoot {
		private final File fFolder;

		WorkspaceRoot(File folder) {
			fFolder = folder;
		}

		public IProject getProject(String name) {
			return new Project(new File(fFolder, name));
		}

		public IProject[] getProjects() {
			List<IProject> projects = new ArrayList<IProject>();
			File[] folders = fFolder.listFiles();
			if (folders != null) {
				for (File folder : folders) {
					if (new File(folder, ".project").isFile()) {
						projects.add(new Project(folder));
					}
				}
			}
			return projects.toArray(new IProject[0]);
		}
	}

	private static class Project implements IProject {
		private final File fFolder;

		Project(File folder) {
			fFolder = folder;
		}

		public boolean isOpen() {
			return fFolder.isDirectory();
		}

		public IFile getFile(String name) {
			final File file = new File(fFolder, name);
			return new IFile() {
				public boolean exists() {
					return file.exists();
				}

				public IPath getLocation() {
					return Path.fromOSString(file.getAbsolutePath());
				}
			};
		}

		public IProjectDescription getDescription() throws CoreException {
			final List<String> natures = new ArrayList<String>();
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new File(fFolder, ".project")).getElementsByTagName("nature");
				for (int i = 0; i < nodes.getLength(); i++) {
					natures.add(nodes.item(i).getTextContent().trim());
				}
			} catch (Exception e) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.getMessage(), e));
			}
			return new IProjectDescription() {
				public String[] getNatureIds() {
					return natures.toArray(new String[0]);
				}
			};
		}
	}
}

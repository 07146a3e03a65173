/*
 * The debugger page that the IDE shows for its projects, below VDTDebuggerPage: the parent's Main
 * and Shared Libraries tabs, a debug target row on the Main tab, and under it a five-column
 * debug-feature composite that subclasses fill in createPreGroup. The target is saved under the
 * same key as VdbDebuggerPage's, and fNature holds the nature ids of the workspace's open
 * projects, read when the page is constructed because createControl already depends on it.
 */
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import org.eclipse.cdt.core.TargetSettings;
import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.gdb.launching.LaunchMessages;
import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;

public class VDTGdbDebuggerPage extends GdbDebuggerPage {

	/**
	 * Nature ids of the open projects, separated by spaces; "" when there are none.
	 */
	protected String fNature;
	/**
	 * The Main tab's composite, and the debug-feature composite handed to createPreGroup.
	 */
	protected Composite compMainTab;
	protected Composite compDebugFeature;

	private final String fTargetID;
	private Combo fTargetCombo;
	private boolean fIsInitializing = false;

	public VDTGdbDebuggerPage() {
		this(IGDBLaunchConfigurationConstants.DEBUGGER_VDB_TARGET_DEFAULT);
	}

	public VDTGdbDebuggerPage(String targetID) {
		fTargetID = targetID;
		fNature = readNatures();
	}

	private static String readNatures() {
		StringBuilder natures = new StringBuilder();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (!project.isOpen())
				continue;
			try {
				for (String nature : project.getDescription().getNatureIds())
					natures.append(nature).append(' ');
			} catch (CoreException e) {
				// a project whose description cannot be read adds no nature
			}
		}
		return natures.toString().trim();
	}

	protected void setInitializing(boolean on) {
		fIsInitializing = on;
	}

	@Override
	protected boolean isInitializing() {
		return fIsInitializing;
	}

	protected boolean isProfileMode() {
		return getLaunchConfigurationDialog() != null
				&& ILaunchManager.PROFILE_MODE.equals(getLaunchConfigurationDialog().getMode());
	}

	public String getCurrentTarget() {
		if (fTargetCombo == null || fTargetCombo.getItemCount() == 0)
			return "";
		return fTargetCombo.getItem(fTargetCombo.getSelectionIndex());
	}

	protected int getTargetBackend() {
		TargetSettings ts = TargetsManager.getInstance().getTargetSettings(getCurrentTarget());
		return ts == null ? 0 : ts.getBackend();
	}

	protected boolean isGPU() {
		TargetSettings ts = TargetsManager.getInstance().getTargetSettings(getCurrentTarget());
		return ts != null && ts.isGPU();
	}

	@Override
	public void createMainTab(TabFolder tabFolder) {
		super.createMainTab(tabFolder);
		compMainTab = (Composite) tabFolder.getItem(tabFolder.getItemCount() - 1).getControl();

		Composite targetComp = ControlFactory.createCompositeEx(compMainTab, 2, GridData.GRAB_HORIZONTAL);
		ControlFactory.createLabel(targetComp, LaunchMessages.getString("Launch.common.DebugTargetColon"));
		fTargetCombo = ControlFactory.createSelectCombo(targetComp, TargetsManager.getInstance().getVXDebugTargets(), fTargetID, SWT.DROP_DOWN | SWT.READ_ONLY);
		((GridData) fTargetCombo.getLayoutData()).minimumWidth = 140;
		if (fTargetCombo.getSelectionIndex() < 0 && fTargetCombo.getItemCount() > 0)
			fTargetCombo.select(0);
		fTargetCombo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					adjustOptionsWithTarget();
					updateLaunchConfigurationDialog();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		compDebugFeature = ControlFactory.createCompositeEx(compMainTab, 5, GridData.FILL_HORIZONTAL);
		((GridLayout) compDebugFeature.getLayout()).makeColumnsEqualWidth = false;
		createPreGroup(compDebugFeature);
	}

	/**
	 * Hook for the controls shown under the target row; nothing here.
	 */
	protected void createPreGroup(Composite compDebugFeature) {
	}

	/**
	 * Runs when the user picks another target; nothing here.
	 */
	protected void adjustOptionsWithTarget() {
	}

	/**
	 * Writes the value unless the configuration already holds the key.
	 */
	protected void setDefaultStringAttr(ILaunchConfigurationWorkingCopy config, String key, String value) {
		if (!hasAttribute(config, key))
			config.setAttribute(key, value);
	}

	protected void setDefaultBooleanAttr(ILaunchConfigurationWorkingCopy config, String key, boolean value) {
		if (!hasAttribute(config, key))
			config.setAttribute(key, value);
	}

	private boolean hasAttribute(ILaunchConfiguration config, String key) {
		try {
			return config.hasAttribute(key);
		} catch (CoreException e) {
			return false;
		}
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		super.setDefaults(config);
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_TARGET", fTargetID);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration config) {
		setInitializing(true);
		super.initializeFrom(config);
		int index = fTargetCombo.indexOf(getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_TARGET", fTargetID));
		fTargetCombo.select(index < 0 ? 0 : index);
		setInitializing(false);
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		super.performApply(config);
		if (fTargetCombo.getItemCount() > 0)
			config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_TARGET", getCurrentTarget());
	}
}

/*
 * Stand-in for the debugger framework's gdb debugger page, which no registry here serves. It
 * holds only what VdbDebuggerPage and VDTGdbDebuggerPage use: a tab folder with a Main tab for the
 * debugger command and command file, a Shared Libraries tab, and typed attribute reads.
 */
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import java.io.File;

import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class GdbDebuggerPage extends AbstractLaunchConfigurationTab {

	protected Text fGDBCommandText;
	protected Text fGDBInitText;
	protected SolibBlock fSolibBlock;
	private boolean fIsInitializing = false;

	/**
	 * The Shared Libraries tab's one option, saved by performApply.
	 */
	protected static class SolibBlock {
		private final Button fAutoSolib;

		SolibBlock(Composite parent) {
			fAutoSolib = ControlFactory.createCheckBox(parent, "Load shared library symbols automatically");
		}

		void setAutoSolib(boolean autoSolib) {
			fAutoSolib.setSelection(autoSolib);
		}

		public void performApply(ILaunchConfigurationWorkingCopy config) {
			config.setAttribute("org.eclipse.cdt.dsf.gdb.AUTO_SOLIB", fAutoSolib.getSelection());
		}
	}

	@Override
	public void createControl(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		createTabs(tabFolder);
		tabFolder.setSelection(0);
		setControl(parent);
	}

	public void createTabs(TabFolder tabFolder) {
		createMainTab(tabFolder);
		createSolibTab(tabFolder);
	}

	public void createMainTab(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("Main");
		Composite comp = ControlFactory.createCompositeEx(tabFolder, 1, GridData.FILL_BOTH);
		tabItem.setControl(comp);
		Composite rows = ControlFactory.createCompositeEx(comp, 3, GridData.FILL_HORIZONTAL);
		((GridLayout) rows.getLayout()).makeColumnsEqualWidth = false;
		fGDBCommandText = createFileRow(rows, "GDB debugger:", LaunchUIMessages.getString("GDBDebuggerPage.gdb_browse"));
		fGDBInitText = createFileRow(rows, "GDB command file:", LaunchUIMessages.getString("GDBDebuggerPage.gdb_cmdfile_browse"));
	}

	private Text createFileRow(Composite parent, String label, String browse) {
		ControlFactory.createLabel(parent, label);
		final Text text = ControlFactory.createTextField(parent, SWT.SINGLE | SWT.BORDER);
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		Button button = createPushButton(parent, browse, null);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(getShell(), SWT.NONE);
				String path = text.getText().trim();
				int sep = path.lastIndexOf(File.separator);
				if (sep != -1) {
					fd.setFilterPath(path.substring(0, sep));
				}
				String file = fd.open();
				if (file != null) {
					text.setText(file);
				}
			}
		});
		return text;
	}

	public void createSolibTab(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("Shared Libraries");
		Composite comp = ControlFactory.createCompositeEx(tabFolder, 1, GridData.FILL_BOTH);
		tabItem.setControl(comp);
		fSolibBlock = new SolibBlock(comp);
	}

	protected boolean isInitializing() {
		return fIsInitializing;
	}

	private void setInitializingFlag(boolean on) {
		fIsInitializing = on;
	}

	protected String getStringAttr(ILaunchConfiguration config, String key, String defaultValue) {
		try {
			return config.getAttribute(key, defaultValue);
		} catch (CoreException e) {
			return defaultValue;
		}
	}

	protected boolean getBooleanAttr(ILaunchConfiguration config, String key, boolean defaultValue) {
		try {
			return config.getAttribute(key, defaultValue);
		} catch (CoreException e) {
			return defaultValue;
		}
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// These defaults are fixed here ("gdb", ".gdbinit" and automatic shared-library symbol
		// loading), whereas the framework's real page takes its debugger command and command-file
		// defaults from the debugger preferences. So a user's changed preference never reaches
		// this stub, and initializeFrom falls back to the same fixed values whenever an attribute
		// is missing.
		config.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", "gdb");
		config.setAttribute("org.eclipse.cdt.dsf.gdb.GDB_INIT", ".gdbinit");
		config.setAttribute("org.eclipse.cdt.dsf.gdb.AUTO_SOLIB", true);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration config) {
		setInitializingFlag(true);
		fGDBCommandText.setText(getStringAttr(config, "org.eclipse.cdt.dsf.gdb.DEBUG_NAME", "gdb"));
		fGDBInitText.setText(getStringAttr(config, "org.eclipse.cdt.dsf.gdb.GDB_INIT", ".gdbinit"));
		if (fSolibBlock != null) {
			fSolibBlock.setAutoSolib(getBooleanAttr(config, "org.eclipse.cdt.dsf.gdb.AUTO_SOLIB", true));
		}
		setInitializingFlag(false);
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", fGDBCommandText.getText().trim());
		config.setAttribute("org.eclipse.cdt.dsf.gdb.GDB_INIT", fGDBInitText.getText().trim());
		if (fSolibBlock != null) {
			fSolibBlock.performApply(config);
		}
	}

	@Override
	public boolean isValid(ILaunchConfiguration config) {
		setErrorMessage(null);
		setMessage(null);
		if (fGDBCommandText.getText().trim().length() == 0) {
			setErrorMessage("Debugger executable must be specified.");
			return false;
		}
		return true;
	}

	@Override
	public boolean canSave() {
		return fGDBCommandText.getText().trim().length() != 0;
	}

	@Override
	public String getName() {
		return LaunchUIMessages.getString("GDBDebuggerPage.tab_name");
	}
}

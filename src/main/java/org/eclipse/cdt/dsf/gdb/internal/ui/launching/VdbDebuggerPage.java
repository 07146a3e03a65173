/*
 * Provides an Eclipse launch-configuration page for the vdb debugger: on top of the gdb page it
 * adds a target selector and an instruction-set selector, a pair of debug ports, debug feature
 * switches and a Profile tab of bandwidth and SRAM limits. Saved attributes flow into the widgets
 * in initializeFrom and back out in performApply, and setDefaults seeds a new working copy.
 * Per-target defaults come from TargetsManager's TargetSettings and are cached in the fDef* fields
 * by updateDefaultValuesOfProfileOptions, so that call must come before those fields are read.
 * fIsInitializing stops listeners from refreshing the dialog while initializeFrom fills widgets.
 * updateLaunchConfigurationDialog then derives which Profile tab controls are enabled from the
 * profiling and override checkboxes.
 */
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import com.ibm.icu.text.MessageFormat;

import java.io.File;
import java.util.StringTokenizer;

import org.eclipse.cdt.core.TargetSettings;
import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.gdb.launching.LaunchMessages;
import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.core.DebugCoreMessages;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * The restriction warning is suppressed because initializeFrom formats a message from
 * DebugCoreMessages, which lives in an internal Eclipse debug package.
 */
@SuppressWarnings("restriction")
public class VdbDebuggerPage extends GdbDebuggerPage {

	private Composite compRemote;

	private Composite compDebugFeature;

	private Composite compProfileFeature;

	private Composite compDebugger;

	private Composite compDbgInit;

	/**
	 * Two-column row of label and control pairs, created above the parent page's content by
	 * createControl.
	 */
	private Composite targetComp;
	/**
	 * Items come from TargetsManager's debug targets, plus a "LICENSE_NA" placeholder when a saved
	 * target is no longer offered; getCurrentTarget, setDefaults and performApply all read its
	 * selection.
	 */
	private Combo fTargetCombo;
	/**
	 * Filled only by loadInstructionSet, with the upper-cased instruction sets of the current
	 * target.
	 */
	private Combo fInstCombo;
	/**
	 * Its selection decides, in updateLaunchConfigurationDialog, whether the Profile tab's
	 * override checkboxes are enabled at all.
	 */
	private Button fEnaProfile;
	/**
	 * The first port of the pair; it is the only port saved, and the second is always derived from
	 * it.
	 */
	private Text fSocketPortVSim;
	/**
	 * Read-only mirror holding the first port plus one, written by the first field's modify
	 * listener.
	 */
	private Text fSocketPortVDT;
	private Button fMixDebugMode;
	private Label flbNNLayerDump;
	private Combo fNNLayerDump;
	private Group fProfileGroup;
	private Button fNonPrunFCAccel;
	private Button fUserNNBW;
	private Group fBWLimitGroup;
	private Label flbDDRTotalBW;
	private Text fDDRTotalBW;
	private Label flbDDRReadBWLimit;
	private Text fDDRReadBWLimit;
	private Label flbDDRWriteBWLimit;
	private Text fDDRWriteBWLimit;
	private Label flbAXITotalBW;
	private Text fAXITotalBW;
	private Label flbAXIReadBWLimit;
	private Text fAXIReadBWLimit;
	private Label flbAXIWriteBWLimit;
	private Text fAXIWriteBWLimit;
	private Button fcbAXISRAMSize;
	private Text fAXISRAMSize;
	private Button fPruned;
	private Button fForcePruned;
	private Group fEstimated;

	private Label flbNonZeroConv;
	private Text fNonZeroConv;
	private Label flbNonZeroFC;
	private Text fNonZeroFC;
	private Label flbCompressConv;
	private Text fCompressConv;
	private Label flbCompressFC;
	private Text fCompressFC;
	/**
	 * True only while initializeFrom runs; every listener checks it so that programmatic setText
	 * and select calls do not trigger a dialog refresh mid-load.
	 */
	private boolean fIsInitializing = false;

	// Default values for profile options
	private long fDefL2Cache;
	/**
	 * These defaults start at 0 and 0.0, so Double.toString yields "0.0" until a target's settings
	 * are loaded; when no settings are found they keep whatever was loaded last.
	 */
	private long fDefAXISram;
	private double fDefDdrTotalBW;
	private double fDefDdrReadBW;
	private double fDefDdrWriteBW;
	private double fDefAxiTotalBW;
	private double fDefAxiReadBW;
	private double fDefAxiWriteBW;

	private static final boolean fEnableForcePrune = false;
	private static final boolean fEnableCustomPrune = false;
	/**
	 * Exposes the page's own flag so the listeners created here and in the parent class can tell a
	 * load from a user edit.
	 */
	@Override
	protected boolean isInitializing() {
		return fIsInitializing;
	}

	/**
	 * The target row must exist before anything reads fTargetCombo, because getCurrentTarget and
	 * initializeFrom both depend on it.
	 */
	@Override
	public void createControl(Composite parent) {
		createTargetCombo(parent);
		super.createControl(parent);
	}

	/**
	 * Replaces the parent's tab set with just the Main and Profile tabs.
	 */
	@Override
	public void createTabs(TabFolder tabFolder) {
		createMainTab(tabFolder);
		createProfileTab(tabFolder);
	}

	private void setInitializing(boolean on) {
		fIsInitializing = on;
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		super.setDefaults(config);		// create the parent page's default attributes before overriding them.
		// Both target keys are written, because initializeFrom reads the launch key first and
		// falls back to the dsf.gdb key when it is empty.
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_TARGET", "VIP8000ULF_PID0X21");
		config.setAttribute("org.eclipse.cdt.dsf.gdb.VDB_DEBUGGER_TARGET", IGDBLaunchConfigurationConstants.DEBUGGER_VDB_TARGET_DEFAULT);
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_SOCKET_PORT", "6060");
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_MIX_DEBUG_MODE", false);
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP", "None");
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_REMOTE_HOST", "");
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_REMOTE_PORT", "");
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_NN_SUST_BW", false);
		// Profile defaults are taken from whichever target is selected in the combo right now, so
		// the combo must already be filled for this to give per-target values.
		updateDefaultValuesOfProfileOptions();
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_SUST_BW", Double.toString(fDefDdrTotalBW));
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_READ_BW_LIMIT", Double.toString(fDefDdrReadBW));
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_WRITE_BW_LIMIT", Double.toString(fDefDdrWriteBW));
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_TOTAL_BW", Double.toString(fDefAxiTotalBW));
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_READ_BW_LIMIT", Double.toString(fDefAxiReadBW));
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_WRITE_BW_LIMIT", Double.toString(fDefAxiWriteBW));
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_SRAM_SIZE", false);
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_SRAM_SIZE", Long.toString(fDefAXISram));
	}

	@Override
	public void initializeFrom(ILaunchConfiguration config) {
		// Set first so the setText and select calls below do not fire
		// updateLaunchConfigurationDialog through the listeners.
		setInitializing(true);
		String target = "VIP8000ULF_PID0X21";
		target = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_TARGET", "");
		if (target.isEmpty()) {		// fall back to the gdb target key
			target = getStringAttr(config, "org.eclipse.cdt.dsf.gdb.VDB_DEBUGGER_TARGET", "");
		}
		// The list is rebuilt on each load so it reflects the targets offered now, not those from
		// when the control was created.
		String[] tarAll = getAllTargets();
		fTargetCombo.removeAll();
		for(String t : tarAll)
			fTargetCombo.add(t);
		// A saved target missing from the list gets the placeholder added and selected, for
		// example saved "X" with list [A, B] gives [A, B, LICENSE_NA] and index 2. An empty saved
		// target simply selects the first item.
		int index = fTargetCombo.indexOf(target);
		if(index < 0 && ! "".equals(target) ) {
			fTargetCombo.add("LICENSE_NA");
			index = fTargetCombo.indexOf("LICENSE_NA");
		}
		fTargetCombo.select(index < 0 ? 0 : index);
		String socketPort = "6060";
		socketPort = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_SOCKET_PORT", socketPort);
		// The port field's modify listener runs even while initializing, so this also fills the
		// derived second port.
		fSocketPortVSim.setText(socketPort);

		// The defaults are refreshed for the target just selected, because the fallback strings
		// below are built from them.
		updateDefaultValuesOfProfileOptions();
		boolean sramOverride = false;
		sramOverride = getBooleanAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_SRAM_SIZE", sramOverride);
		fcbAXISRAMSize.setSelection(sramOverride);
		// Keeps the SRAM text field's enabled state matched to its override checkbox.
		fAXISRAMSize.setEnabled(sramOverride);

		// The command and init-file names are stored under the dsf.gdb keys, the same keys
		// performApply writes.
		String gdbCommand = "vdb";
		gdbCommand = getStringAttr(config, "org.eclipse.cdt.dsf.gdb.VDB_DEBUG_NAME", gdbCommand);
		String gdbInit = ".vdbinit";
		gdbInit = getStringAttr(config, "org.eclipse.cdt.dsf.gdb.VDB_INIT", gdbInit);

		fGDBCommandText.setText(gdbCommand);
		fGDBInitText.setText(gdbInit);

		boolean mixDebugMode = false;
		mixDebugMode = getBooleanAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_MIX_DEBUG_MODE", mixDebugMode);
		fMixDebugMode.setSelection(mixDebugMode);

		String nnLayerDump = "None";
		try {
			nnLayerDump = config.getAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP", nnLayerDump);
		} catch (CoreException ce) {
			// older configurations stored the layer dump option as a boolean
			String message = MessageFormat.format(DebugCoreMessages.LaunchConfigurationInfo_Attribute__0__is_not_of_type_java_lang_String__1,
					new String[] {"org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP"});
			ce.getStatus().getMessage().contains(message);
			// When the legacy boolean is true it maps to "Text in List"; when false the value
			// stays "None".
			if(getBooleanAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP", false) )
				nnLayerDump = "Text in List";
		}
		// indexOf returns -1 for text that is not one of the three options, and SWT ignores
		// select(-1), so the combo keeps its current item.
		fNNLayerDump.select(fNNLayerDump.indexOf(nnLayerDump));

		boolean userBW = false;
		userBW = getBooleanAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_NN_SUST_BW", userBW);
		fUserNNBW.setSelection(userBW);

		// Each bandwidth field falls back to the cached target default. The enabled state set here
		// is recomputed later from the profiling checkbox as well, in
		// updateLaunchConfigurationDialog.
		String ddrTotalBW = Double.toString(fDefDdrTotalBW);
		ddrTotalBW = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_SUST_BW", ddrTotalBW);
		fDDRTotalBW.setText(ddrTotalBW);
		fDDRTotalBW.setEnabled(userBW);

		String ddrReadBW = Double.toString(fDefDdrReadBW);
		ddrReadBW = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_READ_BW_LIMIT", ddrReadBW);
		fDDRReadBWLimit.setText(ddrReadBW);
		fDDRReadBWLimit.setEnabled(userBW);

		String ddrWriteBW = Double.toString(fDefDdrWriteBW);
		ddrWriteBW = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_WRITE_BW_LIMIT", ddrWriteBW);
		fDDRWriteBWLimit.setText(ddrWriteBW);
		fDDRWriteBWLimit.setEnabled(userBW);

		String axiTotalBW = Double.toString(fDefAxiTotalBW);
		axiTotalBW = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_TOTAL_BW", axiTotalBW);
		fAXITotalBW.setText(axiTotalBW);
		fAXITotalBW.setEnabled(userBW);

		String axiReadBW = Double.toString(fDefAxiReadBW);
		axiReadBW = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_READ_BW_LIMIT", axiReadBW);
		fAXIReadBWLimit.setText(axiReadBW);
		fAXIReadBWLimit.setEnabled(userBW);

		String axiWriteBW = Double.toString(fDefAxiWriteBW);
		axiWriteBW = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_WRITE_BW_LIMIT", axiWriteBW);
		fAXIWriteBWLimit.setText(axiWriteBW);
		fAXIWriteBWLimit.setEnabled(userBW);

		// The SRAM size falls back to the target's default; its enabled state was already set from
		// the override checkbox above.
		String axiSRAM = Long.toString(fDefAXISram);
		axiSRAM = getStringAttr(config, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_SRAM_SIZE", axiSRAM);
		fAXISRAMSize.setText(axiSRAM);

		setInitializing(false);
	}

	@Override
	public void createMainTab(TabFolder tabFolder) {
		Composite comp;
		Composite middle;

		// The Main tab holds the debugger row, the debug-feature row and the hidden init-file row,
		// stacked in the order they are created.
		TabItem debugTab = new TabItem(tabFolder, SWT.NONE);
		debugTab.setText("Main");
		comp = ControlFactory.createCompositeEx(tabFolder, 1, GridData.FILL_BOTH);
		((GridLayout) comp.getLayout()).makeColumnsEqualWidth = false;
		comp.setFont(tabFolder.getFont());
		debugTab.setControl(comp);

		// create the Middle part
		middle = ControlFactory.createCompositeEx(comp, 1, GridData.FILL_HORIZONTAL);
		// Zero spacing and margins let the inner row composites line up flush with the tab edge.
		GridLayout ml = (GridLayout) middle.getLayout();
		ml.horizontalSpacing = 0;
		ml.verticalSpacing = 0;
		ml.marginHeight = 0;
		ml.marginWidth = 0;
		middle.setLayout(ml);
		createDebuggerOptions(middle);
		createDebugFeatures(middle);
		createDbgInitOptions(middle);
	}

	/**
	 * Builds the Profile tab with the same flush single-column layout as the Main tab, holding
	 * only the profile feature controls.
	 */
	public void createProfileTab(TabFolder tabFolder) {
		Composite comp;
		Composite middle;
		TabItem profileTab = new TabItem(tabFolder, SWT.NONE);
		profileTab.setText(LaunchMessages.getString("CDebuggerTab.ProfileTab"));
		comp = ControlFactory.createCompositeEx(tabFolder, 1, GridData.FILL_BOTH);
		((GridLayout) comp.getLayout()).makeColumnsEqualWidth = false;
		comp.setFont(tabFolder.getFont());
		profileTab.setControl(comp);
		middle = ControlFactory.createCompositeEx(comp, 1, GridData.FILL_HORIZONTAL);
		GridLayout ml = (GridLayout) middle.getLayout();
		ml.horizontalSpacing = 0;
		ml.verticalSpacing = 0;
		ml.marginHeight = 0;
		ml.marginWidth = 0;
		middle.setLayout(ml);
		createProfileFeatures(middle);
	}

	/**
	 * Splits the target's instruction-set string on "|", adds each entry in upper case and selects
	 * the one matching inSet ignoring case, or the first otherwise. For example "evis1|evis2" with
	 * "EVIS2" gives [EVIS1, EVIS2] with index 1 selected. A null inSet never matches, so the first
	 * entry is chosen.
	 */
	private void loadInstructionSet(String inSet){
		String defInSet = "evis2";
		TargetSettings ts = TargetsManager.getInstance().getTargetSettings(getCurrentTarget());
		// With no settings for the target, the combo keeps its previous items.
		if(ts == null)
			return;
		String instSet = ts.getInstructionSet();
		StringTokenizer tokenizer = new StringTokenizer(instSet, "|");
		fInstCombo.removeAll();
		int index = 0, selectedIndex = 0;
		while (tokenizer.hasMoreTokens()) {
			String inst = tokenizer.nextToken();
			fInstCombo.add(inst.toUpperCase());
			if (inst.equalsIgnoreCase(inSet))
				selectedIndex = index;
			index++;
		}
		// A string with no tokens would leave the combo empty, so the fixed default set is added
		// in its place.
		if (fInstCombo.getItemCount() == 0) {
			fInstCombo.add(defInSet.toUpperCase());
		}
		fInstCombo.select(selectedIndex);
	}

	/**
	 * Runs on a user's target change: it reloads the instruction sets with no preferred entry and
	 * overwrites every profile field with the new target's defaults, replacing any values the user
	 * typed.
	 */
	protected void adjustOptionsWithTarget() {
		loadInstructionSet(null);
		loadProfileOptions();
	}

	/**
	 * Caches the current target's limits in the fDef* fields; setDefaults, initializeFrom and
	 * loadProfileOptions all read them afterwards.
	 */
	protected void updateDefaultValuesOfProfileOptions(){
		TargetSettings ts = TargetsManager.getInstance().getTargetSettings(getCurrentTarget());
		if(ts == null)
			return;
		fDefL2Cache = ts.getL2Cache();
		fDefAXISram = ts.getAXISRAMSize();
		fDefAxiReadBW = ts.getAXIReadBWLimit();
		fDefAxiWriteBW = ts.getAXIWriteBWLimit();
		fDefAxiTotalBW = ts.getAXITotalBWLimit();
		fDefDdrReadBW = ts.getDDRReadBWLimit();
		fDefDdrWriteBW = ts.getDDRWriteBWLimit();
		fDefDdrTotalBW = ts.getDDRTotalBWLimit();
	}
	/**
	 * The setText calls fire the fields' modify listeners, which refresh the dialog unless a load
	 * is in progress.
	 */
	protected void loadProfileOptions() {
		updateDefaultValuesOfProfileOptions();			// update/cache the target's default values in fields
		fAXISRAMSize.setText(Long.toString(fDefAXISram));
		fDDRReadBWLimit.setText(Double.toString(fDefDdrReadBW));
		fDDRWriteBWLimit.setText(Double.toString(fDefDdrWriteBW));
		fDDRTotalBW.setText(Double.toString(fDefDdrTotalBW));
		fAXIReadBWLimit.setText(Double.toString(fDefAxiReadBW));
		fAXIWriteBWLimit.setText(Double.toString(fDefAxiWriteBW));
		fAXITotalBW.setText(Double.toString(fDefAxiTotalBW));
	}

	private String[] getAllTargets() {
		return TargetsManager.getInstance().getVXDebugTargets();
	}

	/**
	 * Returns "" for an empty combo; otherwise it expects an item to be selected, which
	 * initializeFrom and the mouse handler ensure by always calling select after a rebuild.
	 */
	public String getCurrentTarget() {
		if(fTargetCombo.getItemCount()==0)
			return "";

		int i = fTargetCombo.getSelectionIndex();
		return fTargetCombo.getItem(i);
	}
	private void createTargetCombo(Composite parent) {
		targetComp = ControlFactory.createCompositeEx(parent, 2, GridData.GRAB_HORIZONTAL);

		ControlFactory.createLabel(targetComp, LaunchMessages.getString("Launch.common.DebugTargetColon"));
		final String[] targets = getAllTargets();
		// The combo starts preselected on the DEBUGGER_VDB_TARGET_DEFAULT constant until
		// initializeFrom selects the saved target.
		fTargetCombo = ControlFactory.createSelectCombo(targetComp, targets, IGDBLaunchConfigurationConstants.DEBUGGER_VDB_TARGET_DEFAULT, 12);
		GridData gd = ((GridData) fTargetCombo.getLayoutData());
		gd.minimumWidth = 140;
		fTargetCombo.setLayoutData(gd);
		// A target change updates both the instruction sets and the profile defaults before the
		// dialog is refreshed, so validation sees the new values.
		fTargetCombo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				if (!isInitializing()) {
					adjustOptionsWithTarget();
					updateLaunchConfigurationDialog();
				}
			}

			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					adjustOptionsWithTarget();
					updateLaunchConfigurationDialog();
				}
			}
		});
		fTargetCombo.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				if(isInitializing()) return;
				// reload the licensed targets once a real target replaces the LICENSE_NA placeholder
				String licChk = fTargetCombo.getItem(fTargetCombo.getSelectionIndex());
				// Acts only when the placeholder is present and something other than it is
				// selected. For example, [A, B, LICENSE_NA] with B selected is reloaded to the
				// live list [A, B] with B selected again, and the placeholder is dropped.
				if("LICENSE_NA".equals(licChk) || fTargetCombo.indexOf("LICENSE_NA") == -1)
					return;
				final String[] targetsLive = getAllTargets();
				fTargetCombo.removeAll();
				for(String t : targetsLive)
					fTargetCombo.add(t);
				int index = fTargetCombo.indexOf(licChk);
				fTargetCombo.select(index < 0 ? 0 : index);
			}
		});
		
		ControlFactory.createLabel(targetComp, LaunchMessages.getString("CDebuggerTab.InstructionSetColon"));
		// Starts empty; it is filled only when the user changes the target, through
		// adjustOptionsWithTarget.
		fInstCombo = ControlFactory.createSelectCombo(targetComp, "", "", 12);
		gd = ((GridData) fInstCombo.getLayoutData());
		gd.minimumWidth = 140;
		fInstCombo.setLayoutData(gd);
		fInstCombo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}

			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});

		fEnaProfile = ControlFactory.createCheckBox(targetComp, "Enable profiling");
		gd = ((GridData) fEnaProfile.getLayoutData());
		gd.horizontalSpan = 2;
		fEnaProfile.setLayoutData(gd);

		// Toggling profiling refreshes the dialog, and updateLaunchConfigurationDialog cascades
		// the new state to the Profile tab's checkboxes and fields.
		fEnaProfile.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
	}

	protected void createDebuggerOptions(Composite parent) {
		// Five columns: the label, the command field spanning three columns and the browse button
		// fill the first row, and the port label with its two port fields fill the next.
		compDebugger = ControlFactory.createCompositeEx(parent, 5, GridData.FILL_HORIZONTAL);
		((GridData) compDebugger.getLayoutData()).grabExcessHorizontalSpace = true;

		Label dbgLabel = ControlFactory.createLabel(compDebugger, "Vdb debugger:");
		GridData ng = (GridData) dbgLabel.getLayoutData();
		ng.horizontalSpan = 1;
		dbgLabel.setLayoutData(ng);

		fGDBCommandText = ControlFactory.createTextField(compDebugger, SWT.SINGLE | SWT.BORDER);
		GridData gd = (GridData) fGDBCommandText.getLayoutData();
		gd.horizontalSpan = 3;
		fGDBCommandText.setLayoutData(gd);
		fGDBCommandText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		Button button = createPushButton(compDebugger, LaunchUIMessages.getString("GDBDebuggerPage.gdb_browse"), null); //$NON-NLS-1$
		button.setLayoutData(button.getLayoutData());
		button.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					handleGDBButtonSelected();
					updateLaunchConfigurationDialog();
				}
			}

			// The dialog opens in the directory part of the current path, so "/opt/tools/vdb"
			// starts in "/opt/tools". With no separator no filter path is set, and cancelling
			// leaves the field unchanged.
			private void handleGDBButtonSelected() {
				if (isInitializing())
					return;
				FileDialog fd = new FileDialog(getShell(), SWT.NONE);
				fd.setText("Vdb command file:");
				String path = fGDBCommandText.getText().trim();
				int sep = path.lastIndexOf(File.separator);
				if (sep != -1) {
					fd.setFilterPath(path.substring(0, sep));
				}
				String file = fd.open();
				if (file != null) {
					fGDBCommandText.setText(file);
				}
			}

		});

		Label label = ControlFactory.createLabel(compDebugger, "VDB Debug port pair:");
		ng = (GridData) label.getLayoutData();
		ng.horizontalSpan = 1;
		label.setLayoutData(ng);
		label.setToolTipText("VDB needs 2 available adjacent ports to debug kernel.");

		// accepts only edits that leave a parsable port number
		VerifyListener checker = new VerifyListener() {
			// Builds the text the field would hold after the edit by splicing event.text between
			// start and end, for example "6060" with start 0, end 1 and text "7" gives "7060". A
			// candidate that is not empty and does not parse as a number, such as one containing a letter, cancels
			// the edit.
			public void verifyText(VerifyEvent event) {
				Text w = (Text) event.widget;
				String curr = w.getText();
				long val = 0;
				try {
					if(event.start<curr.length() && event.end<=curr.length())
							curr = curr.substring(0, event.start) + event.text + curr.substring(event.end);
					else
						curr = curr + event.text;
					if(curr.isEmpty()) return;
					val = Long.parseLong(curr);
					if(val>0 && val <65535)
						event.doit = true;
				} catch (NumberFormatException e) {
					event.doit = false;
				}
			}
		};

		fSocketPortVSim = ControlFactory.createTextField(compDebugger, SWT.SINGLE | SWT.BORDER);
		ng = (GridData) fSocketPortVSim.getLayoutData();
		ng.horizontalSpan = 1;
		fSocketPortVSim.setLayoutData(ng);
		// Mirrors the first port plus one into the read-only field, for example 6060 gives 6061;
		// text that does not parse leaves the second port as it was.
		fSocketPortVSim.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				String portText = fSocketPortVSim.getText();
				if (portText != null && !portText.isEmpty()) {
					try {
						long port = Long.parseLong(portText);
						fSocketPortVDT.setText(Long.toString(port + 1));
					} catch (NumberFormatException e) {
					}
				}
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		fSocketPortVSim.addVerifyListener(checker);

		fSocketPortVDT = ControlFactory.createTextField(compDebugger, SWT.SINGLE | SWT.BORDER);
		ng = (GridData) fSocketPortVDT.getLayoutData();
		ng.horizontalSpan = 1;
		fSocketPortVDT.setLayoutData(ng);
		fSocketPortVDT.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		// Read-only so the second port can only change through the first port's listener.
		fSocketPortVDT.setEditable(false);
	}

	/**
	 * Builds the init-file row with its browse button, then hides all three widgets. fGDBInitText
	 * still holds the value that initializeFrom loads, and performApply saves it back.
	 */
	protected void createDbgInitOptions(Composite parent) {

		compDbgInit = ControlFactory.createCompositeEx(parent, 5, GridData.FILL_HORIZONTAL);
		((GridData) compDbgInit.getLayoutData()).grabExcessHorizontalSpace = true;
		Label label = ControlFactory.createLabel(compDbgInit, "Vdb command file:");
		GridData ng = (GridData) label.getLayoutData();
		ng.horizontalSpan = 1;
		label.setLayoutData(ng);

		fGDBInitText = ControlFactory.createTextField(compDbgInit, SWT.SINGLE | SWT.BORDER);
		GridData gd = (GridData) fGDBInitText.getLayoutData();
		gd.horizontalSpan = 3;
		fGDBInitText.setLayoutData(gd);
		fGDBInitText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		Button button = createPushButton(compDbgInit, LaunchUIMessages.getString("GDBDebuggerPage.gdb_cmdfile_browse"), null); //$NON-NLS-1$
		button.setLayoutData(button.getLayoutData());
		button.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					handleGDBInitButtonSelected();
					updateLaunchConfigurationDialog();
				}
			}

			private void handleGDBInitButtonSelected() {
				if (isInitializing())
					return;
				FileDialog fd = new FileDialog(getShell(), SWT.NONE);
				fd.setText("Vdb command file:");
				String path = fGDBInitText.getText().trim();
				int sep = path.lastIndexOf(File.separator);
				if (sep != -1) {
					fd.setFilterPath(path.substring(0, sep));
				}
				String file = fd.open();
				if (file != null) {
					fGDBInitText.setText(file);
				}
			}

		});
		// Hidden widgets still take part in the grid layout unless their layout data excludes
		// them.
		label.setVisible(false);
		fGDBInitText.setVisible(false);
		button.setVisible(false);
	}
	/**
	 * Holds the mixed-debug checkbox and the layer-dump label and combo.
	 */
	protected void createDebugFeatures(Composite parent) {
		compDebugFeature = ControlFactory.createCompositeEx(parent, 2, GridData.FILL_HORIZONTAL);
		((GridData) compDebugFeature.getLayoutData()).grabExcessHorizontalSpace = true;

		fMixDebugMode = ControlFactory.createCheckBox(compDebugFeature, LaunchMessages.getString("CDebuggerTab.MixDebugMode"));
		GridData gd = (GridData) fMixDebugMode.getLayoutData();
		gd.horizontalSpan = 5;
		fMixDebugMode.setLayoutData(gd);
		fMixDebugMode.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}

			// A default selection clears the checkbox before refreshing, unlike a normal
			// selection, which keeps the user's choice.
			public void widgetDefaultSelected(SelectionEvent e) {
				if (!isInitializing()) {
					fMixDebugMode.setSelection(false);
					updateLaunchConfigurationDialog();
				}
			}
		});

		flbNNLayerDump = ControlFactory.createLabel(compDebugFeature, LaunchMessages.getString("CDebuggerTab.NNLayerDump"));
		// These exact strings are what performApply saves and initializeFrom looks up, and the
		// legacy boolean maps onto "Text in List", so renaming an entry breaks restoring saved
		// configurations.
		String[] nnCfg = new String[3];
		nnCfg[0] = "None";
		nnCfg[1] = "Text in List";
		nnCfg[2] = "Text in Tensor";
		fNNLayerDump = ControlFactory.createSelectCombo(compDebugFeature, nnCfg, "None");
		fNNLayerDump.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (!isInitializing()) {
					// A default selection resets the dump mode to the first entry, "None".
					fNNLayerDump.select(0);
					updateLaunchConfigurationDialog();
				}
			}
		});
	}

	protected void createProfileFeatures(Composite parent) {
		// Four columns: the override checkbox spans a full row, then the bandwidth group spans a
		// row, then the SRAM checkbox and its size field sit side by side.
		compProfileFeature = ControlFactory.createCompositeEx(parent, 4, GridData.FILL_HORIZONTAL);

		fUserNNBW = ControlFactory.createCheckBox(compProfileFeature, LaunchMessages.getString("CDebuggerTab.UserNNSustBW"));
		GridData gd = (GridData) fUserNNBW.getLayoutData();
		gd.horizontalSpan = 4;
		fUserNNBW.setLayoutData(gd);
		fUserNNBW.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
					if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});

		// Six columns hold three label and field pairs per row, so the DDR read, write and total
		// limits form one row and the AXI limits the next.
		fBWLimitGroup = ControlFactory.createGroup(compProfileFeature, LaunchMessages.getString("CDebuggerTab.BWLimitGroup"), 6);
		gd = (GridData) fBWLimitGroup.getLayoutData();
		gd.horizontalSpan = 4;
		fBWLimitGroup.setLayoutData(gd);
		flbDDRReadBWLimit = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.ReadBWLimit"));
		fDDRReadBWLimit = ControlFactory.createTextField(fBWLimitGroup);
		gd = (GridData) fDDRReadBWLimit.getLayoutData();
		gd.minimumWidth = 80;
		gd.horizontalAlignment = SWT.LEFT;
		fDDRReadBWLimit.setLayoutData(gd);
		fDDRReadBWLimit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		flbDDRReadBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.ReadBWLimit.Tip"));
		fDDRReadBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.ReadBWLimit.Tip"));

		flbDDRWriteBWLimit = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.WriteBWLimit"));
		fDDRWriteBWLimit = ControlFactory.createTextField(fBWLimitGroup);
		gd = (GridData) fDDRWriteBWLimit.getLayoutData();
		gd.minimumWidth = 80;
		gd.horizontalAlignment = SWT.LEFT;
		fDDRWriteBWLimit.setLayoutData(gd);
		fDDRWriteBWLimit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		flbDDRWriteBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.WriteBWLimit.Tip"));
		fDDRWriteBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.WriteBWLimit.Tip"));

		flbDDRTotalBW = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.TotalBWLimit"));
		fDDRTotalBW = ControlFactory.createTextField(fBWLimitGroup);
		gd = (GridData) fDDRTotalBW.getLayoutData();
		gd.minimumWidth = 80;
		gd.horizontalAlignment = SWT.LEFT;
		fDDRTotalBW.setLayoutData(gd);
		fDDRTotalBW.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		flbDDRTotalBW.setToolTipText(LaunchMessages.getString("CDebuggerTab.TotalBWLimit.Tip"));
		fDDRTotalBW.setToolTipText(LaunchMessages.getString("CDebuggerTab.TotalBWLimit.Tip"));

		flbAXIReadBWLimit = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.AXIReadBWLimit"));
		fAXIReadBWLimit = ControlFactory.createTextField(fBWLimitGroup);
		gd = (GridData) fAXIReadBWLimit.getLayoutData();
		gd.minimumWidth = 80;
		gd.horizontalAlignment = SWT.LEFT;
		fAXIReadBWLimit.setLayoutData(gd);
		fAXIReadBWLimit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		flbAXIReadBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIReadBWLimit.Tip"));
		fAXIReadBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIReadBWLimit.Tip"));

		flbAXIWriteBWLimit = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.AXIWriteBWLimit"));
		fAXIWriteBWLimit = ControlFactory.createTextField(fBWLimitGroup);
		gd = (GridData) fAXIWriteBWLimit.getLayoutData();
		gd.minimumWidth = 80;
		gd.horizontalAlignment = SWT.LEFT;
		fAXIWriteBWLimit.setLayoutData(gd);
		fAXIWriteBWLimit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		flbAXIWriteBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIWriteBWLimit.Tip"));
		fAXIWriteBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIWriteBWLimit.Tip"));

		flbAXITotalBW = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.AXITotalBWLimit"));
		fAXITotalBW = ControlFactory.createTextField(fBWLimitGroup);
		gd = (GridData) fAXITotalBW.getLayoutData();
		gd.minimumWidth = 80;
		gd.horizontalAlignment = SWT.LEFT;
		fAXITotalBW.setLayoutData(gd);
		fAXITotalBW.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		flbAXITotalBW.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXITotalBWLimit.Tip"));
		fAXITotalBW.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXITotalBWLimit.Tip"));

		fcbAXISRAMSize = ControlFactory.createCheckBox(compProfileFeature, LaunchMessages.getString("CDebuggerTab.AXISRAMSize"));
		// Toggling the SRAM override only changes whether the size field is enabled; profiling
		// state reaches this checkbox through updateLaunchConfigurationDialog.
		fcbAXISRAMSize.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isInitializing()) {
					fAXISRAMSize.setEnabled(fcbAXISRAMSize.getSelection());
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		fAXISRAMSize = ControlFactory.createTextField(compProfileFeature);
		gd = (GridData) fAXISRAMSize.getLayoutData();
		gd.minimumWidth = 72;
		gd.horizontalAlignment = SWT.LEFT;
		fAXISRAMSize.setLayoutData(gd);
		fAXISRAMSize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		fcbAXISRAMSize.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXISRAMSize.Tip"));
		fAXISRAMSize.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXISRAMSize.Tip"));
	}

	@Override
	protected void updateLaunchConfigurationDialog() {
		super.updateLaunchConfigurationDialog();
		fUserNNBW.setEnabled(fEnaProfile.getSelection());
		fcbAXISRAMSize.setEnabled(fEnaProfile.getSelection());

		fBWLimitGroup.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		fDDRReadBWLimit.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		fDDRWriteBWLimit.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		fDDRTotalBW.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		flbDDRReadBWLimit.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		flbDDRWriteBWLimit.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		flbDDRTotalBW.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		fAXIReadBWLimit.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		fAXIWriteBWLimit.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		fAXITotalBW.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		flbAXIReadBWLimit.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		flbAXIWriteBWLimit.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
		flbAXITotalBW.setEnabled(fUserNNBW.getEnabled() && fUserNNBW.getSelection());
	}

	@Override
	public boolean canSave() {
		super.canSave();
		boolean ret = false;
		try {
			long socketPort = Long.parseLong(fSocketPortVSim.getText());
			if (socketPort > 0 && socketPort <= 65535)
				ret = true;
		} catch (NumberFormatException e) {
			ret = false;
		}
		 if(fTargetCombo.getItemCount()==0)
			 ret = false;
		return ret;
	}

	@Override
	public boolean isValid(ILaunchConfiguration config) {
		boolean ret = false;
		if (fGDBCommandText.getText().length() != 0)
			ret = true;
		if (ret) {
			setErrorMessage(null);
			setMessage(null);
			if(fTargetCombo.getItemCount()==0) {
				setErrorMessage("No licensed target!");
				setMessage(null);
				return false;
			}
			try {
				long socketPort = Long.parseLong(fSocketPortVSim.getText());
				if (socketPort <= 0 || socketPort + 1 > 65535) {
					setErrorMessage("Range of the 2 VDBDebug Ports (1~65535).");
					setMessage(null);
					fSocketPortVSim.selectAll();
					ret = false;
				}
			} catch (NumberFormatException e) {
				setErrorMessage("Debug Port must be a valid TCP port.");
				setMessage(null);
				fSocketPortVSim.selectAll();
				ret = false;
			}
		} else {
			setErrorMessage("Vdb Debugger executable must be specified.");
			setMessage(null);
		}
		return ret;
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute("org.eclipse.cdt.dsf.gdb.VDB_DEBUG_NAME", fGDBCommandText.getText().trim());
		config.setAttribute("org.eclipse.cdt.dsf.gdb.VDB_INIT", fGDBInitText.getText().trim());
		if (fTargetCombo.getItemCount() > 0) {
			String sel = fTargetCombo.getItem(fTargetCombo.getSelectionIndex());
			if (!"LICENSE_NA".equals(sel)) {
				config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_TARGET", sel);
			}
		}
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_SOCKET_PORT", fSocketPortVSim.getText());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_MIX_DEBUG_MODE", fMixDebugMode.getSelection());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP", fNNLayerDump.getItem(fNNLayerDump.getSelectionIndex()));
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_NN_SUST_BW", fUserNNBW.getSelection());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_SUST_BW", fDDRTotalBW.getText());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_READ_BW_LIMIT", fDDRReadBWLimit.getText());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_WRITE_BW_LIMIT", fDDRWriteBWLimit.getText());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_TOTAL_BW", fAXITotalBW.getText());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_READ_BW_LIMIT", fAXIReadBWLimit.getText());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_WRITE_BW_LIMIT", fAXIWriteBWLimit.getText());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_SRAM_SIZE", fcbAXISRAMSize.getSelection());
		config.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_SRAM_SIZE", fAXISRAMSize.getText());
	}
}

/*
 * Builds a launch-configuration debugger page on top of its superclass page. It adds simulator
 * port settings, NN layer dump and mixed-debug options, and an optional Profile tab of bandwidth,
 * SRAM, latency and clock overrides. Stored attributes flow into widgets in initializeFrom, back
 * out in performApply, and are seeded in setDefaults, while per-target defaults from
 * TargetsManager are cached in the fDef fields for fallbacks, resets and hints.
 * updateLaunchConfigurationDialog recomputes visibility and enablement after each edit, and the
 * initializing flag stops programmatic text changes from re-entering it. Profile controls exist
 * only in profile mode, so profile code checks isProfileMode or null first.
 */
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import com.ibm.icu.text.MessageFormat;
import com.verisilicon.vdt.base.LicenseManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.cdt.core.TargetSettings;
import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.cdt.dsf.gdb.internal.ui.GdbUIPlugin;
import org.eclipse.cdt.dsf.gdb.launching.LaunchMessages;
import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.core.DebugCoreMessages;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/*
 * Debugger page with VSim port options and a profile tab.
 */
@SuppressWarnings("restriction")
public class VDTDebuggerPage extends VDTGdbDebuggerPage {
	/**
	 * Container of the Profile tab content; it is set only by createProfileTab, so it stays null
	 * outside profile mode.
	 */
	private Composite compProfileFeature;

	//Vsim feature
	private Composite compVsimFeature;
	/**
	 * The label, the VSim port field and the read-only VDT port field form one row, which
	 * updateLaunchConfigurationDialog shows only for targets that TargetsManager does not report
	 * as hardware.
	 */
	private Label flbPortPair;
	private Text fSocketPortVSim;
	/**
	 * Never typed into by the user: the VSim field's modify listener writes the VSim port plus one
	 * here, so entering 6060 above shows 6061 in this field.
	 */
	private Text fSocketPortVDT;

	/**
	 * The mixed-debug checkbox and the NN layer dump combo are created only for projects whose
	 * nature string contains vxnature, so every use of them repeats that same check.
	 */
	private Button  fMixDebugMode;
	private Label   flbNNLayerDump;
	/**
	 * Holds None, Text in List or Text in Tensor, and the selected item text itself is what gets
	 * stored in the configuration, not its index.
	 */
	private Combo   fNNLayerDump;

	//Profile tab options
	private Composite  compVsimProfileFeature;
	/**
	 * Master switch for all six bandwidth fields, DDR and AXI alike: they are enabled only while
	 * this box is both enabled and checked.
	 */
	private Button     fUserNNBW;
	//--BW Table
	private Group      fBWLimitGroup;
	/**
	 * Each bandwidth label is enabled and disabled together with its text field in
	 * updateVsimProfile, so the pairs always look alike.
	 */
	private Label      flbDDRTotalBW;
	private Text       fDDRTotalBW;
	private Label      flbDDRReadBWLimit;
	private Text       fDDRReadBWLimit;
	private Label      flbDDRWriteBWLimit;
	private Text       fDDRWriteBWLimit;
	private Label      flbAXITotalBW;
	private Text       fAXITotalBW;
	private Label      flbAXIReadBWLimit;
	private Text       fAXIReadBWLimit;
	private Label      flbAXIWriteBWLimit;
	private Text       fAXIWriteBWLimit;

	/**
	 * Each checkbox below gates the text field that follows it, and its selection is persisted as
	 * a separate USER_ attribute stored beside the value itself.
	 */
	private Button     fcbVIPSRAMSize;
	private Text       fVIPSRAMSize;
	private Button     fcbAXISRAMSize;
	private Text       fAXISRAMSize;

	private Button     fcbDDRLatency;
	private Text       fDDRLatency;
	private Button     fcbFreq;
	private Text       fFreq;
	private Button     fcbAXIClk;
	private Text       fAXIClk;
	private Button     fcbMaxSOCOTNum;
	private Text       fMaxSOCOTNum;

	/**
	 * Per-target defaults copied from TargetSettings by updateDefaultValuesOfProfileOptions; they
	 * keep their previous values, zero before the first copy, whenever no settings exist for the
	 * current target.
	 */
	private long        fDefAXISram;
	private long        fDefVIPSram;
	private int         fDefVectorPrune; //not select-able yet
	private int         fDefDDRLatency;
	private int         fDefFreq;
	private int         fDefAXIClk;
	private int         fDefMaxSOCOTNum;
	/**
	 * Bandwidth defaults are turned into text with Double.toString, so a default of 12 appears in
	 * the fields and in stored attributes as 12.0.
	 */
	private double      fDefDdrTotalBW;
	private double      fDefDdrReadBW;
	private double      fDefDdrWriteBW;
	private double      fDefAxiTotalBW;
	private double      fDefAxiReadBW;
	private double      fDefAxiWriteBW;

	//spacer composites
	private Composite   fLayerDumpPad;
	/**
	 * Filler composites that pad the grid rows after the port pair and after the dump combo so the
	 * following controls start on the expected cells.
	 */
	private Composite   fPortPad;
	/**
	 * Decided once in createTabs through the license check and read afterwards to decide whether
	 * the VIP SRAM checkbox and field exist at all.
	 */
	private boolean     fSupportSetVIPSram;

	public VDTDebuggerPage(String targetID) {
		super(targetID);
	}

	public VDTDebuggerPage()
	{
		super();
	}

	/**
	 * Writes first-time values for every attribute this page owns after the superclass has written
	 * its own; every override flag starts false, so the simulator values are exactly the target
	 * defaults.
	 */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		super.setDefaults(configuration);
		// The port default of 6060 also implies a VDT port of 6061 once the page mirrors it into
		// the read-only field.
		setDefaultStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_SOCKET_PORT",  "6060");
		// Mixed-debug and layer-dump attributes are written only where their controls are built,
		// using the same vxnature test as createVsimFeatures.
		if(fNature.contains("vxnature")) {
			setDefaultBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_MIX_DEBUG_MODE", false);
			setDefaultStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP",  "None");
		}

		if (isProfileMode()) {
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_NN_SUST_BW", false);
			// Must run before the writes below, which copy the fDef fields; without it the stored
			// values would be whatever defaults the previously selected target left behind.
			updateDefaultValuesOfProfileOptions();
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_SUST_BW", Double.toString(fDefDdrTotalBW));
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_READ_BW_LIMIT", Double.toString(fDefDdrReadBW));
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_WRITE_BW_LIMIT", Double.toString(fDefDdrWriteBW));
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_TOTAL_BW", Double.toString(fDefAxiTotalBW));
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_READ_BW_LIMIT", Double.toString(fDefAxiReadBW));
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_WRITE_BW_LIMIT", Double.toString(fDefAxiWriteBW));

			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_SRAM_SIZE", false);
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_SRAM_SIZE", Long.toString(fDefAXISram));

			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_L2_CACHE_SIZE", false);
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_L2_CACHE_SIZE", Long.toString(fDefVIPSram));

			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_DDR_LATENCY", false);
			// Vector prune has no control on the page, so its cached default is stored as is here
			// and again on every apply.
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_VECTOR_PRUNE", Integer.toString(fDefVectorPrune));//not select-able yet
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_DDR_LATENCY", Integer.toString(fDefDDRLatency));
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_FREQ", Integer.toString(fDefFreq));
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_CLK", Integer.toString(fDefAXIClk));
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_MAX_SOC_OT_NUM", Integer.toString(fDefMaxSOCOTNum));
		}
	}

	/**
	 * Checks the superclass, then the program path, then the port, returning false with an error
	 * message at the first failure; empty profile fields never fail validation and only produce an
	 * informational message.
	 */
	@Override
	public boolean isValid(ILaunchConfiguration configuration) {
		// Superclass errors win, and returning here keeps its error message because the messages
		// are cleared only after this point.
		boolean valid  = super.isValid(configuration);
		if (!valid)
			return valid;

		// Clearing both messages first means a message from an earlier call does not linger once
		// the user has corrected the input.
		setErrorMessage(null);
		setMessage(null);
		String name;
		IProject project = null;

		// Missing attributes fall back to empty strings; if reading them fails, the page becomes
		// invalid with an error chosen by whether a closed project was resolved.
		try {
			String projectName = configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "");
			name = configuration.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", "");
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		} catch (Exception e) {
			if (project != null && !project.isOpen()) {
				setErrorMessage(LaunchMessages.getString("CMainTab.Project_must_be_opened"));
				return false;
			}
			setErrorMessage(LaunchMessages.getString("CMainTab.Program_not_specified"));
			return false;
		}

		// test exists
		if (name.length() == 0) {
			setErrorMessage(LaunchMessages.getString("CMainTab.Program_not_specified")); //$NON-NLS-1$
			return false;
		}
		
		// The names . and .. are rejected outright as program names before any path handling.
		if( name.equals(".") || name.equals("..")){
			setErrorMessage(LaunchMessages.getString("CMainTab.Program_does_not_exist")); //$NON-NLS-1$
			return false;
		}
		// Relative names are looked up inside the project and then replaced by their file-system
		// location, while absolute names are checked directly on disk.
		IPath filePath = new Path(name);
		if (!filePath.isAbsolute()) {
			if (!project.getFile(name).exists()) {
				setErrorMessage(LaunchMessages.getString("CMainTab.Program_does_not_exist"));
				return false;
			}
			filePath = project.getFile(name).getLocation();
		} else {
			if (!filePath.toFile().exists()) {
				setErrorMessage(LaunchMessages.getString("CMainTab.Program_does_not_exist"));
				return false;
			}
		}

		// test target port numbers
		try {
			// The VDT port is this value plus one, so the upper test uses port + 1: 65534 passes
			// with a VDT port of 65535, while 65535 fails because its partner would be 65536.
			long port =  Long.parseLong(fSocketPortVSim.getText());
			if(port <= 0 || (port + 1) > 65535){
				setErrorMessage("Range of the 2 VDBDebug Ports (1~65535).");  //$NON-NLS-1$
				setMessage(null);
				fSocketPortVSim.selectAll();
				return false;
			}
		} catch (NumberFormatException e) {
			// Non-numeric or empty text lands here, and selecting the whole field lets the user
			// retype the port at once.
			setErrorMessage("Debug Port must be a valid TCP port.");  //$NON-NLS-1$
			setMessage(null);
			fSocketPortVSim.selectAll();
			return false;
		}

		// test for Vsim: empty fields fall back to their default values
		ArrayList<Text> vsimCmds = new ArrayList<Text>(Arrays.asList(
				fDDRTotalBW, fDDRReadBWLimit, fDDRWriteBWLimit,
				fAXITotalBW, fAXIReadBWLimit, fAXIWriteBWLimit,
				fAXISRAMSize, fFreq, fDDRLatency, fAXIClk, fMaxSOCOTNum));
		// The default strings must stay in the same order as the Text list above because the loop
		// pairs them by index; for example index 7 pairs fFreq with fDefFreq.
		ArrayList<String> vsimCmds2Values = new ArrayList<String>(Arrays.asList(
				String.valueOf(fDefDdrTotalBW), String.valueOf(fDefDdrReadBW), String.valueOf(fDefDdrWriteBW),
				String.valueOf(fDefAxiTotalBW), String.valueOf(fDefAxiReadBW), String.valueOf(fDefAxiWriteBW),
				String.valueOf(fDefAXISram), String.valueOf(fDefFreq), String.valueOf(fDefDDRLatency),
				String.valueOf(fDefAXIClk), String.valueOf(fDefMaxSOCOTNum)));

		// Fields are null outside profile mode and may be disposed once the dialog closes, so both
		// cases are skipped. Each empty field is shrunk back to its layout minimum width and
		// announces its default, and since setMessage replaces the text, only the last empty field
		// in list order is named when several are empty, for example fAXIClk over fFreq.
		for(int idx=0; idx<vsimCmds.size(); idx++) {
			Text textObj = vsimCmds.get(idx);
			if(textObj != null && !textObj.isDisposed() && textObj.getText().isEmpty()){
				GridData layoutData = (GridData) textObj.getLayoutData();
				textObj.setSize(layoutData.minimumWidth, textObj.getSize().y);
				setMessage("Use default value " + vsimCmds2Values.get(idx));
			}
		}

		// Reached only when every check passed, so valid is true here.
		return valid;
	}

	/**
	 * Copies stored attributes into the widgets under the initializing flag, so the modify and
	 * selection listeners skip their dialog refresh while text is being set; one refresh runs at
	 * the end instead.
	 */
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		super.initializeFrom(configuration);
		setInitializing(true);

		String defaultSocketPort = "6060";
		String socketPort =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_SOCKET_PORT", defaultSocketPort);
		fSocketPortVSim.setText(socketPort);

		if (fNature.contains("vxnature")) {
			boolean mixedDebug = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_MIX_DEBUG_MODE", false);
			fMixDebugMode.setSelection(mixedDebug);

			// None is used when the attribute is absent from the configuration.
			String nnLayerDump = "None";
			try {
				nnLayerDump = configuration.getAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP", "None");
			} catch (CoreException e) {
				// older configurations stored this option as a boolean
				String errorMsg = MessageFormat.format(DebugCoreMessages.LaunchConfigurationInfo_Attribute__0__is_not_of_type_java_lang_String__1,
						new String[] { "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP"});
				e.getStatus().getMessage().contains(errorMsg);
				// The boolean form maps true to Text in List, and false leaves None selected.
				boolean boolFlag = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP", false);
				if (boolFlag) {
					nnLayerDump = "Text in List";
				}
			}
			// The stored item text is mapped back to its combo position with indexOf, which ties
			// stored values to the exact item strings built in createVsimFeatures.
			fNNLayerDump.select(fNNLayerDump.indexOf(nnLayerDump));
		}

		if (isProfileMode()) {
			// Refreshing the defaults first makes every fallback below come from the current
			// target rather than from whichever target was loaded before.
			updateDefaultValuesOfProfileOptions();
			boolean usrAXISRAMSize = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_SRAM_SIZE", false);
			boolean usrVIPSRAMSize = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_L2_CACHE_SIZE", false);
			fcbAXISRAMSize.setSelection(usrAXISRAMSize);
			fAXISRAMSize.setEnabled(usrAXISRAMSize);
			// VIP SRAM controls exist only when the license check passed during tab creation.
			if(fSupportSetVIPSram) {
				fcbVIPSRAMSize.setSelection(usrVIPSRAMSize);
				fVIPSRAMSize.setEnabled(usrVIPSRAMSize);
			}

			// One flag gates all six bandwidth fields, so the AXI limits follow the same switch as
			// the DDR limits.
			boolean usrNNBW = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_NN_SUST_BW", false);
			fUserNNBW.setSelection(usrNNBW);
			String sDDRBW =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_SUST_BW", Double.toString(fDefDdrTotalBW));
			fDDRTotalBW.setText(sDDRBW);
			fDDRTotalBW.setEnabled(usrNNBW);
			String sDDRRdLimit =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_READ_BW_LIMIT", Double.toString(fDefDdrReadBW));
			fDDRReadBWLimit.setText(sDDRRdLimit);
			fDDRReadBWLimit.setEnabled(usrNNBW);
			String sDDRWrLimit =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_NN_WRITE_BW_LIMIT", Double.toString(fDefDdrWriteBW));
			fDDRWriteBWLimit.setText(sDDRWrLimit);
			fDDRWriteBWLimit.setEnabled(usrNNBW);

			String sAXIBW =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_TOTAL_BW", Double.toString(fDefAxiTotalBW));
			fAXITotalBW.setText(sAXIBW);
			fAXITotalBW.setEnabled(usrNNBW);
			String sAXIRdLimit =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_READ_BW_LIMIT", Double.toString(fDefAxiReadBW));
			fAXIReadBWLimit.setText(sAXIRdLimit);
			fAXIReadBWLimit.setEnabled(usrNNBW);
			String sAXIWrLimit =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_WRITE_BW_LIMIT", Double.toString(fDefAxiWriteBW));
			fAXIWriteBWLimit.setText(sAXIWrLimit);
			fAXIWriteBWLimit.setEnabled(usrNNBW);

			if(fSupportSetVIPSram) {
				// The fallback here is a fixed literal rather than the cached target default used
				// for the AXI SRAM size below.
				String vipSramSize =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_L2_CACHE_SIZE", "262144");
				fVIPSRAMSize.setText(vipSramSize);
			}

			usrAXISRAMSize = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_SRAM_SIZE", false);
			String axiSramSize =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_SRAM_SIZE", Long.toString(fDefAXISram));
			fAXISRAMSize.setText(axiSramSize);
			fAXISRAMSize.setEnabled(usrAXISRAMSize);

			boolean usrDDRLatency = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_DDR_LATENCY", false);
			String sDDRLatency =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_DDR_LATENCY", Integer.toString(fDefDDRLatency));
			fcbDDRLatency.setSelection(usrDDRLatency);
			fDDRLatency.setText(sDDRLatency);
			fDDRLatency.setEnabled(usrDDRLatency);

			boolean usrFreq = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_FREQ", false);
			String sFreq =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_FREQ", Integer.toString(fDefFreq) );
			fcbFreq.setSelection(usrFreq);
			fFreq.setText(sFreq);
			fFreq.setEnabled(usrFreq);

			boolean usrAXIClk = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_CLK", false);
			String sAXIClk =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_CLK", Integer.toString(fDefAXIClk));
			fcbAXIClk.setSelection(usrAXIClk);
			fAXIClk.setText(sAXIClk);
			fAXIClk.setEnabled(usrAXIClk);

			boolean usrMaxSOCOTNum = getBooleanAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_USER_MAX_SOC_OT_NUM", false);
			String sMaxSOCOTNum =  getStringAttr(configuration, "org.eclipse.cdt.launch.VDB_DEBUGGER_MAX_SOC_OT_NUM", Integer.toString(fDefMaxSOCOTNum) );
			fcbMaxSOCOTNum.setSelection(usrMaxSOCOTNum);
			fMaxSOCOTNum.setText(sMaxSOCOTNum);
			fMaxSOCOTNum.setEnabled(usrMaxSOCOTNum);
		}

		// Relayout picks up widgets whose content or size changed above before the page recomputes
		// its state.
		compDebugFeature.layout();
		// Clearing the flag before the refresh lets the final updateLaunchConfigurationDialog run
		// normally and derive visibility and enablement from the loaded values.
		setInitializing(false);
		updateLaunchConfigurationDialog();
	}

	/**
	 * Writes widget state back to the working copy after the superclass has written its part; text
	 * values are stored exactly as typed, including empty strings, because defaults are applied
	 * only in setDefaults and the reset handlers.
	 */
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		super.performApply(configuration);
		configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_SOCKET_PORT", fSocketPortVSim.getText() );
		if (fNature.contains("vxnature")) {
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_MIX_DEBUG_MODE", fMixDebugMode.getSelection());
			// Stores the item text rather than the index, and relies on a combo item being
			// selected when apply runs.
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_LAYER_DUMP", fNNLayerDump.getItem(fNNLayerDump.getSelectionIndex()));
		}

		if (isProfileMode()) {
			// The null checks cover profile controls that were never created for this page
			// instance.
			if(fUserNNBW != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_NN_SUST_BW", fUserNNBW.getSelection());
			}
			if(fDDRTotalBW != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_SUST_BW", fDDRTotalBW.getText());
			}
			if(fDDRReadBWLimit != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_READ_BW_LIMIT", fDDRReadBWLimit.getText());
			}
			if(fDDRWriteBWLimit != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_NN_WRITE_BW_LIMIT", fDDRWriteBWLimit.getText());
			}
			if(fAXITotalBW != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_TOTAL_BW", fAXITotalBW.getText());
			}
			if(fAXIReadBWLimit != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_READ_BW_LIMIT", fAXIReadBWLimit.getText());
			}
			if(fAXIWriteBWLimit != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_WRITE_BW_LIMIT", fAXIWriteBWLimit.getText());
			}

			if(fcbAXISRAMSize != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_SRAM_SIZE", fcbAXISRAMSize.getSelection());
			}
			if(fAXISRAMSize != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_SRAM_SIZE", fAXISRAMSize.getText());
			}

			if(fSupportSetVIPSram) {
				if(fcbVIPSRAMSize != null) {
					configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_L2_CACHE_SIZE", fcbVIPSRAMSize.getSelection());
				}
				if(fVIPSRAMSize != null) {
					configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_L2_CACHE_SIZE", fVIPSRAMSize.getText());
				}
			}
			else {
				// Without the licensed controls the override flag is forced off, so any VIP SRAM
				// size kept in the configuration is not marked as chosen by the user.
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_L2_CACHE_SIZE", false);
			}
			configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_VECTOR_PRUNE", Integer.toString(fDefVectorPrune));//not select-able yet

			if(fcbDDRLatency != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_DDR_LATENCY", fcbDDRLatency.getSelection());
			}
			if(fDDRLatency != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_DDR_LATENCY", fDDRLatency.getText());
			}

			if(fcbFreq != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_FREQ", fcbFreq.getSelection());
			}
			if(fFreq != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_FREQ", fFreq.getText());
			}

			if(fcbAXIClk != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_AXI_CLK", fcbAXIClk.getSelection());
			}
			if(fAXIClk != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_AXI_CLK", fAXIClk.getText());
			}

			if(fcbMaxSOCOTNum != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_USER_MAX_SOC_OT_NUM", fcbMaxSOCOTNum.getSelection());
			}
			if(fMaxSOCOTNum != null) {
				configuration.setAttribute("org.eclipse.cdt.launch.VDB_DEBUGGER_MAX_SOC_OT_NUM", fMaxSOCOTNum.getText());
			}
		}

		// The shared-library block writes its own attributes last; it may not exist, hence the
		// check.
		if (fSolibBlock != null) {
			fSolibBlock.performApply(configuration);
		}
	}

	@Override
	public String getName() {
		return LaunchUIMessages.getString("GDBDebuggerPage.tab_name"); //$NON-NLS-1$
	}

	@Override
	protected Shell getShell() {
		return super.getShell();
	}

	/**
	 * The mixed-debug and layer-dump controls follow the argument, which
	 * updateLaunchConfigurationDialog passes as false for backends 1 and 2.
	 */
	private void setEnabledVsimOptions(boolean enabled) {
		flbPortPair.setEnabled(true);
		fSocketPortVSim.setEnabled(true);
		fSocketPortVDT.setEnabled(true);
		if(fNature.contains("vxnature")) {
			fMixDebugMode.setEnabled(enabled);
			flbNNLayerDump.setEnabled(enabled);
			fNNLayerDump.setEnabled(enabled);
		}
	}

	/**
	 * Recomputes profile enablement on two levels: each checkbox is enabled only for non-hardware
	 * backends, and each value field only when its checkbox is both enabled and checked. On
	 * backend 1, for example, fcbFreq is disabled, so fFreq stays disabled even while fcbFreq is
	 * still checked from a stored configuration.
	 */
	private void updateVsimProfile() {
		// backends 1 and 2 run on hardware
		boolean isHWTarget = (getTargetBackend() == 1 ||
				getTargetBackend() == 2);

		// Returns early when the profile tab was never created, since every control below would be
		// null.
		if(fUserNNBW == null) {
			return;
		}

		fUserNNBW.setEnabled(!isHWTarget);
		fcbAXISRAMSize.setEnabled(!isHWTarget);
		if(fSupportSetVIPSram) {
			fcbVIPSRAMSize.setEnabled(!isHWTarget);
		}
		fcbDDRLatency.setEnabled(!isHWTarget);
		fcbFreq.setEnabled(!isHWTarget);
		fcbAXIClk.setEnabled(!isHWTarget);
		fcbMaxSOCOTNum.setEnabled(!isHWTarget);

		// The group, all six labels and all six fields follow fUserNNBW, computed from its current
		// enabled state set just above.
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

		fAXISRAMSize.setEnabled(fcbAXISRAMSize.getEnabled() && fcbAXISRAMSize.getSelection());
		if(fSupportSetVIPSram) {
			fVIPSRAMSize.setEnabled(fcbVIPSRAMSize.getEnabled() && fcbVIPSRAMSize.getSelection());
		}
		fDDRLatency.setEnabled(fcbDDRLatency.getEnabled() && fcbDDRLatency.getSelection());
		fFreq.setEnabled(fcbFreq.getEnabled() && fcbFreq.getSelection());
		fAXIClk.setEnabled(fcbAXIClk.getEnabled() && fcbAXIClk.getSelection());
		fMaxSOCOTNum.setEnabled(fcbMaxSOCOTNum.getEnabled() && fcbMaxSOCOTNum.getSelection());
	}

	//hidden controls are also excluded from the layout
	private void showVsimFeature(boolean bShow) {
		flbPortPair.setVisible(bShow);
		GridData gd = (GridData)flbPortPair.getLayoutData();
		// exclude removes the control from GridLayout's size calculation, so a hidden control
		// leaves no empty cell; the new arrangement takes effect when the caller relays out
		// compDebugFeature.
		gd.exclude = !bShow;
		flbPortPair.setLayoutData(gd);

		fSocketPortVSim.setVisible(bShow);
		gd = (GridData)fSocketPortVSim.getLayoutData();
		gd.exclude = !bShow;
		fSocketPortVSim.setLayoutData(gd);

		fSocketPortVDT.setVisible(bShow);
		gd = (GridData)fSocketPortVDT.getLayoutData();
		gd.exclude = !bShow;
		fSocketPortVDT.setLayoutData(gd);

		if(fNature.contains("vxnature")) {
			flbNNLayerDump.setVisible(bShow);
			gd = (GridData)flbNNLayerDump.getLayoutData();
			gd.exclude = !bShow;
			flbNNLayerDump.setLayoutData(gd);

			fNNLayerDump.setVisible(bShow);
			gd = (GridData)fNNLayerDump.getLayoutData();
			gd.exclude = !bShow;
			fNNLayerDump.setLayoutData(gd);

			fMixDebugMode.setVisible(bShow);
			gd = (GridData)fMixDebugMode.getLayoutData();
			gd.exclude = !bShow;
			fMixDebugMode.setLayoutData(gd);
		}
	}

	/**
	 * Runs after every edit and once at the end of initializeFrom: the superclass refresh comes
	 * first, then the page re-derives which simulator controls are shown and enabled.
	 */
	@Override
	protected void updateLaunchConfigurationDialog() {
		super.updateLaunchConfigurationDialog();
		// Visibility depends on the target type reported by TargetsManager, while enablement below
		// depends on the backend number, so a control can be visible yet disabled.
		boolean isVirtualTarget = !TargetsManager.getInstance().isHWTarget(this.getCurrentTarget());
		showVsimFeature(isVirtualTarget);
		setEnabledVsimOptions(this.getTargetBackend() != 1 &&
				              this.getTargetBackend() != 2);

		// Profile controls exist only in profile mode, so the refresh is skipped otherwise.
		if(isProfileMode())
			updateVsimProfile();

		// Relayout is needed because showVsimFeature may have changed exclude flags; the null
		// checks cover calls made before the composites are built.
		if (compDebugFeature != null)
			compDebugFeature.layout();
		if (compMainTab != null)
			compMainTab.layout();
	}

	/**
	 * Order matters: fSupportSetVIPSram must be set before createProfileTab, because building the
	 * profile controls reads it to decide whether the VIP SRAM checkbox and field exist.
	 */
	@Override
	public void createTabs(TabFolder tabFolder) {
		createMainTab(tabFolder);
		createSolibTab(tabFolder);
		fSupportSetVIPSram = supportSetVIPSram();
		createProfileTab(tabFolder);
	}

	/**
	 * Reloads the current target's defaults into the SRAM and bandwidth fields, replacing whatever
	 * the user had typed there.
	 */
	@Override
	protected void adjustOptionsWithTarget(){
		loadProfileOptions();
	}

	/**
	 * Pulls the current target's settings from TargetsManager into the fDef fields; outside
	 * profile mode, or when the target has no settings, it returns without change and earlier
	 * defaults stay in place.
	 */
	protected void updateDefaultValuesOfProfileOptions() {
		if (!isProfileMode())
			return;

		String virtualTarget = this.getCurrentTarget();
		TargetSettings defSetting = TargetsManager.getInstance().getTargetSettings(virtualTarget);
		if(defSetting == null )
			return;

		fDefDdrReadBW = defSetting.getDDRReadBWLimit();
		fDefDdrWriteBW = defSetting.getDDRWriteBWLimit();
		fDefDdrTotalBW = defSetting.getDDRTotalBWLimit();
		fDefAxiReadBW = defSetting.getAXIReadBWLimit();
		fDefAxiWriteBW = defSetting.getAXIWriteBWLimit();
		fDefAxiTotalBW = defSetting.getAXITotalBWLimit();
		fDefAXISram    = defSetting.getAXISRAMSize();
		fDefVIPSram    = defSetting.getL2Cache();
		fDefDDRLatency = defSetting.getDDRLatency();
		fDefFreq       = defSetting.getFreq();
		fDefAXIClk     = defSetting.getAXIClk();
		fDefMaxSOCOTNum= defSetting.getMaxSOCOTNum();
		fDefVectorPrune= defSetting.getVectorPrune();
	}

	/**
	 * Refreshes the defaults and overwrites the SRAM and six bandwidth fields with them, while the
	 * latency, frequency, AXI clock and max OT fields keep their text; outside profile mode those
	 * fields are null, hence the early return.
	 */
	protected void loadProfileOptions() {
		if (!isProfileMode()) {
			return;
		}

		updateDefaultValuesOfProfileOptions();
		fAXISRAMSize.setText(Long.toString(fDefAXISram));
		if(fSupportSetVIPSram) {
			fVIPSRAMSize.setText(Long.toString(fDefVIPSram));
		}
		fDDRReadBWLimit.setText(Double.toString(fDefDdrReadBW));
		fDDRWriteBWLimit.setText(Double.toString(fDefDdrWriteBW));
		fDDRTotalBW.setText(Double.toString(fDefDdrTotalBW));
		fAXIReadBWLimit.setText(Double.toString(fDefAxiReadBW));
		fAXIWriteBWLimit.setText(Double.toString(fDefAxiWriteBW));
		fAXITotalBW.setText(Double.toString(fDefAxiTotalBW));
	}

	/**
	 * True only for projects whose nature contains oclnature when isGPU also reports true.
	 */
	protected boolean canUseCmodel() {
		boolean cmodelEnable = false;
		if (fNature.contains("oclnature") && isGPU()) {
			cmodelEnable = true;
		}
		return cmodelEnable;
	}

	/**
	 * Builds the Profile tab only in profile mode, which is why every profile widget may be null
	 * elsewhere in the class.
	 */
	public void createProfileTab(TabFolder tabFolder) {
		if (!isProfileMode())
			return;

		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setText(LaunchMessages.getString("CDebuggerTab.ProfileTab"));
		
		Composite mainComp = ControlFactory.createComposite(tabFolder, 1);
		((GridLayout) mainComp.getLayout()).makeColumnsEqualWidth = false;
		((GridData) mainComp.getLayoutData()).grabExcessHorizontalSpace = true;
		mainComp.setFont(tabFolder.getFont());

		item.setControl(mainComp);
		GdbUIPlugin.getDefault().getWorkbench().getHelpSystem()
				.setHelp(mainComp, "org.eclipse.cdt.dsf.gdb.ui.launch_configuration_dialog_profiler_tab");
		
		// The listener recognises the Profile tab by its label text, so the title and this
		// comparison must use the same message key; leaving the tab clears the tip, and
		// updateMessage pushes the change to the dialog.
		tabFolder.addSelectionListener(new SelectionListener() {
			public void widgetSelected(final SelectionEvent event) {
		        TabItem tabItem = (TabItem)event.item;
		        if(tabItem.getText().equals(LaunchMessages.getString("CDebuggerTab.ProfileTab"))) {
					setMessage(LaunchMessages.getString("CDebuggerTab.ProfileTab.Tip"));
		        }
		        else {
		        	setMessage(null);
		        }
				getLaunchConfigurationDialog().updateMessage();
			}
			public void widgetDefaultSelected(final SelectionEvent event) {}
		});

		compProfileFeature = ControlFactory.createComposite(mainComp, 1);
		GridLayout layout = (GridLayout) compProfileFeature.getLayout();
		// Zero spacing and margins let the nested profile grid line up with the tab's own edges.
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		compProfileFeature.setLayout(layout);
		((GridData)compProfileFeature.getLayoutData()).grabExcessHorizontalSpace = true;
		createVsimProfileFeatures(compProfileFeature);
	}

	/**
	 * Unlike the other nature checks, this one lowercases the string first and tolerates a null
	 * nature.
	 */
	protected boolean isOpenCLProject(){
		boolean bflag = false;
		if(fNature!=null && fNature.toLowerCase().contains("oclnature"))
			bflag = true;
		return bflag;
	}

	protected void createVsimFeatures(Composite comp) {
		// Port pair: the VSim port and the VDT port (VSim port + 1)
		flbPortPair = ControlFactory.createLabel(comp, LaunchMessages.getString("CDebuggerTab.PortPair"));
		flbPortPair.setToolTipText(LaunchMessages.getString("CDebuggerTab.PortPair.Tip"));

		// Rebuilds the text as it would read after the edit by splicing event.text between
		// event.start and event.end, and vetoes the edit when that text is not empty and does not
		// parse as a number. Typing 0 at the end of 606 gives start 3, which is not below the length 3, so
		// the appended result is 6060.
		VerifyListener vsimListener = new VerifyListener() {
			public void verifyText(final VerifyEvent event) {
				String text = ((Text)event.widget).getText();
				long numb=0;
				String totalText = "";
				try {
					if(event.start < text.length() && event.end <= text.length()) {
						String headText = text.substring(0, event.start);
						String tailText = text.substring(event.end);
						totalText = headText + event.text + tailText;
					}
					else {
						totalText = text + event.text;
					}
					if(totalText.isEmpty()) return;
					numb = Long.parseLong(totalText);
					if(numb > 0 && numb < 65535)
						event.doit = true;
				} catch (NumberFormatException e) {
					event.doit = false;
				}
			}
		};
		
		fSocketPortVSim = ControlFactory.createTextField(comp, SWT.SINGLE | SWT.BORDER);
		fSocketPortVSim.setToolTipText(LaunchMessages.getString("CDebuggerTab.PortPair.Sim.Tip"));
		// Mirrors the port into the VDT field on every change, so 6060 makes it 6061; text that
		// does not parse leaves the VDT field unchanged.
		fSocketPortVSim.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent evt) {
				String portText = fSocketPortVSim.getText();
				if( portText!= null && !portText.isEmpty()){
					try {
						long port = Long.parseLong(portText);
						fSocketPortVDT.setText(Long.toString(port+1));
					} catch (NumberFormatException e) {}
				}
				
				// Skipped while initializeFrom is loading values, which triggers one refresh
				// itself when it finishes.
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		fSocketPortVSim.addVerifyListener(vsimListener);

		fSocketPortVDT = ControlFactory.createTextField(comp, SWT.SINGLE | SWT.BORDER);
		fSocketPortVDT.setToolTipText(LaunchMessages.getString("CDebuggerTab.PortPair.VDT.Tip"));
		fSocketPortVDT.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent evt) { 
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		// Read-only because its value is always derived from the VSim port.
		fSocketPortVDT.setEditable(false);

		// The spacer spans two cells after the three port cells to complete the row.
		fPortPad = ControlFactory.createCompositeEx(comp, 2, GridData.VERTICAL_ALIGN_CENTER);
		GridData gd = (GridData)fPortPad.getLayoutData();
		gd.horizontalSpan = 2;
		fPortPad.setLayoutData(gd);
		
		// option for NN Layer Dump
		if (fNature.contains("vxnature")) {
			flbNNLayerDump = ControlFactory.createLabel(comp, LaunchMessages.getString("CDebuggerTab.NNLayerDump"));
			String[] strDump = new String[3];
			strDump[0] = "None";
			strDump[1] = "Text in List";
			strDump[2] = "Text in Tensor";
			// None is given as the initial item, matching the fallback used when the attribute is
			// missing.
			fNNLayerDump = ControlFactory.createSelectCombo(comp, strDump, "None");
			gd = (GridData)fNNLayerDump.getLayoutData();
	        gd.horizontalSpan = 2;
	        fNNLayerDump.setLayoutData(gd);
			
	        fNNLayerDump.addSelectionListener(new SelectionListener() {
				public void widgetSelected(final SelectionEvent evt) {
					if (!isInitializing()) {
						updateLaunchConfigurationDialog();
					}
				}

				// Default selection, such as pressing Enter, resets the combo to its first item,
				// None, before refreshing.
				public void widgetDefaultSelected(final SelectionEvent evt) {
					if (!isInitializing()) {
						fNNLayerDump.select(0);
						updateLaunchConfigurationDialog();
					}
				}
			});

			fLayerDumpPad = ControlFactory.createComposite(comp, 2);
			gd = (GridData)fLayerDumpPad.getLayoutData();
			gd.horizontalSpan = 2;
			fLayerDumpPad.setLayoutData(gd);

			fMixDebugMode = ControlFactory.createCheckBox(comp, LaunchMessages.getString("CDebuggerTab.MixDebugMode"));
			gd = (GridData)fMixDebugMode.getLayoutData();
			gd.horizontalSpan = 5;
			fMixDebugMode.setLayoutData(gd);
	        fMixDebugMode.addSelectionListener(new SelectionListener() {
				public void widgetSelected(final SelectionEvent e) {
					if (!isInitializing()) {
						updateLaunchConfigurationDialog();
					}
				}

				// Default selection clears the checkbox before refreshing.
				public void widgetDefaultSelected(final SelectionEvent e) {
					if (!isInitializing()) {
						fMixDebugMode.setSelection(false);
						updateLaunchConfigurationDialog();
					}
				}
			});
		}
	}

	/**
	 * Superclass hook that receives the debug-feature composite; the simulator port and NN
	 * controls are built into it.
	 */
	@Override
	protected void createPreGroup(Composite compDebugFeature) {
		createVsimFeatures(compDebugFeature);
	}

	/**
	 * True only when the license is present and checking out the EXPR_VIP_SRAM_SIZE feature
	 * returns status 0; because createTabs calls it once, the checkout happens when the tabs are
	 * built.
	 */
	private boolean supportSetVIPSram()
	{
		if(LicenseManager.getInstance().queryLicense(LicenseManager.VLMFeature.EXPR_VIP_SRAM_SIZE.getFeature())) {
		    int checkOutStaus = LicenseManager.getInstance().checkOutLicense(LicenseManager.VLMFeature.EXPR_VIP_SRAM_SIZE.getFeature(), true);
	        if(checkOutStaus == 0) {
	            return true;
	        }
	    }
	    return false;
	}

/**
 * Builds the profile controls into a four-column grid: a full-width bandwidth switch, a group of
 * label and field pairs, then checkbox and field pairs for the SRAM sizes, DDR latency, frequency,
 * AXI clock and max OT.
 */
protected void createVsimProfileFeatures(Composite parent) {
	compVsimProfileFeature = ControlFactory.createCompositeEx(parent, 4, GridData.FILL_HORIZONTAL);
	((GridLayout) compVsimProfileFeature.getLayout()).makeColumnsEqualWidth = false;
	
	fUserNNBW = ControlFactory.createCheckBox(compVsimProfileFeature, LaunchMessages.getString("CDebuggerTab.UserNNSustBW"));
	GridData gd = (GridData)fUserNNBW.getLayoutData();
	gd.horizontalSpan = 4;
	fUserNNBW.setLayoutData(gd);
	// Unchecking resets only the three DDR fields to the cached defaults; the AXI bandwidth fields
	// keep their text.
	fUserNNBW.addSelectionListener(new SelectionListener() {
		public void widgetSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				// The enabled test skips the reset when the switch is disabled for a hardware
				// backend.
				if(fUserNNBW.getEnabled() && !fUserNNBW.getSelection()) {
					fDDRReadBWLimit.setText(Double.toString(fDefDdrReadBW));
					fDDRWriteBWLimit.setText(Double.toString(fDefDdrWriteBW));
					fDDRTotalBW.setText(Double.toString(fDefDdrTotalBW));
				}
				updateLaunchConfigurationDialog();
			}
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});

	// Six columns hold three label and field pairs per row, so DDR read, write and total share one
	// row and the AXI trio takes the next.
	fBWLimitGroup = ControlFactory.createGroup(compVsimProfileFeature, LaunchMessages.getString("CDebuggerTab.BWLimitGroup"), 6);
	((GridLayout) fBWLimitGroup.getLayout()).makeColumnsEqualWidth = false;
	gd = (GridData)fBWLimitGroup.getLayoutData();
	gd.horizontalSpan = 4;
	fBWLimitGroup.setLayoutData(gd);

	// Uses the same splicing as the port listener but accepts anything Double.parseDouble reads:
	// inserting x into 1.5 is vetoed, while typing 0 after 1. gives 1.0 and is allowed.
	VerifyListener doubleVerify = new VerifyListener() {
		public void verifyText(final VerifyEvent event) {
			String text = ((Text)event.widget).getText();
			String totalText = "";
			try {
				if(event.start < text.length() && event.end <= text.length()) {
					String headText = text.substring(0, event.start);
					String tailText = text.substring(event.end);
					totalText = headText + event.text + tailText;
				}
				else {
					totalText = text + event.text;
				}
				if(totalText.isEmpty()) return;
				Double.parseDouble(totalText);
				event.doit = true;
			} catch (NumberFormatException e) {
				event.doit = false;
			}
		}
	};

	//Read limit
	flbDDRReadBWLimit = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.ReadBWLimit"));
	fDDRReadBWLimit = ControlFactory.createTextField(fBWLimitGroup);
	gd = (GridData)fDDRReadBWLimit.getLayoutData();
	// minimumWidth is also the width isValid shrinks an empty field back to.
	gd.minimumWidth = 64;
	gd.horizontalAlignment = SWT.LEFT;
	fDDRReadBWLimit.setLayoutData(gd);
	fDDRReadBWLimit.addVerifyListener(doubleVerify);
	fDDRReadBWLimit.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	flbDDRReadBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.ReadBWLimit.Tip"));
	fDDRReadBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.ReadBWLimit.Tip"));

	//Write limit
	flbDDRWriteBWLimit = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.WriteBWLimit"));
	fDDRWriteBWLimit = ControlFactory.createTextField(fBWLimitGroup);
	gd = (GridData)fDDRWriteBWLimit.getLayoutData();
	gd.minimumWidth = 64;
	gd.horizontalAlignment = SWT.LEFT;
	fDDRWriteBWLimit.setLayoutData(gd);
	fDDRWriteBWLimit.addVerifyListener(doubleVerify);
	fDDRWriteBWLimit.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	flbDDRWriteBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.WriteBWLimit.Tip"));
	fDDRWriteBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.WriteBWLimit.Tip"));

	//Total limit BW
	flbDDRTotalBW = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.TotalBWLimit"));
	fDDRTotalBW = ControlFactory.createTextField(fBWLimitGroup);
	gd = (GridData)fDDRTotalBW.getLayoutData();
	gd.minimumWidth = 64;
	gd.horizontalAlignment = SWT.LEFT;
	fDDRTotalBW.setLayoutData(gd);
	fDDRTotalBW.addVerifyListener(doubleVerify);
	fDDRTotalBW.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	flbDDRTotalBW.setToolTipText(LaunchMessages.getString("CDebuggerTab.TotalBWLimit.Tip"));
	fDDRTotalBW.setToolTipText(LaunchMessages.getString("CDebuggerTab.TotalBWLimit.Tip"));

	//AXI Read limit
	flbAXIReadBWLimit = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.AXIReadBWLimit"));
	fAXIReadBWLimit = ControlFactory.createTextField(fBWLimitGroup);
	gd = (GridData)fAXIReadBWLimit.getLayoutData();
	gd.minimumWidth = 64;
	gd.horizontalAlignment = SWT.LEFT;
	fAXIReadBWLimit.setLayoutData(gd);
	fAXIReadBWLimit.addVerifyListener(doubleVerify);
	fAXIReadBWLimit.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	flbAXIReadBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIReadBWLimit.Tip"));
	fAXIReadBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIReadBWLimit.Tip"));

	//AXI Write limit
	flbAXIWriteBWLimit = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.AXIWriteBWLimit"));
	fAXIWriteBWLimit = ControlFactory.createTextField(fBWLimitGroup);
	gd = (GridData)fAXIWriteBWLimit.getLayoutData();
	gd.minimumWidth = 64;
	gd.horizontalAlignment = SWT.LEFT;
	fAXIWriteBWLimit.setLayoutData(gd);
	fAXIWriteBWLimit.addVerifyListener(doubleVerify);
	fAXIWriteBWLimit.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	flbAXIWriteBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIWriteBWLimit.Tip"));
	fAXIWriteBWLimit.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIWriteBWLimit.Tip"));

	//AXI Total limit BW
	flbAXITotalBW = ControlFactory.createLabel(fBWLimitGroup, LaunchMessages.getString("CDebuggerTab.AXITotalBWLimit"));
	fAXITotalBW = ControlFactory.createTextField(fBWLimitGroup);
	gd = (GridData)fAXITotalBW.getLayoutData();
	gd.minimumWidth = 64;
	gd.horizontalAlignment = SWT.LEFT;
	fAXITotalBW.setLayoutData(gd);
	fAXITotalBW.addVerifyListener(doubleVerify);
	fAXITotalBW.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	flbAXITotalBW.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXITotalBWLimit.Tip"));
	fAXITotalBW.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXITotalBWLimit.Tip"));

	// vsim AXISRAM size
	fcbAXISRAMSize = ControlFactory.createCheckBox(compVsimProfileFeature, LaunchMessages.getString("CDebuggerTab.AXISRAMSize"));
	// Unlike the latency, frequency, clock and max OT boxes, toggling this one does not reset its
	// field to the default.
	fcbAXISRAMSize.addSelectionListener(new SelectionListener() {
		public void widgetSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	
	// Vetoes edits that leave text Long.parseLong cannot read, such as a letter or a value beyond
	// the long range.
	VerifyListener longListener = new VerifyListener() {
		public void verifyText(final VerifyEvent event) {
			String text = ((Text)event.widget).getText();
			String totalText = "";
			try {
				if(event.start < text.length() && event.end <= text.length()) {
					String headText = text.substring(0, event.start);
					String tailText = text.substring(event.end);
					totalText = headText + event.text + tailText;
				}
				else {
					totalText = text + event.text;
				}
				if(totalText.isEmpty()) return;
				Long.parseLong(totalText);
			} catch (NumberFormatException e) {
				event.doit = false;
			}
		}
	};

	fAXISRAMSize = ControlFactory.createTextField(compVsimProfileFeature);
	gd = (GridData)fAXISRAMSize.getLayoutData();
	gd.minimumWidth = 72;
	gd.horizontalAlignment = SWT.LEFT;
	fAXISRAMSize.setLayoutData(gd);
	fAXISRAMSize.addVerifyListener(longListener);
	fAXISRAMSize.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	fcbAXISRAMSize.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXISRAMSize.Tip"));
	fAXISRAMSize.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXISRAMSize.Tip"));

	// VIPSRAMSize
	if(fSupportSetVIPSram) {
		fcbVIPSRAMSize = ControlFactory.createCheckBox(compVsimProfileFeature, LaunchMessages.getString("CDebuggerTab.VIPSRAMSize"));
		fcbVIPSRAMSize.addSelectionListener(new SelectionListener() {
			public void widgetSelected(final SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}

			public void widgetDefaultSelected(final SelectionEvent e) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		fVIPSRAMSize = ControlFactory.createTextField(compVsimProfileFeature);
		gd = (GridData)fVIPSRAMSize.getLayoutData();
		gd.minimumWidth = 72;
		gd.horizontalAlignment = SWT.LEFT;
		fVIPSRAMSize.setLayoutData(gd);
		fVIPSRAMSize.addVerifyListener(longListener);
		fVIPSRAMSize.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent evt) {
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		fcbVIPSRAMSize.setToolTipText(LaunchMessages.getString("CDebuggerTab.VIPSRAMSize.Tip"));
		fVIPSRAMSize.setToolTipText(LaunchMessages.getString("CDebuggerTab.VIPSRAMSize.Tip"));
	}

	//DDR Latency
	fcbDDRLatency = ControlFactory.createCheckBox(compVsimProfileFeature, LaunchMessages.getString("CDebuggerTab.DDRLatency"));
	fcbDDRLatency.addSelectionListener(new SelectionListener() {
		public void widgetSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				// Unchecking restores the cached target default, so the disabled field shows the
				// value the simulator would use anyway.
				if(!fcbDDRLatency.getSelection()) {
					fDDRLatency.setText(Integer.toString(fDefDDRLatency));
				}
				updateLaunchConfigurationDialog();
			}
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});

	// Uses Integer.parseUnsignedInt, so a leading minus sign is vetoed while values up to
	// 4294967295 still pass.
	VerifyListener intListener = new VerifyListener() {
		public void verifyText(final VerifyEvent event) {
			String text = ((Text)event.widget).getText();
			String totalText = "";
			try {
				if(event.start < text.length() && event.end <= text.length()) {
					String headText = text.substring(0, event.start);
					String tailText = text.substring(event.end);
					totalText = headText + event.text + tailText;
				}
				else {
					totalText = text + event.text;
				}
				if(totalText.isEmpty()) return;
				Integer.parseUnsignedInt(totalText);
			} catch (NumberFormatException e) {
				event.doit = false;
			}
		}
	};

	fDDRLatency = ControlFactory.createTextField(compVsimProfileFeature);
	gd = (GridData)fDDRLatency.getLayoutData();
	gd.minimumWidth = 72;
	gd.horizontalAlignment = SWT.LEFT;
	fDDRLatency.setLayoutData(gd);
	fDDRLatency.addVerifyListener(intListener);
	fDDRLatency.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	fcbDDRLatency.setToolTipText(LaunchMessages.getString("CDebuggerTab.DDRLatency.Tip"));
	fDDRLatency.setToolTipText(LaunchMessages.getString("CDebuggerTab.DDRLatency.Tip"));

	// vsim Freq
	fcbFreq = ControlFactory.createCheckBox(compVsimProfileFeature, LaunchMessages.getString("CDebuggerTab.Freq"));
	fcbFreq.addSelectionListener(new SelectionListener() {
		public void widgetSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				// Same reset pattern as the latency box, restoring fDefFreq when the override is
				// switched off.
				if(!fcbFreq.getSelection()) {
					fFreq.setText(Integer.toString(fDefFreq));
				}
				updateLaunchConfigurationDialog();
			}
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});

	fFreq = ControlFactory.createTextField(compVsimProfileFeature);
	gd = (GridData)fFreq.getLayoutData();
	gd.minimumWidth = 72;
	gd.horizontalAlignment = SWT.LEFT;
	fFreq.setLayoutData(gd);
	fFreq.addVerifyListener(intListener);
	fFreq.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	fcbFreq.setToolTipText(LaunchMessages.getString("CDebuggerTab.Freq.Tip"));
	fFreq.setToolTipText(LaunchMessages.getString("CDebuggerTab.Freq.Tip"));

	//AXI Clk
	fcbAXIClk = ControlFactory.createCheckBox(compVsimProfileFeature, LaunchMessages.getString("CDebuggerTab.AXIClk"));
	fcbAXIClk.addSelectionListener(new SelectionListener() {
		public void widgetSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				// Same reset pattern, restoring fDefAXIClk when the override is switched off.
				if(!fcbAXIClk.getSelection()) {
					fAXIClk.setText(Integer.toString(fDefAXIClk));
				}
				updateLaunchConfigurationDialog();
			}
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	
	fAXIClk = ControlFactory.createTextField(compVsimProfileFeature);
	gd = (GridData)fAXIClk.getLayoutData();
	gd.minimumWidth = 72;
	gd.horizontalAlignment = SWT.LEFT;
	fAXIClk.setLayoutData(gd);
	fAXIClk.addVerifyListener(intListener);
	fAXIClk.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	fcbAXIClk.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIClk.Tip"));
	fAXIClk.setToolTipText(LaunchMessages.getString("CDebuggerTab.AXIClk.Tip"));

	//MaxSOCOT Num
	fcbMaxSOCOTNum = ControlFactory.createCheckBox(compVsimProfileFeature, LaunchMessages.getString("CDebuggerTab.MaxSOCOTNum"));
	fcbMaxSOCOTNum.addSelectionListener(new SelectionListener() {
		public void widgetSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				// Same reset pattern, restoring fDefMaxSOCOTNum when the override is switched off.
				if(!fcbMaxSOCOTNum.getSelection()) {
					fMaxSOCOTNum.setText(Integer.toString(fDefMaxSOCOTNum));
				}
				updateLaunchConfigurationDialog();
			}
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});

	fMaxSOCOTNum = ControlFactory.createTextField(compVsimProfileFeature);
	gd = (GridData)fMaxSOCOTNum.getLayoutData();
	gd.minimumWidth = 72;
	gd.horizontalAlignment = SWT.LEFT;
	fMaxSOCOTNum.setLayoutData(gd);
	// Shares the unsigned integer listener with the latency, frequency and clock fields.
	fMaxSOCOTNum.addVerifyListener(intListener);
	fMaxSOCOTNum.addModifyListener(new ModifyListener() {
		public void modifyText(final ModifyEvent evt) {
			if (!isInitializing()) {
				updateLaunchConfigurationDialog();
			}
		}
	});
	fcbMaxSOCOTNum.setToolTipText(LaunchMessages.getString("CDebuggerTab.MaxSOCOTNum.Tip"));
	fMaxSOCOTNum.setToolTipText(LaunchMessages.getString("CDebuggerTab.MaxSOCOTNum.Tip"));
}
}

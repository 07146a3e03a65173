package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class VDTDebuggerPageTest extends PageDriver {

	static final String L = "org.eclipse.cdt.launch.";
	static final String V = L + "VDB_DEBUGGER_";
	static final String BOARD = "VIP8000_BOARD_PID0X30";
	static final String[] BANDWIDTHS = { "fDDRReadBWLimit", "fDDRWriteBWLimit", "fDDRTotalBW",
			"fAXIReadBWLimit", "fAXIWriteBWLimit", "fAXITotalBW" };

	/**
	 * A workspace with one project, demo, holding app.elf, and the page opened on it with the
	 * program named in the configuration.
	 */
	VDTDebuggerPage openOn(String nature, String mode, Object... attributes) throws Exception {
		File project = new File(fDir, "ws/demo");
		project.mkdirs();
		Files.writeString(new File(project, ".project").toPath(), "<projectDescription><name>demo</name><natures>"
				+ "<nature>org.eclipse.cdt.core.cnature</nature><nature>" + nature + "</nature></natures></projectDescription>");
		Files.writeString(new File(project, "app.elf").toPath(), "");
		System.setProperty("osgi.instance.area", new File(fDir, "ws").getPath());
		Object[] all = new Object[attributes.length + 4];
		System.arraycopy(new Object[] { L + "PROJECT_ATTR", "demo", L + "PROGRAM_NAME", "app.elf" }, 0, all, 0, 4);
		System.arraycopy(attributes, 0, all, 4, attributes.length);
		return open(new VDTDebuggerPage(), mode, all);
	}

	static TabFolder tabFolder(VDTDebuggerPage page) throws Exception {
		return (TabFolder) ((Composite) field(page, "compMainTab")).getParent();
	}

	static String tabs(VDTDebuggerPage page) throws Exception {
		String names = "";
		for (TabItem item : tabFolder(page).getItems())
			names += (names.isEmpty() ? "" : ",") + item.getText();
		return names;
	}

	@Test
	void showsProfileTabOnlyInProfileModeAndNNOptionsOnlyForVxProjects() throws Exception {
		VDTDebuggerPage page = openOn("org.eclipse.cdt.core.ccnature", "debug");
		assertEquals("Main,Shared Libraries", tabs(page));
		assertNull(field(page, "fNNLayerDump"));
		assertNull(field(page, "fMixDebugMode"));
		closeShell();

		page = openOn("com.example.vxnature", "profile");
		assertEquals("Main,Shared Libraries,Profile", tabs(page));
		assertNotNull(field(page, "fNNLayerDump"));
		assertNotNull(field(page, "fMixDebugMode"));
		assertEquals("16.0", ((Text) field(page, "fDDRTotalBW")).getText());
		// the licence client refuses, so there are no VIP SRAM controls
		assertNull(field(page, "fcbVIPSRAMSize"));
		assertNull(field(page, "fVIPSRAMSize"));
	}

	@Test
	void newConfigurationGetsTheTargetsDefaults() throws Exception {
		openOn("com.example.vxnature", "profile");
		Map<String, Object> saved = apply();
		assertEquals("VIP8000ULF_PID0X21", saved.get(V + "TARGET"));
		assertEquals("6060", saved.get(V + "SOCKET_PORT"));
		assertEquals(false, saved.get(V + "MIX_DEBUG_MODE"));
		assertEquals("None", saved.get(V + "NN_LAYER_DUMP"));
		assertEquals("16.0", saved.get(V + "NN_SUST_BW"));
		assertEquals("1048576", saved.get(V + "AXI_SRAM_SIZE"));
		assertEquals("100", saved.get(V + "DDR_LATENCY"));
		assertEquals("32", saved.get(V + "MAX_SOC_OT_NUM"));
	}

	@Test
	void loadsAndSavesAConfiguration() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "profile",
				V + "TARGET", "GPU_OCL_PID0X40",
				V + "SOCKET_PORT", "7000",
				V + "NN_LAYER_DUMP", true,
				V + "MIX_DEBUG_MODE", true,
				V + "USER_DDR_LATENCY", true,
				V + "DDR_LATENCY", "300",
				V + "USER_L2_CACHE_SIZE", true);
		assertEquals("GPU_OCL_PID0X40", page.getCurrentTarget());
		assertEquals("7001", ((Text) field(page, "fSocketPortVDT")).getText());
		assertEquals("Text in List", ((Combo) field(page, "fNNLayerDump")).getText());
		assertTrue(((Button) field(page, "fMixDebugMode")).getSelection());
		assertEquals("300", ((Text) field(page, "fDDRLatency")).getText());
		assertTrue(((Text) field(page, "fDDRLatency")).getEnabled());
		assertEquals("9.0", ((Text) field(page, "fDDRTotalBW")).getText());

		Map<String, Object> saved = apply();
		assertEquals("GPU_OCL_PID0X40", saved.get(V + "TARGET"));
		assertEquals("Text in List", saved.get(V + "NN_LAYER_DUMP"));
		assertEquals("300", saved.get(V + "DDR_LATENCY"));
		// without the licence the VIP SRAM override is never kept
		assertEquals(false, saved.get(V + "USER_L2_CACHE_SIZE"));
	}

	@Test
	void validatesTheProgram() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "debug");
		assertEquals("", fDialog.getMessageLine());
		String[][] cases = {
				{ "", "Program not specified" },
				{ ".", "Program does not exist" },
				{ "..", "Program does not exist" },
				{ "missing.elf", "Program does not exist" },
				{ new File(fDir, "nowhere/app.elf").getAbsolutePath(), "Program does not exist" },
				{ new File(fDir, "ws/demo/app.elf").getAbsolutePath(), null } };
		for (String[] c : cases) {
			fDialog.getWorkingCopy().setAttribute(L + "PROGRAM_NAME", c[0]);
			assertEquals(c[1] == null, page.isValid(fDialog.getWorkingCopy()), c[0]);
			assertEquals(c[1], page.getErrorMessage(), c[0]);
		}
	}

	@Test
	void validatesThePortAndNamesTheDefaultOfAnEmptyProfileField() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "profile", V + "NN_SUST_BW", "");
		assertEquals("Use default value 16.0", fDialog.getMessageLine());
		Text port = field(page, "fSocketPortVSim");
		port.setText("65534");
		assertEquals("65535", ((Text) field(page, "fSocketPortVDT")).getText());
		((Text) field(page, "fDDRTotalBW")).setText("12.0");
		assertEquals("", fDialog.getMessageLine());
		port.setText("65535");
		assertEquals("Range of the 2 VDBDebug Ports (1~65535).", fDialog.getMessageLine());
	}

	@Test
	void aPortThatIsNotANumberIsAnError() throws Exception {
		openOn("com.example.vxnature", "debug", V + "SOCKET_PORT", "abc");
		assertEquals("Debug Port must be a valid TCP port.", fDialog.getMessageLine());
	}

	@Test
	void switchingTargetReloadsEveryBandwidthField() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "profile");
		choose(field(page, "fTargetCombo"), BOARD);
		String[] board = { "12.5", "10.5", "20.0", "24.0", "20.0", "40.0" };
		for (int i = 0; i < BANDWIDTHS.length; i++)
			assertEquals(board[i], ((Text) field(page, BANDWIDTHS[i])).getText(), BANDWIDTHS[i]);
		assertEquals("2097152", ((Text) field(page, "fAXISRAMSize")).getText());
		assertEquals(BOARD, apply().get(V + "TARGET"));
	}

	@Test
	void hardwareTargetsHideThePortPairAndDisableTheOverrides() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "profile");
		Label portPair = field(page, "flbPortPair");
		Button userBW = field(page, "fUserNNBW");
		Button latency = field(page, "fcbDDRLatency");
		click(userBW, true);
		assertTrue(((Text) field(page, "fDDRReadBWLimit")).getEnabled());
		choose(field(page, "fTargetCombo"), BOARD);
		assertFalse(portPair.getVisible());
		assertFalse(userBW.getEnabled());
		assertFalse(latency.getEnabled());
		assertFalse(((Text) field(page, "fDDRReadBWLimit")).getEnabled());
		assertFalse(((Combo) field(page, "fNNLayerDump")).getEnabled());
		choose(field(page, "fTargetCombo"), "GPU_OCL_PID0X40");
		assertTrue(portPair.getVisible());
		assertTrue(latency.getEnabled());
		assertTrue(((Text) field(page, "fDDRReadBWLimit")).getEnabled());
	}

	@Test
	void uncheckingAnOverrideRestoresTheTargetsDefault() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "profile",
				V + "USER_DDR_LATENCY", true, V + "DDR_LATENCY", "40000000",
				V + "USER_NN_SUST_BW", true, V + "NN_READ_BW_LIMIT", "1.5", V + "AXI_READ_BW_LIMIT", "2.5");
		Text latency = field(page, "fDDRLatency");
		click(field(page, "fcbDDRLatency"), false);
		assertEquals("100", latency.getText());
		assertFalse(latency.getEnabled());
		click(field(page, "fUserNNBW"), false);
		assertEquals("8.0", ((Text) field(page, "fDDRReadBWLimit")).getText());
		assertEquals("2.5", ((Text) field(page, "fAXIReadBWLimit")).getText());
	}

	@Test
	void theProfileTabShowsItsTip() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "profile");
		TabFolder folder = tabFolder(page);
		Event event = new Event();
		event.item = folder.getItem(2);
		folder.notifyListeners(SWT.Selection, event);
		assertEquals("Profile options apply when the program is launched in profile mode.", fDialog.getMessageLine());
		event.item = folder.getItem(0);
		folder.notifyListeners(SWT.Selection, event);
		assertEquals("", fDialog.getMessageLine());
	}

	@Test
	void numberFieldsRefuseTextThatDoesNotParse() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "profile");
		Text readBW = field(page, "fDDRReadBWLimit");
		type(readBW, "x");
		assertEquals("8.0", readBW.getText());
		type(readBW, "5");
		assertEquals("8.05", readBW.getText());
		readBW.setText("1e5");
		readBW.setSelection(2, 3);
		readBW.insert("");
		assertEquals("1e5", readBW.getText());
		Text latency = field(page, "fDDRLatency");
		type(latency, "-");
		assertEquals("100", latency.getText());
		Text sram = field(page, "fAXISRAMSize");
		type(sram, ".5");
		assertEquals("1048576", sram.getText());
		Text port = field(page, "fSocketPortVSim");
		type(port, "a");
		assertEquals("6060", port.getText());
	}

	@Test
	void anEmptiedNumberFieldTakesTheValueTypedNext() throws Exception {
		VDTDebuggerPage page = openOn("com.example.vxnature", "profile");
		Text port = field(page, "fSocketPortVSim");
		port.selectAll();
		port.insert("");
		assertEquals("", port.getText());
		assertEquals("Debug Port must be a valid TCP port.", fDialog.getMessageLine());
		type(port, "7100");
		assertEquals("7100", port.getText());
		Text total = field(page, "fDDRTotalBW");
		total.selectAll();
		total.insert("");
		assertEquals("", total.getText());
		assertEquals("Use default value 16.0", fDialog.getMessageLine());
		type(total, "12.5");
		assertEquals("12.5", total.getText());
		assertEquals("7100", apply().get(V + "SOCKET_PORT"));
	}
}

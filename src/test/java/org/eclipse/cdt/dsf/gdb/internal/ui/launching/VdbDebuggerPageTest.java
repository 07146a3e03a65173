package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.eclipse.cdt.core.TargetsManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class VdbDebuggerPageTest extends PageDriver {

	static final String L = "org.eclipse.cdt.launch.VDB_DEBUGGER_";
	static final String BOARD = "VIP8000_BOARD_PID0X30";

	@Test
	void showsTheTargetsAndTabs() throws Exception {
		VdbDebuggerPage page = open(new VdbDebuggerPage(), "debug");
		Combo targets = field(page, "fTargetCombo");
		assertArrayEquals(TargetsManager.getInstance().getVXDebugTargets(), targets.getItems());
		assertEquals("VIP8000ULF_PID0X21", targets.getText());
		TabFolder tabs = (TabFolder) ((Text) field(page, "fGDBCommandText")).getParent().getParent().getParent().getParent();
		assertEquals("Main", tabs.getItem(0).getText());
		assertEquals("Profile", tabs.getItem(1).getText());
		assertEquals("Debugger", page.getName());
	}

	@Test
	void newConfigurationGetsTheDefaultTargetsValues() throws Exception {
		open(new VdbDebuggerPage(), "debug");
		Map<String, Object> saved = apply();
		assertEquals("VIP8000ULF_PID0X21", saved.get(L + "TARGET"));
		assertEquals("vdb", saved.get("org.eclipse.cdt.dsf.gdb.VDB_DEBUG_NAME"));
		assertEquals("6060", saved.get(L + "SOCKET_PORT"));
		assertEquals("None", saved.get(L + "NN_LAYER_DUMP"));
		assertEquals("16.0", saved.get(L + "NN_SUST_BW"));
		assertEquals("1048576", saved.get(L + "AXI_SRAM_SIZE"));
		assertEquals(false, saved.get(L + "USER_AXI_SRAM_SIZE"));
	}

	@Test
	void loadsASavedConfiguration() throws Exception {
		VdbDebuggerPage page = open(new VdbDebuggerPage(), "debug",
				"org.eclipse.cdt.dsf.gdb.VDB_DEBUGGER_TARGET", BOARD,
				L + "SOCKET_PORT", "7000",
				L + "NN_LAYER_DUMP", true,
				L + "USER_NN_SUST_BW", true,
				L + "NN_READ_BW_LIMIT", "3.5",
				"org.eclipse.cdt.dsf.gdb.VDB_DEBUG_NAME", "/opt/vdb");
		assertEquals(BOARD, ((Combo) field(page, "fTargetCombo")).getText());
		assertEquals("7001", ((Text) field(page, "fSocketPortVDT")).getText());
		assertEquals("Text in List", ((Combo) field(page, "fNNLayerDump")).getText());
		assertEquals("3.5", ((Text) field(page, "fDDRReadBWLimit")).getText());
		assertEquals("20.0", ((Text) field(page, "fDDRTotalBW")).getText());
		assertTrue(((Text) field(page, "fDDRReadBWLimit")).getEnabled());
		assertEquals("/opt/vdb", ((Text) field(page, "fGDBCommandText")).getText());
	}

	@Test
	void aTargetNoLongerOfferedShowsAsLicenseNAAndIsKept() throws Exception {
		VdbDebuggerPage page = open(new VdbDebuggerPage(), "debug", L + "TARGET", "OLD_TARGET");
		Combo targets = field(page, "fTargetCombo");
		assertEquals("LICENSE_NA", targets.getText());
		assertEquals("OLD_TARGET", apply().get(L + "TARGET"));

		choose(targets, BOARD);
		targets.notifyListeners(SWT.MouseDown, new Event());
		assertEquals(-1, targets.indexOf("LICENSE_NA"));
		assertEquals(BOARD, targets.getText());
		assertEquals(BOARD, apply().get(L + "TARGET"));
	}

	@Test
	void validatesCommandTargetAndPort() throws Exception {
		VdbDebuggerPage page = open(new VdbDebuggerPage(), "debug");
		Text command = field(page, "fGDBCommandText");
		Text port = field(page, "fSocketPortVSim");
		command.setText("");
		assertEquals("Vdb Debugger executable must be specified.", fDialog.getMessageLine());
		command.setText("vdb");
		port.setText("65534");
		assertEquals("", fDialog.getMessageLine());
		assertEquals("65535", ((Text) field(page, "fSocketPortVDT")).getText());
		port.setText("65535");
		assertEquals("Range of the 2 VDBDebug Ports (1~65535).", fDialog.getMessageLine());
		((Combo) field(page, "fTargetCombo")).removeAll();
		assertFalse(page.isValid(fDialog.getWorkingCopy()));
		assertEquals("No licensed target!", page.getErrorMessage());
		assertFalse(page.canSave());
	}

	@Test
	void aPortThatIsNotANumberIsAnError() throws Exception {
		VdbDebuggerPage page = open(new VdbDebuggerPage(), "debug", L + "SOCKET_PORT", "abc");
		assertEquals("Debug Port must be a valid TCP port.", fDialog.getMessageLine());
		Text port = field(page, "fSocketPortVSim");
		port.setText("6060");
		type(port, "2a");
		assertEquals("6060", port.getText());
		type(port, "2");
		assertEquals("60602", port.getText());
	}

	@Test
	void switchingTargetReloadsInstructionSetsAndProfileDefaults() throws Exception {
		VdbDebuggerPage page = open(new VdbDebuggerPage(), "debug");
		choose(field(page, "fTargetCombo"), BOARD);
		assertArrayEquals(new String[] { "EVIS2" }, ((Combo) field(page, "fInstCombo")).getItems());
		assertEquals("12.5", ((Text) field(page, "fDDRReadBWLimit")).getText());
		assertEquals("40.0", ((Text) field(page, "fAXITotalBW")).getText());
		assertEquals("2097152", ((Text) field(page, "fAXISRAMSize")).getText());
		choose(field(page, "fTargetCombo"), "VIP8000ULF_PID0X21");
		assertArrayEquals(new String[] { "EVIS1", "EVIS2" }, ((Combo) field(page, "fInstCombo")).getItems());
		assertEquals("8.0", ((Text) field(page, "fDDRReadBWLimit")).getText());
	}

	@Test
	void profileSwitchesEnableTheirFields() throws Exception {
		VdbDebuggerPage page = open(new VdbDebuggerPage(), "debug");
		Button profiling = field(page, "fEnaProfile");
		Button userBW = field(page, "fUserNNBW");
		Button userSram = field(page, "fcbAXISRAMSize");
		Text readBW = field(page, "fDDRReadBWLimit");
		Text sram = field(page, "fAXISRAMSize");
		click(profiling, false);
		assertFalse(userBW.getEnabled());
		click(profiling, true);
		assertTrue(userBW.getEnabled());
		assertFalse(readBW.getEnabled());
		click(userBW, true);
		assertTrue(readBW.getEnabled());
		assertFalse(sram.getEnabled());
		click(userSram, true);
		assertTrue(sram.getEnabled());
		click(profiling, false);
		assertFalse(readBW.getEnabled());
	}

	@Test
	void browsesForTheVdbExecutable() throws Exception {
		VdbDebuggerPage page = open(new VdbDebuggerPage(), "debug");
		File vdb = new File(fDir, "vdb-1.2");
		vdb.createNewFile();
		Text command = field(page, "fGDBCommandText");
		browse((Button) command.getParent().getChildren()[2], vdb.getPath());
		assertEquals(vdb.getPath(), command.getText());
		assertEquals(vdb.getPath(), apply().get("org.eclipse.cdt.dsf.gdb.VDB_DEBUG_NAME"));
	}
}

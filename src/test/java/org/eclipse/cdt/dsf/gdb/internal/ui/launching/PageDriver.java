/*
 * Drives a page as its user does: through the launch dialog stand-in, on a real shell, with
 * widget events sent the way SWT sends them for a click or a choice.
 */
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import launchhost.LaunchDialog;

import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

abstract class PageDriver {

	@TempDir
	File fDir;
	LaunchDialog fDialog;
	private Shell fShell;

	@AfterEach
	void closeShell() {
		if (fShell != null)
			fShell.dispose();
	}

	/**
	 * Opens the page on the named .launch file, written first from the key and value pairs
	 * given, if any.
	 */
	<P extends ILaunchConfigurationTab> P open(P page, String mode, Object... attributes) throws Exception {
		File file = new File(fDir, "test.launch");
		if (attributes.length > 0) {
			Map<String, Object> map = new TreeMap<String, Object>();
			for (int i = 0; i < attributes.length; i += 2)
				map.put((String) attributes[i], attributes[i + 1]);
			LaunchDialog.write(map, file);
		}
		fDialog = new LaunchDialog(mode, file);
		fShell = fDialog.open(Display.getDefault(), page);
		return page;
	}

	/**
	 * Apply, then the saved file read back.
	 */
	Map<String, Object> apply() throws Exception {
		fDialog.apply();
		return LaunchDialog.read(new File(fDir, "test.launch"));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object page, String name) throws Exception {
		for (Class<?> c = page.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(page);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	static void click(Button button, boolean on) {
		button.setSelection(on);
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Types at the end of the field, as a key press would.
	 */
	static void type(Text text, String typed) {
		text.setSelection(text.getText().length());
		text.insert(typed);
	}

	/**
	 * Presses the button and answers the file dialog it opens as a user does: Ctrl+L, then the
	 * path and Enter, once a second each, again while the dialog stays open. After twenty steps
	 * it gives up with Escape, so that a test fails rather than waits.
	 */
	static void browse(Button button, final String path) {
		final Display display = Display.getDefault();
		Runnable step = new Runnable() {
			int fStep = 0;

			public void run() {
				if (fStep++ == 20) {
					press(SWT.ESC, SWT.ESC);
					press(SWT.ESC, SWT.ESC);
					return;
				}
				if (fStep % 2 == 1) {
					Event ctrl = new Event();
					ctrl.type = SWT.KeyDown;
					ctrl.keyCode = SWT.CTRL;
					display.post(ctrl);
					press(0, 'l');
					ctrl.type = SWT.KeyUp;
					display.post(ctrl);
				} else {
					for (char c : path.toCharArray())
						press(0, c);
					press(SWT.CR, SWT.CR);
				}
				display.timerExec(1000, this);
			}
		};
		display.timerExec(1000, step);
		button.notifyListeners(SWT.Selection, new Event());
		display.timerExec(-1, step);
	}

	private static void press(int keyCode, char character) {
		Event event = new Event();
		event.type = SWT.KeyDown;
		event.keyCode = keyCode;
		event.character = character;
		Display.getDefault().post(event);
		event.type = SWT.KeyUp;
		Display.getDefault().post(event);
	}
}

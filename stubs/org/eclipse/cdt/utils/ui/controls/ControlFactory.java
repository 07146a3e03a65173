/*
 * Stand-in for the debugger framework's widget factory: each factory the pages call, every widget
 * with a GridData and every composite and group with a GridLayout, since the pages cast and
 * change both.
 */
package org.eclipse.cdt.utils.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ControlFactory {

	public static Composite createComposite(Composite parent, int numColumns) {
		return createCompositeEx(parent, numColumns, GridData.FILL_HORIZONTAL);
	}

	public static Composite createCompositeEx(Composite parent, int numColumns, int layoutMode) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, true));
		composite.setLayoutData(new GridData(layoutMode));
		return composite;
	}

	public static Group createGroup(Composite parent, String label, int numColumns) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(label);
		group.setLayout(new GridLayout(numColumns, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		return label;
	}

	public static Text createTextField(Composite parent) {
		return createTextField(parent, SWT.SINGLE | SWT.BORDER);
	}

	public static Text createTextField(Composite parent, int style) {
		Text text = new Text(parent, style);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	public static Button createCheckBox(Composite parent, String label) {
		Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
		button.setText(label);
		button.setLayoutData(new GridData());
		return button;
	}

	public static Combo createSelectCombo(Composite parent, String[] items, String selection) {
		return createSelectCombo(parent, items, selection, SWT.DROP_DOWN | SWT.READ_ONLY);
	}

	public static Combo createSelectCombo(Composite parent, String items, String selection, int style) {
		return createSelectCombo(parent, items.isEmpty() ? new String[0] : items.split(","), selection, style);
	}

	public static Combo createSelectCombo(Composite parent, String[] items, String selection, int style) {
		Combo combo = new Combo(parent, style);
		combo.setItems(items);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		int index = combo.indexOf(selection);
		if (index >= 0) {
			combo.select(index);
		}
		return combo;
	}
}

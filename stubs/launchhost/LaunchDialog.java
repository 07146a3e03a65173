/*
 * Stand-in for the IDE's launch dialog, the host of the pages: the start of this project. It
 * shows one page in a window, gives the page a launch configuration read from an Eclipse .launch
 * file (or filled by setDefaults when the file does not exist yet), and on Apply writes the file
 * back and prints every attribute as key=value.
 *
 * Usage: LaunchDialog <vdb|vdt> <debug|profile> <file.launch>
 */
package launchhost;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.dsf.gdb.internal.ui.launching.VDTDebuggerPage;
import org.eclipse.cdt.dsf.gdb.internal.ui.launching.VdbDebuggerPage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.core.DebugCoreMessages;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("restriction")
public class LaunchDialog implements ILaunchConfigurationDialog {

	private final String fMode;
	private final File fFile;
	private final Map<String, Object> fAttributes;
	private final ILaunchConfigurationWorkingCopy fConfig;
	private ILaunchConfigurationTab fPage;
	private Label fMessageLine;
	private Button fApplyButton;

	public LaunchDialog(String mode, File file) throws Exception {
		fMode = mode;
		fFile = file;
		fAttributes = file.exists() ? read(file) : new TreeMap<String, Object>();
		fConfig = workingCopy(fAttributes);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("Usage: LaunchDialog <vdb|vdt> <debug|profile> <file.launch>");
			System.exit(2);
		}
		Display display = new Display();
		ILaunchConfigurationTab page = "vdt".equals(args[0]) ? new VDTDebuggerPage() : new VdbDebuggerPage();
		Shell shell = new LaunchDialog(args[1], new File(args[2])).open(display, page);
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	/**
	 * Builds the window around the page and loads the configuration into it, as the IDE's dialog
	 * does: the page is created, then filled from the saved or the default attributes.
	 */
	public Shell open(Display display, ILaunchConfigurationTab page) {
		fPage = page;
		Shell shell = new Shell(display);
		shell.setText(page.getName());
		shell.setLayout(new GridLayout(1, false));
		Composite pageComp = new Composite(shell, SWT.NONE);
		pageComp.setLayout(new GridLayout(1, false));
		pageComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		fMessageLine = new Label(shell, SWT.WRAP);
		fMessageLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fApplyButton = new Button(shell, SWT.PUSH);
		fApplyButton.setText("Apply");
		fApplyButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		fApplyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					apply();
				} catch (Exception ex) {
					fMessageLine.setText(ex.toString());
				}
			}
		});

		page.setLaunchConfigurationDialog(this);
		page.createControl(pageComp);
		if (!fFile.exists())
			page.setDefaults(fConfig);
		page.initializeFrom(fConfig);
		updateButtons();
		updateMessage();
		shell.pack();
		shell.open();
		return shell;
	}

	/**
	 * Saves the page into the configuration, writes the file and prints the attributes.
	 */
	public void apply() throws Exception {
		fPage.performApply(fConfig);
		write(fAttributes, fFile);
		for (Map.Entry<String, Object> entry : fAttributes.entrySet())
			System.out.println(entry.getKey() + "=" + entry.getValue());
		updateButtons();
		updateMessage();
	}

	public ILaunchConfigurationWorkingCopy getWorkingCopy() {
		return fConfig;
	}

	public String getMessageLine() {
		return fMessageLine.getText();
	}

	/**
	 * As in the IDE, the page's current state is applied to the working copy and validated
	 * against it; Apply is enabled while the page can be saved.
	 */
	public void updateButtons() {
		fPage.performApply(fConfig);
		fPage.isValid(fConfig);
		fApplyButton.setEnabled(fPage.canSave());
	}

	public void updateMessage() {
		String message = fPage.getErrorMessage() != null ? fPage.getErrorMessage() : fPage.getMessage();
		fMessageLine.setText(message == null ? "" : message);
	}

	public String getMode() {
		return fMode;
	}

	public ILaunchConfigurationTab[] getTabs() {
		return new ILaunchConfigurationTab[] { fPage };
	}

	public ILaunchConfigurationTab getActiveTab() {
		return fPage;
	}

	public void setActiveTab(ILaunchConfigurationTab tab) {
	}

	public void setActiveTab(int index) {
	}

	public void setName(String name) {
	}

	public String generateName(String name) {
		return name;
	}

	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException {
		runnable.run(new NullProgressMonitor());
	}

	/**
	 * A working copy over the map. Reading a key with a default of another type than the stored
	 * value fails as the IDE's launch manager does, with its message.
	 */
	public static ILaunchConfigurationWorkingCopy workingCopy(final Map<String, Object> attributes) {
		return (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(LaunchDialog.class.getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if (name.equals("setAttribute")) {
					attributes.put((String) args[0], args[1]);
					return null;
				}
				if (name.equals("hasAttribute"))
					return attributes.containsKey(args[0]);
				if (name.equals("getAttribute") && args.length == 2) {
					Object value = attributes.get(args[0]);
					if (value == null)
						return args[1];
					Class<?> type = method.getReturnType();
					if (type == String.class && !(value instanceof String))
						throw typeError(DebugCoreMessages.LaunchConfigurationInfo_Attribute__0__is_not_of_type_java_lang_String__1, args[0]);
					if (type == boolean.class && !(value instanceof Boolean))
						throw typeError(DebugCoreMessages.LaunchConfigurationInfo_Attribute__0__is_not_of_type_boolean__3, args[0]);
					if (type == int.class && !(value instanceof Integer))
						throw typeError(DebugCoreMessages.LaunchConfigurationInfo_Attribute__0__is_not_of_type_int__2, args[0]);
					return value;
				}
				throw new UnsupportedOperationException(name);
			}
		});
	}

	private static CoreException typeError(String message, Object key) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.debug.core", NLS.bind(message, key)));
	}

	/**
	 * Reads the stringAttribute, booleanAttribute and intAttribute elements of a .launch file.
	 */
	public static Map<String, Object> read(File file) throws Exception {
		Map<String, Object> attributes = new TreeMap<String, Object>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (!(node instanceof Element))
				continue;
			Element element = (Element) node;
			String value = element.getAttribute("value");
			if (element.getTagName().equals("booleanAttribute"))
				attributes.put(element.getAttribute("key"), Boolean.valueOf(value));
			else if (element.getTagName().equals("intAttribute"))
				attributes.put(element.getAttribute("key"), Integer.valueOf(value));
			else if (element.getTagName().equals("stringAttribute"))
				attributes.put(element.getAttribute("key"), value);
		}
		return attributes;
	}

	public static void write(Map<String, Object> attributes, File file) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("launchConfiguration");
		root.setAttribute("type", "org.eclipse.cdt.launch.applicationLaunchType");
		doc.appendChild(root);
		for (Map.Entry<String, Object> entry : attributes.entrySet()) {
			Object value = entry.getValue();
			Element element = doc.createElement(value instanceof Boolean ? "booleanAttribute"
					: value instanceof Integer ? "intAttribute" : "stringAttribute");
			element.setAttribute("key", entry.getKey());
			element.setAttribute("value", value.toString());
			root.appendChild(element);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}
}

/*
 * Lists the debug targets and hands out each target's settings, all read once from the
 * targets.properties file beside this class: "targets" names them in order, and each setting is
 * a key of the form <target>.<setting>.
 */
package org.eclipse.cdt.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class TargetsManager {

	private static TargetsManager fInstance;

	private final Properties fTargets = new Properties();
	private final List<String> fNames;

	private TargetsManager() {
		try (InputStream in = TargetsManager.class.getResourceAsStream("targets.properties")) {
			fTargets.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read targets.properties", e);
		}
		String targets = fTargets.getProperty("targets", "").trim();
		fNames = Arrays.asList(targets.isEmpty() ? new String[0] : targets.split("\\s*,\\s*"));
	}

	public static synchronized TargetsManager getInstance() {
		if (fInstance == null) {
			fInstance = new TargetsManager();
		}
		return fInstance;
	}

	public String[] getVXDebugTargets() {
		return fNames.toArray(new String[0]);
	}

	/**
	 * Returns null for a target that the file does not list.
	 */
	public TargetSettings getTargetSettings(String target) {
		if (!fNames.contains(target))
			return null;
		return new TargetSettings(fTargets, target);
	}

	public boolean isHWTarget(String target) {
		return fNames.contains(target) && Boolean.parseBoolean(fTargets.getProperty(target + ".hardware"));
	}
}

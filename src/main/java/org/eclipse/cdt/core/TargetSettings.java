/*
 * One debug target's settings, read from the targets.properties keys that start with its name.
 */
package org.eclipse.cdt.core;

import java.util.Properties;

public class TargetSettings {

	private final Properties fTargets;
	private final String fTarget;

	TargetSettings(Properties targets, String target) {
		fTargets = targets;
		fTarget = target;
	}

	private String get(String setting) {
		String value = fTargets.getProperty(fTarget + "." + setting);
		if (value == null)
			throw new IllegalStateException("targets.properties has no " + fTarget + "." + setting);
		return value.trim();
	}

	public String getInstructionSet() {
		return get("instructionSet");
	}

	public boolean isGPU() {
		return Boolean.parseBoolean(get("gpu"));
	}

	public int getBackend() {
		return Integer.parseInt(get("backend"));
	}

	public long getL2Cache() {
		return Long.parseLong(get("l2Cache"));
	}

	public long getAXISRAMSize() {
		return Long.parseLong(get("axiSRAMSize"));
	}

	public double getDDRReadBWLimit() {
		return Double.parseDouble(get("ddrReadBWLimit"));
	}

	public double getDDRWriteBWLimit() {
		return Double.parseDouble(get("ddrWriteBWLimit"));
	}

	public double getDDRTotalBWLimit() {
		return Double.parseDouble(get("ddrTotalBWLimit"));
	}

	public double getAXIReadBWLimit() {
		return Double.parseDouble(get("axiReadBWLimit"));
	}

	public double getAXIWriteBWLimit() {
		return Double.parseDouble(get("axiWriteBWLimit"));
	}

	public double getAXITotalBWLimit() {
		return Double.parseDouble(get("axiTotalBWLimit"));
	}

	public int getDDRLatency() {
		return Integer.parseInt(get("ddrLatency"));
	}

	public int getFreq() {
		return Integer.parseInt(get("freq"));
	}

	public int getAXIClk() {
		return Integer.parseInt(get("axiClk"));
	}

	public int getMaxSOCOTNum() {
		return Integer.parseInt(get("maxSOCOTNum"));
	}

	public int getVectorPrune() {
		return Integer.parseInt(get("vectorPrune"));
	}
}

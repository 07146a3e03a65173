/*
 * Stand-in for the licence server's client. It always refuses: no feature is licensed and every
 * checkout fails, whatever the feature, setting or date.
 */
package com.verisilicon.vdt.base;

public class LicenseManager {

	private static final LicenseManager fInstance = new LicenseManager();

	public enum VLMFeature {
		EXPR_VIP_SRAM_SIZE("EXPR_VIP_SRAM_SIZE");

		private final String fFeature;

		private VLMFeature(String feature) {
			fFeature = feature;
		}

		public String getFeature() {
			return fFeature;
		}
	}

	public static LicenseManager getInstance() {
		return fInstance;
	}

	public boolean queryLicense(String feature) {
		return false;
	}

	/**
	 * Returns the checkout status; 0 would mean granted, so this client answers 1.
	 */
	public int checkOutLicense(String feature, boolean wait) {
		return 1;
	}
}

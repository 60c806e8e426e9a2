package com.galmefen.user_core_manager.licenses_pojo;

import json.JsonName;

/**
 * Holds both license-data variants. There are no getters, so these fields appear only in toString.
 */
public class LicenseDetail{

	@JsonName("oupStandardConcurrencyLicenseData")
	private OupStandardConcurrencyLicenseData oupStandardConcurrencyLicenseData;

	@JsonName("oupRollingLicenseData")
	private OupRollingLicenseData oupRollingLicenseData;

	@Override
 	public final String toString(){
		return 
			"LicenseDetail{" + 
			"oupStandardConcurrencyLicenseData = '" + oupStandardConcurrencyLicenseData + '\'' + 
			",oupRollingLicenseData = '" + oupRollingLicenseData + '\'' + 
			"}";
		}
}

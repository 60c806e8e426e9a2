/*
 * Gson model for the two license-detail objects nested in each license. It has no getters, so its
 * content is reachable only through toString, which prints both objects and shows a missing one as
 * null.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class LicenseDetail{

	@SerializedName("oupStandardConcurrencyLicenseData")
	private OupStandardConcurrencyLicenseData oupStandardConcurrencyLicenseData;

	@SerializedName("oupRollingLicenseData")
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

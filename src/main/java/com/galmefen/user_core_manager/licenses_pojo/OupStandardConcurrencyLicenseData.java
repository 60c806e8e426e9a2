/*
 * Gson model for two concurrency counts, kept as strings rather than numbers. It has no getters
 * and is printed through LicenseDetail's toString.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class OupStandardConcurrencyLicenseData{

	@SerializedName("userConcurrency")
	private String userConcurrency;

	@SerializedName("totalConcurrency")
	private String totalConcurrency;

	@Override
 	public final String toString(){
		return 
			"OupStandardConcurrencyLicenseData{" + 
			"userConcurrency = '" + userConcurrency + '\'' + 
			",totalConcurrency = '" + totalConcurrency + '\'' + 
			"}";
		}
}

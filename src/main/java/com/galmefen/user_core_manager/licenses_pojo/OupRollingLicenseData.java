/*
 * Gson model holding a rolling period's start, unit and value as unparsed strings. It has no
 * getters, so its values are visible only through toString from LicenseDetail.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class OupRollingLicenseData{

	@SerializedName("beginOn")
	private String beginOn;

	@SerializedName("periodUnit")
	private String periodUnit;

	@SerializedName("periodValue")
	private String periodValue;

	@Override
 	public final String toString(){
		return 
			"OupRollingLicenseData{" + 
			"beginOn = '" + beginOn + '\'' + 
			",periodUnit = '" + periodUnit + '\'' + 
			",periodValue = '" + periodValue + '\'' + 
			"}";
		}
}

package com.galmefen.user_core_manager.licenses_pojo;

import json.JsonName;

/**
 * Rolling-period fields stay as strings. periodValue is not turned into a number here.
 */
public class OupRollingLicenseData{

	@JsonName("beginOn")
	private String beginOn;

	@JsonName("periodUnit")
	private String periodUnit;

	@JsonName("periodValue")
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

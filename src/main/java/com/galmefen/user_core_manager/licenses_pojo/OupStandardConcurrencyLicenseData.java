package com.galmefen.user_core_manager.licenses_pojo;

import json.JsonName;

/**
 * Both concurrency counts arrive as strings, so any numeric comparison needs parsing first.
 */
public class OupStandardConcurrencyLicenseData{

	@JsonName("userConcurrency")
	private String userConcurrency;

	@JsonName("totalConcurrency")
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

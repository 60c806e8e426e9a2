package com.galmefen.user_core_manager.licenses_pojo;

import json.JsonName;

import java.util.List;

/**
 * Root of the licenses response. The list has no default, so it is null unless JSON supplies it.
 */
public class Data{

	@JsonName("licenses")
	private List<LicensesItem> licenses;

	public final List<LicensesItem> getLicenses() {
		return licenses;
	}

	@Override
 	public final String toString(){
		return 
			"Data{" + 
			"licenses = '" + licenses + '\'' + 
			"}";
		}
}

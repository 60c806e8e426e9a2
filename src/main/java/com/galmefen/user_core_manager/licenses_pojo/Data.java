/*
 * Gson model for the root object. Its one list is filled from the JSON key "licenses" and stays
 * null when that key is absent.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("licenses")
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

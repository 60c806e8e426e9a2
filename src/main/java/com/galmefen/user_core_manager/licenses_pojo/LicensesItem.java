/*
 * Gson model for one entry of the licenses list: status values, type and expiry date, all kept as
 * raw strings, plus the nested license with its products. Getters return the parsed values as they
 * are, with no conversion, so dates and flags have to be interpreted by the caller.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class LicensesItem{

	@SerializedName("expired")
	private String expired;

	@SerializedName("active")
	private String active;

	@SerializedName("awaitingValidation")
	private String awaitingValidation;

	/**
	 * completed has no getter; it is visible only through toString.
	 */
	@SerializedName("completed")
	private String completed;

	@SerializedName("oupLicense")
	private OupLicense oupLicense;

	@SerializedName("denied")
	private String denied;

	@SerializedName("type")
	private String type;

	@SerializedName("expiryDate")
	private String expiryDate;

	public final String getActive() {
		return active;
	}

	public final String getAwaitingValidation() {
		return awaitingValidation;
	}

	public final String getDenied() {
		return denied;
	}

	public final String getExpired() {
		return expired;
	}

	public final String getExpiryDate() {
		return expiryDate;
	}

	public final OupLicense getOupLicense() {
		return oupLicense;
	}

	public final String getType() {
		return type;
	}

	@Override
 	public final String toString(){
		// Every field is printed in quotes, so a null value appears as 'null'.
		return 
			"LicensesItem{" + 
			"expired = '" + expired + '\'' + 
			",active = '" + active + '\'' + 
			",awaitingValidation = '" + awaitingValidation + '\'' + 
			",completed = '" + completed + '\'' + 
			",oupLicense = '" + oupLicense + '\'' + 
			",denied = '" + denied + '\'' + 
			",type = '" + type + '\'' + 
			",expiryDate = '" + expiryDate + '\'' + 
			"}";
		}
}

package com.galmefen.user_core_manager.licenses_pojo;

import json.JsonName;

/**
 * One license entry. Status fields such as active, expired and denied stay as strings, not
 * booleans, so callers compare text themselves.
 */
public class LicensesItem{

	@JsonName("expired")
	private String expired;

	@JsonName("active")
	private String active;

	@JsonName("awaitingValidation")
	private String awaitingValidation;

	/**
	 * completed has no getter and is read only by toString.
	 */
	@JsonName("completed")
	private String completed;

	@JsonName("oupLicense")
	private OupLicense oupLicense;

	@JsonName("denied")
	private String denied;

	@JsonName("type")
	private String type;

	/**
	 * expiryDate is kept as raw text. No date parsing happens in this class.
	 */
	@JsonName("expiryDate")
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

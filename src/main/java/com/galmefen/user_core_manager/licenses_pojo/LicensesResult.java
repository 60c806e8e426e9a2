package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the licenses request: a status ("SUCCESS" when it worked) and the data holding the
 * licenses.
 */
public class LicensesResult{

	@SerializedName("status")
	private String status;

	@SerializedName("data")
	private Data data;

	public final String getStatus() {
		return status;
	}

	public final Data getData() {
		return data;
	}
}

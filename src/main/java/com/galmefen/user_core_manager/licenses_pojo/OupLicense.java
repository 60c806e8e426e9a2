/*
 * Gson model for the nested license object. Only the product list has a getter; licenseDetail,
 * licenseId and enabled can be read only through toString.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OupLicense{

	@SerializedName("licenseDetail")
	private LicenseDetail licenseDetail;

	@SerializedName("productIds")
	private List<ProductIdsItem> productIds;

	@SerializedName("licenseId")
	private String licenseId;

	@SerializedName("enabled")
	private String enabled;

	/**
	 * Returns the parsed list itself, or null when productIds was absent.
	 */
	public final List<ProductIdsItem> getProductIds() {
		return productIds;
	}

	@Override
 	public final String toString(){
		return 
			"OupLicense{" + 
			"licenseDetail = '" + licenseDetail + '\'' + 
			",productIds = '" + productIds + '\'' + 
			",licenseId = '" + licenseId + '\'' + 
			",enabled = '" + enabled + '\'' + 
			"}";
		}
}

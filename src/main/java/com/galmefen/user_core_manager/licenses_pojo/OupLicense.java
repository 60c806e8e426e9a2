package com.galmefen.user_core_manager.licenses_pojo;

import json.JsonName;

import java.util.List;

/**
 * Only productIds is exposed. licenseDetail, licenseId and enabled are visible only through
 * toString.
 */
public class OupLicense{

	@JsonName("licenseDetail")
	private LicenseDetail licenseDetail;

	/**
	 * Each item may nest linked items, so this list can form a tree.
	 */
	@JsonName("productIds")
	private List<ProductIdsItem> productIds;

	@JsonName("licenseId")
	private String licenseId;

	@JsonName("enabled")
	private String enabled;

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

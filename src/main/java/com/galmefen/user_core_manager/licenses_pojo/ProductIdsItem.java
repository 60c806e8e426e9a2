/*
 * Gson model for one product entry. linkedProductIds holds more ProductIdsItem objects, so a
 * product list forms a tree of any depth, and reaching every productId means descending through
 * the links.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductIdsItem {
    @SerializedName("productHomePage")
    private String productHomePage;
    @SerializedName("productId")
    private String productId;

    /**
     * The element type is the enclosing class, so Gson parses nested links to any depth. A missing
     * key leaves null here, not an empty list.
     */
    @SerializedName("linkedProductIds")
    private List<ProductIdsItem> linkedProductIds;
    @SerializedName("platforms")
    private List<Object> platforms;
    @SerializedName("productName")
    private String productName;
    @SerializedName("productOrgUnit")
    private String productOrgUnit;

    public final List<ProductIdsItem> getLinkedProductIds() {
        return linkedProductIds;
    }

    public final String getProductId() {
        return productId;
    }

    @Override
    public final String toString() {
        // Printing the linked list calls toString on each linked item, so the output walks the
        // whole link tree.
        return
                "ProductIdsItem{" +
                        "linkedProductIds = '" + linkedProductIds + '\'' +
                        ",productId = '" + productId + '\'' +
                        ",productName = '" + productName + '\'' +
                        ",productHomePage = '" + productHomePage + '\'' +
                        ",productOrgUnit = '" + productOrgUnit + '\'' +
                        ",platforms = '" + platforms + '\'' +
                        "}";
    }
}

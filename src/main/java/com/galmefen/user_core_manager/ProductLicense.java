package com.galmefen.user_core_manager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * The class defines information about product license
 */

public class ProductLicense implements Serializable {
    /**
     * Product id
     */
    @SerializedName("a")
    private String productId;
    /**
     * The license end date
     */
    @SerializedName("b")
    private Date endDate;

    /**
     * @param productId product id
     * @param endDate   the license end date
     */
    public ProductLicense(String productId, Date endDate) {
        this.productId = productId;
        this.endDate = endDate;
    }

    /**
     * Get the license end date
     *
     * @return the license end date
     */
    public final Date getEndDate() {
        return endDate;
    }

    /**
     * Get the product id
     *
     * @return the product id
     */
    public final String getProductId() {
        return productId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(Object o) {
        // productId must be non-null on both sides; endDate may be null, and two null end dates
        // count as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductLicense license = (ProductLicense) o;
        if (!productId.equals(license.productId)) return false;
        return Objects.equals(endDate, license.endDate);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        // Matches equals: the same productId and endDate always give the same hash. A null endDate
        // adds 0, so the result is 31 times the productId hash.
        int result = productId.hashCode();
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        return result;
    }
}

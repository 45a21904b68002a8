// Stand-in for the Google Play billing helper: a product's details, which the stand-in store never lists.
package com.common.util;

public class SkuDetails {
    private String sku;
    private String price;

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}

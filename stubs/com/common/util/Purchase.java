// Stand-in for the Google Play billing helper: an owned purchase of a sku, with its own token and no developer payload.
package com.common.util;

public class Purchase {
    private final String sku;
    private final String token;

    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return "";
    }
}

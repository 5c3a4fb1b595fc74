// Stand-in for com.android.billingclient.api.SkuDetails (Play Billing 1.x form): a product the
// BillingClient stand-in lists, as a test hands it over.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String title;
    private final String description;
    private final String price;

    public SkuDetails(String sku, String title, String description, String price) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}

// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (Play Billing 1.x form).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}

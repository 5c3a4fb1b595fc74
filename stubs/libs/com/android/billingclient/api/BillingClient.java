// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library 1.x form, no
// served version has this API): an in-process store that answers unpaid. It lists only the products a
// test hands it (setTestProducts), a launched purchase flow stays pending until a test's own call
// completes it (completePendingPurchase), owned purchases are listed until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    /** Response codes of the 1.x API. */
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    // The store is one per device, so every client of the process shares it.
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static PendingFlow pendingFlow;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : products) {
                if (params.getSkusList().contains(details.getSku())) found.add(details);
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned));
        }
    }

    /**
     * Nothing is charged here: the flow waits for completePendingPurchase, which only a test calls.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        synchronized (BillingClient.class) {
            pendingFlow = new PendingFlow(params.getSku(), this);
        }
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchaseToken)) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
        }
        final int code = removed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        mainHandler.post(() -> consumeListener.onConsumeResponse(code, purchaseToken));
    }

    // ---- test hooks ----

    /** The products the store lists from now on. */
    public static synchronized void setTestProducts(List<SkuDetails> details) {
        products.clear();
        products.addAll(details);
    }

    /**
     * Pays the pending purchase flow: the purchase becomes owned and its client's listener hears of it.
     */
    public static void completePendingPurchase(String orderId, String purchaseToken) {
        final PendingFlow flow;
        final Purchase purchase;
        synchronized (BillingClient.class) {
            if (pendingFlow == null) throw new IllegalStateException("No purchase flow is pending");
            flow = pendingFlow;
            pendingFlow = null;
            purchase = new Purchase(orderId, flow.sku, purchaseToken, System.currentTimeMillis());
            owned.add(purchase);
        }
        final List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        flow.client.mainHandler.post(() -> flow.client.listener.onPurchasesUpdated(BillingResponse.OK, list));
    }

    /** Empties the store: no products, no owned purchases, no pending flow. */
    public static synchronized void resetTestStore() {
        products.clear();
        owned.clear();
        pendingFlow = null;
    }

    private static final class PendingFlow {
        final String sku;
        final BillingClient client;

        PendingFlow(String sku, BillingClient client) {
            this.sku = sku;
            this.client = client;
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}

/*
 * Keeps one process-wide Play Billing client for the single in-app product named by the fullId
 * string. Construction starts the connection. Once setup reports OK, connectDone caches the launch
 * parameters and price, and owned purchases are replayed through handlePurchase. Purchases made
 * through the flow reach handlePurchase via the update listener. handlePurchase marks the app full
 * and acknowledges purchases not yet acknowledged. startBuy launches the flow with whatever
 * billingFlowParams the detail query stored.
 */
package com.evdavik.tarotwhite;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    private final BillingClient billingClient;
    BillingFlowParams billingFlowParams;

    private static BillingHelper mBillingHelper;

    /**
     * The first call builds the instance with its context; later calls return it and ignore their
     * argument, so the client and listeners keep the first context.
     */
    public static BillingHelper get(Context context) {
        if (mBillingHelper == null) {
            mBillingHelper = new BillingHelper(context);
        }
        return mBillingHelper;
    }

    private BillingHelper(final Context ctx) {
        billingClient = BillingClient.newBuilder(ctx).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                // Updates with no purchase list are dropped; otherwise only the first entry is
                // handled.
                if (list == null) return;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchase(list.get(0), ctx);
                }
            }
        }).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                } else {
                    connectDone(ctx);
                    // Owned purchases are replayed on each successful setup, so a new install
                    // regains the full version.
                    List<Purchase> purchasedList = queryPurchases();
                    for (int i = 0; i < purchasedList.size(); i++) {
                        handlePurchase(purchasedList.get(i), ctx);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private List<Purchase> queryPurchases() {

        return  billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    private void handlePurchase(Purchase purchase, Context context) {

        // On a successful acknowledgement, full version is set again if the purchase still reports
        // PURCHASED.
        AcknowledgePurchaseResponseListener ackPurchase = billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    MyLab.get(context).setFullVersion(context, true);
                }
            }
        };

        // Pending and other states grant nothing here; only a PURCHASED state proceeds.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams params =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(params, ackPurchase);
            }
            // Full version is granted at once, without waiting for the acknowledgement result.
            MyLab.get(context).setFullVersion(context, true);
        }
    }

    private void connectDone(Context context) {
        // The query lists one id, the product id from resources.
        List<String> skuList = new ArrayList<>();
        skuList.add(context.getString(R.string.fullId));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

    billingClient.querySkuDetailsAsync(params.build(),
        (billingResult, skuDetailsList) -> {
          // A null or empty result leaves billingFlowParams and the price as they were.
          if (skuDetailsList != null && !skuDetailsList.isEmpty()) {

              billingFlowParams = BillingFlowParams.newBuilder()
                      .setSkuDetails(skuDetailsList.get(0))
                      .build();

              // The store-formatted price string is kept in MyLab for display.
              MyLab.get(context).setPrice(((SkuDetails) skuDetailsList.get(0)).getPrice());
          }
        });
    }

    public void startBuy(Activity activity) {
        // The outcome arrives asynchronously through onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }
}

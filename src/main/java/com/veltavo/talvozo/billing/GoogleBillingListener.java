/*
 * Forwards two Play Billing callbacks, consume completion and product details results, to static
 * handlers on GoogleBilling. Each forward passes along the GoogleBilling instance given at
 * construction, so the static code knows which billing object the result belongs to.
 */
package com.veltavo.talvozo.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

public final class GoogleBillingListener implements ConsumeResponseListener, ProductDetailsResponseListener {

    /**
     * The billing object that each callback is forwarded with; it is set once in the constructor
     * and never changes.
     */
    public final GoogleBilling billing;

    public GoogleBillingListener(GoogleBilling billing) {
        this.billing = billing;
    }

    @Override  // com.android.billingclient.api.ConsumeResponseListener
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
        GoogleBilling.onConsumeResponse(this.billing, billingResult, outToken);
    }

    @Override  // com.android.billingclient.api.ProductDetailsResponseListener
    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult queryProductDetailsResult) {
        GoogleBilling.onProductDetailsResponse(this.billing, result, queryProductDetailsResult);
    }
}

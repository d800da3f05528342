// Stand-in for the Play in-app billing helper's purchase. See the README.
package com.dralera.fakelocation.fakegps.ads.util;

public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}

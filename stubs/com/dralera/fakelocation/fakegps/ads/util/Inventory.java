// Stand-in for the Play in-app billing helper's inventory: the SKUs the user owns. See the README.
package com.dralera.fakelocation.fakegps.ads.util;

import java.util.Set;

public class Inventory {
    private final Set<String> mOwned;

    Inventory(Set<String> owned) {
        mOwned = owned;
    }

    public boolean hasPurchase(String sku) {
        return mOwned.contains(sku);
    }
}

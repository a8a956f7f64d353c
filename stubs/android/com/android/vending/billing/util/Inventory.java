// Stand-in for the billing library's inventory (not served here): nothing is ever purchased.
package com.android.vending.billing.util;

public class Inventory {
    /**
     * Always false here; the real inventory looks the SKU up.
     */
    public boolean hasPurchase(String sku) {
        return false;
    }
}

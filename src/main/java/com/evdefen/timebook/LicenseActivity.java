/*
 * Fills two text views. The first shows the greatest purchased year kept in the app's preferences,
 * or a not-licensed message when that value is 0 or less. The second gets one line per year SKU,
 * saying whether an Inventory created here reports it as purchased.
 */
package com.evdefen.timebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vending.billing.util.Inventory;

/**
 * Shows the year the app is licensed through and, for each year licence, whether billing has it
 * as purchased.
 */
public class LicenseActivity extends Activity {

    /**
     * Each SKU becomes one "sku: status" line, in the order listed.
     */
    private static final String[] LICENSE_SKUS = {"2024_license", "2025_license"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        TimeBookApplication timebook = (TimeBookApplication) getApplication();
        TextView licensedThroughText = (TextView) findViewById(R.id.licensedThroughText);
        int greatestPurchasedYear = timebook.getGreatestPurchasedYear();
        // 0 is the preference's default, so a year never stored shows the not-licensed text.
        if (greatestPurchasedYear > 0) {
            licensedThroughText.setText(getString(R.string.licensed_through, greatestPurchasedYear));
        } else {
            licensedThroughText.setText(R.string.not_licensed);
        }

        Inventory inventory = new Inventory();
        StringBuilder purchases = new StringBuilder();
        for (String sku : LICENSE_SKUS) {
            purchases.append(sku).append(": ")
                    .append(getString(inventory.hasPurchase(sku) ? R.string.purchased : R.string.not_purchased))
                    .append('\n');
        }
        ((TextView) findViewById(R.id.purchasesText)).setText(purchases);
    }
}

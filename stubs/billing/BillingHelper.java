/*
 * Stand-in for Google Play in-app billing, which no registry serves and which is not rebuilt
 * here. There is no store to talk to, so billing never gets set up: every purchase is refused, as
 * an unset-up helper refuses it, and nothing is ever paid for.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import app.layout.AppStartupTracker;

public class BillingHelper {
    public BillingHelper(Context context) {
    }

    public void purchase(Activity activity, String sku, AppStartupTracker.PurchaseListener listener) {
        throw new IllegalStateException("Billing is not set up: no Play Store on this device");
    }
}

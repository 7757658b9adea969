package app.layout;

import android.app.Application;

import billing.BillingHelper;
import billing.CodeSelection;

/**
 * The application: sets up in-app billing at start-up for the donate dialog.
 */
public class AppStartupTracker extends Application {
    public static BillingHelper billingHelper;

    public interface PurchaseListener {
        void onPurchaseFinished(CodeSelection result);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        billingHelper = new BillingHelper(this);
    }
}

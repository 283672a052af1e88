// Stand-in for the in-app billing library: no store is reached from here and nothing is charged.
// Billing loads on the main looper's next turn and lists the helper's own products, none unless a
// caller adds them; a purchase always answers unpaid.
package com.iappw;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class InAppHelper {

    public interface InAppHelperInterface {
        void onInAppLoad(boolean canBuy, int message);

        void onQueryInventory(ArrayList<IApp> arrayListOfProducts, int message);

        void onPurchaseInApp(String appID, int message);
    }

    /** The store's "billing unavailable" answer: no purchase goes through here. */
    private static final int BILLING_UNAVAILABLE = 3;

    private static final Map<Activity, InAppHelper> helpers = new WeakHashMap<>();

    private final ArrayList<IApp> inApps = new ArrayList<>();
    private InAppHelperInterface listener;
    private boolean ready;

    public static InAppHelper getInstance(Activity activity) {
        return helpers.computeIfAbsent(activity, a -> new InAppHelper());
    }

    public void setListener(InAppHelperInterface listener) {
        this.listener = listener;
    }

    public void init() {
        ready = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInAppLoad(true, 0);
            listener.onQueryInventory(getInAppsList(), 0);
        });
    }

    public ArrayList<IApp> getInAppsList() {
        return inApps;
    }

    public boolean canBuy() {
        return ready;
    }

    public void buyInApp(String sku) {
        listener.onPurchaseInApp(sku, BILLING_UNAVAILABLE);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void destroy() {
        ready = false;
    }
}

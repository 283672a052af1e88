// Stand-in for the CMS and ad library: no ad network or CMS server is reached from here. From
// startCMS on an ad is ready for every action ID until removeADS; a shown ad draws nothing and
// closes (or rewards) on the main looper's next turn. The device's clock stands for the server's.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Date;

public class CMSMain {

    public interface CMSMainInterface {
        void onCMSReady(boolean canShowAds);

        void fullScreenADdisplayedForActionID(String id);

        void fullScreenADclosedForActionID(String id);

        void nativeAvaiableForActionID(String id);

        void bannerAvaiableForActionID(String id);

        void stickeeAvaiableForActionID(String id);

        void bannerUnavaibleForActionID(String id);

        void stickeeViewAvaiableForActionID(String id);

        void hideLoading();

        void onRewardForVideo();

        void onGetCurrentServerTime(Date dateFromServer);
    }

    private static final int BANNER_HEIGHT_DP = 50;

    private static boolean started;
    private static boolean adsRemoved;
    private static boolean readyReported;
    private static CMSMainInterface listener;

    public static void startCMS(boolean fromServer, String fbInterstitialKey, String appLovinInterstitialKey,
            boolean crossPromotion) {
        started = true;
        adsRemoved = false;
        readyReported = false;
    }

    public static void resume(Activity activity, CMSMainInterface cmsListener) {
        listener = cmsListener;
        if (!readyReported) {
            readyReported = true;
            listener.onCMSReady(!adsRemoved);
        }
    }

    public static void pause(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void removeADS() {
        adsRemoved = true;
    }

    public static boolean isADreadyForActionID(Activity activity, String id) {
        return started && !adsRemoved;
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String id) {
        if (!isADreadyForActionID(activity, id)) {
            listener.bannerUnavaibleForActionID(id);
            return null;
        }
        TextView word = new TextView(activity);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        word.setHeight((int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density));
        FrameLayout banner = new FrameLayout(activity);
        banner.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        banner.addView(word);
        return banner;
    }

    public static boolean showInterstitialForActionID(Activity activity, String id) {
        if (!isADreadyForActionID(activity, id))
            return false;
        listener.fullScreenADdisplayedForActionID(id);
        nextTurn(() -> listener.fullScreenADclosedForActionID(id));
        return true;
    }

    public static boolean showStartInterstitialForActionID(Activity activity, String id) {
        return showInterstitialForActionID(activity, id);
    }

    public static boolean showVideoRewardlForActionID(Activity activity, String id) {
        if (!isADreadyForActionID(activity, id))
            return false;
        nextTurn(() -> listener.onRewardForVideo());
        return true;
    }

    public static boolean showStickeeForActionID(Activity activity, String id) {
        return isADreadyForActionID(activity, id);
    }

    public static void hideStickeeForActionID(Activity activity, String id) {
    }

    public static void getCurrentServerTime() {
        listener.onGetCurrentServerTime(new Date());
    }

    public static String valueOfFieldForOptionID(Activity activity, String optionID, String fieldID) {
        return null;
    }

    private static void nextTurn(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}

/*
 * Drives UnityPlayerActivity under Robolectric and checks what it tells Unity's scripts, reading
 * those messages back from the "Unity" log tag that the UnityPlayer stub writes to. Most tests
 * start through launch, which runs setup and then drains the main looper, so callbacks the stubs
 * post during start-up have already arrived. Because told both reads and clears the log, a test
 * calls it once before acting to discard earlier messages. Anything a stub posts for the next
 * turn, such as an ad close, a reward or the inventory, shows up only after idle().
 */
package com.Valtevan.Surgery.Dr.Baby.Hospital.Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iappw.IApp;
import com.iappw.InAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

	/**
	 * Builds the activity with the given intent (null from the no-argument overload) and runs
	 * setup through resume. The idle afterwards lets posted start-up callbacks finish before the
	 * caller asserts.
	 */
	private static UnityPlayerActivity launch(Intent intent) {
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static UnityPlayerActivity launch() {
		return launch(null);
	}

	/**
	 * Runs every task waiting on the main looper, which is where the billing stub's init callbacks
	 * and the CMS stub's nextTurn callbacks are posted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Unity's scripts were told since the last call, each as "Object.Method message". */
	private static List<String> told() {
		// Messages keep the order in which they were logged.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		// This clears every tag, not only "Unity", so logs under "Flurry" are lost as well.
		ShadowLog.clear();
		return messages;
	}

	@Test
	public void launchShowsUnityWithOverlayAndHandsItInput() {
		UnityPlayerActivity activity = launch();

		// The CMS stub reports ready synchronously in resume, during setup. The billing stub's
		// posted load and inventory callbacks run later, in launch's idle. The inventory is still
		// empty at that point, so nothing follows PriceForAllInApps.
		assertEquals(List.of("WebelinxCMS.OnCMSReady true", "WebelinxAndroidInApps.OnInAppLoad 1#0",
				"WebelinxAndroidInApps.PriceForAllInApps ", "WebelinxAndroidInApps.InternetConnectionOn false"), told());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The Unity player is expected as the first content child, and the banner overlay as the
		// player's first child.
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		assertTrue(activity.mUnityPlayer.getChildAt(0) instanceof LinearLayout);

		long now = SystemClock.uptimeMillis();
		// Every event is expected to be consumed, because the UnityPlayer stub's injectEvent
		// returns true for any input. The ("ab") constructor builds an ACTION_MULTIPLE character
		// event.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 1, 0)));
	}

	@Test
	public void lifecycleKeepsActivityOnTurnAndEndsBillingOnDestroy() {
		// The controller is used directly so that the configuration change and each teardown step
		// can be driven one at a time.
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Robolectric recreates the activity unless the change is handled, so getting the same
		// instance back shows that the turn is handled in place.
		assertSame(activity, controller.configurationChange(turned).get());

		controller.windowFocusChanged(false).pause().stop().destroy();
		told();
		// After destroy, the billing stub's ready flag is false, so canBuy returns false; the
		// purchase is expected to tell Unity nothing.
		activity.BuyInApp("inapp.coins");
		assertEquals(List.of(), told());
	}

	@Test
	public void backFinishesWhenCmsDoesNotTakeIt() {
		UnityPlayerActivity activity = launch();
		// The CMS stub's onBackPressed always returns false, which leaves the back press to the
		// activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cmsNotReadyIsToldAsFalse() {
		UnityPlayerActivity activity = launch();
		told();
		activity.onCMSReady(false);
		assertEquals(List.of("WebelinxCMS.OnCMSReady false"), told());
	}

	@Test
	public void bannerShowsInOverlayWithItsHeightAndHides() {
		UnityPlayerActivity activity = launch();
		LinearLayout overlay = (LinearLayout) activity.mUnityPlayer.getChildAt(0);
		told();

		activity.IsBannerAvailable("1");
		activity.ShowBanner("1");
		idle();
		// After idle, the overlay holds the banner and has been laid out. The stub's banner text
		// is 50 dp times the display density tall, so the height is above zero, and the last
		// message reports that same height.
		assertEquals(1, overlay.getChildCount());
		assertTrue(overlay.getHeight() > 0);
		assertEquals(List.of("WebelinxCMS.BannerStatus Ready", "WebelinxCMS.BannerStatus BannerShown",
				"WebelinxCMS.HideWebelinxBaner BannerShown", "WebelinxCMS.SetCMSBannerHeight " + overlay.getHeight()), told());

		activity.HideBanner();
		idle();
		assertEquals(0, overlay.getChildCount());

		// Once a remove-ads SKU is bought, isADreadyForActionID is false. bannerViewForActionID
		// then calls bannerUnavaibleForActionID and returns null, which produces the NotReady
		// messages.
		activity.CallRemoveAds("inapp.removeads");
		activity.IsBannerAvailable("1");
		activity.ShowBanner("1");
		idle();
		assertEquals(List.of("WebelinxCMS.BannerStatus NotReady", "WebelinxCMS.ShowWebelinxBanner BannerShown",
				"WebelinxCMS.BannerStatus NotReady"), told());
	}

	@Test
	public void interstitialsReportAndTheirCloseActs() {
		UnityPlayerActivity activity = launch();
		told();

		activity.IsInterstitialAvailable("5");
		activity.ShowStartInterstitial("10000");
		idle();
		// The displayed callback arrives synchronously. The close callback is posted and runs in
		// idle, which produces the final Ready#10000; after a start interstitial closes, the
		// activity keeps running.
		assertEquals(List.of("WebelinxCMS.InterstitialStatus Ready#5",
				"WebelinxCMS.ShowMessage Prikazan je start interstitial sa ID-jem 10000",
				"WebelinxCMS.InterstitialShown Prikazan je StartInterstitial sa ID-jem 10000",
				"WebelinxCMS.InterstitialStatus Ready#10000"), told());
		assertFalse(activity.isFinishing());

		activity.ShowInterstitial("4");
		idle();
		assertTrue(told().contains("WebelinxCMS.InterstitialShown Prikazan je Interstitial sa ID-jem 4"));
		// Unlike the start interstitial, closing a plain interstitial is expected to finish the
		// activity.
		assertTrue(activity.isFinishing());

		// "inapp.specialoffer" also stops ads, so the availability check now answers NotReady for
		// the same id.
		activity.CallRemoveAds("inapp.specialoffer");
		activity.IsInterstitialAvailable("5");
		assertEquals(List.of("WebelinxCMS.InterstitialStatus NotReady#5"), told());
	}

	@Test
	public void rewardedVideoRewardsTheShownId() {
		UnityPlayerActivity activity = launch();
		told();

		activity.IsVideoRewardAvailable("7");
		activity.ShowVideoReward("7");
		idle();
		// The reward callback carries no id and is posted, so Reward#7 appears only after idle,
		// tied to the id of the video last shown.
		assertEquals(List.of("WebelinxCMS.VideoRewardStatus Ready#7", "WebelinxCMS.ShowMessage Prikazan je VideoReward sa ID-jem 7",
				"WebelinxCMS.VideoRewardStatus Reward#7"), told());

		activity.CallRemoveAds("inapp.buyhospital4");
		activity.IsVideoRewardAvailable("8");
		activity.ShowVideoReward("8");
		idle();
		// With ads stopped, the show call returns false, and the activity reports
		// VideoNotReadyAfterItWasReady with the requested id.
		assertEquals(List.of("WebelinxCMS.VideoRewardStatus NotReady#8",
				"WebelinxCMS.VideoRewardStatus VideoNotReadyAfterItWasReady#8"), told());
	}

	@Test
	public void stickeeAdsShowAndHide() {
		UnityPlayerActivity activity = launch();
		told();

		activity.IsStickeeAdsAvailable("3");
		activity.ShowStickeeAds("3");
		idle();
		activity.HideStickeeAds("3");
		// The stub's show and hide stickee methods never call the listener, so hiding adds no
		// message.
		assertEquals(List.of("WebelinxCMS.StickeeStatus Ready#3", "WebelinxCMS.ShowMessage Prikazan je Stickee sa ID-jem 3"), told());
	}

	@Test
	public void anyAdStopsOnlyForTheRemoveAdsSkus() {
		UnityPlayerActivity activity = launch();
		told();

		activity.CallRemoveAds("inapp.coins");
		activity.IsADreadyForActionForID("1");
		activity.CallRemoveAds("inapp.removeads");
		activity.IsADreadyForActionForID("2");
		// "inapp.coins" leaves ads running, so id 1 is Ready. The remove-ads SKU then makes id 2
		// NotReady.
		assertEquals(List.of("WebelinxCMS.ADstatus Ready#1", "WebelinxCMS.ADstatus NotReady#2"), told());
	}

	@Test
	public void serverTimeAndValuesAreAnswered() {
		UnityPlayerActivity activity = launch();
		told();

		activity.GetCurrentTimeFromServer();
		activity.getValueFromServer("music", "volume");
		List<String> told = told();
		// The CMS stub answers at once with the device's current Date. The pattern checks only the
		// yyyy-MM-dd HH:mm:ss shape, not the value.
		assertTrue(told.get(0), told.get(0).matches("WebelinxCMS\\.CurrentTime \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The stub's valueOfFieldForOptionID returns null, which is passed on as the text "null",
		// joined with the option and field by '#'.
		assertEquals("WebelinxCMS.ReturnedValueFromServer null#music#volume", told.get(1));
	}

	@Test
	public void notificationAlarmShowsMessageAndItsTapIsSeen() {
		UnityPlayerActivity activity = launch();
		AlarmManager alarms = activity.getSystemService(AlarmManager.class);

		activity.SendNotification("90", "Your patient is waiting", 7);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The delay arrives as text in seconds: "90" is expected to set the alarm 90 000 ms ahead,
		// with a tolerance of 1 000 ms.
		assertEquals(System.currentTimeMillis() + 90_000, alarm.getTriggerAtMs(), 1000);

		// Robolectric only records alarms, so the alarm's saved intent is delivered to
		// AlarmReceiver by hand. The resulting notification is stored under the alarm id, 7.
		new AlarmReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
		assertEquals("Your patient is waiting", shadowOf(notification).getContentText());

		// A second activity launched from the notification's tap intent reports the click. The
		// first one, started without that extra, does not.
		assertTrue(launch(shadowOf(notification.contentIntent).getSavedIntent()).IsNotificationClicked(""));
		assertFalse(activity.IsNotificationClicked(""));

		activity.CancelNotification(7);
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void inventoryListsPricesAndOwnedRemoveAdsStopsAds() {
		UnityPlayerActivity activity = launch();
		told();
		// The list is the helper's own live list for this activity, so adding to it changes what
		// onQueryInventory is handed.
		ArrayList<IApp> products = InAppHelper.getInstance(activity).getInAppsList();
		products.add(new IApp("inapp.coins", "0.99", false));
		products.add(new IApp("inapp.removeads", "1.99", true));
		activity.onQueryInventory(products, 0);
		// Each product is written as sku#price#owned, and products are joined by '!'.
		assertEquals(List.of("WebelinxAndroidInApps.PriceForAllInApps inapp.coins#0.99#false!inapp.removeads#1.99#true",
				"WebelinxAndroidInApps.InternetConnectionOn false"), told());
		// Only the first product is sent here, as a copy, so the owned remove-ads product drops
		// out of this later inventory.
		activity.onQueryInventory(new ArrayList<>(products.subList(0, 1)), 0);
		assertEquals(List.of("WebelinxAndroidInApps.PriceForAllInApps inapp.coins#0.99#false",
				"WebelinxAndroidInApps.InternetConnectionOn false"), told());

		activity.ShowBanner("1");
		activity.ShowInterstitial("2");
		idle();
		// Ads stay stopped even though the later inventory no longer lists the owned product.
		assertEquals(List.of(), told());

		activity.BuyInApp("inapp.coins");
		activity.onPurchaseInApp(null, 1);
		// The billing stub answers every purchase with code 3, reported as sku#3. A null SKU is
		// sent as empty text before "#1".
		assertEquals(List.of("WebelinxAndroidInApps.InAppBought inapp.coins#3", "WebelinxAndroidInApps.InAppBought #1"), told());
	}

	@Test
	public void flurryEventLogsIdWithOptionAndValue() {
		UnityPlayerActivity activity = launch();

		// The text splits on '#' into event id, option and value, which the Flurry stub logs as
		// the id followed by the parameter map. With only two parts, the call is expected to
		// throw.
		activity.FlurryEvent("level#stars#3");
		assertEquals("level {stars=3}", ShadowLog.getLogsForTag("Flurry").get(0).msg);
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> activity.FlurryEvent("level#stars"));
	}

	@Test
	public void immersiveModeHidesShownSystemBars() {
		View decor = launch().getWindow().getDecorView();

		decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		// A change that already carries SYSTEM_UI_FLAG_FULLSCREEN leaves the decor's flags at 0. A
		// change without it, meaning the bars are shown, is expected to make the activity set its
		// immersive flags again.
		assertEquals(0, decor.getSystemUiVisibility());
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(5894, decor.getSystemUiVisibility());
	}
}

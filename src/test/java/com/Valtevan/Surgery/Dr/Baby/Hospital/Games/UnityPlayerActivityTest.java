package com.Valtevan.Surgery.Dr.Baby.Hospital.Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

	private static UnityPlayerActivity launch() {
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Unity's scripts were told, each as "Object.Method message". */
	private static List<String> told() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void launchTellsUnityBillingAndCmsState() {
		UnityPlayerActivity activity = launch();

		assertEquals(List.of("WebelinxCMS.OnCMSReady true", "WebelinxAndroidInApps.OnInAppLoad 1#0",
				"WebelinxAndroidInApps.PriceForAllInApps ", "WebelinxAndroidInApps.InternetConnectionOn false"), told());
		assertTrue(activity.mUnityPlayer.getParent() != null);
	}
}

package com.Valtevan.Surgery.Dr.Baby.Hospital.Games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: Android (Robolectric) launches the activity, then this plays the Unity scripts' part
// and prints what Unity is told. Run it with: mvn -B test -Dtest=UnityHostExample
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void playUnity() {
		// Sends the log, and so what Unity is told, to standard output.
		ShadowLog.stream = System.out;
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		activity.ShowBanner("1");
		activity.ShowInterstitial("2");
		activity.GetCurrentTimeFromServer();
		activity.FlurryEvent("level#stars#3");
		// Lets the ad close and reward callbacks posted to the main looper run, so their messages
		// print too.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

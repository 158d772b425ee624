/*
 * Robolectric tests that launch the real activity and drive it only through the game's callback,
 * checking the layout, what each sendMessage code does, and what reaches the log. Ad load results
 * are posted to the paused main looper, so each test decides when pending loads and view work run
 * by calling idle(). Counting exact log lines is how the tests follow the ad flow, and those
 * counts add up across a test.
 */
package com.melvevio.games.junglebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.SoldeRia.ExtremeRace.HillClimb";

	private JungleBikeActivity activity;
	private ViewGroup main;
	private GameCallback callback;

	@Before
	public void launch() {
		// Background work of AsyncTask runs inline on the calling thread instead of on an executor
		// the test never drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(JungleBikeActivity.class);
		// The content frame's first child is the activity's root layout; the tests expect the game
		// view at index 0 and the banner container at index 1.
		main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The callback is read back from the game's public field, so the tests use the very object
		// the activity handed to JungleBike.
		callback = ((JungleBike) activity.getApplicationListener()).callback;
	}

	private static void idle() {
		// Runs everything queued on the main looper, including the ad results posted by
		// AdRequest.load; until then every load is still pending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static long count(String msg) {
		// Matches the whole message exactly under any tag and counts every log of this test so
		// far, so earlier lines add to later counts.
		return ShadowLog.getLogs().stream().filter(log -> log.msg.equals(msg)).count();
	}

	private Intent startedBy(int code) {
		callback.sendMessage(code);
		// Null when the code started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void installShareApp(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".ShareActivity";
		// Makes the package manager list this app for a plain-text ACTION_SEND intent; the share
		// codes pick their target by its package name.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	@Test
	public void startsFullScreenWithGameAndHiddenBanner() {
		assertEquals("com.SoldeRia.ExtremeRace.HillClimb", activity.getPackageName());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(2, main.getChildCount());
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), main.getChildAt(0));
		ViewGroup banner = (ViewGroup) main.getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		// Checks only that the callback's class is nested in the activity, not which class it is.
		assertSame(JungleBikeActivity.class, callback.getClass().getEnclosingClass());

		idle();
		assertEquals(1, banner.getChildCount());
		assertEquals("ca-app-pub-0000000000000000/0000000000", ((AdView) banner.getChildAt(0)).getAdUnitId());
	}

	@Test
	public void codesOneAndTwoShowAndHideTheBanner() {
		callback.sendMessage(1);
		assertEquals(View.VISIBLE, main.getChildAt(1).getVisibility());
		callback.sendMessage(2);
		assertEquals(View.GONE, main.getChildAt(1).getVisibility());
	}

	@Test
	public void codesThreeAndFourLoadAndShowAnAdmobInterstitial() {
		// Trace: two loads and a show before idle give one init, the second load being absorbed
		// while the first is pending, and one skip because nothing has loaded yet.
		callback.sendMessage(3);
		callback.sendMessage(3);
		callback.sendMessage(4);
		idle();
		assertEquals(1, count("init Interstitial"));
		assertEquals(1, count("... not loaded yet, skip it"));
		assertEquals(1, count("interstitial loaded"));

		// The first show uses the loaded ad and logs no skip; the second finds nothing loaded, so
		// skips go from 1 to 2, and a fresh load then inits again.
		callback.sendMessage(4);
		callback.sendMessage(4);
		assertEquals(2, count("... not loaded yet, skip it"));
		callback.sendMessage(3);
		idle();
		assertEquals(2, count("init Interstitial"));
		assertEquals(2, count("interstitial loaded"));
	}

	@Test
	public void afterAnAdmobFailureInterstitialsGoToAdbuddiz() {
		// With no active network, the load fails with code 2 once the looper runs.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		callback.sendMessage(3);
		idle();
		assertEquals(1, count("interstitial failed, code = 2"));
		// After that failure the next load is logged as going to AdBuddiz with no new AdMob init,
		// and the show logs no AdMob show line.
		callback.sendMessage(3);
		callback.sendMessage(4);
		assertEquals(1, count("loadFullAds adbuddiz"));
		assertEquals(1, count("init Interstitial"));
		assertEquals(0, count("show interstitials"));
	}

	@Test
	public void codeFiveOpensTheStorePage() {
		Intent intent = startedBy(5);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(STORE, intent.getDataString());
	}

	@Test
	public void codesSixAndSevenShareToFacebookAndTwitter() {
		installShareApp("com.facebook.katana");
		installShareApp("com.twitter.android");
		installShareApp("com.example.mail");
		// With Facebook, Twitter and a mail app installed, code 6 targets the Facebook package
		// inside a titled chooser, with the store link at the end of the text.
		Intent chooser = startedBy(6);
		assertEquals("Select app to share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", target.getPackage());
		assertEquals("Jungle Bike", target.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
		assertEquals("com.twitter.android", ((Intent) startedBy(7).getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		assertEquals(1, count("sendEvent = fb_share"));
		assertEquals(1, count("sendEvent = twitter_share"));
	}

	@Test
	public void sharingWithoutAMatchUsesThePlainChooserAndWithoutAppsNothing() {
		// With no share app at all, code 6 starts nothing; with only an unmatched app, code 7
		// falls back to a chooser whose target has no package.
		assertNull(startedBy(6));
		installShareApp("com.example.mail");
		Intent chooser = startedBy(7);
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
	}

	@Test
	public void eventsAndScreensAreLoggedAndUnknownCodesIgnored() {
		// Idling and clearing first keeps the logs from startup and the banner load out of the
		// total.
		idle();
		ShadowLog.clear();
		callback.sendEvent("crash");
		callback.trackScreen("menu");
		callback.sendMessage(0);
		callback.sendMessage(8);
		// Four lines in all, only two of them named below, so any extra log on these paths, codes
		// 0 and 8 included, breaks this total.
		assertEquals(4, ShadowLog.getLogs().size());
		assertEquals(1, count("sendEvent = crash"));
		assertEquals(1, count("trackScreen = menu"));
		// Codes 0 and 8 start nothing and leave the banner hidden.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, main.getChildAt(1).getVisibility());
	}
}

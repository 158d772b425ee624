package com.melvevio.games.junglebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {
	private JungleBikeActivity activity;

	@Before
	public void launch() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(JungleBikeActivity.class);
	}

	@Test
	public void startsFullScreenWithGameAndHiddenBanner() {
		assertEquals("com.SoldeRia.ExtremeRace.HillClimb", activity.getPackageName());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, main.getChildCount());
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), main.getChildAt(0));
		ViewGroup banner = (ViewGroup) main.getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		JungleBike game = (JungleBike) activity.getApplicationListener();
		assertSame(JungleBikeActivity.class, game.callback.getClass().getEnclosingClass());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banner.getChildCount());
		assertEquals("ca-app-pub-0000000000000000/0000000000", ((AdView) banner.getChildAt(0)).getAdUnitId());
	}
}

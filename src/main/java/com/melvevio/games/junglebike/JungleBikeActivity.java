/*
 * Hosts the JungleBike libGDX game in a full-screen RelativeLayout and answers its GameCallback
 * messages with banner, interstitial, store, share and analytics actions. onCreate builds the
 * layout, starts the banner task and decides which ad providers are enabled. After that, the
 * game's messages drive everything. Interstitials come from AdMob or AdBuddiz, chosen by the
 * shared useAdbuddiz flag, which the AdMob load-failure callback turns on and the AdBuddiz
 * show-failure callback turns off, so a failure in one provider sends the next load and show to
 * the other. Ad objects and requests are built in AsyncTasks and finished in onPostExecute.
 */
package com.melvevio.games.junglebike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication{

	private static final String TAG = "JungleBikeActivity";
	
	private RelativeLayout.LayoutParams bannerParams;
	private RelativeLayout mainView;
	private AdView bannerView;
	private InterstitialAd interstitial;
	/**
	 * True from the moment an AdMob load is requested until that ad is shown or fails to load;
	 * while it is true, loadAdmobInterstitial starts no second request.
	 */
	private boolean interstitialHasInited = false;

	/**
	 * Selects the provider for loadFullAds and showFullAds: false means AdMob, true means
	 * AdBuddiz.
	 */
	private boolean useAdbuddiz = false;
	
	/**
	 * Set once in onCreate; when false, loadAdmobInterstitial still marks the interstitial as
	 * requested but starts no task.
	 */
	private boolean enableAdmobInterstitials;
	
	/**
	 * Set once in onCreate and checked before every AdBuddiz call, so a switch to AdBuddiz while
	 * this is false shows nothing.
	 */
	private boolean enableAdbuddiz;
	
	/**
	 * Always in the layout but GONE until message 1; the AdView is only added to it once its first
	 * ad has loaded.
	 */
	private ViewGroup bannerContainer;
	
	/**
	 * Stays null unless the analytics branch in onCreate creates it; sendEvent and trackScreen
	 * then send nothing.
	 */
	private Tracker tracker;
	
    /**
     * Message codes from the game: 1 shows the banner, 2 hides it, 3 loads an interstitial, 4
     * shows it, 5 opens the store page, 6 and 7 share. Any other code is ignored. Codes 1 to 4 are
     * posted to the UI thread, where the ad callbacks also update the interstitial flags.
     */
    private GameCallback callback = new GameCallback(){
		@Override
		public void sendMessage(int msg) {
			
			Gdx.app.log(TAG, "sendMessage : "+msg);
			
			// Codes 1 to 4 touch views or ad objects, so they are posted to the UI thread; codes 5
			// to 7 run on the calling thread and only start activities.
			if(msg == 1) {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
							showBanner();
					}
					
				});
			}
			else if(msg == 2) {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						hideBanner();
					}
					
				});
			}
			else if(msg == 3) {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						loadFullAds();
					}
					
				});
			}
			else if(msg == 4) {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						showFullAds();					
					}
					
				});
			}
			else if(msg == 5) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.SoldeRia.ExtremeRace.HillClimb");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
			}
			else if(msg == 6) {
				// "face" is matched as a substring of package and activity names by
				// shareApp(String), and the share is then recorded as an analytics event.
				shareApp("face");
				sendEvent("fb_share");
			}
			else if(msg == 7) {
				shareApp("twitter");
				sendEvent("twitter_share");
			}
		}

		@Override
		public void sendEvent(String event) {
			Gdx.app.log("JunhgleBikeActivity","sendEvent = "+event);
			if(tracker!=null)
			tracker.send(new HitBuilders.EventBuilder()
				    .setCategory("game")
				    .setAction("event")
				    .setLabel(event)
				    .build());
		}

		@Override
		public void trackScreen(String screen) {
			Gdx.app.log("JunhgleBikeActivity","trackScreen = "+screen);
			if(tracker!=null){
				tracker.setScreenName(screen);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
		}
    	
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView; Android throws if a feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		mainView = new RelativeLayout(this);
		setContentView(mainView);

		// The game view is added before the banner container, so the container, added later, is
		// drawn over the game at the bottom centre.
		View gameView = initializeForView(new JungleBike(callback));
		mainView.addView(gameView);

		bannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		bannerContainer = new LinearLayout(this);
		mainView.addView(bannerContainer, bannerParams);
		bannerContainer.setVisibility(View.GONE);


		/**
		 * banner
		 */
		if(!"ca-app-pub-0000000000000000/0000000000".equals("") && "ca-app-pub-0000000000000000/0000000000"!=null)
			new AdmobBannerTask().execute();


		/**
		 * analytics
		 */
		if(!"".equals("") && ""!=null)
			tracker = GoogleAnalytics.getInstance(this).newTracker("");

		/**
		 * admob interstitials
		 */
		if(!"ca-app-pub-0000000000000000/1111111111".equals("") && "ca-app-pub-0000000000000000/1111111111"!=null) {
			enableAdmobInterstitials = true;
		}
		else {
			enableAdmobInterstitials = false;
		}
		
		
		/**
		 * adbuddiz
		 */
		if(!"".equals("") && ""!=null) {
			enableAdbuddiz = true;
			AdBuddiz.setPublisherKey("");
			AdBuddiz.setDelegate(adbuddizListener);
		}
		else {
			enableAdbuddiz = false;
		}
		
		// Interstitials always start with AdMob; only an AdMob load failure switches them to
		// AdBuddiz.
		useAdbuddiz = false;
	}

	/**
	 * Fallback chooser listing every app that accepts plain-text shares, used when no app matched
	 * the requested name.
	 */
	private void shareApp() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareTitle = "Extreme Hill Climb";
		String shareBody = "Check out this great game : ";
		shareBody += "https://play.google.com/store/apps/details?id=com.SoldeRia.ExtremeRace.HillClimb";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Builds one ACTION_SEND text intent for each resolved activity whose package or class name,
	 * lowercased, contains nameApp, e.g. "twitter" keeps any activity in a package containing
	 * "twitter". Only the names are lowercased, so nameApp must be lowercase to match. With no
	 * match the generic shareApp() runs instead, and if no activity handles text/plain at all,
	 * nothing happens.
	 */
	private void shareApp(String nameApp){

		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareTitle = "Jungle Bike";
				String shareBody = "Check out this great game : ";
				shareBody += "https://play.google.com/store/apps/details?id=com.SoldeRia.ExtremeRace.HillClimb";
				if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
						info.activityInfo.name.toLowerCase().contains(nameApp)) {
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					sharingIntent.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(sharingIntent);
				}
			}
			if(targetedShareIntents.size() == 0){
				shareApp();
			}else{
				// remove(0) takes the first match out of the list, so it becomes the chooser's
				// main intent and is not listed again among the initial intents.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			}
		}
	}
	
	private void showBanner() {
		Gdx.app.log(TAG, "show banner");
		// The container has no content until bannerListener.onAdLoaded has added the AdView.
		bannerContainer.setVisibility(View.VISIBLE);
	}
	
	private void hideBanner() {
		Gdx.app.log(TAG, "hide banner");
		bannerContainer.setVisibility(View.GONE);
	}
	
	/**
	 * load fullads( interstitials )
	 */
	private void loadFullAds() {
		if(useAdbuddiz) {
			Gdx.app.log(TAG,"loadFullAds adbuddiz");
			loadAdbuddiz();
		}
		else {
			Gdx.app.log(TAG,"loadFullAds admob");
			loadAdmobInterstitial();
		}
	}
	
	private void showFullAds() {
		if(useAdbuddiz) {
			showAdbuddiz();
		}
		else {
			showAdmobInterstitial();
		}
	}

	/**
	 * handle create admob ad background
	 */
	private class AdmobBannerTask extends AsyncTask<Void,Void,AdView>{

		/**
		 * Only constructs the AdView here; size, unit id, listener and the load request are set in
		 * onPostExecute on the UI thread.
		 */
		@Override
		protected AdView doInBackground(Void... params) {
			return new AdView(JungleBikeActivity.this);
		}
		
		@Override
		protected void onPostExecute(AdView result) {
			bannerView = result;
			
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
			.build();
			
			bannerView.setAdListener(bannerListener);
		
			bannerView.loadAd(adRequest);
			
			Gdx.app.log(TAG,"load banner");
		}		
	}

	/**
	 * handle banner listener
	 */
	private AdListener bannerListener = new AdListener(){

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "banner loaded");

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			            LayoutParams.WRAP_CONTENT,
			            LayoutParams.WRAP_CONTENT);
		    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
		    // Each ad refresh calls onAdLoaded again; the parent check keeps the AdView from being
		    // added a second time, which addView would reject.
		    if(bannerView.getParent()==null)
				bannerContainer.addView(bannerView,lp);

		    
			super.onAdLoaded();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log(TAG, "banner failed : "+errorCode);
			super.onAdFailedToLoad(errorCode);
		}
		
	};

	/**
	 * handle create admob interstitial background
	 */
	private class AdmobInterstitialsTask extends AsyncTask<Void,Void,AdRequest>{

		@Override
		protected AdRequest doInBackground(Void... params) {
			Gdx.app.log(TAG, "init Interstitial");
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
					.build();
			// The InterstitialAd is created once and reused; later tasks only build a new request
			// for it.
			if(interstitial==null){
				interstitial = new InterstitialAd(JungleBikeActivity.this);
				interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
				interstitial.setAdListener(interstitialListener);
			}
			return adRequest;
		}

		@Override
		protected void onPostExecute(AdRequest result) {
			if(result!=null)
				 interstitial.loadAd(result);
		}		
	}
	
	/**
	 * handle intertisials listener
	 */
	private AdListener interstitialListener = new AdListener(){

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Clearing the flag allows a new request, and setting useAdbuddiz sends that next load
			// and show to AdBuddiz.
			interstitialHasInited = false;
			useAdbuddiz = true;
			Gdx.app.log(TAG, "interstitial failed, code = "+errorCode);
		}

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "interstitial loaded");
		}		
	};

	
	/**
	 * load interstitials by admob 
	 */
	private void loadAdmobInterstitial() {
		// The flag is set even when AdMob interstitials are disabled, so later calls return at
		// once.
		if(!interstitialHasInited) {
			interstitialHasInited = true;
			if(enableAdmobInterstitials)
				new AdmobInterstitialsTask().execute();
		}
	}

	/**
	 * show interstitials by admob
	 */
	private void showAdmobInterstitial() {
		// interstitial stays null until the first AdmobInterstitialsTask has run, so a show before
		// any load does nothing.
		if(interstitial != null) {
			Gdx.app.log(TAG, "show interstitials");
			
			if(interstitial.isLoaded()) {
				interstitial.show();
				// Clearing the flag after a show lets the next message 3 request a fresh ad; a
				// not-yet-loaded ad leaves it set, so no new request is made in the meantime.
				interstitialHasInited = false;
			}
			else {
				Gdx.app.log(TAG, "... not loaded yet, skip it");
			}
		}
	}
	
	/**
	 * load ads adbuddiz
	 */
	private void loadAdbuddiz() {
		if(enableAdbuddiz) {
			AdBuddiz.cacheAds(JungleBikeActivity.this);
		}
	}

	/**
	 * show ads adbuddiz
	 */
	private void showAdbuddiz() {
		if(enableAdbuddiz) {
			// When no AdBuddiz ad is cached yet, nothing is shown and useAdbuddiz stays true, so
			// there is no fallback to AdMob here.
			if(AdBuddiz.isReadyToShowAd(JungleBikeActivity.this)) {
				AdBuddiz.showAd(JungleBikeActivity.this);
			}
		}
	}
	
	private AdBuddizDelegate adbuddizListener = new AdBuddizDelegate(){

		@Override
		public void didCacheAd() {
			Gdx.app.log(TAG,"adbuddiz didCacheAd");
		}

		@Override
		public void didShowAd() {
			Gdx.app.log(TAG,"adbuddiz didShowAd");
		}

		@Override
		public void didFailToShowAd(AdBuddizError error) {
			Gdx.app.log(TAG,"adbuddiz didFailToShowAd="+error);
			// Turning the flag off sends the next load and show back to AdMob.
			useAdbuddiz = false;
		}

		@Override
		public void didClick() {
			
		}

		@Override
		public void didHideAd() {
			Gdx.app.log(TAG,"adbuddiz didHideAd");
		}
	};
}

// Stand-in for the Google Mobile Ads SDK: a request that fills on the main looper when the
// device has a network connection and fails with ERROR_CODE_NETWORK_ERROR when it has none.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdRequest() {
	}

	/** Answers the listener on the main looper; filled runs before onAdLoaded. */
	void load(Context context, AdListener listener, Runnable filled) {
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
			if (network != null && network.isConnected()) {
				filled.run();
				if (listener != null) listener.onAdLoaded();
			} else if (listener != null) {
				listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public static final class Builder {
		/**
		 * The device id is ignored here; the real builder records it so that device gets test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

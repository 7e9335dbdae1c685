// Stand-in for the ad SDK's full-screen ad: loads at once and logs when it would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String id)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		// Ready at once, calling back now; the real ad loads later.
		loaded = true;
		if (listener != null)
		{
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		Log.i("InterstitialAd", "show");
		loaded = false;
	}
}

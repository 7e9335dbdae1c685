// Stand-in for the ad SDK's banner: empty until an ad is loaded, then a yellow bar with the word "Ad"; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String id)
	{
	}

	public void setAdSize(AdSize size)
	{
	}

	public void loadAd(AdRequest request)
	{
		// Fetches nothing, unlike the real banner; it only shows this text.
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
		setMinHeight(50);
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}

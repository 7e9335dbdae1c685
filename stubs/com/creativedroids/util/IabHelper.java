// Stand-in for the in-app billing helper: no store is reached. Every purchase answers unpaid,
// unless a test's own call to setPaid(true) says otherwise.
package com.creativedroids.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper
{
	private static boolean paid = false;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String key)
	{
	}

	public static void setPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload)
	{
		// Calls back at once with no purchase screen, unlike the real helper, whose result comes
		// through handleActivityResult.
		if (paid)
		{
			listener.onIabPurchaseFinished(new IabResult(true, "Success"), new Purchase(sku, payload));
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(false, "Not paid"), null);
		}
	}

	// answers later on the main thread, as the real one does
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				listener.onConsumeFinished(purchase, new IabResult(true, "Consumed " + purchase.getSku()));
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void dispose()
	{
	}
}

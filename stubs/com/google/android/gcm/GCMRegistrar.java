// Stand-in for the push service's registrar: the id it hands out is made and kept on this device.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar
{
	private static SharedPreferences store(Context context)
	{
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

	public static String getRegistrationId(Context context)
	{
		return store(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds)
	{
		// Stores a random id at once; the real one receives it later.
		store(context).edit().putString("regId", UUID.randomUUID().toString()).commit();
	}

	public static void unregister(Context context)
	{
		store(context).edit().remove("regId").commit();
	}

	public static void onDestroy(Context context)
	{
	}
}

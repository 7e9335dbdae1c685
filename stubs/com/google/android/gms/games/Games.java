// Stand-in for the Play Games leaderboards: keeps each leaderboard's best score on this device.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games
{
	public static class Leaderboards
	{
		public static final Map<String, Long> best = new HashMap<String, Long>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String id, long score)
		{
			// Keeps the higher score locally; the real call sends it to the servers.
			best.merge(id, score, Math::max);
		}
	}
}

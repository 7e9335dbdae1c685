// Stand-in for the Play Games sign-in helper: signs a local player in at once; the client is dropped on stop and back on start.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
	public static final int CLIENT_GAMES = 1;
	private GameHelperListener listener;
	private GoogleApiClient client;
	private boolean signedIn;

	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static class SignInFailureReason
	{
	}

	public GameHelper(Activity activity, int clients)
	{
	}

	public void enableDebugLog(boolean enabled)
	{
	}

	public void setup(GameHelperListener listener)
	{
		this.listener = listener;
	}

	public void onStart(Activity activity)
	{
		client = signedIn ? new GoogleApiClient() : null;
	}

	public void onStop()
	{
		client = null;
	}

	public void beginUserInitiatedSignIn()
	{
		// Signs in at once with no account screen or connection, unlike the real helper, which
		// connects and may ask the player.
		signedIn = true;
		client = new GoogleApiClient();
		listener.onSignInSucceeded();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	public GoogleApiClient getApiClient()
	{
		return client;
	}

	public String getInvitationId()
	{
		return null;
	}

	public void reconnectClient()
	{
	}

	public boolean hasSignInError()
	{
		return false;
	}

	public SignInFailureReason getSignInError()
	{
		return null;
	}
}

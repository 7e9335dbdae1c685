/*
 * Drives MainActivity under Robolectric as a player would: launch builds the activity and finds
 * GameDraw in the content view, idle advances the main looper's clock so the 50 ms frame loop and
 * delayed posts run, and tap and back feed touches and key presses. Each test then checks screen
 * indexes, which MediaPlayer plays, log lines and toasts left by the stub ad and billing classes,
 * and stored preferences. The static players, stub flags and preferences outlive a launch, so
 * later launches in one test see what earlier ones left.
 */
package ace.combat.spacewar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.creativedroids.util.IabHelper;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity activity;
	private GameDraw gameDraw;

	@Before
	public void setUp()
	{
		// Gives every data source a ten-minute length and no preparation delay, so the shadow
		// players can be started.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// The stub's paid flag is static and would otherwise leak from an earlier test.
		IabHelper.setPaid(false);
	}

	// starts MainActivity as the host does; never destroyed: its onDestroy calls System.exit
	private ActivityController<MainActivity> launch()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// GameDraw is the content view's first child; the tests below find the banner holder at
		// index 1 and the promotion strip at 2.
		gameDraw = (GameDraw) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return controller;
	}

	// launches, waits out the logo and answers the sound question
	private ActivityController<MainActivity> toMenu(boolean sound)
	{
		ActivityController<MainActivity> controller = launch();
		// A little over the 40 frames of 50 ms that the logo lasts.
		idle(2100);
		// Row 0 answers Yes, row 1 No.
		tap(sound ? 0 : 1);
		return controller;
	}

	private void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float x, float y)
	{
		gameDraw.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		// Drawing after each event runs onDraw on the new state, so drawing code is exercised as
		// the screens change.
		gameDraw.draw(new Canvas(Bitmap.createBitmap(gameDraw.width, gameDraw.height, Bitmap.Config.ARGB_8888)));
	}

	// taps the button in the given row
	private void tap(int row)
	{
		// The y lands 5 pixels inside the row's top: with height 800 and row 1 it is 325, and
		// button gives (325 - 240) * 10 / 800 = 1.06, row 1.
		touch(MotionEvent.ACTION_DOWN, gameDraw.width / 2, gameDraw.height * (3 + row) / 10 + 5);
		touch(MotionEvent.ACTION_UP, gameDraw.width / 2, gameDraw.height * (3 + row) / 10 + 5);
		// idle(0) runs what is already due, such as the messages GameDraw.send posted.
		idle(0);
	}

	private void back()
	{
		// Sent through the activity's onKeyDown rather than straight to the view.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	private int logged(String tag, String message)
	{
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			// Counts only exact matches of the message under the tag.
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}

	// the fighter moves under the lowest of these, if any
	private void chase(Iterable<float[]> targets)
	{
		float[] lowest = null;
		for (float[] p : targets)
		{
			// A larger p[1] is lower on screen; on a tie the first one seen is kept.
			lowest = lowest == null || p[1] > lowest[1] ? p : lowest;
		}
		// With nothing to chase it follows the boss's x; the 50 ms idle then runs one frame.
		touch(MotionEvent.ACTION_MOVE, lowest == null ? gameDraw.game.bossX : lowest[0], gameDraw.height * 9 / 10);
		idle(50);
	}

	private void waitForRegistration() throws Exception
	{
		if (activity.mRegisterTask != null)
		{
			// Blocks until the registration task ends, so the server's answer is in before the
			// asserts.
			activity.mRegisterTask.get();
		}
	}

	@Test
	public void startShowsLogoThenSoundQuestionUnderTheAdsAndSignsInLater()
	{
		launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(0, gameDraw.canvasIndex);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// The stub AdView only shows "Ad" after loadAd, so this proves a banner was requested.
		assertEquals("Ad", ((AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).getText().toString());
		assertSame(activity.parentLayput_xtad, content.getChildAt(2));
		assertEquals(View.VISIBLE, activity.parentLayput_xtad.getVisibility());
		// The stub billing helper finishes setup synchronously, inside the launch.
		assertEquals(1, logged("AirPlane", "In-app Billing is set up OK"));
		idle(2100);
		assertEquals(19, gameDraw.canvasIndex);
		// No Play Games client yet; one appears within the next five seconds of idling.
		assertNull(activity.getGameHelper().getApiClient());
		idle(5000);
		assertNotNull(activity.getGameHelper().getApiClient());
	}

	@Test
	public void soundYesPlaysMusicPerScreenAndNoPlaysNone()
	{
		toMenu(true);
		assertEquals(1, gameDraw.canvasIndex);
		assertTrue(GameDraw.menuMediaPlayer.isPlaying());
		tap(0);
		assertTrue(GameDraw.gameMediaPlayer.isPlaying());
		assertFalse(GameDraw.menuMediaPlayer.isPlaying());
		// A second launch in the same test: the new GameDraw's constructor replaces the static
		// players, and with sound off music never starts one.
		toMenu(false);
		assertEquals(1, gameDraw.canvasIndex);
		tap(0);
		assertFalse(GameDraw.menuMediaPlayer.isPlaying() || GameDraw.gameMediaPlayer.isPlaying());
	}

	@Test
	public void roundReachesTheBossAndGameOverAndTheScoreGoesToTheLeaderboard()
	{
		toMenu(true);
		// Leaves time for sign-in, which the first test shows comes within about seven seconds of
		// launch, so the score can reach the leaderboard.
		idle(7000);
		tap(0);
		Game game = gameDraw.game;
		// Standing under the lowest enemy lines the shots up with it; 20 kills bring the boss, and
		// 2000 frames bound the loop.
		for (int i = 0; i < 2000 && Game.bosst == 0; i++)
		{
			chase(game.enemies);
		}
		assertTrue(Game.bosst > 0);
		// Only enemy kills have scored so far, 10 points each.
		assertEquals(10 * game.kills, game.score);
		assertTrue(GameDraw.bossMediaPlayer.isPlaying());
		assertFalse(GameDraw.gameMediaPlayer.isPlaying());
		int shown = logged("InterstitialAd", "show");
		for (int i = 0; i < 2000 && gameDraw.canvasIndex == 20; i++)
		{
			// Standing under the lowest boss shot takes a hit; the third hit ends the round.
			chase(game.bossShots);
		}
		assertEquals(25, gameDraw.canvasIndex);
		assertEquals(0, game.lives);
		// Only beating the boss clears bosst, so it stays set after game over.
		assertTrue(Game.bosst > 0);
		// The stub Games keeps the best score per leaderboard id.
		assertEquals(Long.valueOf(game.score), Games.Leaderboards.best.get(activity.getString(R.string.scores_string)));
		assertEquals(shown + 1, logged("InterstitialAd", "show"));
		// Any tap on the game-over screen returns to the menu, whatever the row.
		tap(0);
		assertEquals(1, gameDraw.canvasIndex);
		assertTrue(GameDraw.menuMediaPlayer.isPlaying());
	}

	@Test
	public void backKeyOrLeavingPausesPlayThenContinueAndMenuGoOn()
	{
		ActivityController<MainActivity> controller = toMenu(true);
		tap(0);
		idle(1000);
		back();
		assertEquals(1, gameDraw.pause.mode);
		// Opening the panel put t back to 0.
		assertEquals(0, gameDraw.pause.t);
		assertFalse(GameDraw.gameMediaPlayer.isPlaying());
		int frame = gameDraw.game.frame;
		idle(1000);
		// While paused the round's frame counter does not move.
		assertEquals(frame, gameDraw.game.frame);
		assertTrue(gameDraw.pause.t > 0);
		// Row 1 is Continue.
		tap(1);
		assertEquals(0, gameDraw.pause.mode);
		assertTrue(GameDraw.gameMediaPlayer.isPlaying());
		// Leaving the activity opens the panel and stops the music as the back key does.
		controller.pause();
		assertEquals(1, gameDraw.pause.mode);
		assertFalse(GameDraw.gameMediaPlayer.isPlaying());
		controller.resume();
		assertTrue(GameDraw.gameMediaPlayer.isPlaying());
		// The panel is still open after resume, so row 2 is its Menu button.
		tap(2);
		assertEquals(1, gameDraw.canvasIndex);
		assertTrue(GameDraw.menuMediaPlayer.isPlaying());
		assertFalse(GameDraw.gameMediaPlayer.isPlaying());
	}

	@Test
	public void lockedFighterIsOwnedOnlyWhenPaidAndKeptAcrossLaunches()
	{
		toMenu(false);
		// Hangar, then the locked fighter 2, which the unpaid stub refuses with a toast.
		tap(1);
		tap(2);
		assertEquals("Purchase failed!", ShadowToast.getTextOfLatestToast());
		assertFalse(gameDraw.owned[2]);
		IabHelper.setPaid(true);
		tap(2);
		assertTrue(gameDraw.owned[2]);
		assertEquals(2, gameDraw.fighter);
		// A fresh launch reads fighter_2 back from the preferences.
		toMenu(false);
		assertTrue(gameDraw.owned[2]);
		assertFalse(gameDraw.owned[1]);
		tap(1);
		tap(2);
		// Back to the menu, then Start with fighter 2.
		tap(4);
		tap(0);
		assertEquals(2, gameDraw.game.fighter);
		idle(1000);
		// Fighter 2 fires every 4 frames, so about 20 frames of play give shots at frames 4 to 20:
		// five, none yet off screen.
		assertEquals(5, gameDraw.game.shots.size());
	}

	@Test
	public void noAdsIsKeptOnlyWhenPaidAndThenNoInterstitialShows()
	{
		toMenu(false);
		SharedPreferences preferences = activity.getSharedPreferences("fighter", Context.MODE_PRIVATE);
		// No Ads is row 4; the stub refuses it until setPaid(true).
		tap(4);
		assertEquals("Purchase failed!", ShadowToast.getTextOfLatestToast());
		assertFalse(preferences.getBoolean("adspayed", false));
		IabHelper.setPaid(true);
		tap(4);
		assertTrue(preferences.getBoolean("adspayed", false));
		int shown = logged("InterstitialAd", "show");
		// With ads paid for, More shows no interstitial.
		tap(3);
		assertEquals(shown, logged("InterstitialAd", "show"));
		launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// A relaunch after paying leaves the banner without its stub text, so no ad was loaded.
		assertEquals("", ((AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).getText().toString());
	}

	@Test
	public void rankSignsInFirstThenOpensTheLeaderboards()
	{
		toMenu(false);
		// Asking for achievements before sign-in starts no activity either.
		activity.getachievement("");
		tap(2);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// The first Rank tap only signed in; the second opens the leaderboards with request code
		// 7.
		tap(2);
		assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		activity.getachievement("");
		assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void moreOffersAnInterstitialAndTheWallAndThePresentShowsTheWall()
	{
		toMenu(false);
		int shown = logged("InterstitialAd", "show");
		// More shows one interstitial and the wall in its full form.
		tap(3);
		assertEquals(shown + 1, logged("InterstitialAd", "show"));
		assertEquals(1, logged("XTAD", "showMore true"));
		// The present image shows the wall with false.
		activity.present_img.performClick();
		assertEquals(1, logged("XTAD", "showMore false"));
	}

	@Test
	public void bannerAndStripHideInPlayAndSwapOnPauseAndContinue()
	{
		toMenu(false);
		View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		tap(0);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(View.INVISIBLE, activity.parentLayput_xtad.getVisibility());
		// Pausing keeps the banner hidden but shows the strip.
		back();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, activity.parentLayput_xtad.getVisibility());
		// Back on the open panel continues play, which swaps them back.
		back();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.INVISIBLE, activity.parentLayput_xtad.getVisibility());
	}

	@Test
	public void pushRegistersThenPostsTheStoredIdAndUnregistersWhenRefused() throws Exception
	{
		launch();
		// Without the gsf package nothing is registered.
		assertEquals("", GCMRegistrar.getRegistrationId(activity));
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		// Installing a package with that name lets the next launch register.
		shadowOf(activity.getPackageManager()).installPackage(gsf);
		launch();
		String id = GCMRegistrar.getRegistrationId(activity);
		assertFalse(id.isEmpty());
		URL url = new URL(activity.getString(R.string.server_url));
		// A local HttpServer listens on server_url's port and path and records the posted body.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
		String[] received = new String[1];
		// One-element arrays let the handler lambda record the body and let the test change the
		// status it answers.
		int[] status = {200};
		server.createContext(url.getPath(), exchange ->
		{
			received[0] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			// A length of -1 sends a response with no body.
			exchange.sendResponseHeaders(status[0], -1);
			exchange.close();
		});
		server.start();
		try
		{
			launch();
			waitForRegistration();
			assertEquals("regId=" + id, received[0]);
			assertEquals(id, GCMRegistrar.getRegistrationId(activity));
			// A refused registration makes the next launch unregister the id.
			status[0] = 403;
			launch();
			waitForRegistration();
			assertEquals("", GCMRegistrar.getRegistrationId(activity));
		}
		finally
		{
			server.stop(0);
		}
		// Not waited on; the stub registrar has already stored a fresh id.
		launch();
		assertFalse(GCMRegistrar.getRegistrationId(activity).isEmpty());
		launch();
		// With no server the post fails, which also ends in unregistering.
		waitForRegistration();
		assertEquals("", GCMRegistrar.getRegistrationId(activity));
	}
}

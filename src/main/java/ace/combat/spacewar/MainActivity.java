/*
 * Runs the game's only screen: it hosts the GameDraw surface and stacks a top banner and an XTAD
 * image panel over it, and it wires up in-app billing, Play Games sign-in and leaderboards,
 * interstitial ads and GCM registration. onCreate sets these up in a fixed order: screen size,
 * GameDraw, GCM, handler registration with MyAPP, billing, GameHelper, stored preferences, ads and
 * then XTAD. The game calls back through the static main reference and through MyHandler messages
 * posted via MyAPP, which switch the visible overlay, show ads, submit scores or start purchases.
 * A purchase runs buymessage, mPurchaseFinishedListener, the consume callback, backtogame and then
 * GameDraw.dealbuy, with purchaseNumber, cbParams and from_init carrying state between these
 * asynchronous steps.
 */
package ace.combat.spacewar;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.creativedroids.util.IabHelper;
import com.creativedroids.util.IabResult;
import com.creativedroids.util.Purchase;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.navycsu.ads.youfly.XTAD;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainActivity extends Activity  implements GameHelper.GameHelperListener
{
    /**
     * Static handle to the most recently constructed instance, assigned in the constructor;
     * isAppOnForeground, the sign-in callbacks and the billing toasts all go through it.
     */
    public static MainActivity main;
    /**
     * Filled in onCreate from the default display's pixel metrics, so they hold zero until the
     * first onCreate has run.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static final boolean isShowBuyMessage = true;
    private GameDraw gameDraw;
    public static boolean sysDebug = true;
    public static boolean gcDebug = true;
    public static boolean isFirstPlay = true;
    public static boolean isEndPlay = false;
    private static final String TAG = "AirPlane";
    private static String billkey = "";
    public static boolean isYD = true;
    /**
     * Cleared in onStop when the process is no longer the foreground process, and set again in
     * onResume.
     */
    private static boolean isAppForeground = true;
    protected GameHelper mmHelper;
    /**
     * Set only by the GameHelper sign-in callbacks; it gates leaderboard display and score
     * submission.
     */
    private boolean googleLoginSuccess = false;
    /**
     * Source tag of the purchase in progress: buymessage overwrites it, and the consume callback
     * passes it to backtogame.
     */
    private String from_init ="BillingDialog"; 
    // start xtad
    public RelativeLayout parentLayput_xtad;
	XTAD xtad;
	String jfall = "http://ads.example/api/a.php?cid=001003";
	String jfexit = "http://ads.example/api/a.php?cid=002004";
	String jfnew = "http://ads.example/api/a.php?cid=002002";
	public ImageView present_img;
	public ImageView first_image;
	public ImageView second_image;
	public ImageView third_image;
	public ImageView forth_image;
	// end xtad
	
	private IabHelper mHelper;
	private static String SKU_PREMIUM;
    private static String SKU_HINT1;
    private static String SKU_HINT2;
    private static String SKU_HINT3;
    /**
     * Index of the buysku entry matched by the last successful purchase; the consume callback
     * reads it to choose between ad removal and in-game delivery.
     */
    private int purchaseNumber;
	/**
	 * buymessage indexes this array directly, so its index must lie in 0..20. The purchase
	 * listener matches only entries 0..15, so a purchase of 16..20 is not consumed and leaves
	 * purchaseNumber unchanged.
	 */
	private String[] buysku = {
			"fighter_0",
			"fighter_1",
			"fighter_2",
			"fighter_3",
			"fighter_4",
			"fighter_5",
			"fighter_6",
			"fighter_7",
			"fighter_8",
			"fighter_9",
			"fighter_10",
			"fighter_11",
			"fighter_12",
			"fighter_13",
			"fighter_14",
			"fighter_15",
			"fighter_16",
			"fighter_17",
			"fighter_18",
			"fighter_19",
			"fighter_20"
	};
	private SharedPreferences.Editor editor;
	/**
	 * Persisted ad-removal flag, loaded in onCreate before any ad is requested; the banner load
	 * and both interstitial show paths check it.
	 */
	private boolean iadspayed = false;
	/**
	 * Set by buymessage to {index, "7", "10"}; for index 3 that gives {"3", "7", "10"}. backtogame
	 * forwards this field, not its own parameter, to dealbuy.
	 */
	private String[] cbParams;
	public MainActivity()
	{
	    super();
	    // Publishing the instance here makes main valid before onCreate runs.
	    main = this;
	}
	/**
	 * Non-null only while a background server registration is pending; onPostExecute clears it and
	 * onDestroy cancels it.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    SCREEN_WIDTH = dm.widthPixels;
	    SCREEN_HEIGHT = dm.heightPixels;
	    // GameDraw becomes the base content view; the later addContentView calls in addbanner and
	    // showxtadapp stack their overlays above it in call order.
	    gameDraw = new GameDraw(this);
	    gameDraw.setKeepScreenOn(true);
	    setContentView(gameDraw);
	    addGCM();
	    mAPP = (MyAPP) this.getApplication();
	    handler = new MyHandler();
	    // Lets other game code post messages to MyHandler. The handler is built on the main
	    // thread, so its messages are handled there.
	    mAPP.setHandler(handler);
	    billkey = getResources().getString(R.string.bill_key);
	    SKU_PREMIUM = getResources().getString(R.string.fighter_0);
	    SKU_HINT1 = getResources().getString(R.string.fighter_1);
	    SKU_HINT2 = getResources().getString(R.string.fighter_2);
	    SKU_HINT3 = getResources().getString(R.string.fighter_3);
	    mHelper = new IabHelper(this, billkey);
        
        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                // A setup failure is only logged; later purchase calls still go through mHelper.
                if (!result.isSuccess())
                {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                
                if (result.isSuccess())
                {
                    Log.d(TAG, "In-app Billing is set up OK");
                    Log.d(TAG, "Setup successful. Querying inventory.");
                }
            }
        });
    
	    // The runnable is posted to the main thread and cannot run until onCreate returns, by
	    // which point getGameHelper below has assigned mmHelper. Sign-in therefore starts about
	    // 7000 ms after launch whatever the earlier state.
	    new Handler().postDelayed(new Runnable() {
		public void run() {
			mmHelper.beginUserInitiatedSignIn();
		}
	    }, 7000);
	    if (mmHelper == null) 
	    {
			// getGameHelper assigns the field itself, so its return value is not needed here.
			getGameHelper();
		}
	    
	    // Registers this activity as the listener, which routes results to onSignInSucceeded and
	    // onSignInFailed.
	    mmHelper.setup(this);
        
        // 付款
        sharedPreferences = getSharedPreferences("fighter", MODE_PRIVATE);
        editor = sharedPreferences.edit();
    	// This read has to come before addbanner, initialads and showads, because each of them
    	// checks iadspayed.
    	iadspayed = sharedPreferences.getBoolean("adspayed", false);
	    
	    // The banner overlay is created first. initialads preloads the interstitial shown on
	    // demand, and showads loads a separate one that shows itself as soon as it finishes
	    // loading.
	    addbanner();
        initialads();
	    showads();
	    //xtad
	    xtad = new XTAD(this,jfnew,jfall,jfexit);
		showxtadapp();
		xtad.addJFQ();
		xtad.setDownAllAtStart(false);
		xtad.setResultForDown(new XTAD.resultForDown()
		{
			// Once XTAD has loaded, sjpads switches MyHandler's alternate ad slot from an
			// interstitial to xtad.showDialog.
			public void loadFinsh() //推广全屏加载完成后调用的函数
			{
				sjpads = true;
			}
		});
		xtad.start();
	}
		    
    /**
     * The body is empty, so calls have no effect.
     */
    public void showlog(String msg)
    {
    }
    
    /**
     * Creates the games client on the first call only and reuses it afterwards.
     */
    public GameHelper getGameHelper() 
    {
    	if (mmHelper == null) 
		{
			mmHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
			mmHelper.enableDebugLog(false);
		}
		return mmHelper;
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
        {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
		mmHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The following protected methods delegate to mmHelper and require onCreate to have run.
	 */
	protected GoogleApiClient getApiClient()
    {
		return mmHelper.getApiClient();
	}

	protected void beginUserInitiatedSignIn() 
	{
		mmHelper.beginUserInitiatedSignIn();
	}

	protected String getInvitationId() 
	{
		return mmHelper.getInvitationId();
	}

	protected void reconnectClient() 
	{
		mmHelper.reconnectClient();
	}

	protected boolean hasSignInError() 
	{
		return mmHelper.hasSignInError();
	}

	protected GameHelper.SignInFailureReason getSignInError() 
	{
		return mmHelper.getSignInError();
	}
  
	@Override
	public void onSignInFailed() 
	{
		// Goes through main rather than this; the two are the same object while only one instance
		// exists.
		main.googleLoginSuccess = false;
	}

	@Override
	public void onSignInSucceeded()
	{
		main.googleLoginSuccess = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // GameDraw gets the first chance at every key; returning true consumes the event so the
	    // default handling (for example Back) is skipped.
	    if(gameDraw.keyDown(keyCode))
	    {
		return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause()
	{
	    // The banner is paused before super.onPause; onResume mirrors this with adView.resume.
	    adView.pause();
	    super.onPause();
	    // Each player is paused only if it is currently playing, which avoids calling pause on an
	    // idle player.
	    if(GameDraw.isSound)
	    {
    		if (GameDraw.gameMediaPlayer.isPlaying()) 
    		{
    		    GameDraw.gameMediaPlayer.pause();
    		}
    		if (GameDraw.bossMediaPlayer.isPlaying()) 
    		{
    		    GameDraw.bossMediaPlayer.pause();
    		}
    		if (GameDraw.menuMediaPlayer.isPlaying()) 
    		{
    		    GameDraw.menuMediaPlayer.pause();
    		}
	    }
	    // Only canvas 20 is handled: its pause object is reset to mode 1 with t at 0 whenever the
	    // activity pauses there.
	    switch (gameDraw.canvasIndex) 
	    {
	    case 20:
		gameDraw.pause.reset();
		gameDraw.pause.mode = 1;
		gameDraw.pause.t = 0;
		break;
	    }
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() 
	{
	    super.onResume();
	    if(GameDraw.isSound)
	    {
    		// On canvases 20 and 25, the order of players passed to isPlayMusic depends on whether
    		// Game.bosst is positive. Every other canvas except 0 and 19 passes the game player
    		// first, and canvases 0 and 19 start no music here.
    		if (gameDraw.canvasIndex == 20 || gameDraw.canvasIndex == 25) 
    		{
    			if(Game.bosst > 0)
    		    {
    				GameDraw.isPlayMusic(GameDraw.menuMediaPlayer, GameDraw.gameMediaPlayer, GameDraw.bossMediaPlayer);
    		    }
    			else
    			{
    				GameDraw.isPlayMusic(GameDraw.menuMediaPlayer, GameDraw.bossMediaPlayer, GameDraw.gameMediaPlayer);
    			}
    		}
    		else if (gameDraw.canvasIndex != 0 && gameDraw.canvasIndex != 19) 
    		{
    			GameDraw.isPlayMusic(GameDraw.gameMediaPlayer, GameDraw.bossMediaPlayer, GameDraw.menuMediaPlayer);
    		}
	    }
	    adView.resume();
	    MobclickAgent.onResume(this);
	    if(!isAppForeground)
	    {
		    isAppForeground = true;
	    }
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
		mmHelper.onStart(this);
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
		mmHelper.onStop();
		// isAppForeground is cleared only when no process with this package name has foreground
		// importance, so a stop that merely switches between activities keeps it set.
		if(!isAppOnForeground())
		    {
			isAppForeground = false;
		    }
	}
	@Override
	public void onDestroy()
	{
	    
        // Cancels a pending server registration so it does not outlive the activity.
        if (mRegisterTask != null) 
        {
            mRegisterTask.cancel(true);
        }
        try 
        {
            // Exceptions from GCM cleanup are swallowed so teardown always reaches the billing and
            // ad cleanup below.
            GCMRegistrar.onDestroy(this);
        }
        catch (Exception e) 
        {
        }
        super.onDestroy();         
        if (mHelper != null) 
        {
            mHelper.dispose();
            // Setting mHelper to null makes late billing callbacks return early through their null
            // checks.
            mHelper = null;
        }
        
	    adView.destroy();
	    // Ends the whole process after teardown, so static fields such as main and isFirstPlay
	    // start fresh on the next launch.
	    System.exit(0);
	}
	
	public boolean isCM()
	{
	    // Returns true unconditionally.
	    return true;
	}
	
	public static boolean isAppOnForeground() 
	{ 
		// Relies on main, so it can be called only after an instance exists.
		ActivityManager activityManager = (ActivityManager) main.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = main.getApplicationContext().getPackageName(); 
		boolean isForeground = false; 
		// A null process list leaves the result false. Otherwise the result is true only if the
		// process named like this package reports IMPORTANCE_FOREGROUND.
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager .getRunningAppProcesses(); 
		if (appProcessInfos != null) 
		{
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) 
			{
				if (appProcess.processName.equals(packageName)) 
				{
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					{
						isForeground = true;
						break;
					}
				}
			}
		}
		return isForeground; 
	}
	
	public void buymessage(int index, String from)
	{
		String payload = "";
		String number = String.valueOf(index);
		// cbParams and from_init are stored before the purchase flow starts because the purchase
		// and consume callbacks need them later.
		cbParams = new String[] {number, "7", "10"};
		from_init = from;
		// Request code 10001 comes back through onActivityResult, which hands it to mHelper first.
		// The developer payload is empty.
		mHelper.launchPurchaseFlow(this, buysku[index], 10001, mPurchaseFinishedListener, payload);
	}
	
	public void backtogame(int index, String[] cbParams, String from)
	{
		// The consume callback always passes index 1, so a purchase of entry 3 started from
		// "BillingDialog" shows "3:1:BillingDialog".
		Toast.makeText(this, cbParams[0] + ":"+ String.valueOf(index) + ":" + from, Toast.LENGTH_SHORT).show();
		gameDraw.dealbuy(index, this.cbParams, from);
	}
	
	/**
	 * The body is empty, so calls have no effect.
	 */
	public void PaymentResult(int status, String[] cbParams)
	{
		
	}
	
	public void getachievement(String kindscores)
	{
		// When not signed in this returns silently. kindscores is not used; the all-leaderboards
		// screen opens with request code 7.
		if (!googleLoginSuccess)
		{
			return;
		}
		Intent allLeaderboardsIntent = Games.Leaderboards.getAllLeaderboardsIntent(mmHelper.getApiClient());
		startActivityForResult(allLeaderboardsIntent,7);
	}
	public void submitscores(int scores, String kindscores)
	{
		Log.v("submitscores:",String.valueOf(scores) + ":  " + kindscores);
		// Without sign-in the score is not kept: only a sign-in is started, and a later submit is
		// needed.
		if (!googleLoginSuccess)
		{
			mmHelper.beginUserInitiatedSignIn();
		} 
		else
		{
			Games.Leaderboards.submitScore(mmHelper.getApiClient(), kindscores, scores);
		}
	}
	
	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            // On failure the user gets a toast, nothing is consumed and purchaseNumber keeps its
            // previous value.
            if (result.isFailure()) 
            {
                Log.d(TAG, "Error purchasing: " + result);
                Toast.makeText(main, "Purchase failed!", Toast.LENGTH_SHORT).show();
                return;
            }
            else 
            {
                Log.d(TAG, "Purchase successful.");
            }

            // Each of buysku[0..15] is consumed so it can be bought again, and its index is
            // recorded for the consume callback. Other SKUs match no branch.
            if (purchase.getSku().equals(buysku[0])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 0;
            }
            else if (purchase.getSku().equals(buysku[1])) 
            {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                purchaseNumber = 1;
            } 
            else if (purchase.getSku().equals(buysku[2])) 
            {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                purchaseNumber = 2;
            } 
            else if (purchase.getSku().equals(buysku[3])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 3;
            } 
            else if (purchase.getSku().equals(buysku[4])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 4;
            }
            else if (purchase.getSku().equals(buysku[5])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 5;
            }
            else if (purchase.getSku().equals(buysku[6])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 6;
            }
            else if (purchase.getSku().equals(buysku[7])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 7;
            }
            else if (purchase.getSku().equals(buysku[8])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 8;
            }
            else if (purchase.getSku().equals(buysku[9])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 9;
            }
            else if (purchase.getSku().equals(buysku[10])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 10;
            }
            else if (purchase.getSku().equals(buysku[11])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 11;
            }
            else if (purchase.getSku().equals(buysku[12])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 12;
            }
            else if (purchase.getSku().equals(buysku[13])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 13;
            }
            else if (purchase.getSku().equals(buysku[14])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 14;
            }
            else if (purchase.getSku().equals(buysku[15])) 
            {
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	purchaseNumber = 15;
            }
		}
	};
	
	/**
	 * Runs after a consume started by the purchase listener finishes, and turns the consumed
	 * purchase into a game effect.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
	{
        public void onConsumeFinished(Purchase purchase, IabResult result) 
        {
            // The purchase and result are logged before the disposal check, so this line also runs
            // after teardown.
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
            {
            	return;
            }
        
            // Items are delivered only after a successful consume; a failure shows a toast and
            // delivers nothing.
            if (result.isSuccess()) 
            {
                purchase.getDeveloperPayload();
                Log.d(TAG, "Consumption successful. Provisioning.");
                // Every index except 15 is delivered through backtogame with index 1 and the
                // stored source tag. Index 15 is kept only as the stored flag, so later banner
                // loads and interstitial shows are skipped.
                if (purchaseNumber != 15)
                {
                	backtogame(1, cbParams, from_init);
				}
                else if (purchaseNumber == 15)
                {
                	// the ad-removal purchase is remembered across launches
                	iadspayed = true;
                	editor.putBoolean("adspayed", true);
                	// commit writes the preference synchronously, so the flag is stored before
                	// this callback returns.
                	editor.commit();
				}
                else
                {
                	backtogame(1, cbParams, buysku[0]);
				}
            }
            else 
            {
                Toast.makeText(main, "Failed in purchasing", Toast.LENGTH_SHORT).show();
            }
            Log.d(TAG, "End consumption flow.");
        }
    };
	
	
	
	private AdView adView;
	

	
	
		/**
		 * Full-screen container of the banner; MyHandler toggles its visibility against
		 * parentLayput_xtad.
		 */
		private RelativeLayout parentLayput;
		private SharedPreferences sharedPreferences;
		private InterstitialAd interstitial;
		private InterstitialAd init_interstitial; 
		/**
		 * Set only when XTAD reports that loading finished.
		 */
		private boolean sjpads = false;
		/**
		 * Alternates between the XTAD dialog slot and the interstitial slot on each ad-showing 273
		 * or 281 message.
		 */
		private boolean showsjpads = true;
		/**
		 * true means the next toggle shows the XTAD panel and hides the banner; false means the
		 * reverse.
		 */
		private boolean showxtadbool = true;
		/**
		 * Flips on every 273 or 281 message, so ads appear on every other one.
		 */
		private boolean showpasueads = true;
		private MyHandler handler = null;
		private MyAPP mAPP = null;
        
	  /**
	   * The banner view is always added to the layout so that pause, resume and destroy calls on
	   * adView stay valid; only the ad load is skipped once ads are paid off.
	   */
	  private void addbanner()
	  {
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
			adView.setAdSize(AdSize.BANNER);
			parentLayput = new RelativeLayout(this);
			RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Pins the banner to the top of a container that fills the screen over GameDraw.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			parentLayput.addView(adView, layoutParams);
			addContentView(parentLayput, parentLayputParams);
			// Initiate a generic request to load it with an ad.
			AdRequest adRequest = new AdRequest.Builder().build();
			if (!iadspayed)
			{
				adView.loadAd(adRequest);
			}

			parentLayput.setVisibility(RelativeLayout.VISIBLE);
	  }

	  
	  /**
	   * Each call creates a fresh interstitial that shows itself as soon as it loads, unless ads
	   * are paid off. A failed load is ignored.
	   */
	  public void showads()
		{
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

			// Create ad listener.
			interstitial.setAdListener(new AdListener() 
			{
				@Override
				public void onAdFailedToLoad(int errorCode) 
				{
					// Intentionally left blank.
				}

				@Override
				public void onAdLoaded() 
				{
					// Show the ad if it's ready and ads have not been paid off.
					if (interstitial.isLoaded() && !iadspayed) 
					{
						interstitial.show();
					} 
					else 
					{
						Log.d("aa", "Interstitial ad was not ready to be shown.");
					}
				}
			});

			//创建广告请求
			AdRequest adRequest = new AdRequest.Builder().build();
			//加载广告
			interstitial.loadAd(adRequest);
		}
	  
    /**
     * Replaces init_interstitial with a new unloaded one and starts loading it. MyHandler calls
     * this right after displayInterstitial so the next ad is preloaded.
     */
    public void initialads()
    {
	// Create the interstitial.
	init_interstitial = new InterstitialAd(this);
	init_interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

	//创建广告请求
	AdRequest adRequest = new AdRequest.Builder().build();
	//加载广告
	init_interstitial.loadAd(adRequest);
    }
   
    public void displayInterstitial() 
	{
		// Shows nothing if the ad has not finished loading, so early requests are dropped rather
		// than queued.
		if (init_interstitial.isLoaded() && !iadspayed) 
		{
			init_interstitial.show();
		}
	}
    
    /**
     * The first call inflates the panel, hands its four image views to xtad.getRootView and adds
     * it as the topmost overlay. Later calls only make it visible again.
     */
    public void showxtadapp()
    {
		if (parentLayput_xtad == null) 
		{
			View mView = LayoutInflater.from(getBaseContext()).inflate(R.layout.xtadshow, null);
			// xtad
			first_image = mView.findViewById(R.id.simage1);
			second_image = mView.findViewById(R.id.simage2);
			third_image = mView.findViewById(R.id.simage3);
			forth_image = mView.findViewById(R.id.simage4);
			present_img = mView.findViewById(R.id.present_image);
			xtad.getRootView(this,first_image,second_image,third_image,forth_image,null,null,null,null);
			present_img.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					// Tapping the present image calls showMore with false; message 288 calls it
					// with true.
					xtad.showMore(false);
				}
			});
			parentLayput_xtad = new RelativeLayout(this);
			RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			parentLayput_xtad.addView(mView, layoutParams1);
			addContentView(parentLayput_xtad, parentLayputParams);
		} 
		else
		{
			parentLayput_xtad.setVisibility(View.VISIBLE);
		}
    }
	 /**
	  * Handles the codes that game code posts through MyAPP. Codes not listed here are ignored.
	  */
	 final class MyHandler extends Handler
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Trace with sjpads true: the first 273 shows the XTAD dialog, the second shows
				// nothing, the third shows an interstitial and preloads another, the fourth shows
				// nothing, and the fifth repeats the first. Message 281 shares these flags.
				if (msg.what == 273)
				{
					if(showpasueads)
					{
						if (showsjpads)
						{
							showsjpads = false;
							if (sjpads)
					        {
					        	xtad.showDialog();
					        }
					        else
					        {
					        	displayInterstitial();
					        	initialads();
					        }
						}
						else
						{
							displayInterstitial();
				        	initialads();
				        	showsjpads = true;
						}
						
						showpasueads = false;
					}
					else
					{
						showpasueads = true;
					}	
					// Each toggle leaves exactly one of the two overlays visible. Because
					// showxtadbool starts true, the first toggle shows XTAD and hides the banner.
					if (showxtadbool)
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.VISIBLE);
						parentLayput.setVisibility(parentLayput.INVISIBLE);
						showxtadbool = false;
					}
					else
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.INVISIBLE);
						parentLayput.setVisibility(parentLayput.VISIBLE);
						showxtadbool = true;
					}	
				}
				else if (msg.what == 274)
				{
					// 274, 275, 276, 278 and 279 perform only the overlay toggle.
					if (showxtadbool)
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.VISIBLE);
						parentLayput.setVisibility(parentLayput.INVISIBLE);
						showxtadbool = false;
					}
					else
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.INVISIBLE);
						parentLayput.setVisibility(parentLayput.VISIBLE);
						showxtadbool = true;
					}	
				}
				else if (msg.what == 275)
				{
					if (showxtadbool)
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.VISIBLE);
						parentLayput.setVisibility(parentLayput.INVISIBLE);
						showxtadbool = false;
					}
					else
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.INVISIBLE);
						parentLayput.setVisibility(parentLayput.VISIBLE);
						showxtadbool = true;
					}	
				}
				else if (msg.what == 276)
				{
					if (showxtadbool)
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.VISIBLE);
						parentLayput.setVisibility(parentLayput.INVISIBLE);
						showxtadbool = false;
					}
					else
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.INVISIBLE);
						parentLayput.setVisibility(parentLayput.VISIBLE);
						showxtadbool = true;
					}	
				}
				else if (msg.what == 277)
				{
					// Hides both overlays without touching showxtadbool, so the next toggle picks
					// up the alternation where it stopped.
					parentLayput_xtad.setVisibility(parentLayput_xtad.INVISIBLE);
					parentLayput.setVisibility(parentLayput.INVISIBLE);
				}
				else if (msg.what == 278)
				{
					if (showxtadbool)
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.VISIBLE);
						parentLayput.setVisibility(parentLayput.INVISIBLE);
						showxtadbool = false;
					}
					else
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.INVISIBLE);
						parentLayput.setVisibility(parentLayput.VISIBLE);
						showxtadbool = true;
					}	
				}
				else if (msg.what == 279)
				{
					if (showxtadbool)
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.VISIBLE);
						parentLayput.setVisibility(parentLayput.INVISIBLE);
						showxtadbool = false;
					}
					else
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.INVISIBLE);
						parentLayput.setVisibility(parentLayput.VISIBLE);
						showxtadbool = true;
					}	
				}
				else if (msg.what == 280)
				{
					
					// msg.obj must be an Integer: null fails on unboxing and any other type fails
					// the cast. The score goes to the leaderboard named by scores_string.
					submitscores((Integer) msg.obj, getResources().getString(R.string.scores_string));
					
					// After a score, an interstitial is shown if one is loaded and another is
					// preloaded, followed by the usual overlay toggle.
					displayInterstitial();
		        		initialads();
		        		
		        	if(showxtadbool)
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.VISIBLE);
						parentLayput.setVisibility(parentLayput.INVISIBLE);
	
						showxtadbool = false;
					}
					else
					{
						parentLayput_xtad.setVisibility(parentLayput_xtad.INVISIBLE);
						parentLayput.setVisibility(parentLayput.VISIBLE);
	
						showxtadbool = true;
					}
					
				}
				else if (msg.what == 281)
				{
					// Same ad cadence as 273 but without the overlay toggle.
					if(showpasueads)
					{
						if (showsjpads)
						{
							showsjpads = false;
							if (sjpads)
					        {
					        	xtad.showDialog();
					        }
					        else
					        {
					        	displayInterstitial();
					        	initialads();
					        }
						}
						else
						{
							displayInterstitial();
				        	initialads();
				        	showsjpads = true;
						}
						
						showpasueads = false;
					}
					else
					{
						showpasueads = true;
					}	
				}
				else if (msg.what == 288)
				{
					// Shows a loaded interstitial, preloads the next, then calls xtad.showMore
					// with true.
					displayInterstitial();
		        	initialads();
					xtad.showMore(true);
				}
				else if (msg.what == 289)
				{
					// Same behavior as getachievement: start sign-in if needed, otherwise open all
					// leaderboards with request code 7.
					if (!googleLoginSuccess)
					{
						mmHelper.beginUserInitiatedSignIn();
					}
					else
					{
						Intent allLeaderboardsIntent = Games.Leaderboards.getAllLeaderboardsIntent(mmHelper.getApiClient());
						startActivityForResult(allLeaderboardsIntent,7);
					}
				}
				else if (msg.what == 321)
				{
					// Buys entry 15, which the consume callback stores as the ad-removal flag.
					buymessage(15, "MainActivity");
				}
			}
		}
	  
	  public void addGCM()
	  {
			// Only when the Google services framework is installed.
			if (new CheckPackage().isInstall("com.google.android.gsf", this))
			{
			    final String regId = GCMRegistrar.getRegistrationId(this);
			    // GCMRegistrar returns an empty id when the device has no registration yet, so
			    // this branch starts a fresh registration.
			    if (regId.equals("")) 
			    {
				    GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			    } 
			    else 
			    {
					// Device is already registered on GCM: register with the server,
					// but not in the UI thread. The task is cancelled in onDestroy(),
					// hence the use of AsyncTask instead of a raw thread.
					final Context context = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>()
					{
						@Override
						protected Void doInBackground(Void... params)
						{
							    boolean registered =
							    ServerUtilities.register(context, regId);
							    // Registering with the app server failed, so unregister
							    // the device from GCM.
							    if (!registered)
							    {
								GCMRegistrar.unregister(context);
							    }
							    return null;
						}

						@Override
						protected void onPostExecute(Void result)
						{
							// Clearing the field on completion stops onDestroy from cancelling a
							// task that has already finished.
							mRegisterTask = null;
						}
					};
					// The three nulls fill the Void varargs parameter of execute.
					mRegisterTask.execute(null, null, null);
			    }
			}
		}
	}

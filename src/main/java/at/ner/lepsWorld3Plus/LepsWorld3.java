/*
 * Hosts the game's native engine in an Android activity and bridges it to Java: static entry
 * points reach billing, exit and a set of empty ad, sharing and leaderboard hooks, while native
 * methods push shop, unlock and save data back. On creation the activity records itself in static
 * fields, measures the screen, reads an older property-list save file into static arrays and
 * strings, and then starts the GameInterface billing library. A purchase flows from buyInApp
 * through toPay to GameInterface.doBilling with a three-digit pay code, and addPoP turns a pay id
 * into a shop slot number for nativeUpdateShopUI. The getX methods send the parsed save data to
 * native code, so they depend on onCreate having run first.
 */
package at.ner.lepsWorld3Plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.android.playservice.BaseGameActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class LepsWorld3 extends BaseGameActivity {

	/**
	 * Enum used only as the key type of mTrackers.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	
	/**
	 * Loads the cocos2dcpp native library when the class is initialized, so the native methods
	 * declared below can resolve when called.
	 */
	static
	{	
		System.loadLibrary("cocos2dcpp");
	}
	
	/**
	 * The suffix after "inapp" is the pay id that addPoP and toPay match, and the number after
	 * SKU_LEP_ equals the shop slot addPoP sends; e.g. SKU_LEP_12 ends in inapp4, and "4" maps to
	 * slot 12.
	 */
	static final String SKU_LEP_1 = "at.ner.lepsWorld3Plus.inapp14b";
	static final String SKU_LEP_2 = "at.ner.lepsWorld3Plus.inapp14a";
	static final String SKU_LEP_3 = "at.ner.lepsWorld3Plus.inapp14c";
	
	static final String SKU_LEP_4 = "at.ner.lepsWorld3Plus.inapp6";
	static final String SKU_LEP_5 = "at.ner.lepsWorld3Plus.inapp5";
	static final String SKU_LEP_6 = "at.ner.lepsWorld3Plus.inapp10";
	static final String SKU_LEP_7 = "at.ner.lepsWorld3Plus.inapp8";
	static final String SKU_LEP_8 = "at.ner.lepsWorld3Plus.inapp13";
	static final String SKU_LEP_9 = "at.ner.lepsWorld3Plus.inapp12";
	static final String SKU_LEP_10 = "at.ner.lepsWorld3Plus.inapp16";
	static final String SKU_LEP_11 = "at.ner.lepsWorld3Plus.inapp9";
	static final String SKU_LEP_12 = "at.ner.lepsWorld3Plus.inapp4";
	static final String SKU_LEP_13 = "at.ner.lepsWorld3Plus.inapp7";
	
	static final String SKU_LEP_14 = "at.ner.lepsWorld3Plus.inapp3a";
	static final String SKU_LEP_15 = "at.ner.lepsWorld3Plus.inapp3b";
	static final String SKU_LEP_16 = "at.ner.lepsWorld3Plus.inapp3c";
	
	static final String SKU_LEP_17 = "at.ner.lepsWorld3Plus.inapp15";
	static final String SKU_LEP_18 = "at.ner.lepsWorld3Plus.inapp11";
	

    String TAG = "LW3InApps";

	
	static final int RC_REQUEST = 10001;
	
	/**
	 * Last id passed to buyInApp, written before billing starts.
	 */
	public static String payID;

	public static Context context;
	
	/**
	 * Running instance, set first thing in onCreate; static wrappers such as addPoP, restoreInApps
	 * and postLeaderboard call through it and throw NullPointerException if it is not yet set.
	 */
	static LepsWorld3 me;
	
	/**
	 * Per-slot save values from the plist, 16 ints each in the key order used by
	 * getOldUserDefaults; these stay null until parsing reaches them.
	 */
	private static int[] oneDefaults = null;
	private static int[] twoDefaults = null;
	private static int[] threeDefaults = null;
	
	/**
	 * Each save slot's gold-pot list joined into one string with no separators.
	 */
	private static String oneGoldtoepfe = null;
    private static String twoGoldtoepfe = null;
    private static String threeGoldtoepfe = null;
	
	/**
	 * Each save slot's collected-keys list, joined the same way as the gold strings.
	 */
	private static String oneKeys = null;
    private static String twoKeys = null;
    private static String threeKeys = null;
	
	/**
	 * 22 purchase flags stored as 1 or 0; the language is the raw Language string from the plist.
	 */
	private static int[] inAppDefaults = null;
	private static String languageDefault = null;
	
	/**
	 * 43 mixed counters and 0/1 flags, in the fixed order of getOldUserDefaults.
	 */
	private static int[] otherDefaults = null;

	/**
	 * Screen diagonal in inches, computed in onCreate.
	 */
	private double inches;
	
	private static Handler adTimer = null;
    private static Runnable timerRunnable = null;

	/**
	 * Set in onCreate after the save file is read; toPay and exitGame pass it to GameInterface, so
	 * they need onCreate to have run.
	 */
	public static Activity activity=null;
	
	public static Activity instance;
    
    /**
     * 0 when the device reports both a back and a home key, otherwise 70; set in onCreate.
     */
    private int adOffset = 0;

	HashMap<TrackerName,Object> mTrackers = new HashMap<LepsWorld3.TrackerName,Object>();

    /**
     * Maps a pay id to its shop slot, 1 to 18, and has native code update that slot; e.g. "13"
     * gives slot 8. An id matching no branch, null included, sends nothing, because equals is
     * called on the literal.
     */
    public static void addPoP(String payID) {
    	if("14b".equals(payID)) {
    		me.nativeUpdateShopUI(1);
    	} else if("14a".equals(payID)) {
        	me.nativeUpdateShopUI(2);
        } else if("14c".equals(payID)) {
        	me.nativeUpdateShopUI(3);
        } else if("6".equals(payID)) {
        	me.nativeUpdateShopUI(4);
        } else if("5".equals(payID)) {
        	me.nativeUpdateShopUI(5);
        } else if("10".equals(payID)) {
        	me.nativeUpdateShopUI(6);
        } else if("8".equals(payID)) {
        	me.nativeUpdateShopUI(7);
        } else if("13".equals(payID)) {
        	me.nativeUpdateShopUI(8);
        } else if("12".equals(payID)) {
        	me.nativeUpdateShopUI(9);
        } else if("16".equals(payID)) {
        	me.nativeUpdateShopUI(10);
        } else if("9".equals(payID)) {
        	me.nativeUpdateShopUI(11);
        } else if("4".equals(payID)) {
        	me.nativeUpdateShopUI(12);
        } else if("7".equals(payID)) {
        	me.nativeUpdateShopUI(13);
		} else if("3a".equals(payID)) {
			me.nativeUpdateShopUI(14);
		} else if("3b".equals(payID)) {
			me.nativeUpdateShopUI(15);
		} else if("3c".equals(payID)) {
			me.nativeUpdateShopUI(16);
		} else if("15".equals(payID)) {
			me.nativeUpdateShopUI(17);
		} else if("11".equals(payID)) {
			me.nativeUpdateShopUI(18);
		}
    }
	
	/**
	 * Looks up the three-digit pay code for a pay id, e.g. "10" gives "006", then starts billing
	 * on the static activity with a new PayCallback for the result.
	 */
	public static void toPay(String payID){
		String payCode = "";
		if ("14b".equals(payID)) {
			payCode = "011";
		} else if("14a".equals(payID)) {
	    	payCode = "010";
	    } else if("14c".equals(payID)) {
	    	payCode = "012";
	    } else if("6".equals(payID)) {
	    	payCode = "002";
	    } else if("5".equals(payID)) {
	    	payCode = "001";
	    } else if("10".equals(payID)) {
	    	payCode = "006";
	    } else if("8".equals(payID)) {
	    	payCode = "004";
	    } else if("13".equals(payID)) {
	    	payCode = "009";
	    } else if("12".equals(payID)) {
	    	payCode = "008";
	    } else if("9".equals(payID)) {
	    	payCode = "005";
	    } else if("7".equals(payID)) {
	    	payCode = "003";
	    } else if("15".equals(payID)) {
			payCode = "013";
		} else if("11".equals(payID)) {
			payCode = "007";
		}
		GameInterface.doBilling(activity, true, true, payCode, null, new PayCallback());
	}
	
	/**
	 * Hands exit to GameInterface: on confirm the activity finishes and the process ends with
	 * status 0; on cancel a short toast appears on the static activity.
	 */
	public static void exitGame() {
		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				//强制退出
				me.finish();
				System.exit(0);
			}
			public void onCancelExit() {
				Toast.makeText(activity, "取消退出", Toast.LENGTH_SHORT).show();
			}
		});
	}

		/**
		 * Consumes the back key by returning true, so the base class never handles it and the
		 * exitGame flow runs instead; all other keys go to the superclass.
		 */
		@Override
		public boolean onKeyDown( int keyCode, KeyEvent event )
		    {			
				boolean handled;
		        if (keyCode == KeyEvent.KEYCODE_BACK  )
		        {
		        	handled = true;
		        	exitGame();
		        } else {
		        	handled = super.onKeyDown( keyCode, event );
		        }
		        return handled;
		    }
	   
	@Override
	   protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       
	       // Must be set before getOldUserDefaults, which reads getFilesDir through me.
	       me = this;

	       DisplayMetrics metrics = new DisplayMetrics();
		   this.getWindowManager().getDefaultDisplay().getMetrics(metrics);		   	
		   
		   // Devices that lack either a hardware back key or a home key get the offset of 70.
		   boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		   boolean hasHome = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		   
		   if(hasBack && hasHome){
			   this.adOffset = 0;
		   }
		   else{
			   this.adOffset = 70;
		   }
		   
		   // Diagonal in pixels divided by dots per inch gives inches; e.g. 1080 by 1920 at 480
		   // dpi gives sqrt(1166400 + 3686400) / 480, about 4.59.
		   double x = Math.pow(metrics.widthPixels,2);
		   double y = Math.pow(metrics.heightPixels, 2);
		   
		   this.inches = Math.sqrt(x + y)/metrics.densityDpi;
		 
		   // The classification is only logged: tablet needs a width of at least 1280, isTablet
		   // true and at least 6 inches; otherwise width alone picks big phone over phone.
		   if(metrics.widthPixels >= 1280 && isTablet(this) && inches >= 6.0){
			   Log.i("PhoneType", "IS Tablet "+this.inches+"  w: "+metrics.widthPixels+"  h: "+metrics.heightPixels);			   
		   }
		   else if(metrics.widthPixels >= 1280){
			   Log.i("PhoneType", "IS Big Phone "+this.inches+"  w: "+metrics.widthPixels+"  h: "+metrics.heightPixels);
		   }
		   else{
			   Log.i("PhoneType", "IS Phone "+this.inches+"  w: "+metrics.widthPixels+"  h: "+metrics.heightPixels);
		   }
		   // Runs before activity is assigned and before billing starts; it only needs me.
		   getOldUserDefaults();
		   
		   activity = this;

		   // Billing setup comes last, once activity is available for later doBilling and exit
		   // calls.
		   GameInterface.initializeApp(this);

	}
	
	/**
	 * Masks screenLayout down to its size bits and compares them with the NORMAL size class,
	 * returning true for that class or any larger one.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK)
	            >= Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}
	
	void complain(String message) {
        Log.e(TAG, "**** LW3 Error: " + message);
    }
	
	/**
	 * Logs the id, stores it in payID, then starts billing through toPay.
	 */
	public static void buyInApp(String id) {
		Log.d("BRIDGETEST", id);
		payID = id;
		toPay(id);
    }

	/**
	 * Forwards through me to an instance method whose body is empty, so a call restores nothing.
	 */
	public static void restoreInApps() {
    	Log.d("BRIDGETEST", "RESTORE Haha test hoho Test!!");
    	me.restoreInAppsNonStatic();
    }

    public void restoreInAppsNonStatic() {}
    
    @Override
	public Cocos2dxGLSurfaceView onCreateView() {

		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // Requests a 5-6-5 RGB color buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
    
    /**
     * Ad and rating hooks with empty bodies; each call returns at once.
     */
    public static void showInterstitial(){
    }
    
    public static void showVideoSkip(){
    }
    
    public static void showVideoShop(){
    }
    
    public static void hideAd(){
    }
    
    public static void showAd(){
    }
    
    public static void showRatingMessage(){
    }

    /**
     * Runs the same confirm-or-cancel flow as exitGame.
     */
    public static void exitApp() {
    	exitGame();
    }
    
    public static void openURL(String url){
    }

    /**
     * Forwards through me to an instance method with an empty body; the achievement and dashboard
     * wrappers below work the same way.
     */
    public static void postLeaderboard(String highscore, int stage){
    	me.postLeaderboardUI(highscore, stage);
    }
    
    public static void postAchievement(String achievementID){
    	me.postAchievementUI(achievementID);
    }
    
    public static void openDashboard(){
    	me.openDashboardUI();
    }
    
    public void postLeaderboardUI(String highscore, int stage){
    }
    
    public void postAchievementUI(String achievementID){
    }
    
    public void openDashboardUI(){
    }

	/**
	 * Declared as an instance method, which is why addPoP calls it through me; the other native
	 * methods are static.
	 */
	public native void nativeUpdateShopUI(int slot);

	public static native void nativeUnlockPack();

	public static native void nativeUnlockSpeed();

	public static native void nativeUnlockTime();

	public static native void nativeUnlockJump();

	public static native void nativeUnlockNoAds();
	
	public static native void nativeNextLevel();
	
	public static native void nativeMoreLives1();
	
	public static native void nativeMoreLives2();
	
	public static native void nativeMoreLives3();
    
    // Reads the save data left by the iOS version from its plist
    public void getOldUserDefaults(){   	
    	

    	// Only writes the names of the files in shared_prefs to the debug log; nothing is stored.
    	File prefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
    	if(prefsDir.exists() && prefsDir.isDirectory()){
    	   String[] list = prefsDir.list();

    	   for ( int i=0; i<list.length; i++ ) {
    		   Log.d("mapValues", list[i]);
    	   }
    	}
    	// getDir creates an app_Library directory if it is absent, but its path is only logged;
    	// the plist is read from under getFilesDir instead.
    	File libraryDir = this.getDir("Library", Context.MODE_PRIVATE);
    	Log.d("mapValues", "hahahahaaha: "+libraryDir);
    	
    	
    	String plistPath = me.getFilesDir()+"/Library/Preferences/at.ner.lepsWorld3Plus.plist";
    	File plistFile = new File(plistPath);
    	
    	
    	Log.d("mapValues", "Read: "+plistFile.canRead());
    	  
    	  Map<String, Object> value;
		try {
			// Plist.load parses the whole file into a map from key name to value.
			value = Plist.load(plistFile);

		// Calling toString on a missing key throws NullPointerException, caught at the end before
		// any static field is written.
		Log.d("mapValues", "1Goldtoepfe "+value.get("1Goldtoepfe").toString());

		// Assumes plist arrays load as ArrayList; joining appends each element's text, so [1, 0,
		// 1] becomes "101".
		ArrayList goldList = (ArrayList)value.get("1Goldtoepfe");
		ArrayList goldList2 = (ArrayList)value.get("2Goldtoepfe");
		ArrayList goldList3 = (ArrayList)value.get("3Goldtoepfe");
		
    	String goldResult = "";
    	String goldResult2 = "";
    	String goldResult3 = "";
    	for (Object element : goldList) {
		    goldResult = (goldResult + element);
		}
    	for (Object element : goldList2) {
		    goldResult2 = (goldResult2 + element);
		}
    	for (Object element : goldList3) {
		    goldResult3 = (goldResult3 + element);
		}
    	
    	// The gold strings are stored before the keys and slot arrays are parsed, so a later
    	// failure still leaves them set.
    	oneGoldtoepfe = goldResult;
    	twoGoldtoepfe = goldResult2;
    	threeGoldtoepfe = goldResult3;
    	Log.d("mapValues", "1collectedKeys "+value.get("1collectedKeys").toString());

		ArrayList keyList = (ArrayList)value.get("1collectedKeys");
		ArrayList keyList2 = (ArrayList)value.get("2collectedKeys");
		ArrayList keyList3 = (ArrayList)value.get("3collectedKeys");
		
    	String keyResult = "";
    	String keyResult2 = "";
    	String keyResult3 = "";
    	for (Object element : keyList) {
		    keyResult = (keyResult + element);
		}
    	for (Object element : keyList2) {
		    keyResult2 = (keyResult2 + element);
		}
    	for (Object element : keyList3) {
		    keyResult3 = (keyResult3 + element);
		}
    	
    	oneKeys = keyResult;
    	twoKeys = keyResult2;
    	threeKeys = keyResult3;
    	// A missing Language key stores null here without throwing.
    	languageDefault = (String) value.get("Language");
		
    	// Every slot uses the same 16-position layout: integers go through Integer.valueOf on the
    	// value's text, and booleans become 1 for "true" in any case, otherwise 0.
    	int[] slotOne = new int[16];
    	// Integer.valueOf rejects text such as "2.5", or any value outside int range, with
    	// NumberFormatException.
    	slotOne[0] = Integer.valueOf(value.get("1LevelState").toString());
    	slotOne[1] = Integer.valueOf(value.get("1WorldState").toString());
    	slotOne[2] = Boolean.valueOf(value.get("1endStory").toString()) ? 1 : 0;
    	slotOne[3] = Integer.valueOf(value.get("1tempAllGold").toString());
    	slotOne[4] = Integer.valueOf(value.get("1tempAllKey").toString());
    	slotOne[5] = Integer.valueOf(value.get("1tempCheck").toString());
    	slotOne[6] = Integer.valueOf(value.get("1tempCoins").toString());
    	slotOne[7] = Integer.valueOf(value.get("1tempLevel").toString());
    	slotOne[8] = Integer.valueOf(value.get("1tempLifes").toString());
    	slotOne[9] = Integer.valueOf(value.get("1tempPoints").toString());
    	slotOne[10] = Integer.valueOf(value.get("1tempState").toString());
    	slotOne[11] = Boolean.valueOf(value.get("1tempTopf1").toString()) ? 1 : 0;
    	slotOne[12] = Boolean.valueOf(value.get("1tempTopf2").toString()) ? 1 : 0;
    	slotOne[13] = Boolean.valueOf(value.get("1tempTopf3").toString()) ? 1 : 0;
    	slotOne[14] = Integer.valueOf(value.get("1tempTutorial").toString());
    	slotOne[15] = Integer.valueOf(value.get("1tempZapfen").toString());
    	
    	int[] slotTwo = new int[16];
    	slotTwo[0] = Integer.valueOf(value.get("2LevelState").toString());
    	slotTwo[1] = Integer.valueOf(value.get("2WorldState").toString());
    	slotTwo[2] = Boolean.valueOf(value.get("2endStory").toString()) ? 1 : 0;
    	slotTwo[3] = Integer.valueOf(value.get("2tempAllGold").toString());
    	slotTwo[4] = Integer.valueOf(value.get("2tempAllKey").toString());
    	slotTwo[5] = Integer.valueOf(value.get("2tempCheck").toString());
    	slotTwo[6] = Integer.valueOf(value.get("2tempCoins").toString());
    	slotTwo[7] = Integer.valueOf(value.get("2tempLevel").toString());
    	slotTwo[8] = Integer.valueOf(value.get("2tempLifes").toString());
    	slotTwo[9] = Integer.valueOf(value.get("2tempPoints").toString());
    	slotTwo[10] = Integer.valueOf(value.get("2tempState").toString());
    	slotTwo[11] = Boolean.valueOf(value.get("2tempTopf1").toString()) ? 1 : 0;
    	slotTwo[12] = Boolean.valueOf(value.get("2tempTopf2").toString()) ? 1 : 0;
    	slotTwo[13] = Boolean.valueOf(value.get("2tempTopf3").toString()) ? 1 : 0;
    	slotTwo[14] = Integer.valueOf(value.get("2tempTutorial").toString());
    	slotTwo[15] = Integer.valueOf(value.get("2tempZapfen").toString());
    	
    	int[] slotThree = new int[16];
    	slotThree[0] = Integer.valueOf(value.get("3LevelState").toString());
    	slotThree[1] = Integer.valueOf(value.get("3WorldState").toString());
    	slotThree[2] = Boolean.valueOf(value.get("3endStory").toString()) ? 1 : 0;
    	slotThree[3] = Integer.valueOf(value.get("3tempAllGold").toString());
    	slotThree[4] = Integer.valueOf(value.get("3tempAllKey").toString());
    	slotThree[5] = Integer.valueOf(value.get("3tempCheck").toString());
    	slotThree[6] = Integer.valueOf(value.get("3tempCoins").toString());
    	slotThree[7] = Integer.valueOf(value.get("3tempLevel").toString());
    	slotThree[8] = Integer.valueOf(value.get("3tempLifes").toString());
    	slotThree[9] = Integer.valueOf(value.get("3tempPoints").toString());
    	slotThree[10] = Integer.valueOf(value.get("3tempState").toString());
    	slotThree[11] = Boolean.valueOf(value.get("3tempTopf1").toString()) ? 1 : 0;
    	slotThree[12] = Boolean.valueOf(value.get("3tempTopf2").toString()) ? 1 : 0;
    	slotThree[13] = Boolean.valueOf(value.get("3tempTopf3").toString()) ? 1 : 0;
    	slotThree[14] = Integer.valueOf(value.get("3tempTutorial").toString());
    	slotThree[15] = Integer.valueOf(value.get("3tempZapfen").toString());
    	
		Log.d("mapValues", "slotOneArray length: "+slotOne.length);
    	// The three slot arrays are assigned together, only after all three have parsed.
    	oneDefaults = slotOne;
    	twoDefaults = slotTwo;
    	threeDefaults = slotThree;
    	
    	// This order fixes the index native code sees: each item flag sits directly before its
    	// Enabled partner, e.g. index 4 is the jump item and 5 is its Enabled flag.
    	int[] inApps = new int[22];
    	inApps[0] = Boolean.valueOf(value.get("IAPGirlLep").toString()) ? 1 : 0;
    	inApps[1] = Boolean.valueOf(value.get("IAPGirlLepEnabled").toString()) ? 1 : 0;
    	inApps[2] = Boolean.valueOf(value.get("IAPHelmetItem").toString()) ? 1 : 0;
    	inApps[3] = Boolean.valueOf(value.get("IAPHelmetItemEnabled").toString()) ? 1 : 0;
    	inApps[4] = Boolean.valueOf(value.get("IAPJumpItem").toString()) ? 1 : 0;
    	inApps[5] = Boolean.valueOf(value.get("IAPJumpItemEnabled").toString()) ? 1 : 0;
    	inApps[6] = Boolean.valueOf(value.get("IAPKidLep").toString()) ? 1 : 0;
    	inApps[7] = Boolean.valueOf(value.get("IAPKidLepEnabled").toString()) ? 1 : 0;
    	inApps[8] = Boolean.valueOf(value.get("IAPMagnetItem").toString()) ? 1 : 0;
    	inApps[9] = Boolean.valueOf(value.get("IAPMagnetItemEnabled").toString()) ? 1 : 0;
    	inApps[10] = Boolean.valueOf(value.get("IAPNoAds").toString()) ? 1 : 0;
    	inApps[11] = Boolean.valueOf(value.get("IAPOriginalLep").toString()) ? 1 : 0;
    	inApps[12] = Boolean.valueOf(value.get("IAPOriginalLepEnabled").toString()) ? 1 : 0;
    	inApps[13] = Boolean.valueOf(value.get("IAPPackItem").toString()) ? 1 : 0;
    	inApps[14] = Boolean.valueOf(value.get("IAPPackItemEnabled").toString()) ? 1 : 0;
    	inApps[15] = Boolean.valueOf(value.get("IAPSpeedItem").toString()) ? 1 : 0;
    	inApps[16] = Boolean.valueOf(value.get("IAPSpeedItemEnabled").toString()) ? 1 : 0;
    	inApps[17] = Boolean.valueOf(value.get("IAPSuperLep").toString()) ? 1 : 0;
    	inApps[18] = Boolean.valueOf(value.get("IAPSuperLepEnabled").toString()) ? 1 : 0;
    	inApps[19] = Boolean.valueOf(value.get("IAPTimeBonus").toString()) ? 1 : 0;
    	inApps[20] = Boolean.valueOf(value.get("IAPTimeBonusEnabled").toString()) ? 1 : 0;
    	inApps[21] = Boolean.valueOf(value.get("IAPUnlockBonusLevels").toString()) ? 1 : 0;
    	
    	inAppDefaults = inApps;
    	
    	// Counters and 0/1 flags in a fixed order; playedTime at index 39 must fit in an int.
    	int[] others = new int[43];
    	others[0] = Integer.valueOf(value.get("Coins").toString());
    	others[1] = Integer.valueOf(value.get("Goldtoepfe").toString());
    	others[2] = Integer.valueOf(value.get("Interstitial").toString());
    	others[3] = Integer.valueOf(value.get("Items").toString());
    	others[4] = Integer.valueOf(value.get("Kills").toString());
    	others[5] = Integer.valueOf(value.get("Levels").toString());
    	others[6] = Boolean.valueOf(value.get("Lite").toString()) ? 1 : 0;
    	others[7] = Integer.valueOf(value.get("MLevelState").toString());
    	others[8] = Integer.valueOf(value.get("MWorldState").toString());
    	others[9] = Integer.valueOf(value.get("MtempLifes").toString());
    	others[10] = Boolean.valueOf(value.get("MultiAvailable").toString()) ? 1 : 0;
    	others[11] = Boolean.valueOf(value.get("Multiplayer").toString()) ? 1 : 0;
    	others[12] = Boolean.valueOf(value.get("Music").toString()) ? 1 : 0;
    	others[13] = Boolean.valueOf(value.get("PattricksDay").toString()) ? 1 : 0;
    	others[14] = Integer.valueOf(value.get("Points").toString());
    	others[15] = Boolean.valueOf(value.get("SlotStart").toString()) ? 1 : 0;
    	others[16] = Boolean.valueOf(value.get("Sound").toString()) ? 1 : 0;
    	others[17] = Integer.valueOf(value.get("Steine").toString());
    	others[18] = Integer.valueOf(value.get("SuccessLevel").toString());
    	others[19] = Boolean.valueOf(value.get("Test").toString()) ? 1 : 0;
    	others[20] = Boolean.valueOf(value.get("Tutorial").toString()) ? 1 : 0;
    	others[21] = Boolean.valueOf(value.get("UnlockedFacebookLike").toString()) ? 1 : 0;
    	others[22] = Boolean.valueOf(value.get("UnlockedVideo").toString()) ? 1 : 0;
    	others[23] = Integer.valueOf(value.get("Version").toString());
    	others[24] = Integer.valueOf(value.get("VungleHelp").toString());
    	others[25] = Integer.valueOf(value.get("currentLevel").toString());
    	others[26] = Integer.valueOf(value.get("currentSlot").toString());
    	others[27] = Integer.valueOf(value.get("endLevel").toString());
    	others[28] = Integer.valueOf(value.get("facebooklike").toString());
    	others[29] = Boolean.valueOf(value.get("firstFBPost").toString()) ? 1 : 0;
    	others[30] = Boolean.valueOf(value.get("firstFBPostShare").toString()) ? 1 : 0;
    	others[31] = Boolean.valueOf(value.get("firstMPStart").toString()) ? 1 : 0;
    	others[32] = Boolean.valueOf(value.get("iPhoneV").toString()) ? 1 : 0;
    	others[33] = Boolean.valueOf(value.get("inGame").toString()) ? 1 : 0;
    	others[34] = Boolean.valueOf(value.get("inShop").toString()) ? 1 : 0;
    	others[35] = Boolean.valueOf(value.get("lvl17Like").toString()) ? 1 : 0;
    	others[36] = Boolean.valueOf(value.get("lvl24Rate").toString()) ? 1 : 0;
    	others[37] = Boolean.valueOf(value.get("lvl8Rate").toString()) ? 1 : 0;
    	others[38] = Boolean.valueOf(value.get("newVersionPrototype").toString()) ? 1 : 0;
    	others[39] = Integer.valueOf(value.get("playedTime").toString());
    	others[40] = Boolean.valueOf(value.get("realRestart").toString()) ? 1 : 0;
    	others[41] = Boolean.valueOf(value.get("realStart").toString()) ? 1 : 0;
    	others[42] = Boolean.valueOf(value.get("tokenSent").toString()) ? 1 : 0;
    	
    	// Assigned last, so reaching this line means every lookup above succeeded.
    	otherDefaults = others;
		} catch (XmlParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException | NumberFormatException e) {
			// A missing key or a non-integer number ends reading here; what is not yet stored stays null.
			e.printStackTrace();
		}
    }

    /**
     * Empty body; adTimer and timerRunnable stay null.
     */
    public static void adRefreshTimer(){
    	
    }
    
    public static void stopAdRefreshTimer(){
    	
    }
    
    /**
     * Sends all three slots' gold strings at once; any of them is null if parsing stopped before
     * it.
     */
    public static void getOneGoldtoepfe(){
    	nativeSendOneGoldtoepfe(oneGoldtoepfe, twoGoldtoepfe, threeGoldtoepfe);
    }

    public static native void nativeSendOneGoldtoepfe(String one, String two, String three);
    
    /**
     * Sends all three slots' key strings at once, with the same null case as the gold strings.
     */
    public static void getOneCollectedKeys(){
    	nativeSendOneKeys(oneKeys, twoKeys, threeKeys);
    }
    
    public static native void nativeSendOneKeys(String one, String two, String three);
    
    /**
     * Sends the three 16-int slot arrays, which are null if parsing stopped before they were
     * assigned.
     */
    public static void getOneDefaults(){
    	nativeSendOneDefaults(oneDefaults, twoDefaults, threeDefaults);
    }

    public static native void nativeSendOneDefaults(int[] onedef, int[] twodef, int[] threedef);
    
    /**
     * Sends the 22 flags along with the language string; either can be null.
     */
    public static void getInAppDefaults(){
    	nativeSendInAppDefaults(inAppDefaults, languageDefault);
    }

    public static native void nativeSendInAppDefaults(int[] inAppDef, String language);
    
    /**
     * Sends the 43 values, which are null unless parsing finished.
     */
    public static void getOtherDefaults(){
    	nativeSendOtherDefaults(otherDefaults);
    }

    public static native void nativeSendOtherDefaults(int[] otherdef);
    
    public static void facebookLogin(){
    }
    
    /**
     * Forwards through me to an instance method with an empty body.
     */
    public static void androidShare(){
    	me.androidShareUI();
    }
    
    public void androidShareUI(){
    }
    
    /**
     * Android requires these lifecycle overrides to call through to super, so each one just
     * forwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * Sign-in callbacks with empty bodies.
     */
    public void onSignInFailed() {}

	public void onSignInSucceeded() {}

	
	public void onSPBrandEngageOffersAvailable(Intent sPBrandEngageActivity) {
		
		// 1234: request code handed back through onActivityResult()
		
		Log.d("Ads", "SPBrandEngage - intent available");
		startActivityForResult(sPBrandEngageActivity, 1234);
	}

	/**
	 * Only logs; no retry is made.
	 */
	public void onSPBrandEngageOffersNotAvailable() {
		Log.d("Ads", "SPBrandEngage - no offers for the moment");
	}

	public void onSPBrandEngageError(String errorMessage) {
		Log.d("Ads", "SPBrandEngage - an error occurred:\n" + errorMessage);
	}

	/**
	 * 5678 is the request code handed back to onActivityResult for the interstitial.
	 */
	public void onSPInterstitialAdAvailable(Intent spInterstitialActivity) {
		startActivityForResult(spInterstitialActivity, 5678);
		
	}

	/**
	 * Empty; nothing happens when no interstitial is available or one fails.
	 */
	public void onSPInterstitialAdNotAvailable() {
		
	}

	public void onSPInterstitialAdError(String errorMessage) {
		
	}
}

/*
 * Robolectric tests that start LepsWorld3 through its launcher intent and check what it hands to
 * the native game. The native methods are replaced by ShadowLepsWorld3, which stores each call's
 * arguments in received, and billing and the exit dialog run through the GameInterface stub. Save
 * data is written as a plist under the app's files folder before launch, and then read back
 * through the five static get methods. Statics of LepsWorld3 persist between tests, so
 * freshProcess nulls them before each one.
 */
package at.ner.lepsWorld3Plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowLepsWorld3;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import xmlwise.Plist;

@RunWith(RobolectricTestRunner.class)
public class LepsWorld3Test {

	/** Keys of one save slot, in the order of the native contract; '?' marks a boolean. */
	private static final String[] SLOT = ("LevelState WorldState ?endStory tempAllGold tempAllKey tempCheck "
			+ "tempCoins tempLevel tempLifes tempPoints tempState ?tempTopf1 ?tempTopf2 ?tempTopf3 "
			+ "tempTutorial tempZapfen").split(" ");
	/**
	 * The 22 shop keys, all booleans, stored without a prefix.
	 */
	private static final String[] IN_APP = ("?IAPGirlLep ?IAPGirlLepEnabled ?IAPHelmetItem "
			+ "?IAPHelmetItemEnabled ?IAPJumpItem ?IAPJumpItemEnabled ?IAPKidLep ?IAPKidLepEnabled "
			+ "?IAPMagnetItem ?IAPMagnetItemEnabled ?IAPNoAds ?IAPOriginalLep ?IAPOriginalLepEnabled "
			+ "?IAPPackItem ?IAPPackItemEnabled ?IAPSpeedItem ?IAPSpeedItemEnabled ?IAPSuperLep "
			+ "?IAPSuperLepEnabled ?IAPTimeBonus ?IAPTimeBonusEnabled ?IAPUnlockBonusLevels").split(" ");
	/**
	 * The 43 remaining keys: position 6 is ?Lite, so it is true (1), and position 39 is
	 * playedTime, which holds 539 in group 5.
	 */
	private static final String[] OTHER = ("Coins Goldtoepfe Interstitial Items Kills Levels ?Lite "
			+ "MLevelState MWorldState MtempLifes ?MultiAvailable ?Multiplayer ?Music ?PattricksDay Points "
			+ "?SlotStart ?Sound Steine SuccessLevel ?Test ?Tutorial ?UnlockedFacebookLike ?UnlockedVideo "
			+ "Version VungleHelp currentLevel currentSlot endLevel facebooklike ?firstFBPost "
			+ "?firstFBPostShare ?firstMPStart ?iPhoneV ?inGame ?inShop ?lvl17Like ?lvl24Rate ?lvl8Rate "
			+ "?newVersionPrototype playedTime ?realRestart ?realStart ?tokenSent").split(" ");

	/**
	 * This is the same static map that the shadow fills, so after a call to a get method it holds
	 * the arguments of that method's latest native call.
	 */
	private final Map<String, Object[]> received = ShadowLepsWorld3.received;

	@Before
	public void freshProcess() throws Exception {
		// Statics outlive a test in Robolectric's sandbox; a fresh process starts them at null.
		for (Field field : LepsWorld3.class.getDeclaredFields()) {
			// Primitive fields are skipped because Field.set with null on a primitive throws
			// IllegalArgumentException. Synthetic fields are skipped because the class does not
			// declare them itself.
			if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() && !field.isSynthetic()) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/**
	 * Resolves the launcher activity from the manifest and requires exactly one, LepsWorld3. Then
	 * it runs a new instance through setup (create, start, resume). Each call makes a new
	 * activity, so statics such as me point at the latest one.
	 */
	private static LepsWorld3 launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		assertEquals(1, found.size());
		assertEquals(LepsWorld3.class.getName(), found.get(0).activityInfo.name);
		return Robolectric.buildActivity(LepsWorld3.class, launcher).setup().get();
	}

	/**
	 * This is where the game is expected to find its save data, under Library/Preferences inside
	 * the app's files folder.
	 */
	private static File plistFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(),
				"Library/Preferences/at.ner.lepsWorld3Plus.plist");
	}

	/** Ints are 100 * group + position; booleans are true at even positions. */
	private static void put(Map<String, Object> plist, String prefix, String[] keys, int group, int[] expected) {
		// Example: group 2 and position 3 (tempAllGold) give the value 203, and position 2
		// (?endStory) gives true, which is expected as 1.
		for (int i = 0; i < keys.length; i++) {
			boolean bool = keys[i].startsWith("?");
			// The prefix is the slot number, so group 1 writes "1LevelState" and so on. Shop and
			// other keys pass an empty prefix.
			String key = prefix + keys[i].replace("?", "");
			plist.put(key, bool ? (Object) (i % 2 == 0) : (Object) (100 * group + i));
			expected[i] = bool ? (i % 2 == 0 ? 1 : 0) : 100 * group + i;
		}
	}

	/**
	 * Each get method reads one part of the plist and hands it to one native method, whose
	 * arguments then appear in received under that method's name.
	 */
	private static void sendSaveData() {
		LepsWorld3.getOneGoldtoepfe();
		LepsWorld3.getOneCollectedKeys();
		LepsWorld3.getOneDefaults();
		LepsWorld3.getInAppDefaults();
		LepsWorld3.getOtherDefaults();
	}

	@Test
	public void launchShowsTheGameViewAndSetsTheInstance() {
		LepsWorld3 game = launch();

		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The activity's theme shows no action bar.
		assertNull(game.getActionBar());
		assertEquals("at.ner.lepsWorld3Plus", game.getPackageName());
		assertSame(game, LepsWorld3.me);
		assertSame(game, LepsWorld3.activity);
		assertTrue(ShadowLog.getLogsForTag("PhoneType").get(0).msg.startsWith("IS Phone"));
	}

	@Test
	public void isTabletHoldsForNormalScreensAndUpOnly() {
		// isTablet goes by the screen-size qualifier: small gives false, and normal and larger
		// give true.
		RuntimeEnvironment.setQualifiers("small");
		assertFalse(LepsWorld3.isTablet(RuntimeEnvironment.getApplication()));
		RuntimeEnvironment.setQualifiers("normal");
		assertTrue(LepsWorld3.isTablet(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void oldSaveDataIsHandedToTheGame() throws Exception {
		// Every int encodes where it came from: groups 1 to 3 are the slots, 4 the shop and 5 the
		// rest. A wrong index in the game's reading shows up as a wrong group or position.
		Map<String, Object> plist = new HashMap<>();
		plist.put("1Goldtoepfe", Arrays.asList(1, 0, 1));
		plist.put("2Goldtoepfe", Arrays.asList(0, 1));
		plist.put("3Goldtoepfe", Arrays.asList());
		plist.put("1collectedKeys", Arrays.asList(1, 1));
		plist.put("2collectedKeys", Arrays.asList(0));
		plist.put("3collectedKeys", Arrays.asList(1, 0, 0, 1));
		plist.put("Language", "de");
		int[][] slots = new int[3][16];
		for (int slot = 1; slot <= 3; slot++) {
			put(plist, String.valueOf(slot), SLOT, slot, slots[slot - 1]);
		}
		int[] inApps = new int[22];
		put(plist, "", IN_APP, 4, inApps);
		int[] others = new int[43];
		put(plist, "", OTHER, 5, others);
		// A fresh sandbox has no Library/Preferences folder, so it is created before the file is
		// stored.
		plistFile().getParentFile().mkdirs();
		Plist.store(plist, plistFile());

		launch();
		sendSaveData();

		// Each list of digits arrives as one string: [1,0,1] becomes "101", and the empty list
		// becomes "".
		assertArrayEquals(new Object[] {"101", "01", ""}, received.get("nativeSendOneGoldtoepfe"));
		assertArrayEquals(new Object[] {"11", "0", "1001"}, received.get("nativeSendOneKeys"));
		Object[] defaults = received.get("nativeSendOneDefaults");
		assertArrayEquals(slots[0], (int[]) defaults[0]);
		assertArrayEquals(slots[1], (int[]) defaults[1]);
		assertArrayEquals(slots[2], (int[]) defaults[2]);
		// Spot checks of the encoding: slot 1 position 2 is a boolean (1), and slot 2 position 3
		// is 203.
		assertEquals(1, ((int[]) defaults[0])[2]);
		assertEquals(203, ((int[]) defaults[1])[3]);
		assertArrayEquals(inApps, (int[]) received.get("nativeSendInAppDefaults")[0]);
		assertEquals("de", received.get("nativeSendInAppDefaults")[1]);
		assertArrayEquals(others, (int[]) received.get("nativeSendOtherDefaults")[0]);
		assertEquals(1, ((int[]) received.get("nativeSendOtherDefaults")[0])[6]);
		assertEquals(539, ((int[]) received.get("nativeSendOtherDefaults")[0])[39]);
	}

	@Test
	public void missingOrBrokenSaveDataHandsOnNulls() throws Exception {
		plistFile().delete();
		launch();
		sendSaveData();
		// With no file, every argument of every native call is null, not an empty string or array.
		assertArrayEquals(new Object[] {null, null, null}, received.get("nativeSendOneGoldtoepfe"));
		assertArrayEquals(new Object[] {null, null, null}, received.get("nativeSendOneDefaults"));
		assertArrayEquals(new Object[] {null, null}, received.get("nativeSendInAppDefaults"));
		assertArrayEquals(new Object[] {null}, received.get("nativeSendOtherDefaults"));

		plistFile().getParentFile().mkdirs();
		// A truncated plist that cannot be parsed must give the same nulls as a missing file.
		try (FileWriter writer = new FileWriter(plistFile())) {
			writer.write("<plist><dict><key>Coins");
		}
		launch();
		sendSaveData();
		assertArrayEquals(new Object[] {null, null, null}, received.get("nativeSendOneKeys"));
		assertArrayEquals(new Object[] {null}, received.get("nativeSendOtherDefaults"));

		// A non-integer number, then a missing key, where the slot data begins.
		Map<String, Object> plist = new HashMap<>();
		// The pot and key lists are present but empty, so only the slot data is off.
		for (String key : "1Goldtoepfe 2Goldtoepfe 3Goldtoepfe 1collectedKeys 2collectedKeys 3collectedKeys".split(" ")) {
			plist.put(key, Arrays.asList());
		}
		// Launching with a number that is not an integer must not stop the activity. Nothing is
		// read from that launch.
		plist.put("1LevelState", 2.5);
		Plist.store(plist, plistFile());
		launch();
		// With 1LevelState missing, all three slot arrays are handed on as null, not only the
		// first.
		plist.remove("1LevelState");
		Plist.store(plist, plistFile());
		launch();
		sendSaveData();
		assertArrayEquals(new Object[] {null, null, null}, received.get("nativeSendOneDefaults"));
	}

	@Test
	public void adOffersStartWithTheirOwnRequestCodes() {
		LepsWorld3 game = launch();
		Intent offers = new Intent("offers");
		Intent interstitial = new Intent("interstitial");

		// Each available ad intent is started for a result, with its own request code: 1234 for
		// offers and 5678 for interstitials.
		game.onSPBrandEngageOffersAvailable(offers);
		IntentForResult first = shadowOf(game).getNextStartedActivityForResult();
		assertSame(offers, first.intent);
		assertEquals(1234, first.requestCode);

		game.onSPInterstitialAdAvailable(interstitial);
		IntentForResult second = shadowOf(game).getNextStartedActivityForResult();
		assertSame(interstitial, second.intent);
		assertEquals(5678, second.requestCode);
	}

	@Test
	public void onlyAPaidPurchaseRefreshesItsShopSlot() {
		launch();

		// The stub answers unpaid unless payNext was called, so the shop is not updated, although
		// item "6" was billed with pay code "002".
		LepsWorld3.buyInApp("6");
		assertEquals("002", GameInterface.lastPayCode());
		assertNull(received.get("nativeUpdateShopUI"));

		// payNext makes only the next doBilling paid. PayCallback then unlocks LepsWorld3.payID,
		// which the shop reports as slot 4 for item "6".
		GameInterface.payNext();
		LepsWorld3.buyInApp("6");
		assertArrayEquals(new Object[] {4}, received.get("nativeUpdateShopUI"));

		GameInterface.payNext();
		// Item "16" is billed with an empty pay code, yet a paid answer still updates shop slot
		// 10.
		LepsWorld3.buyInApp("16");
		assertEquals("", GameInterface.lastPayCode());
		assertArrayEquals(new Object[] {10}, received.get("nativeUpdateShopUI"));
	}

	@Test
	public void backAsksBeforeExitAndCancelKeepsTheGame() {
		LepsWorld3 game = launch();

		// Keys other than back are not consumed and open no dialog.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Back is consumed and opens the GameInterface exit dialog instead of finishing.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work posted to the main looper by the button click, so that the toast from
		// onCancelExit is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
	}
}

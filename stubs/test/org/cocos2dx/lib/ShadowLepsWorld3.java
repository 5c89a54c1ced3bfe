/*
 * Stand-in for the native game (libcocos2dcpp), which is not rebuilt here: a Robolectric shadow
 * that takes the place of LepsWorld3's 15 native methods. Each keeps the arguments of its latest
 * call under its name, so that a run can read what the Java side handed to the game.
 */
package org.cocos2dx.lib;

import at.ner.lepsWorld3Plus.LepsWorld3;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

@Implements(LepsWorld3.class)
public class ShadowLepsWorld3 extends ShadowActivity {

	public static final Map<String, Object[]> received = new HashMap<>();

	/**
	 * Only the latest call of each method is kept, because a later call under the same name
	 * replaces the earlier arguments.
	 */
	private static void receive(String name, Object... args) {
		received.put(name, args);
	}

	@Resetter
	public static void reset() {
		received.clear();
	}

	@Implementation
	protected void nativeUpdateShopUI(int in) {
		receive("nativeUpdateShopUI", in);
	}

	@Implementation
	protected static void nativeUnlockPack() {
		receive("nativeUnlockPack");
	}

	@Implementation
	protected static void nativeUnlockSpeed() {
		receive("nativeUnlockSpeed");
	}

	@Implementation
	protected static void nativeUnlockTime() {
		receive("nativeUnlockTime");
	}

	@Implementation
	protected static void nativeUnlockJump() {
		receive("nativeUnlockJump");
	}

	@Implementation
	protected static void nativeUnlockNoAds() {
		receive("nativeUnlockNoAds");
	}

	@Implementation
	protected static void nativeNextLevel() {
		receive("nativeNextLevel");
	}

	@Implementation
	protected static void nativeMoreLives1() {
		receive("nativeMoreLives1");
	}

	@Implementation
	protected static void nativeMoreLives2() {
		receive("nativeMoreLives2");
	}

	@Implementation
	protected static void nativeMoreLives3() {
		receive("nativeMoreLives3");
	}

	@Implementation
	protected static void nativeSendOneGoldtoepfe(String one, String two, String three) {
		receive("nativeSendOneGoldtoepfe", one, two, three);
	}

	@Implementation
	protected static void nativeSendOneKeys(String one, String two, String three) {
		receive("nativeSendOneKeys", one, two, three);
	}

	@Implementation
	protected static void nativeSendOneDefaults(int[] onedef, int[] twodef, int[] threedef) {
		receive("nativeSendOneDefaults", onedef, twodef, threedef);
	}

	@Implementation
	protected static void nativeSendInAppDefaults(int[] onedef, String language) {
		receive("nativeSendInAppDefaults", onedef, language);
	}

	@Implementation
	protected static void nativeSendOtherDefaults(int[] otherdef) {
		receive("nativeSendOtherDefaults", (Object) otherdef);
	}
}

/*
 * Stand-in for the sign-in base activity, which is not rebuilt here: it adds nothing to the
 * engine's activity and signs nobody in.
 */
package com.android.playservice;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseGameActivity extends Cocos2dxActivity {
}

/*
 * Stand-in for the cocos2d-x engine's activity, which comes with the native game (libcocos2dcpp)
 * and is not rebuilt here. No renderer and no native library: onCreate only shows the view that
 * onCreateView returns as the content, as the engine does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}

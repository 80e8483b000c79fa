/*
 * The launcher activity: after the engine's own onCreate, it keeps itself in the static mContext.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	public static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
}

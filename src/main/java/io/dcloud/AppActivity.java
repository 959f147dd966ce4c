/*
 * The entry activity. onCreate runs start-up synchronously, so the page instance the plug-ins bind
 * to is in place once the activity has been created.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * 应用入口：启动时交给 AppInitRunnable 完成初始化。
 */
public class AppActivity extends Activity {
	final Activity that = this;
	String tag;
	String appId;
	/** The page's instance, created by AppInitCallback; the plug-ins are bound to it. */
	public UniSDKInstance mUniSDKInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// run() is called directly rather than posted, so all of start-up finishes inside
		// onCreate.
		new AppInitRunnable(this, savedInstanceState).run();
	}

	/**
	 * Takes the appid the launch intent carries.
	 */
	void handleIntent(Activity activity, Intent intent) {
		// appId is null when the launch intent has no appid extra.
		appId = intent.getStringExtra("appid");
	}

	/**
	 * Runs the callback at once on the caller's thread, without posting it.
	 */
	void runWithCallback(Runnable callback) {
		callback.run();
	}
}

/*
 * A Runnable that prepares device paths and both image loaders for the activity, reports a pull
 * event, then hands control to AppInitCallback through runWithCallback.
 */
package io.dcloud;

import android.os.Bundle;

import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.splash.SplashHelper;

/**
 * 初始化路径与图片加载器，处理启动 Intent，然后继续启动应用。
 */
class AppInitRunnable implements Runnable {
	final AppActivity activity;
	final Bundle bundle;

	AppInitRunnable(final AppActivity activity, final Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		DeviceInfo.initPath(activity.that);
		ImageLoaderUtil.initImageLoader(activity.that);
		ImageLoaderUtil.initImageLoaderL(activity.that);
		EventReporter.report(activity, null, "ba_pull", null);
		activity.handleIntent(activity, activity.getIntent());
		// The tag is built after handleIntent, so it carries whatever appId the activity holds at
		// that point, and the log line below uses it.
		activity.tag = "Main_Path_" + activity.appId;
		SplashHelper.begin("Main_App");
		Logger.d(activity.tag, "onCreate appid=" + activity.appId);
		// Passes this runnable, with its activity and bundle fields, to AppInitCallback for the
		// next startup step.
		activity.runWithCallback(new AppInitCallback(this));
	}
}

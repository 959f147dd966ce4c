/*
 * Second step of start-up: creates a new page instance for the activity the runnable holds,
 * replacing any instance it had before.
 */
package io.dcloud;

/**
 * 启动的后半部分：为 Activity 创建页面实例，插件绑定在它上面。
 */
class AppInitCallback implements Runnable {
	final AppInitRunnable runnable;

	AppInitCallback(final AppInitRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.activity.mUniSDKInstance = new io.dcloud.feature.uniapp.UniSDKInstance(runnable.activity);
	}
}

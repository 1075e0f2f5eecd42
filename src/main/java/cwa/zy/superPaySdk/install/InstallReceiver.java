/*
 * Receives package-added broadcasts registered by InstallManager.installApk(). When the added
 * package matches the manager's packageName, it unregisters itself and reports onInstalled()
 * through the manager's callback.
 */
package cwa.zy.superPaySdk.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

final class InstallReceiver extends BroadcastReceiver {
	private InstallManager manager;

	InstallReceiver(final InstallManager m) {
		super();
		manager = m;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data string has the form package:name, so the text after the last colon is the
			// package name.
			final String[] parts = intent.getDataString().split(":"); //包名
			if (parts[parts.length - 1].equals(manager.packageName)) {
				manager.unregister(); //取消注册
				manager.callback.onInstalled(); //提示已安装
			}
		}
	}
	
	@Override
	public final IBinder peekService(final Context context, final Intent
			service) {
		return super.peekService(context, service);
	}
}

/*
 * Installs or updates an APK bundled in the app's assets. checkUpdate() records the target package
 * and file name, reads the installed version of that package, copies the asset into the app's
 * private files when needed, reads the copy's version, and reports both through the callback.
 * installApk() then opens the system installer on that copy and registers an InstallReceiver,
 * which later reports completion. setContext() and setCallback() must be called first, and
 * installApk() depends on the file name stored by the last checkUpdate().
 */
package cwa.zy.superPaySdk.install;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InstallManager {
	/** 本公开类的唯一实例 */
	private static InstallManager instance;
	/** 是否已经准备就绪 */
	private static boolean fileReady;

	static {
		instance = null;
		fileReady = false;
	}

	/**
	 * Package-private so that InstallReceiver can call onInstalled(). checkUpdate() and
	 * installApk() use it without a null check, so it must be set first.
	 */
	InstallCallback callback;
	/** 指定安装包的包名 */
	String packageName;
	/** apk文件名称 */
	private String apkFileName;
	/** Context对象 */
	private Context context;
	/** 当前已安装版本号 */
	private int installedVersion;
	/** apk版本号 */
	private int apkVersion;
	/**
	 * Non-null while a package-added receiver is registered. This keeps installApk() from
	 * registering a second one and gives unregister() the receiver to remove.
	 */
	private InstallReceiver receiver;

	private InstallManager() {
		callback = null;
		packageName = null;
		apkFileName = null;
		context = null;
		installedVersion = -1;
		apkVersion = -1;
		receiver = null;
	}

	/**
	 * 获取指定apk文件包含的应用版本号。
	 *
	 * @param _apkFile apk文件
	 * @return 版本号，获取失败时返回-1
	 */
	private final int getApkVersionCode(final File _apkFile) {
		// The version comes from the archive itself. If the file cannot be parsed,
		// getPackageArchiveInfo returns null, and reading versionCode then throws, which is caught
		// and ends in -1.
		if (_apkFile != null) {
			try {
				final PackageManager packageManager = context.getPackageManager();
				final PackageInfo packageInfo =
						packageManager.getPackageArchiveInfo
								(_apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
				return packageInfo.versionCode;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	/**
	 * 获取本类的唯一实例（单例模式）。
	 *
	 * @return InstallManager 本类的唯一实例
	 */
	public static InstallManager getInstance() {
		if (instance == null) {
			instance = new InstallManager();
		}

		return instance;
	}

	/**
	 * 在Context的文件目录中查找指定文件。 如果文件存在，则返回对应的File对象实例，否则返回null。
	 *
	 * @param _apkFileName 文件名
	 * @return File
	 */
	private File findLocalFile(final String _apkFileName) {
		File file = null;
		// getFileStreamPath resolves the name inside the app's private files directory, where
		// openFileOutput writes, so a copied asset is found here.
		file = new File(context.getFileStreamPath(_apkFileName).
				getAbsolutePath());

		return file.exists() ? file : null;
	}

	/**
	 * 读取Asset中指定文件内容，将内容写入到Context对象的文件系统中。
	 * 写出成功的话，即可从findLocalFile()中获取。
	 *
	 * @param _strFileInAsset Asset中的文件名
	 * @return File 写出失败时返回null
	 */
	private File copyAssetToFile(final String _strFileInAsset) {
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;
		boolean success = true;
		file = findLocalFile(_strFileInAsset);

		try {
			is = context.getAssets().open(_strFileInAsset);
			// The size from available() is used as the whole asset length, and readFully fills
			// exactly that many bytes.
			final byte[] bytes = new byte[is.available()];
			new DataInputStream(is).readFully(bytes);

			// An existing copy is deleted before rewriting. With no earlier copy, file is null and
			// openFileOutput below creates the file.
			if (file != null && file.exists()) {
				file.delete();
			} else if (file != null) {
				file.createNewFile();
			}

			// openFileOutput replaces the file's contents; the file stays private to this app.
			fos = context.openFileOutput(_strFileInAsset,
					Context.MODE_PRIVATE);

			fos.write(bytes);

			// Confirm resource ready
			file = findLocalFile(_strFileInAsset);
		} catch (final Exception e) {
			// Any failure, including a missing asset, makes the method return null, even if part
			// of the file was written.
			success = false;
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.flush();
				} catch (final IOException e) {
					e.printStackTrace();
				}

				try {
					fos.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

		return success ? file : null;
	}

	/**
	 * 查找指定包名的应用当前是否已安装，如果已经安装，则返回安装的版本号，否则返回-1。
	 *
	 * @return int
	 */
	private int getInstalledVersion() {
		int versionCode = -1;
		final PackageManager packageManager = context.getPackageManager();

		try {
			// Flags of 0 are enough because only versionCode is read.
			final PackageInfo packageInfo =
					packageManager.getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
			// Application not installed
			versionCode = -1;
		}

		return versionCode;
	}

	//////////////////////////////////////////
	// Public Methods
	//////////////////////////////////////////

	/**
	 * 设置Context对象。
	 *
	 * @param _context Context对象，通常是Activity对象
	 */
	public final void setContext(final Context _context) {
		context = _context;
	}

	/**
	 * 设置回调对象。
	 *
	 * @param _callback InstallCallback
	 */
	public final void setCallback(final InstallCallback _callback) {
		callback = _callback;
	}

	/**
	 * <p>
	 * 执行版本检查。
	 * <p>
	 * 用于确定当前<超级支付通>是否需要安装或更新。
	 * 版本检查的执行结果由回调函数返回。
	 */
	public final void checkUpdate
			(final String _packageName, final String _apkFileName) {
		File file = null;
		packageName = _packageName;
		apkFileName = _apkFileName;
		installedVersion = getInstalledVersion();

		file = findLocalFile(_apkFileName);

		// Copies when no local file exists or when no copy has succeeded yet in this process. A
		// file left from an earlier run is therefore overwritten once with the current asset.
		if (file == null || fileReady == false) {
			file = copyAssetToFile(_apkFileName);

			if (file != null) {
				fileReady = true;
			}
		}

		// If copying failed, file is null and apkVersion is -1, but the callback still runs. For
		// example, nothing installed and a readable APK of version 5 gives onVersionChecked(-1,
		// 5).
		apkVersion = getApkVersionCode(file);
		callback.onVersionChecked(installedVersion, apkVersion);
	}

	/**
	 * <p>
	 * 安装apk文件。
	 * <p>
	 * 用于处理<超级支付通>安装或更新的过程。
	 */
	public final void installApk() {
		boolean failed = true;
		// Uses the apkFileName stored by the last checkUpdate().
		final File file = findLocalFile(apkFileName);

		if (file != null) {
			if (file.exists()) {
				failed = false;

				// Registered before the installer is launched so that the package-added broadcast
				// is caught. It stays registered until it sees the target package or unregister()
				// runs.
				if (receiver == null) {
					receiver = new InstallReceiver(this);
					final IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_PACKAGE_ADDED);
					filter.addDataScheme("package");
					context.registerReceiver(receiver, filter); //注册安装完毕广播
				}

				// Uri.fromFile gives a file URI, which the installer activity opens with the APK
				// MIME type.
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}

			if (failed) {
				callback.onError("安装应用自带的<超级支付通>出错。");
			}
		} else {
			callback.onError("获取<超级支付通>安装文件失败。");
		}
	}

	/**
	 * <p>
	 * 注销apk安装包所附加的广播。
	 */
	public final void unregister() {
		// Exceptions from unregistering are printed and ignored. receiver is cleared either way,
		// so the next installApk() registers a new one.
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		receiver = null;
	}
}

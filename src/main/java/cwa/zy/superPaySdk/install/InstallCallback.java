package cwa.zy.superPaySdk.install;

/**
 * Either version is -1 when the package is not installed or the APK could not be read.
 */
public abstract interface InstallCallback {
	/**
	 * 版本检查完毕的回调函数。
	 *
	 * @param _installedVersion 已安装版本
	 * @param _apkVersion apk版本
	 */
	public abstract void onVersionChecked
			(final int _installedVersion, final int _apkVersion);

	/**
	 * 安装完毕的回调函数。
	 */
	public abstract void onInstalled();

	/**
	 * 安装错误的回调函数。
	 *
	 * @param _error 错误描述
	 */
	public abstract void onError(final String _error);
}

package javax.a.c;

/**
 * Creates players. Every locator the game uses is an asset path such as "music/1.mp3".
 */
public final class Manager {
	private Manager() {}

	// 定位符是否为文件路径或网址（否则按资源文件打开）
	public static boolean isFileLocator() {
		return false;
	}

	// type 为 MIME 类型；MediaPlayer 按数据自行识别格式，这里不用
	public static Player createPlayer(final String locator, final String type) {
		final Player player = new Player();
		player.setLocator(locator);
		return player;
	}
}

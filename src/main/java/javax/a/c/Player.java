package javax.a.c;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.galvelor.game.view.Util;

import java.io.IOException;
import java.util.Vector;

/**
 * Each call runs any earlier missing steps first, so start() alone goes from 100 through 200 and 300
 * to 400.
 */
public final class Player
implements android.media.MediaPlayer.OnCompletionListener {
	// 状态：100 初始，200 已设置数据源，300 已准备，400 播放中，0 已释放
	private int state;
	private MediaPlayer mediaPlayer;
	//状态变化时通知的监听器
	private Vector listeners;
	private String locator;
	private String name; // 备用名
	private int loopLimit;
	private int playCount;

	public Player() {
		super();
		state = 100;
		mediaPlayer = new MediaPlayer();
		listeners = new Vector();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setLooping(false);
		locator = null;
		name = null;
	}

	// 逐个通知监听器（当前不做任何处理）
	private final void notifyListeners() {
		for (final Object listener : listeners) {
		}
	}

	public final void setVolume(final float left, final float right) {
		mediaPlayer.setVolume(left, right);
	}

	public final void setLocator(final String path) {
		locator = path;
	}
	
	//是否正在播放
	public final boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * When Manager.isFileLocator() is false, locator is opened as an asset, and the player reads
	 * only that entry's offset and length within the asset file.
	 */
	public final void realize() throws MediaException {
		if (state < 200) {
			try {
				if (Manager.isFileLocator()) {
					mediaPlayer.setDataSource(locator);
				} else {
					final AssetFileDescriptor afd = Util.assets.openFd(locator);
					mediaPlayer.setDataSource(afd.getFileDescriptor(), 
							afd.getStartOffset(), afd.getLength());
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw new MediaException();
			}
		
			// Reached only if setDataSource did not throw. On failure, state stays below 200 and
			// MediaException is thrown.
			state = 200;
		}
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void prefetch() throws MediaException {
		if (state >= 300) {
			return;
		}

		if (state < 200) {
			realize();
		}

		try {
			mediaPlayer.prepare();
		} catch (final IllegalStateException e) {
			e.printStackTrace();
			throw new MediaException();
		} catch (final IOException e) {
			e.printStackTrace();
			throw new MediaException();
		}

		state = 300;
	}

	public final void start() throws MediaException {
		if (state >= 400) {
			return;
		}

		if (state < 200) {
			realize();
		}

		if (state < 300) {
			prefetch();
		}

		if (state != 200 && state != 300) {
			return;
		}

		// 重置已完成的播放次数
		this.playCount = 0;

		try {
			mediaPlayer.start();
		} catch (final IllegalStateException e) {
			e.getMessage();
			notifyListeners();
			throw new MediaException();
		}

		notifyListeners();
		state = 400;
	}

	/**
	 * Does nothing unless playing. It returns to state 300, so a later start() skips setup and starts
	 * directly.
	 */
	public final void pause() throws MediaException {
		if (state < 400) {
			return;
		}

		try {
			mediaPlayer.pause();
		} catch (final IllegalStateException e) {
			e.getMessage();
			notifyListeners();
			throw new MediaException();
		}

		notifyListeners();
		state = 300;
	}

	public final void close() {
		if (mediaPlayer != null)
		{
			// stop() runs only in state 400. release() runs in every state and leaves state 0.
			if (state == 400) // 播放中则先停止
			{
				notifyListeners();
				mediaPlayer.stop();
			}

			mediaPlayer.release();
			notifyListeners();
			state = 0;
			playCount = 0;
		}
	}

	//获取该音频资源的状态
	public final int getState() {
		return state;
	}

	//循环播放
	public final void setLooping() {
		// Looping must be set before playback. loopLimit = -1 removes the limit checked in onCompletion.
		if (state == 400) {
			throw new IllegalStateException("player is close");
		}

		mediaPlayer.setLooping(true);
		loopLimit = -1;
	}

	//播放完毕时调用，达到设定的次数后停止循环
	@Override
	public final void onCompletion(final MediaPlayer mp) {
		// Completions from any other player are ignored.
		if (mp != mediaPlayer) {
			Log.e("error", "is not current mediaplayer");
			return;
		}

		//模拟一个循环播放的计数器
		++this.playCount;
		// loopLimit = -1 keeps looping. Any other loopLimit turns looping off once playCount reaches
		// it. loopLimit is 0 unless setLooping() set it, so the first completion stops looping.
		if (this.playCount < loopLimit || loopLimit == -1) {
			return;
		}

		// OK，需要终止
		mp.setLooping(false);
		notifyListeners();
	}
}

/*
 * Plays background music through a single Player, short repeatable sounds through a shared
 * SoundPool keyed by game sound id, and one-shot effects through five Player slots. The
 * constructor fills the static audio manager, id map and pool, so it must run before the static
 * loadSound or before playSound. Volumes are kept as percentages and scaled by the current music
 * stream volume, which toSystemVolume caches in a static field that playSound reads. Effect slots
 * are freed by cleanupSounds once their player stops.
 */
package com.galvelor.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import com.galvelor.custom.MyActivity;

import java.util.HashMap;

import javax.a.c.Manager;
import javax.a.c.Player;

public final class SoundManager {
	/*
	 * 音乐播放器
	 */
	private Player music =  null; 
	/**
	 * audio pause
	 */
	private boolean paused = false;
	/**
	 * playing status
	 */
	public boolean playing;
	/*
	 * 音量
	 */
	public float musicVolume = 100f, soundVolume = 100;

	
	
	private javax.a.c.a.PlayerListener pendingMusic = null;
	
	private static AudioManager audioManager;
	
	private static float maxVolume,currentVolume;
	
	private static SoundPool soundPool;
	private static HashMap soundIds;
	
	
	/*
	 * 不可重复播放的音效最多同时播放任务数
	 */
	private Player[] soundSlots = new Player[5];

	public SoundManager() {
		//获取系统的全局音频服务
		audioManager = (AudioManager) MyActivity.getInstance().getSystemService(android.content.Context.AUDIO_SERVICE); 
		soundIds = new HashMap();
		// The pool plays at most three streams at once, on the music stream.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
	}
	
	public static void loadSound(int resourcesSoundId, int soundId){
		int loadId = soundPool.load(MyActivity.getInstance(), resourcesSoundId, 1);
		// Only a load id other than -1 is stored; loading the same soundId again replaces its
		// earlier entry.
		if(loadId != -1){
			soundIds.put(soundId, loadId);
		}
	}
	
	private static float toSystemVolume(float percentage){
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//return as int
		// Example: 50 percent with a stream volume of 8 gives 0.5 * 8 = 4.
		return percentage / 100f * currentVolume;
	}
	
	public final void pauseMusic() {
		try {
			// 400: started
			if (music != null && music.getState() == 400) {
				music.pause();
				playing = false;
			}
		} catch (Exception e) {
		}
	}

	/*
	 * 播放背景音乐
	 */

	public final void resumeMusic() {
		try {
			// 300: prefetched
			if(music != null && music.getState() == 300) {
				music.setLooping();
				music.start();
				playing = true;
			}
		} catch (Exception e) {
		}
	}
	
	public final void setMusicVolume(float amount) {
		float amt = toSystemVolume(amount);
		musicVolume = amount;
		if (music != null) {
			// Each channel gets half the scaled value, so 100 percent at stream volume 8 sets both
			// channels to 4.
			music.setVolume(amt / 2f, amt / 2f);
		}
	}
	/*
	 * 设置音效音量
	 */

	public final void setSoundVolume(float amount) {
		soundVolume = amount;
		float amt = toSystemVolume(amount);
		for (int i = 0; i < soundSlots.length; i++) {
			if (soundSlots[i] != null) {
				soundSlots[i].setVolume(amt, amt);
			}
		}
	}
	
	/*
	 * 加载并播放背景音乐
	 */
	public final void playMusic(int song){
		//stop current
		try {
			if(music != null){
				music.close();
			}
			//prepare new
			music = Manager.createPlayer("music/" + song + ".mp3", "audio/mp3");
			// Setup only happens when the new player exists and getState() is non-zero. Volume is applied
			// before resumeMusic, which only acts when getState() is 300.
			if(music != null && music.getState() != 0){
				music.realize();
				music.prefetch();
				setMusicVolume(musicVolume);
				resumeMusic();
			}
		} catch (Exception e) {
			System.out.println("create music error: "+" "+song+" "+" e--"+e);
		}
		
	}
	
	/**
	 * 可重复播发的音效（同时可播放多个）
	 */
	public final void playSound(int soundId) {
		// Uses the stream volume cached by the last toSystemVolume call, which is 0 until a volume
		// setter has run.
		float amt = soundVolume / 100f * currentVolume;
		// An id never passed to loadSound maps to null, and unboxing it for play throws
		// NullPointerException.
		soundPool.play((Integer)soundIds.get(soundId), amt, amt, 1, 0, 1);
	}
	
	
	
	/*
	 * 播放音效（不可重复播放）
	 */

	public final void playEffect(int effect) {
		try {
			for (int i = 0; i < soundSlots.length; i++) {
				// The first empty slot takes the effect; when all five slots are busy, the effect
				// is not played.
				if (soundSlots[i] == null) {
					soundSlots[i] = Manager.createPlayer("sound/" + effect + ".mp3", "audio/mp3");
					if(soundSlots[i] != null){
						soundSlots[i].realize();
						soundSlots[i].prefetch();
						// Reapplies the current percentage to every occupied slot, the new one
						// included.
						setSoundVolume(soundVolume);
						soundSlots[i].start();
					}
					break;
				}
			}
		} catch (Exception e) {
			System.out.println("create music error: "+" "+effect+" "+" e--"+e);
		}
		
	}

	/*
	 * 清理已经播放完成的音效
	 */

	public final void cleanupSounds() {
		for (int i = 0; i < soundSlots.length; i++) {
			// A slot counts as finished once its player reports that it is not playing.
			if (soundSlots[i] != null && !soundSlots[i].isPlaying()) {
				try {
					soundSlots[i].pause();
				} catch (Exception e) {
				} finally {
					// Done in finally so a slot is freed even when pause() throws.
					soundSlots[i] = null;
				}
			}
		}
	}
}

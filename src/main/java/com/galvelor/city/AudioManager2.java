package com.galvelor.city;

import com.galvelor.sound.SoundManager;

/**
 * A static wrapper around one SoundManager created at class load. Every method forwards to that
 * instance, except playSound, which calls a static loader.
 */
public final class AudioManager2 {
   private static SoundManager audio = new SoundManager();

   public static void reset() {
      audio.resumeMusic();
   }

   public static void setVolume(float volume) {
      audio.setMusicVolume(volume);
   }

   public static void setTrack(int track) {
      audio.playMusic(track);
   }

   public static void playSound(int soundId, int index) {
      SoundManager.loadSound(soundId, index);
   }

   public static void setPan(float volume) {
      audio.setSoundVolume(volume);
   }

   public static void setLoop(int effect) {
      audio.playEffect(effect);
   }

   public static boolean isEnabled() {
      return audio.playing;
   }

   public static void pause() {
      audio.cleanupSounds();
   }

   public static void setPriority(int sound) {
      audio.playSound(sound);
   }

   /**
    * Forwards to pauseMusic. MenuScreen.onPause uses this to stop music.
    */
   public static void resume() {
      audio.pauseMusic();
   }

   public static float getMusicVolume() {
      return audio.musicVolume;
   }

   public static float getEffectVolume() {
      return audio.soundVolume;
   }
}

/*
 * Gives the rest of the game static access to one shared sound manager, so callers never hold an
 * instance themselves.
 */
package com.galvelor.city;

import com.galvelor.sound.SoundManager;

/**
 * A static wrapper around one SoundManager created at class load. Every method forwards to that
 * instance, except loadSound, which calls a static loader.
 */
public final class GameAudio {
   /**
    * Created once when the class is initialized. Every instance call below acts on this object, so
    * music and effect state is shared game-wide.
    */
   private static SoundManager audio = new SoundManager();

   public static void resumeMusic() {
      audio.resumeMusic();
   }

   public static void setMusicVolume(float volume) {
      audio.setMusicVolume(volume);
   }

   public static void playMusic(int track) {
      audio.playMusic(track);
   }

   public static void loadSound(int soundId, int index) {
      SoundManager.loadSound(soundId, index);
   }

   public static void setSoundVolume(float volume) {
      audio.setSoundVolume(volume);
   }

   public static void playEffect(int effect) {
      audio.playEffect(effect);
   }

   /**
    * Reads the manager's fields directly, as the two volume getters also do.
    */
   public static boolean isMusicPlaying() {
      return audio.playing;
   }

   public static void cleanupSounds() {
      audio.cleanupSounds();
   }

   public static void playSound(int sound) {
      audio.playSound(sound);
   }

   public static void pauseMusic() {
      audio.pauseMusic();
   }

   public static float getMusicVolume() {
      return audio.musicVolume;
   }

   public static float getEffectVolume() {
      return audio.soundVolume;
   }
}

/*
 * Holds state for music-stream volume control: an active flag, a saved level, the stream's maximum
 * level and the percent one level covers.
 */
package javax.audio.volume;

import android.content.Context;
import android.media.AudioManager;

import com.galvelor.custom.MyActivity;

public final class VolumeController
{
    private boolean active = false;
    private int savedVolume = 0;
    private AudioManager audioManager = (AudioManager) MyActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
    private int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    /**
     * The division is done in integers before widening to float, so a maximum of 15 gives 6.0, not
     * 6.67.
     */
    private float stepPercent = 100 / maxVolume;
}

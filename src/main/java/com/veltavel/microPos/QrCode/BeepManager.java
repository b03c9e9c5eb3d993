package com.veltavel.microPos.QrCode;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.veltavel.microPos.Activity.CaptureActivity;
import com.veltavel.microPos.R;

/**
 * Beeps (R.raw.beep) and vibrates when a code has been scanned. The beep is left out while the
 * ringer is silent or on vibrate.
 */
public final class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final CaptureActivity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;

    public BeepManager(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the ringer mode and gets the beep ready.
     */
    public synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // null when the sound cannot be loaded; then only the vibration is left.
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

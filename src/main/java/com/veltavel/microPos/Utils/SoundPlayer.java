/*
 * Plays notification sounds from raw resources through one MediaPlayer, either once or repeating
 * until stopped. Each new sound releases the previous player first, and creating a SoundPlayer
 * raises the music stream to its maximum volume.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.veltavel.microPos.Activity.MicroApplication;

/**
 * 音频播放工具类
 * 
 *
 */
public class SoundPlayer {

    private AudioManager audioManager = null;
    private int maxVolume=50;
    MediaPlayer player;

    public SoundPlayer() {
		super();
		audioManager=(AudioManager)MicroApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
	}
    /**
     * 释放资源
     */
	public void onDestoryPlayer() {
		if(player!=null){
			player.release();
			player=null;
		}

	}

	/**
	 * 循环播放提示音
	 */
	public void onPlayerLoop(int rawId) {
		// A sound that is still playing is never interrupted. The request is ignored until that
		// sound ends or onStopPlayer is called.
		if (player == null||!player.isPlaying()) {
			onDestoryPlayer();
			player = MediaPlayer.create(MicroApplication.getInstance(), rawId);
			if (!player.isPlaying()) {
				player.start();
				// The first play runs once. On completion it restarts and turns on looping, so
				// from then on the player repeats by itself.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						player.start();
						player.setLooping(true);
					}
				});
			}
		}
	}
	
	/**
	 * 播放提示音只播放一次
	 */
	public void onPlayerOnlyOne(int rawId) {
		if (player == null||!player.isPlaying()) {
			onDestoryPlayer();
			player=MediaPlayer.create(MicroApplication.getInstance(), rawId);
			player.start();
		}
	}
	
	/**
	 * 停止播放
	 */
	public void onStopPlayer() {
			if (player != null) {
				player.stop();
				player.setLooping(false);
				onDestoryPlayer();
			}
	}
}

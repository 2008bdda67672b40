/*
 * Plays an audio URL on the music stream. Each call stores a new player in mMediaPlayer and
 * prepares it asynchronously; onPrepared starts it, so the call returns before any sound begins.
 */
package com.solteto.ddbiaoshi.common;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放订单的语音
 */
public class InternetVoice {

	public static MediaPlayer mMediaPlayer;

	public static void init_mediaPlayer(String url) {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

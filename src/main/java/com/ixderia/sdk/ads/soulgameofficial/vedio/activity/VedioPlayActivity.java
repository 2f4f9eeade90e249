/*
 * Plays a local video file, whose path comes from the "filename" intent extra, on a screen with no
 * title bar. onCreate wires the close button, then, only if the file exists, sets up the
 * SurfaceView and starts an asynchronous MediaPlayer, and the prepared callback attaches the
 * surface and starts playback. On completion the player is released, the close button is made
 * visible and an "ACTION_FINISH_PLAYING" broadcast is sent. The back key is swallowed, and
 * onDestroy releases any player still held.
 */
package com.ixderia.sdk.ads.soulgameofficial.vedio.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.io.File;

public class VedioPlayActivity extends Activity {

	private String mFilePath = "";

	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the platform throws once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(this.getResources().getIdentifier(
				"activity_playvedio", "layout", getPackageName()));

		initViews();

		Intent intent = getIntent();
		// The extra must be present, since a null path makes the File constructor throw
		// NullPointerException.
		mFilePath = intent.getStringExtra("filename");
		File file=new File(mFilePath);
		// When the file is missing, only an error is logged and no player is created, so onDestroy
		// has nothing to release.
		if (file.exists()) {
			SGLog.i(AnalyseConstant.SGADSLOGTAG, "VedioPlayActivity.onCreate() , " + mFilePath +  " is exist!");

			initMediaView();

			playVedio();
		}else {
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "VedioPlayActivity.onCreate() , " + mFilePath +  " not exist!!!!!");
		}
	}

	@Override
	protected void onDestroy() {
		// After completion the listener has already released the player and set it to null, so
		// this branch is skipped. Otherwise the player is released, playing or not.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it cannot close this screen.
		if (KeyEvent.KEYCODE_BACK == keyCode){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	public void initViews(){
		ImageView btnClose = (ImageView)findViewById((this.getResources().getIdentifier("btnCloseAds", "id", this.getPackageName())));
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initMediaView(){
		surfaceView = (SurfaceView) findViewById((this.getResources().getIdentifier("SurfaceView01", "id", this.getPackageName())));
		surfaceView.setZOrderOnTop(true);
		surfaceView.setZOrderMediaOverlay(true);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFixedSize(100, 100);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	/**
	 * The listeners are registered before prepareAsync so no callback is missed, and initMediaView
	 * must already have run because onPrepared hands surfaceHolder to the player.
	 */
	public void playVedio(){
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releasing here and nulling the field below is what lets onDestroy skip its own
				// release.
				mediaPlayer.reset();
				mediaPlayer.release();
				(findViewById((getResources().getIdentifier("btnCloseAds", "id", getPackageName()))))
						.setVisibility(View.VISIBLE);
				mediaPlayer = null;

				Intent Actionintent = new Intent();
				Actionintent.setAction("ACTION_FINISH_PLAYING");
				sendBroadcast(Actionintent);
			}
		});
		Uri uri = Uri.parse(mFilePath);
		try {
			mediaPlayer.setDataSource(this, uri);
		}catch(Exception ex){
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "VedioPlayActivity.playVedio(),setDataSource Err , errmsg is " + ex);
		}
		// The two steps are guarded separately, so a setDataSource failure is only logged and
		// prepareAsync is still called.
		try {
			mediaPlayer.prepareAsync();
		}catch(Exception ex){
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "VedioPlayActivity.playVedio(),prepareAsync Err , errmsg is " + ex);
		}
	}

}

/*
 * Full-screen activity that streams the URL from the "Video" intent extra in a VideoView with
 * playback controls. onCreate shows a cancelable buffering dialog and calls playVideo. In
 * playVideo, the prepared listener dismisses the dialog and starts playback. If setup throws, the
 * dialog is dismissed and the activity closes.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.synera.college.R;

public class FragmentVideoView extends Activity {

	private static final String TAG_VIDEO = "url";
	String url;
	VideoView videoView;
	Uri uri;
	/**
	 * Static, so it is shared by every instance of this activity; both the prepared listener and
	 * the error path dismiss it.
	 */
	private static ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fragmentvideoview);

		videoView = (VideoView) findViewById(R.id.videoView);
		progressDialog = ProgressDialog.show(FragmentVideoView.this, "", "Buffering video please wait...", true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);

		playVideo();
	}

	private void playVideo() {
		try {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Uri.parse throws on a null string, so a missing extra ends in the catch block and
			// closes the activity.
			String videoUrl = getIntent().getStringExtra("Video");

			MediaController mc = new MediaController(FragmentVideoView.this);
			mc.setAnchorView(videoView);
			Uri video = Uri.parse(videoUrl);

			videoView.setMediaController(mc);
			videoView.setVideoURI(video);
			videoView.requestFocus();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {

					progressDialog.dismiss();
					videoView.start();
				}
			});
		} catch (Exception e) {
			progressDialog.dismiss();
			System.out.println("Video Play Error :" + e.toString());
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the fullscreen flag after each configuration change this activity handles
		// itself, such as a rotation.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}

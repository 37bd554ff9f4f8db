/*
 * Shows the end-of-round result. It reads the score and mode from the launching intent and
 * compares the score with the best score stored for that mode. A new best is saved and flagged on
 * screen, and a game-over sound plays if sound is enabled. Restart opens a fresh game screen and
 * closes this one, while exit and back just close it. The sound player is created in onCreate,
 * stopped on pause and released on destroy.
 */
package free.lucky.apps.mathgames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class GameOver extends Activity {

	ImageView ivNewHighScore;
	ImageButton ibShare;
	String share_text = "";
	int scoreEasySP;
	int scoreMediumSP;
	int scoreHardSP;
	boolean soundOn;
	MediaPlayer soundGameOver;
	Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.game_over);
		
		mContext = this;
		
		ivNewHighScore = (ImageView) findViewById(R.id.imageView4);
		ibShare = (ImageButton) findViewById(R.id.ibShare);

		// Both extras are required: the extras bundle must be non-null and carry "score" (already
		// multiplied by ten by the game screen) and "mode".
		final int score = getIntent().getExtras().getInt("score");
		final String mode = getIntent().getExtras().getString("mode");
		share_text = "My score is " + score + " in \"Math Games\" for " + mode + " mode. Beat my score in this game. Get it from:\nhttps://play.google.com/store/apps/details?id=com.cam.math";

		SharedPreferences app_preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Defaults apply when the keys were never written: sound on and every best score zero, so
		// any positive score is a new best on first play.
		soundOn = app_preferences.getBoolean("soundOn", true);

		// Get prefs
		scoreEasySP = app_preferences.getInt("scoreEasySP", 0);

		scoreMediumSP = app_preferences.getInt("scoreMediumSP", 0);

		scoreHardSP = app_preferences.getInt("scoreHardSP", 0);

		TextView tvMode = (TextView) findViewById(R.id.textView5);
		TextView tvHighScore = (TextView) findViewById(R.id.textView3);

		TextView tvScore = (TextView) findViewById(R.id.textView1);
		tvScore.setText("" + score);

		tvMode.setText(mode);

		Editor prefsEditor = app_preferences.edit();
		// Only the current mode's key is compared and written, and any mode other than "easy" or
		// "medium" uses the hard key. Example: mode "medium", score 70, stored 50 sets the best to
		// 70 and shows the new-high-score image, while a score of 50 keeps the image in its layout
		// state.
		if (mode.equals("easy")) {
			if (score > scoreEasySP) {
				scoreEasySP = score;
				ivNewHighScore.setVisibility(View.VISIBLE);
				prefsEditor.putInt("scoreEasySP", scoreEasySP);
			}
			tvHighScore.setText("" + scoreEasySP);
		} else if (mode.equals("medium")) {
			if (score > scoreMediumSP) {
				scoreMediumSP = score;
				ivNewHighScore.setVisibility(View.VISIBLE);
				prefsEditor.putInt("scoreMediumSP", scoreMediumSP);
			}
			tvHighScore.setText("" + scoreMediumSP);
		} else {
			if (score > scoreHardSP) {
				scoreHardSP = score;
				ivNewHighScore.setVisibility(View.VISIBLE);
				prefsEditor.putInt("scoreHardSP", scoreHardSP);
			}
			tvHighScore.setText("" + scoreHardSP);
		}
		
		// A zero score skips this, so the share button keeps whatever visibility the layout gives
		// it.
		if(score!=0){
			ibShare.setVisibility(View.VISIBLE);
		}

		// One commit covers whichever best score was put above; when none was put, no stored value
		// changes.
		prefsEditor.commit();
		
		// create may return null, so playback is guarded; the isPlaying and isLooping checks avoid
		// restarting a sound already running.
		soundGameOver = MediaPlayer.create(this, R.raw.gameover);
		if (soundOn && soundGameOver != null
				&& !soundGameOver.isPlaying()
				&& !soundGameOver.isLooping())
			soundGameOver.start();

		ImageView btnRestart = (ImageView) findViewById(R.id.btnRestart);
		ImageView btnExit = (ImageView) findViewById(R.id.btnExit);

		
		btnRestart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				restart(view);
			}
		});
		
		btnExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exit(v);
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null check covers a failed create; stopping before release ends any playback still
		// in progress.
		if (soundGameOver!=null) {
			soundGameOver.stop();
			soundGameOver.release();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Nothing in this class starts the sound again, so it stays silent if the screen returns.
		if (soundGameOver!=null)
			soundGameOver.stop();
		
	}
	
	/**
	 * MainActivity reads mode and operator from preferences itself, so the new round needs no
	 * extras.
	 */
	public void restart(View v) {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	public void exit(View v){
		finish();
	}

	/**
	 * Sends the score message built in onCreate through the system chooser; a failure to launch is
	 * logged and the activity stays open.
	 */
	public void share(View v) {

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/*");
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				share_text);
		
		// Keep the app running if the chooser cannot be started
		try {
			this.startActivity(Intent.createChooser(sendIntent, "Share App"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Back just closes this screen, the same as exit.
	 */
	public void onBackPressed() 
	{ 
	      finish();
	} 
}

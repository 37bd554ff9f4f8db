/*
 * Lets the player toggle sound, pick a difficulty mode and pick an operator. Each choice is stored
 * in default shared preferences under the keys MainActivity and GameOver read. onCreate loads the
 * current values to set the sound icon and the checked radio button. A single onClick handles
 * every control: sound and mode changes are saved in place, while choosing an operator saves it
 * and starts a new game, closing this screen.
 */
package free.lucky.apps.mathgames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;

public class Settings extends Activity implements OnClickListener {
	
	ImageView ib_sound;
	ImageView ib_addition, ib_subtraction, ib_multiplication, ib_division,
			ib_mixed;
	SharedPreferences app_preferences;
	String selectedOperator;
	boolean soundOn;
	RadioButton rbEasy;
	RadioButton rbMedium;
	RadioButton rbHard;
	String mode;
	Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.settings);
		
		mContext = this;
		
		// The font file must exist in assets, since loading it throws otherwise; it is applied to
		// the three mode radio buttons.
		Typeface tf = Typeface.createFromAsset(getAssets(), "AurelisADFNo2Std-Bold.otf");
		
		// Radio Buttons
		rbEasy = (RadioButton) findViewById(R.id.radioButtonEasy);
		rbEasy.setTypeface(tf);
		rbMedium = (RadioButton) findViewById(R.id.radioButtonMedium);
		rbMedium.setTypeface(tf);
		rbHard = (RadioButton) findViewById(R.id.radioButtonHard);
		rbHard.setTypeface(tf);
		
		// Image Buttons
		ib_addition = (ImageView) findViewById(R.id.ib_addition);
		ib_subtraction = (ImageView) findViewById(R.id.ib_subtraction);
		ib_multiplication = (ImageView) findViewById(R.id.ib_multiplication);
		ib_division = (ImageView) findViewById(R.id.ib_division);
		ib_mixed = (ImageView) findViewById(R.id.ib_mixed);
		
		 // Get preference
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		soundOn = app_preferences.getBoolean("soundOn", true);
		mode = app_preferences.getString("mode", "easy");
		
		// Any stored mode other than easy or medium checks Hard, matching how the game and score
		// screens treat other modes as hard.
		if (mode.equals("easy"))
			rbEasy.setChecked(true);
		else if (mode.equals("medium"))
			rbMedium.setChecked(true);
		else
			rbHard.setChecked(true);
		
		
		// Image Button
		ib_sound = (ImageView) findViewById(R.id.ib_sound);
		
		// Set image according to status of sound
		if(soundOn){
			ib_sound.setImageResource(R.drawable.ic_soundon);
		}else{
			ib_sound.setImageResource(R.drawable.ic_soundoff);
		}
		
		ib_sound.setOnClickListener(this);

		// Loaded so that a tap matching no operator button re-saves the previous choice rather
		// than an empty value.
		selectedOperator = app_preferences.getString("selectedOperator", "+");

		// Set Listeners
		ib_addition.setOnClickListener(this);
		ib_subtraction.setOnClickListener(this);
		ib_multiplication.setOnClickListener(this);
		ib_division.setOnClickListener(this);
		ib_mixed.setOnClickListener(this);
		rbEasy.setOnClickListener(this);
		rbMedium.setOnClickListener(this);
		rbHard.setOnClickListener(this);
		
		// For Back button
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {

		// A fresh editor is taken per click, and each branch commits synchronously before the
		// method returns.
		Editor editor = app_preferences.edit();

		// Flips the flag, swaps the icon and saves the value; games started afterwards read the
		// new setting.
		if (v.equals(ib_sound)) {
			if (soundOn) {
				soundOn = false;
				ib_sound.setImageResource(R.drawable.ic_soundoff);
			} else {
				soundOn = true;
				ib_sound.setImageResource(R.drawable.ic_soundon);
			}
			editor.putBoolean("soundOn", soundOn);
			editor.commit();
		}

		// Mode to put in SP
		else if (v.equals(rbEasy) || v.equals(rbMedium) || v.equals(rbHard)) {

			// Reads the checked states after the click rather than which button was tapped; the
			// checks run in order, so if several were checked the last one wins.
			if (rbEasy.isChecked()) {
				mode = "easy";
			}
			if (rbMedium.isChecked()) {
				mode = "medium";
			}
			if (rbHard.isChecked()) {
				mode = "hard";
			}
			editor.putString("mode", mode);
			editor.commit();
		}
		// Selected Operator to put in SP
		else {
			

			if (v.equals(ib_addition)) {
				selectedOperator = "+";
			}

			if (v.equals(ib_subtraction)) {
				selectedOperator = "-";
			}

			if (v.equals(ib_multiplication)) {
				selectedOperator = "x";
			}

			if (v.equals(ib_division)) {
				selectedOperator = "÷";
			}

			// "mixed" is stored as-is; MainActivity turns it into a random operator for each
			// question.
			if (v.equals(ib_mixed)) {
				selectedOperator = "mixed";
			}

			// save value
			editor.putString("selectedOperator", selectedOperator);
			editor.commit();
			
			// Start activity
			startActivity(new Intent(this, MainActivity.class));
			
			// Close current Activity
			finish();
		}

	}
	
	/**
	 * Back closes settings; only what earlier taps committed stays saved.
	 */
	public void onBackPressed() 
	{ 
	      finish();
	} 
	    
}

/*
 * Runs one timed quiz round. Each question pairs two random numbers with an operator read from
 * preferences, and four buttons show the correct result at a random position among three nearby
 * distractors. A countdown whose length depends on the difficulty mode drives the round.
 * chooseAnswer scores a tap and asks the next question, and when time runs out the score is scaled
 * and handed to GameOver. onResume starts a new timer from the remaining time and onPause cancels
 * it, so the clock carries across pauses in millisUntilFinished.
 */
package free.lucky.apps.mathgames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity {

	TextView sumTextView;
	Button button0;
	Button button1;
	Button button2;
	Button button3;
	TextView resultTextView;
	TextView pointsTextView;
	TextView timerTextView;
	/**
	 * Remaining round time in ms: set from the mode in onCreate, refreshed by each tick and used
	 * by start() to resume.
	 */
	long millisUntilFinished;
	CountDownTimer countDownTimer;
	Random rand;
	ArrayList<Integer> answers = new ArrayList<Integer>();
	int firstNumber;
	int secondNumber;
	/**
	 * Index 0-3 of the button holding the right result; chooseAnswer compares it with the tapped
	 * button's tag.
	 */
	int locationOfCorrectAnswer;
	int numberOfQuestions = 0;
	String selectedOperator;
	String[] operatorArray = { "+", "-", "x", "÷" };
	Animation animation;
	int score = 0;
	SharedPreferences app_preferences;
	String mode;
	ImageView resultImageView;

	boolean soundOn;
	/**
	 * One entry is picked at random to put a distractor above or below the correct answer.
	 */
	int[] signArray = { 1, -1 };
	MediaPlayer soundCorrect;
	MediaPlayer soundWrong;
	Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main);
		mContext = this;
		
		// get preferences
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		soundOn = app_preferences.getBoolean("soundOn", true);
		mode = app_preferences.getString("mode", "easy");

		// Assigning identifiers to the GUI Components
		sumTextView = (TextView) findViewById(R.id.sumTextView);
		button0 = (Button) findViewById(R.id.button0);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		resultTextView = (TextView) findViewById(R.id.resultTextView);
		resultImageView = (ImageView) findViewById(R.id.imageView3);
		pointsTextView = (TextView) findViewById(R.id.pointsTextView);
		timerTextView = (TextView) findViewById(R.id.timerTextView);

		// initiate sounds
		soundCorrect = MediaPlayer.create(this, R.raw.coin);
		soundWrong = MediaPlayer.create(this, R.raw.wrong);

		// initiate animations
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);

		// set timer according to mode
		if (mode.equals("easy")) {
			// The extra 100 ms keeps the first displayed second at 30 even if the first tick
			// arrives slightly late: 30100 / 1000 = 30, while exactly 30000 would drop to 29 after
			// one millisecond. The same applies to 60100 and 90100.
			millisUntilFinished = 30100;
			timerTextView.setText("30s");
		} else if (mode.equals("medium")) {
			millisUntilFinished = 60100;
			timerTextView.setText("60s");
		} else {
			millisUntilFinished = 90100;
			timerTextView.setText("90s");
		}

		pointsTextView.setText("0/0");
		resultTextView.setText("");
		
		ImageView ivBack = (ImageView) findViewById(R.id.btn_back);
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Each call builds a new CountDownTimer and also replaces the question on screen, so resuming
	 * after a pause shows a fresh question with the saved score and count.
	 */
	public void start() { // Called from onResume, continues with the remaining time
		
		timerTextView.setText(String.valueOf(millisUntilFinished / 1000) + "s");
		pointsTextView.setText(score + "/" + numberOfQuestions);
		
		resultTextView.setText("");

		generateQuestion();

		countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				timerTextView.setText(String.valueOf(millisUntilFinished / 1000)
						+ "s");
				// The tick parameter shadows the field, so the outer instance is named to store
				// the remaining time for a later resume.
				MainActivity.this.millisUntilFinished = millisUntilFinished;
			}

			@Override
			public void onFinish() {
				timerTextView.setText("0s");

				// Disabling the buttons blocks taps between the end of time and the activity
				// closing.
				button0.setClickable(false);
				button1.setClickable(false);
				button2.setClickable(false);
				button3.setClickable(false);
				
				// The on-screen score counts correct answers, and GameOver receives ten points for
				// each; for example, 7 correct becomes 70.
				score = score*10;

				Intent intent = new Intent(MainActivity.this, GameOver.class);
				intent.putExtra("score", score);
				intent.putExtra("mode", mode);
				startActivity(intent);
				finish();

			}

		}.start();
	}

	public void generateQuestion() {

		// The operator preference is read for every question, and "mixed" picks one of the four
		// operators anew each time.
		rand = new Random();

		// Get selected operator
		selectedOperator = app_preferences.getString("selectedOperator", "+");
		// Check if operator is mixed
		if (selectedOperator.equals("mixed")) {
			selectedOperator = operatorArray[rand.nextInt(4)];
		}

		// Operand ranges per mode, bounds inclusive. Easy: plus and minus use 0-20 and 1-20 (the
		// loop rejects a zero second number), division 20-100 by 2-10, multiplication 0-10.
		// Medium: 5-30, division 20-150 by 2-12, multiplication 2-12. Any other mode: 10-50,
		// division 50-200 by 5-15, multiplication 5-15.
		if (mode.equals("easy")) {
			// select random integers for question
			firstNumber = rand.nextInt(21);
			secondNumber = rand.nextInt(21);
			while (secondNumber == 0) {
				secondNumber = rand.nextInt(21);
			}

			// for Division
			if (selectedOperator.equals("÷")) {
				firstNumber = rand.nextInt(81) + 20;
				secondNumber = rand.nextInt(9) + 2;
			}

			// for Multiplication
			else if (selectedOperator.equals("x")) {
				firstNumber = rand.nextInt(11);
				secondNumber = rand.nextInt(11);
			}

		} else if (mode.equals("medium")) {
			// select random integers for question
			firstNumber = rand.nextInt(26) + 5;
			secondNumber = rand.nextInt(26) + 5;

			// for Division
			if (selectedOperator.equals("÷")) {
				firstNumber = rand.nextInt(131) + 20;
				secondNumber = rand.nextInt(11) + 2;
			}

			// for Multiplication
			else if (selectedOperator.equals("x")) {
				firstNumber = rand.nextInt(11) + 2;
				secondNumber = rand.nextInt(11) + 2;
			}

		} else {

			// select random integers for question
			firstNumber = rand.nextInt(41) + 10;
			secondNumber = rand.nextInt(41) + 10;

			// for Division
			if (selectedOperator.equals("÷")) {
				firstNumber = rand.nextInt(151) + 50;
				secondNumber = rand.nextInt(11) + 5;
			}

			// for Multiplication
			else if (selectedOperator.equals("x")) {
				firstNumber = rand.nextInt(11) + 5;
				secondNumber = rand.nextInt(11) + 5;
			}

		}

        sumTextView.setText(Integer.toString(firstNumber) +
                        " "+selectedOperator+
                        " " + Integer.toString(secondNumber)
        );


		locationOfCorrectAnswer = rand.nextInt(4); // Generates random integer
													// between 0 and 3

		answers.clear(); // clear "answers" arraylist to reuse it
		int incorrectAnswer;
		// Each distractor's offset is val = difference * (i + 1), with difference never
		// decreasing. Offsets therefore strictly increase and are never zero, so all four buttons
		// show different numbers.
		int difference = 1;

		for (int i = 0; i < 4; i++) {
			if (i == locationOfCorrectAnswer) { // if it is the correct answer,
												// add it to the arraylist

				answers.add(getCorrectAnswer(selectedOperator));

			} else { // If this is an incorrect answer, add a value near
						// the correct answer to the arraylist

				incorrectAnswer = rand.nextInt(41); // random integer, replaced below

				// Check if the integer is same as the correct answer
				while (incorrectAnswer == getCorrectAnswer(selectedOperator)) {
					incorrectAnswer = rand.nextInt(41); // Generate another
														// integer
				}

				// Medium raises difference after every distractor. Example: answer 12 with the
				// correct one at index 2 gives 12±1 for i=0, 12±4 for i=1 and 12±12 for i=3.
				if (mode.equals("medium")) {
					int val = difference * (i + 1);
					incorrectAnswer = getCorrectAnswer(selectedOperator)
							+ signArray[rand.nextInt(2)] * val;

					while (incorrectAnswer == getCorrectAnswer(selectedOperator)) {
						incorrectAnswer = getCorrectAnswer(selectedOperator)
								+ signArray[rand.nextInt(2)] * val;
					}
					difference++;
				} else {

					int val = difference * (i + 1);
					incorrectAnswer = getCorrectAnswer(selectedOperator)
							+ signArray[rand.nextInt(2)] * val;

					while (incorrectAnswer == getCorrectAnswer(selectedOperator)) {

						incorrectAnswer = getCorrectAnswer(selectedOperator)
								+ signArray[rand.nextInt(2)] * val;
					}

					// Easy and hard raise difference only after even indices. Example: with the
					// correct answer at index 0, indices 1, 2 and 3 get offsets 2, 3 and 8.
					if (i % 2 == 0)
						difference++;
				}

				answers.add(incorrectAnswer);
			}

		}

		// Assign values to 4 buttons
		button0.setText(Integer.toString(answers.get(0)));
		button1.setText(Integer.toString(answers.get(1)));
		button2.setText(Integer.toString(answers.get(2)));
		button3.setText(Integer.toString(answers.get(3)));

	}

	/**
	 * Division truncates, so 47 ÷ 5 yields 9, and subtraction may go negative, so 3 - 15 yields
	 * -12; an unrecognised operator yields 0.
	 */
	private int getCorrectAnswer(String operation) {
		int answer = 0;
		switch (operation) {
		case "+":
			answer = firstNumber + secondNumber;
			break;
		case "-":
			answer = firstNumber - secondNumber;
			break;
		case "x":
			answer = firstNumber * secondNumber;
			break;
		case "÷":
			answer = firstNumber / secondNumber;
			break;
		}

		return answer;
	}

	public void chooseAnswer(View view) { // executes when any button is clicked

		// Relies on each answer button's tag being its index as text, "0" to "3"; a tag that does
		// not match counts as wrong.
		if (view.getTag().toString().equals(Integer.toString(locationOfCorrectAnswer))) {

			score++;
			resultTextView.setText("Correct!");
			resultImageView.setImageResource(R.drawable.ic_correct);
			if (soundOn && soundCorrect != null
					&& !soundCorrect.isPlaying() && !soundCorrect.isLooping())
				soundCorrect.start();

		} else {

			resultTextView.setText("Wrong!");
			resultImageView.setImageResource(R.drawable.ic_worng);
			if (soundOn && soundWrong != null
					&& !soundWrong.isPlaying()
					&& !soundWrong.isLooping())
				soundWrong.start();

		}
		Log.i("scoreMain", "" + score);
		resultTextView.startAnimation(animation);

		// Every tap, right or wrong, counts as a question and immediately brings the next one.
		numberOfQuestions++;
		pointsTextView.setText(Integer.toString(score) + "/"
				+ Integer.toString(numberOfQuestions));

		generateQuestion();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling leaves millisUntilFinished at the last tick's value, which start() resumes
		// from.
		countDownTimer.cancel();

	}

	@Override
	protected void onResume() {
		super.onResume();

		start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The players are released only here, so the answer sounds keep working across pause and
		// resume.
		if (soundCorrect != null)
			soundCorrect.release();
		if (soundWrong != null)
			soundWrong.release();
	}
	
	public void onBackPressed() 
	{ 
	      finish();
	} 

}

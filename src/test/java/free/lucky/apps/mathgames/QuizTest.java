/*
 * Robolectric tests of the quiz screen. quiz() saves the mode and operator to preferences and then
 * builds MainActivity, which reads them. Each question is read from sumTextView as "a op b", and
 * locationOfCorrectAnswer gives the index into BUTTONS of the button that holds the answer. The
 * main looper is paused, so idleFor moves the clock forward and runs the timer's tasks that fall
 * due.
 */
package free.lucky.apps.mathgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The order matters: locationOfCorrectAnswer is used as an index into this array.
     */
    static final int[] BUTTONS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3};

    /**
     * commit() writes synchronously, so the preferences are saved before onCreate reads them.
     */
    private static ActivityController<MainActivity> quiz(String mode, String operator) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mode", mode).putString("selectedOperator", operator).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rightAnswerScoresAndWrongAnswerCountsAnAttempt() {
        MainActivity activity = quiz("easy", "+").get();
        // This relies on single spaces around the operator; for example, "3 + 4" splits into 3, +
        // and 4.
        String[] sum = text(activity, R.id.sumTextView).split(" ");
        assertEquals("+", sum[1]);
        int right = activity.locationOfCorrectAnswer;
        assertEquals(Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]),
                Integer.parseInt(text(activity, BUTTONS[right])));

        activity.findViewById(BUTTONS[right]).performClick();
        assertEquals("Correct!", text(activity, R.id.resultTextView));
        // The points text is correct answers over questions asked: one right answer out of one
        // gives 1/1.
        assertEquals("1/1", text(activity, R.id.pointsTextView));
        ImageView image = activity.findViewById(R.id.imageView3);
        assertEquals(R.drawable.ic_correct, shadowOf(image.getDrawable()).getCreatedFromResId());

        // locationOfCorrectAnswer is read again because the first click drew a new question.
        // Adding 1 mod 4 picks another button; if the answer is in button 3, button 0 is clicked.
        activity.findViewById(BUTTONS[(activity.locationOfCorrectAnswer + 1) % 4]).performClick();
        assertEquals("Wrong!", text(activity, R.id.resultTextView));
        assertEquals("1/2", text(activity, R.id.pointsTextView));
        assertEquals(R.drawable.ic_worng, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void questionsFollowTheSavedModeAndOperator() {
        MainActivity activity = quiz("hard", "÷").get();
        String[] sum = text(activity, R.id.sumTextView).split(" ");
        assertEquals("÷", sum[1]);
        // Java integer division, so the answer shown must equal a / b with any remainder dropped.
        assertEquals(Integer.parseInt(sum[0]) / Integer.parseInt(sum[2]),
                Integer.parseInt(text(activity, BUTTONS[activity.locationOfCorrectAnswer])));

        MainActivity mixed = quiz("medium", "mixed").get();
        // Clicking button 0 answers each question, right or wrong, and draws a new one; this
        // checks the operator of 20 questions in a row.
        for (int i = 0; i < 20; i++) {
            assertTrue("+-x÷".contains(text(mixed, R.id.sumTextView).split(" ")[1]));
            mixed.findViewById(BUTTONS[0]).performClick();
        }
    }

    @Test
    public void timerKeepsItsTimeAcrossPauseAndOpensGameOverWithTenTimesTheScore() {
        ActivityController<MainActivity> controller = quiz("medium", "x");
        MainActivity activity = controller.get();
        assertEquals("60s", text(activity, R.id.timerTextView));
        activity.findViewById(BUTTONS[activity.locationOfCorrectAnswer]).performClick();
        activity.findViewById(BUTTONS[activity.locationOfCorrectAnswer]).performClick();

        // 5 s pass while the quiz runs, and the 20 s spent paused are not counted, so 60 − 5
        // leaves 55s.
        idleFor(5000);
        controller.pause();
        idleFor(20000);
        controller.resume();
        assertEquals("55s", text(activity, R.id.timerTextView));
        assertEquals("2/2", text(activity, R.id.pointsTextView));

        // 54 s more leaves 1 s, so GameOver has not opened yet; 2 s more ends the time. The score
        // extra is 20, which is 2 right answers × 10, and the mode is passed on with it.
        idleFor(54000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(2000);
        Intent gameOver = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOver.class.getName(), gameOver.getComponent().getClassName());
        assertEquals(20, gameOver.getIntExtra("score", -1));
        assertEquals("medium", gameOver.getStringExtra("mode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonLeavesTheQuiz() {
        MainActivity activity = quiz("easy", "+").get();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

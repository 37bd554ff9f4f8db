/*
 * Robolectric tests of the game-over screen. Each GameOver is built with score and mode extras and
 * taken through setup(). Several activities are built in one test, so they share the same default
 * SharedPreferences. That is how a second, lower score can be checked against the best score the
 * first one saved.
 */
package free.lucky.apps.mathgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    /**
     * setup() runs create, start and resume, so the text views already hold their values when they
     * are read.
     */
    private static GameOver gameOver(int score, String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class)
                .putExtra("score", score).putExtra("mode", mode);
        return Robolectric.buildActivity(GameOver.class, intent).setup().get();
    }

    private static String text(GameOver activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newBestIsSavedForItsModeAndALowerScoreLeavesIt() {
        // A score of 70 in medium is a new best, so the best-score view shows 70 and both the
        // new-best image and the share button are visible.
        GameOver best = gameOver(70, "medium");
        assertEquals("70", text(best, R.id.textView1));
        assertEquals("medium", text(best, R.id.textView5));
        assertEquals("70", text(best, R.id.textView3));
        assertEquals(View.VISIBLE, best.findViewById(R.id.imageView4).getVisibility());
        assertEquals(View.VISIBLE, best.findViewById(R.id.ibShare).getVisibility());

        // A lower score of 40 in the same mode leaves the saved 70 and hides the new-best image.
        // Only the medium key changes, and the easy key keeps its default of 0.
        GameOver lower = gameOver(40, "medium");
        assertEquals("70", text(lower, R.id.textView3));
        assertTrue(lower.findViewById(R.id.imageView4).getVisibility() != View.VISIBLE);
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(70, preferences.getInt("scoreMediumSP", 0));
        assertEquals(0, preferences.getInt("scoreEasySP", 0));

        // A score of 0 in hard shows neither the share button nor the new-best image, even though
        // nothing is saved for hard yet.
        GameOver zero = gameOver(0, "hard");
        assertTrue(zero.findViewById(R.id.ibShare).getVisibility() != View.VISIBLE);
        assertTrue(zero.findViewById(R.id.imageView4).getVisibility() != View.VISIBLE);
    }

    @Test
    public void shareSendsTheScoreAndRestartAndExitLeave() {
        GameOver activity = gameOver(30, "easy");
        activity.findViewById(R.id.ibShare).performClick();
        // getNextStartedActivity removes the intent it returns, so each call here sees the next
        // activity that was started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("My score is 30 "));

        activity.findViewById(R.id.btnRestart).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A new activity is built for the exit check because the first one is already finishing
        // after Restart.
        GameOver exit = gameOver(30, "easy");
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
    }
}

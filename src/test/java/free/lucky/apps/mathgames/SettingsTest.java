/*
 * Robolectric test of the settings screen. It clicks the sound toggle, a mode radio button and an
 * operator button, then checks both the saved preferences and the icons shown. An operator click
 * also saves the operator, starts the quiz and closes settings.
 */
package free.lucky.apps.mathgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void soundModeAndOperatorAreSavedAndAnOperatorStartsAGame() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        // With nothing saved yet, easy starts checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonEasy)).isChecked());

        ImageView sound = activity.findViewById(R.id.ib_sound);
        assertEquals(R.drawable.ic_soundon, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        // Each read uses the opposite of the expected value as its default, so the check passes
        // only if the key was really written.
        assertFalse(preferences.getBoolean("soundOn", true));
        assertEquals(R.drawable.ic_soundoff, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(preferences.getBoolean("soundOn", false));

        // performClick checks the radio button and saves the mode; since easy is no longer
        // checked, the buttons act as a single group.
        activity.findViewById(R.id.radioButtonMedium).performClick();
        assertEquals("medium", preferences.getString("mode", null));
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButtonEasy)).isChecked());

        // The operator is saved as the symbol ÷, which is the same form that QuizTest sets up.
        activity.findViewById(R.id.ib_division).performClick();
        assertEquals("÷", preferences.getString("selectedOperator", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesSettings() {
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

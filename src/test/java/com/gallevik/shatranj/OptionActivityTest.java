/*
 * Checks the options screen under Robolectric. Each test opens a fresh OptionActivity with window
 * focus, taps one button, and reads back the "Options" preferences. For the board and piece
 * buttons it also reads, by reflection on the preview BoardView's private bitmap fields, the
 * resource each bitmap was decoded from.
 */
package com.gallevik.shatranj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The options screen's jobs, from OptionActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

    /**
     * The same preferences file that MatchActivity reads.
     */
    private static SharedPreferences options() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Options", 0);
    }

    private static OptionActivity open() {
        return Robolectric.buildActivity(OptionActivity.class).setup().windowFocusChanged(true).get();
    }

    /**
     * The field is named by string, and the bitmap's shadow gives the resource id it was created
     * from.
     */
    private static int shown(OptionActivity activity, String bitmap) {
        BoardView board = activity.findViewById(R.id.boardview1);
        return shadowOf((Bitmap) ReflectionHelpers.getField(board, bitmap)).getCreatedFromResId();
    }

    @Test
    public void boardDesignCyclesOneToFourAndIsShownOnThePreview() {
        OptionActivity activity = open();
        int[] boards = {R.mipmap.makrukboard2, R.mipmap.makrukboard3, R.mipmap.makrukboard4, R.mipmap.makrukboard5};
        // Four taps step the stored design 2, 3, 4, then wrap to 1, while the preview shows boards
        // 2 to 5; on the fourth tap the stored 1 goes with makrukboard5.
        for (int design = 2; design <= 5; design++) {
            activity.findViewById(R.id.boarddesgin).performClick();
            assertEquals(design == 5 ? 1 : design, options().getInt("boarddesign", 0));
            assertEquals(boards[design - 2], shown(activity, "makrukBoard"));
        }
    }

    @Test
    public void pieceDesignCyclesOneToTwoAndANegativeOneIsMadePositiveFirst() {
        OptionActivity activity = open();
        activity.findViewById(R.id.piecedesign).performClick();
        assertEquals(2, options().getInt("piecedesign", 0));
        // The same whiteBia field holds a different image for design 2 than for design 1.
        assertEquals(R.mipmap.whitebia2, shown(activity, "whiteBia"));
        activity.findViewById(R.id.piecedesign).performClick();
        assertEquals(1, options().getInt("piecedesign", 0));
        assertEquals(R.mipmap.whitepawn2, shown(activity, "whiteBia"));

        // -1 is the value MatchActivity's piece button stores; one tap here turns it into 2.
        options().edit().putInt("piecedesign", -1).commit();
        activity.findViewById(R.id.piecedesign).performClick();
        assertEquals(2, options().getInt("piecedesign", 0));
    }

    @Test
    public void soundSwitchesOnAndOffWithItsSoundAndTheButtonNamesTheNextAction() {
        OptionActivity activity = open();
        Button sound = activity.findViewById(R.id.sound);
        // The button names what the next tap does, not the current state.
        assertEquals("Sound on", sound.getText().toString());
        sound.performClick();
        assertTrue(options().getBoolean("sound", false));
        assertEquals("Sound off", sound.getText().toString());
        // The same pool serves both taps, so the sound played on each switch is recorded on it.
        SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.mens_yeah1));
        sound.performClick();
        assertFalse(options().getBoolean("sound", true));
        assertEquals("Sound on", sound.getText().toString());
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.spray1));
    }

    @Test
    public void goBackMainReturnsToTheStartScreenAndTheBackKeyDoesNothing() {
        OptionActivity activity = open();
        // The back key is swallowed, so only the go-back button leaves the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.gobackmain).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Exercises the match screen under Robolectric, as a user would. open() builds MatchActivity,
 * gives it window focus and returns the start dialog. The helpers then choose players, seed a
 * saved game in the "Options" preferences, tap squares at pixel positions computed from the
 * board's size, and advance the main looper in 80 ms ticks, one per poll as the tests count them.
 * The engine is read through activity.shatranjMatch, and sounds through the private soundPool
 * fields by reflection. Each helper that acts idles the looper, so dialogs, toasts and game steps
 * posted by a tap have run before the asserts.
 */
package com.gallevik.shatranj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The match screen's jobs, from MatchActivity's start as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {
    /**
     * Kept so that lifecycle tests can pause and resume the same activity that open() built.
     */
    private ActivityController<MatchActivity> controller;
    private MatchActivity activity;

    /**
     * The same preferences file the app reads and writes; mode 0 is private.
     */
    private static SharedPreferences options() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Options", 0);
    }

    /** Opens the match screen, sizes its board as the first focus does, and returns the start dialog. */
    private AlertDialog open() {
        // touch() scales its coordinates by boardSize, which this focus call sets.
        controller = Robolectric.buildActivity(MatchActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        return dialog();
    }

    /**
     * Idling first lets a dialog that is posted to the looper appear; if no new dialog showed, the
     * previous one is returned.
     */
    private static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The start dialog's OK with the given radio buttons checked (0 clears that group). */
    private void startWith(AlertDialog dialog, int white, int black) {
        for (int[] choice : new int[][] {{R.id.radioGroup1, white}, {R.id.radioGroup2, black}}) {
            RadioGroup group = dialog.findViewById(choice[0]);
            // A group left with nothing checked lets the activity keep that side's earlier player,
            // as aStartDialogGroupWithNothingCheckedKeepsThatSidesPlayer shows.
            if (choice[1] == 0) group.clearCheck(); else group.check(choice[1]);
        }
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Saves a game whose last position has the given side to move, then opens and continues it. */
    private void continueWith(int white, int black, int side, String... pieces) {
        SharedPreferences.Editor editor = options().edit();
        // The saved situation count decides who moves. Side 1 saves 3 situations and fills board1
        // and board2; side -1 saves 2 and fills board1 only, which the restored game reads as
        // black to move.
        int situations = side == 1 ? 3 : 2;
        for (String p : pieces) {
            for (int i = 1; i < situations; i++) {
                editor.putInt("board" + i + "-" + (p.charAt(p.length() - 1) - '1') + "-" + (p.charAt(p.length() - 2) - 'a'),
                        Integer.parseInt(p.substring(0, p.length() - 2)));
            }
        }
        editor.putInt("numofsituation", situations).putInt("whiteplayer", white).putInt("blackplayer", black).commit();
        // The start dialog's negative button continues the saved game instead of starting a new
        // one.
        click(open(), DialogInterface.BUTTON_NEGATIVE);
    }

    private static void ticks(int n) {
        // Moves the looper clock forward 80 ms per tick and runs the tasks that fall due, so n
        // ticks give the game loop n polls.
        ShadowLooper.idleMainLooper(80L * n, TimeUnit.MILLISECONDS);
    }

    private Shatranj game() {
        return activity.shatranjMatch;
    }

    /** A finger on the square's centre, where BoardView draws it. */
    private void touch(String square) {
        // When boardFlipFlag is not 1 the board is drawn turned, so both indices are mirrored; e2
        // then becomes rank 6, file 3.
        int rank = square.charAt(1) - '1', file = square.charAt(0) - 'a';
        if (game().boardFlipFlag != 1) {
            rank = 7 - rank;
            file = 7 - file;
        }
        BoardView board = activity.findViewById(R.id.boardview1);
        float scale = board.boardSize / 650f;
        // Reference coordinates on a 650-unit board with 70-unit squares, scaled to the real size.
        // For example, e4 unflipped is file 4, rank 3, so x = 78 + 280 = 358 and y = 211 + 280 =
        // 491 before scaling.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (78 + 70 * file) * scale, (211 + 70 * (7 - rank)) * scale, 0));
        ShadowLooper.idleMainLooper();
    }

    private void move(String fromTo) {
        touch(fromTo.substring(0, 2));
        touch(fromTo.substring(2));
        // One tick gives the poll that plays the move the two touches chose.
        ticks(1);
    }

    private int piece(String square) {
        // Reads the newest situation; the engine's board has a two-square border, so e3 becomes
        // rank 2 + 2 = 4 and file 4 + 2 = 6.
        return game().getPieceOnBoard(game().getNumOfSituations() - 1, square.charAt(1) - '1' + 2, square.charAt(0) - 'a' + 2);
    }

    private static boolean played(Object owner, int sound) {
        // Reads the private pool by reflection; the shadow records each resource that was played
        // on it.
        return shadowOf((SoundPool) ReflectionHelpers.getField(owner, "soundPool")).wasResourcePlayed(sound);
    }

    @Test
    public void startDialogStartsTheChosenPlayersAndTurnsTheBoardWhenBlackAloneIsAPerson() {
        // With these radio choices black alone is a person, so the board is turned (-1). White is
        // a computer and has moved after two ticks, giving 2 situations.
        startWith(open(), R.id.radioButton3, R.id.radioButton8);
        assertEquals(-1, game().boardFlipFlag);
        ticks(2);
        assertEquals(2, game().getNumOfSituations());
        // The radio choices are saved as player codes: 4 for white and 3 for black.
        assertEquals(4, options().getInt("whiteplayer", 0));
        assertEquals(3, options().getInt("blackplayer", 0));
        assertEquals(2, options().getInt("numofsituation", 0));
    }

    @Test
    public void aStartDialogGroupWithNothingCheckedKeepsThatSidesPlayer() {
        startWith(open(), R.id.radioButton2, R.id.radioButton8);
        // The fifth image button brings the start dialog up again.
        activity.findViewById(R.id.imagebutton5).performClick();
        startWith(dialog(), 0, R.id.radioButton8);
        // White keeps code 1 from its first choice; only after two ticks has its move been played.
        assertEquals(1, game().getNumOfSituations());
        ticks(2);
        assertEquals(2, game().getNumOfSituations());
        assertEquals(1, options().getInt("whiteplayer", 0));
    }

    @Test
    public void continueRestoresTheSavedGameAndPlaysOn() {
        // White is a person and black is code 1, with black to move. One tick lets black's side
        // play, so a third situation appears.
        continueWith(3, 1, -1, "6e1", "1e3", "-6e8", "-1e7");
        assertEquals(2, game().getNumOfSituations());
        assertEquals(-1, game().getWhichTurn(1));
        assertEquals(1, piece("e3"));
        // Only the listed pieces are restored, so e2 is empty, not holding a pawn from the start
        // position.
        assertEquals(0, piece("e2"));
        ticks(1);
        assertEquals(3, game().getNumOfSituations());
    }

    @Test
    public void aPersonsTouchesMoveWithTheirSoundsAndTheBoardShowsCapturesAndCheck() {
        options().edit().putBoolean("sound", true).commit();
        // Both sides are persons and white moves first. White's 4 on a1 faces black's 4 on a8
        // along the a file.
        continueWith(3, 3, 1, "6e1", "4a1", "1h2", "-6e8", "-4a8", "-1g3", "-1h7");
        BoardView board = activity.findViewById(R.id.boardview1);
        touch("a1");
        // Touching one's own piece selects it and plays the select sound.
        assertTrue(played(board, R.raw.select));
        touch("h7");
        // Touching a square that is not a target cancels the selection with its own sound.
        assertTrue(played(board, R.raw.cancel));

        // Taking black's 4 on a8 gives check along rank 8. The position is saved at once, with the
        // capturing piece under key board3-7-0.
        move("a1a8");
        assertEquals(4, piece("a8"));
        assertEquals("Check", ShadowToast.getTextOfLatestToast());
        assertTrue(played(board, R.raw.flying_pan));
        assertEquals(4, options().getInt("numofsituation", 0));
        assertEquals(4, options().getInt("board3-7-0", 0));
        // The black king steps out of check, and a plain king move plays its own sound.
        move("e8e7");
        assertTrue(played(board, R.raw.middle_punch1));
        move("h2g3");
        assertTrue(played(board, R.raw.kick1));
        // Captured black pieces are listed in the order they were taken: the 4 first, then the
        // pawn from g3.
        assertArrayEquals(new int[] {-4, -1}, Arrays.copyOf(board.takenBlackPiece, 2));
        // Drawn at the top, as the options screen shows it, e7 is still where a touch finds it.
        board.showCanvas(game(), 3, 3, -1, 2);
        board.boardTouched(game(), (int) (358 * board.boardSize / 650f), (int) (152 * board.boardSize / 650f));
        // The touch picks black's king on e7, so e6 (rank index 5, file index 4) is marked as one
        // of its targets.
        assertEquals(1, game().getUserMovableFlag(5, 4));
    }

    /** The poll after which the end dialog shows, with its message and image. */
    private static AlertDialog endDialog(String message, int image) {
        // One poll lets the game find the end before the dialog is read.
        ticks(1);
        AlertDialog end = dialog();
        assertEquals(message, shadowOf(end).getMessage());
        ImageView view = end.findViewById(R.id.geimageview);
        // The image is checked by the resource id its drawable was created from.
        assertEquals(image, shadowOf(view.getDrawable()).getCreatedFromResId());
        return end;
    }

    @Test
    public void theEndDialogShowsTheResultAndRestartPlaysAgainWithTheSamePlayers() {
        options().edit().putBoolean("sound", true).commit();
        // Black, code 1, is to move but is already mated by white's 4 on a8, so the first poll
        // ends the game in white's favour.
        continueWith(3, 1, -1, "6g1", "4a8", "-6h8", "-1g7", "-1h7");
        AlertDialog end = endDialog("White wins by checkmate.", R.mipmap.gameend5);
        assertTrue(played(activity, R.raw.people_stadium_cheer1));

        // Restart begins a new game from the start position with the same players; after white's
        // e2e3 the computer answers in one tick.
        click(end, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, game().getNumOfSituations());
        assertEquals(1, piece("e2"));
        move("e2e3");
        ticks(1);
        assertEquals(3, game().getNumOfSituations());
    }

    @Test
    public void closeLeavesTheEndedBoardAndNoSoundPlaysWithSoundOff() {
        // White is to move and is mated by black's 4 on a1. Sound was not switched on in this
        // test, so no cheer is played.
        continueWith(3, 1, 1, "6g1", "1f2", "1g2", "1h2", "-6h8", "-4a1");
        AlertDialog end = endDialog("Black wins by checkmate.", R.mipmap.gameend6);
        assertFalse(played(activity, R.raw.people_stadium_cheer2));

        click(end, DialogInterface.BUTTON_NEGATIVE);
        // After Close, two more ticks change nothing: the ended board stays at 3 situations and
        // the game loop stays off.
        ticks(2);
        assertFalse(end.isShowing());
        assertEquals(3, game().getNumOfSituations());
        assertEquals(0, game().getProcedureStartFlag());
    }

    @Test
    public void backAndForwardStepThroughTheGameAndATouchBackInItAsksToOverwrite() {
        // Both sides are persons here, since both moves below are made by touches.
        startWith(open(), R.id.radioButton1, R.id.radioButton8);
        move("e2e3");
        move("e7e6");
        // The first image button steps back one situation and the second steps forward.
        activity.findViewById(R.id.imagebutton1).performClick();
        assertEquals(2, game().getNumOfSituations());
        activity.findViewById(R.id.imagebutton2).performClick();
        assertEquals(3, game().getNumOfSituations());
        touch("a1");
        // A touch at the newest position only reports that play goes on and turns the game loop
        // back on.
        assertEquals("Play goes on.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, game().getProcedureStartFlag());

        // Stepping back turns the loop off, so the touches below ask to overwrite instead of
        // moving.
        activity.findViewById(R.id.imagebutton1).performClick();
        assertEquals(0, game().getProcedureStartFlag());
        touch("a1");
        touch("a1");
        AlertDialog overwrite = dialog();
        assertEquals("Play on from this position? The later moves are overwritten.", shadowOf(overwrite).getMessage());
        click(overwrite, DialogInterface.BUTTON_POSITIVE);
        // Play resumes from situation 2, so the count is 3 again. The e7 pawn is untouched, and
        // the record of situation 3 is cleared to 0.
        move("d7d6");
        assertEquals(3, game().getNumOfSituations());
        assertEquals(-1, piece("e7"));
        assertEquals(0, game().getWhichTurn(3));
    }

    @Test
    public void imageButtonsSwitchPiecesTurnTheBoardWithItsMasksReopenTheStartDialogAndLeave() {
        AlertDialog start = open();
        startWith(start, R.id.radioButton1, R.id.radioButton8);
        activity.findViewById(R.id.imagebutton3).performClick();
        // The third image button stores -1 as the piece design.
        assertEquals(-1, options().getInt("piecedesign", 1));
        // The mask flag is set directly so that the flip below redraws with masks.
        game().possibleMoveMaskFlag = 2;
        activity.findViewById(R.id.imagebutton4).performClick();
        assertEquals(-1, game().boardFlipFlag);
        int[][] red = ReflectionHelpers.getField(activity.findViewById(R.id.boardview1), "redMaskPlace");
        // After the flip, mask row 5 is filled across all eight files.
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 1, 1, 1}, red[5]);
        activity.findViewById(R.id.imagebutton5).performClick();
        activity.findViewById(R.id.imagebutton5).performClick();
        // Two taps leave a new start dialog showing, distinct from the one open() returned.
        assertTrue(dialog() != start && dialog().isShowing());
        // The back key is ignored, so the activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.imagebutton6).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoComputerSidesPlayTheGameToItsEndAndWaitWhileTheScreenIsAway() {
        startWith(open(), R.id.radioButton3, R.id.radioButton10);
        // While the screen is stopped, 50 ticks play no move: the game waits until the screen is
        // resumed.
        controller.pause().stop().saveInstanceState(new Bundle());
        ticks(50);
        assertEquals(1, game().getNumOfSituations());
        controller.restart().resume();
        // Up to 1500 polls, stopping as soon as the game loop switches off at the end of the game.
        for (int i = 0; i < 1500 && game().getProcedureStartFlag() == 1; i++) {
            ticks(1);
        }
        assertEquals(0, game().getProcedureStartFlag());
        assertTrue(dialog().isShowing());
        assertFalse(shadowOf(dialog()).getMessage().toString().isEmpty());
    }
}

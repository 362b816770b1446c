/*
 * Drives the start screen under Robolectric: each test builds a resumed MainActivity and taps one
 * of its buttons. It then checks the intent that the shadow queued as the next started activity,
 * or the dialog fragment that the tap showed. Tests share no state. The match test keeps its
 * controller so it can replay pause through resume, because taps start nothing again until the
 * screen comes back.
 */
package com.gallevik.shatranj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the activity can take clicks
     * at once. The controller is dropped here, so a test that needs later lifecycle steps builds
     * its own.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startScreenOpensWithItsButtonsPortraitAndNoTitle() {
        MainActivity activity = start();
        // All four start-screen buttons must be visible after setup.
        for (int id : new int[] {R.id.match, R.id.option, R.id.rule, R.id.othergame}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // A null support action bar shows the screen opens with no title bar.
        assertNull(activity.getSupportActionBar());
    }

    @Test
    public void matchAndOptionStartTheirActivitiesOnTheFirstTapOnlyUntilTheScreenIsBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.match).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the null check below
        // proves the two later taps queued nothing new.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), started.getComponent().getClassName());
        activity.findViewById(R.id.match).performClick();
        activity.findViewById(R.id.option).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Replaying the lifecycle back to resume is what lets the match button start an activity
        // again; without it the next tap would queue nothing.
        controller.pause().stop().restart().resume();
        activity.findViewById(R.id.match).performClick();
        assertEquals(MatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity, because the first one has just used its tap on match and is locked
        // again.
        activity = start();
        activity.findViewById(R.id.option).performClick();
        assertEquals(OptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ja")
    public void ruleOpensTheArticleInTheDeviceLanguage() {
        MainActivity activity = start();
        activity.findViewById(R.id.rule).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the start of the data string is checked, which is enough to show the device
        // language picked the article.
        assertTrue(intent.getDataString().startsWith("https://ja.wikipedia.org/"));
    }

    @Test
    @Config(qualifiers = "de")
    public void ruleFallsBackToTheEnglishArticle() {
        MainActivity activity = start();
        activity.findViewById(R.id.rule).performClick();
        assertEquals("https://en.wikipedia.org/wiki/Shatranj", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherGameShowsTenIconsAndAnIconOpensItsStorePage() {
        MainActivity activity = start();
        activity.findViewById(R.id.othergame).performClick();
        // The second tap comes before the looper idles; the lookup below must still find a showing
        // dialog.
        activity.findViewById(R.id.othergame).performClick();
        // Idling runs the pending fragment transaction so the dialog exists and shows.
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        // The ten icon views in the dialog, each of which must have a drawable set.
        int[] icons = {R.id.nchessview, R.id.makrukview, R.id.sittuyinview, R.id.sittuyinfreeview, R.id.chessproblemsview,
                R.id.chessopeningsview, R.id.chesssolverview, R.id.daishogiview, R.id.shoshogiview, R.id.twixtview};
        for (int id : icons) {
            assertNotNull(((android.widget.ImageView) dialog.findViewById(id)).getDrawable());
        }
        dialog.findViewById(R.id.twixtview).performClick();
        // Idling lets the icon's click run both the activity start and the dialog dismissal.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.gallevik.twixt", intent.getDataString());
        // Tapping an icon also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}

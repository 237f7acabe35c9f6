/*
 * Covers launching with and without earlier consent. On a first launch the screen is measured and
 * the consent dialog is shown, and the engine does not start until the box is ticked and agree is
 * pressed. Disagreeing finishes the activity, and a launch with consent starts the engine at once.
 * A recorded nativeSetPaths call marks the engine start.
 */
package com.lanmerix.ew5.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmerix.host.Engine;
import com.lanmerix.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchMeasuresTheScreenAndAsksForConsent() throws Exception {
        ew5Activity activity = Launcher.launch(false).get();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.editText1).getVisibility());
        View layout = activity.findViewById(R.id.mainLayout);
        // A width above zero shows the layout pass ran, and the activity's stored view size must
        // equal the layout's.
        assertTrue(layout.getWidth() > 0);
        assertEquals(layout.getWidth(), ew5Activity.GetViewWidth());
        assertEquals(layout.getHeight(), ew5Activity.GetViewHeight());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        assertEquals(activity.getString(R.string.dialog_content1), text);
        // The dialog text is the whole dialog_content1 string, with the privacy link's text inside
        // it.
        assertTrue(text.contains(activity.getString(R.string.dialog_content7)));
        // the mouse wheel before the game view exists
        assertTrue(activity.onGenericMotionEvent(GameHost.mouseScroll(1f)));
        // Engine.await returning null means that call was never recorded.
        assertNull(Engine.await("nativeSetPaths"));
    }

    @Test
    public void agreeingNeedsTheBoxAndThenStartsTheSdk() throws Exception {
        ew5Activity activity = Launcher.launch(false).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button agree = dialog.findViewById(R.id.agree);
        CheckBox box = dialog.findViewById(R.id.check_agree);

        // Pressing agree without the tick does nothing, and the dialog stays up.
        agree.performClick();
        Launcher.idle();
        assertTrue(dialog.isShowing());

        // Ticking switches the agree button to the selected text color and the left drawable;
        // unticking switches it back to the plain color and the right drawable.
        box.performClick();
        assertEquals(activity.getColor(R.color.dialog_title_sel), agree.getCurrentTextColor());
        assertEquals(R.drawable.game_agreement_btn_left, shadowOf((BitmapDrawable) agree.getBackground()).getCreatedFromResId());
        box.performClick();
        assertEquals(activity.getColor(R.color.dialog_title), agree.getCurrentTextColor());
        assertEquals(R.drawable.game_agreement_btn_right, shadowOf((BitmapDrawable) agree.getBackground()).getCreatedFromResId());

        box.performClick();
        agree.performClick();
        Launcher.idle();
        assertFalse(dialog.isShowing());
        // Agreeing stores isShow=true in the privacy preferences, the same flag that Launcher sets
        // to skip the dialog.
        assertTrue(activity.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("isShow", false));
        assertNotNull(Engine.await("nativeSetPaths"));
    }

    @Test
    public void disagreeingClosesTheGame() throws Exception {
        ew5Activity activity = Launcher.launch(false).get();

        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        Launcher.idle();

        assertTrue(activity.isFinishing());
        assertNull(Engine.await("nativeSetPaths"));
    }

    @Test
    public void laterLaunchSkipsTheDialogAndStartsTheSdk() throws Exception {
        Launcher.launch(true);

        // With isShow already true, no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(Engine.await("nativeSetPaths"));
    }
}

/*
 * Checks that CustomDialogBuilder builds a dialog that shows only what was set. A title with one
 * button hides the positive button and the message area, while a message with a neutral button
 * shows both. Clicks on the shown buttons reach the listener with the DialogInterface button
 * constant and with the dialog itself, which the first listener dismisses.
 */
package com.melverel.healthlibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.melverel.forumtools.R;

import com.melverel.forumtools.ui.view.CustomDialog;
import com.melverel.forumtools.ui.view.CustomDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dialog rule every screen's prompts rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedWidgetsTest {

    @Test
    public void customDialogShowsOnlyTheButtonsGivenAndAnswersWithTheDialog() {
        // A plain Activity supplies the window the dialog needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> which = new ArrayList<Integer>();
        // Only a title and a negative button are set.
        CustomDialog dialog = new CustomDialogBuilder(activity).setTitle("您还未登录，请先登录。")
                .setNegativeButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which.add(w);
                        d.dismiss();
                    }
                }).create();
        dialog.show();
        assertEquals("您还未登录，请先登录。", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Parts that were not set stay gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.messagelayout).getVisibility());
        dialog.findViewById(R.id.negativeButton).performClick();
        // The listener receives BUTTON_NEGATIVE, not a view id or a position.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE), which);
        // Dismissing through the listener's DialogInterface closes this dialog, so the listener
        // was given the dialog itself.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void customDialogShowsItsMessageAndNeutralButton() {
        // This dialog sets a message and a neutral button, and its listener leaves the dialog
        // open.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> which = new ArrayList<Integer>();
        CustomDialog dialog = new CustomDialogBuilder(activity).setTitle("发现新版本").setMessage("修复了血压图表的显示")
                .setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which.add(w);
                    }
                }).create();
        dialog.show();
        // Setting a message makes its area visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.messagelayout).getVisibility());
        assertEquals("修复了血压图表的显示", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.neutralButton).performClick();
        // The neutral button reports BUTTON_NEUTRAL.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEUTRAL), which);
    }
}

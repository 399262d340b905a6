/*
 * Robolectric tests that open DialogHelper's confirm, two-button, list and wheel dialogs on a real
 * activity. Each test clicks the dialog's views by id, then checks that the dialog closed and
 * which listener calls were recorded in heard. shown takes the newest dialog from ShadowDialog, so
 * each check must follow the show call it belongs to.
 */
package com.selnevo.coachol.helper;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevo.coachol.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * DialogHelper's dialogs hand the user's choice to their listeners and close.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private AppCompatActivity activity;
    /**
     * Listeners append here, and tests compare the whole sequence. JUnit makes a new instance for
     * each test, so every test starts with the list empty.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // setup drives the activity to resumed, so dialogs can be shown on it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early when a dialog was built but not shown.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void confirmAndTwoButtonDialogsCallBackTheTappedButton() {
        // The lambda is the confirm listener; tapping R.id.confirm should record "confirm" and
        // dismiss the dialog.
        DialogHelper.showConfirmDialog(activity, "Saved", "Your report is ready", "OK", () -> heard.add("confirm"));
        Dialog confirm = shown();
        assertEquals("Your report is ready", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        assertFalse(confirm.isShowing());

        DialogHelper.DialogButtonListener buttons = new DialogHelper.DialogButtonListener() {
            @Override
            public void onPositive() {
                heard.add("positive");
            }

            @Override
            public void onNegative() {
                heard.add("negative");
            }
        };
        DialogHelper.showTwoButtonDialog(activity, "Delete?", "Delete", "Keep", buttons);
        Dialog twoButtons = shown();
        assertEquals("Delete", ((TextView) twoButtons.findViewById(R.id.item1)).getText().toString());
        // item2 carries the second label, "Keep", and should reach onNegative; item1 should reach
        // onPositive.
        twoButtons.findViewById(R.id.item2).performClick();
        assertFalse(twoButtons.isShowing());
        // A fresh dialog is needed because the tap dismissed the first one.
        DialogHelper.showTwoButtonDialog(activity, "Delete?", "Delete", "Keep", buttons);
        shown().findViewById(R.id.item1).performClick();

        // Order matters: confirm, then Keep, then Delete.
        assertEquals(Arrays.asList("confirm", "negative", "positive"), heard);
    }

    @Test
    public void listDialogCallsBackTheIndexOfTheTappedRow() {
        // The listener receives the row index, not the label.
        DialogHelper.showListDialog(activity, new String[]{"Piano", "Violin", "Cello"}, index -> heard.add("row " + index));
        Dialog list = shown();
        // Rows are children of R.id.content in input order, so child 2 is "Cello".
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.content);
        assertEquals(3, rows.getChildCount());
        assertEquals("Cello", ((TextView) rows.getChildAt(2).findViewById(R.id.text)).getText().toString());
        rows.getChildAt(2).performClick();
        assertFalse(list.isShowing());
        assertEquals(Arrays.asList("row 2"), heard);
    }

    @Test
    public void wheelDialogPacksTheMainAndSubSelection() {
        HashMap<String, List<String>> cities = new HashMap<>();
        cities.put("Zhejiang", Arrays.asList("Hangzhou", "Ningbo", "Wenzhou"));
        cities.put("Jiangsu", Arrays.asList("Nanjing", "Suzhou"));
        // Preselects main index 1, "Zhejiang", and sub index 2, "Wenzhou", in that province's
        // list.
        DialogHelper.showWheelDialog(activity, new String[]{"Jiangsu", "Zhejiang"}, cities, 1, 2, index -> heard.add("" + index));
        Dialog wheel = shown();
        // Pressing OK without turning a wheel reports the preselection.
        wheel.findViewById(R.id.ok).performClick();
        assertFalse(wheel.isShowing());
        // main index 1, sub index 2
        assertEquals(Arrays.asList("10002"), heard);
    }
}

/*
 * Builds and fully starts a MainActivity under Robolectric and offers the taps the tests need.
 * Every action then runs the main looper until idle, because fragment commits and click results
 * are posted rather than run at once.
 */
package com.norsalix.adob.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: MainActivity as a user drives it, through its buttons and the real panels. */
class Picture {

    /**
     * setup runs create, start, resume and visible, so the views and the first panel exist.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    Picture() {
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.panel);
    }

    Fragment show(int button) {
        activity.findViewById(button).performClick();
        idle();
        return panel();
    }

    /** Taps the row at this position of the current panel's list. */
    void tapRow(int position) {
        RecyclerView list = (RecyclerView) panel().getView().findViewById(R.id.recycler_view);
        // Scrolling and idling makes the list lay out and bind the row, so the next line doesn't
        // get null for a row off screen.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Picks a colour in the colour dialog that is open and presses its OK. */
    static void pickInDialog(int colour) {
        // Takes the latest dialog shown, so the tap just before must have opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ColorPickerView) dialog.findViewById(R.id.cpv_color_picker_view)).setColor(colour, true);
        dialog.findViewById(R.id.okButton).performClick();
        idle();
    }

    static int dialogColour() {
        return ((ColorPickerView) ShadowDialog.getLatestDialog().findViewById(R.id.cpv_color_picker_view)).getColor();
    }
}

/*
 * A single walk-through test: the activity opens on the picture with the background panel, then
 * each button in turn must show its own panel class. The button and panel arrays are matched by
 * index, so a new button needs entries at the same place in both. Panels that have a recycler_view
 * must have bound at least one row whose image is a bitmap; panels without one skip that part.
 */
package com.norsalix.adob.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.norsalix.adob.photoeditor.fragments.TextFiveFragment;
import com.norsalix.adob.photoeditor.fragments.TextFourFragment;
import com.norsalix.adob.photoeditor.fragments.TextOneFragment;
import com.norsalix.adob.photoeditor.fragments.TextSevenFragment;
import com.norsalix.adob.photoeditor.fragments.TextSixFragment;
import com.norsalix.adob.photoeditor.fragments.TextTwoFragment;
import com.norsalix.adob.photoeditor.fragments.ThreeFragment;
import com.norsalix.adob.photoeditor.fragments.TwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnThePictureAndEachButtonShowsItsPanelWithItsRowsBound() {
        Picture picture = new Picture();
        MainActivity activity = picture.activity;
        assertNotNull(activity.findViewById(R.id.background));
        assertTrue(activity.findViewById(R.id.text) instanceof EditText);
        // TwoFragment is the panel onCreate adds on a fresh start.
        assertTrue(picture.panel() instanceof TwoFragment);

        int[] buttons = {R.id.button_stickers, R.id.button_format, R.id.button_font, R.id.button_colour,
                R.id.button_shadow, R.id.button_stroke, R.id.button_highlight, R.id.button_background};
        Class<?>[] panels = {ThreeFragment.class, TextOneFragment.class, TextTwoFragment.class, TextFourFragment.class,
                TextFiveFragment.class, TextSixFragment.class, TextSevenFragment.class, TwoFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            Fragment panel = picture.show(buttons[i]);
            assertEquals(panels[i], panel.getClass());
            RecyclerView list = (RecyclerView) panel.getView().findViewById(R.id.recycler_view);
            if (list != null) {
                assertTrue(list.getChildCount() > 0);
                ImageView first = (ImageView) list.getChildAt(0);
                assertTrue(first.getDrawable() instanceof BitmapDrawable);
                // In the colour panel the rows after the first are swatches whose colour is a
                // ColorDrawable background rather than an image.
                if (list.getChildCount() > 1 && panel instanceof TextFourFragment) {
                    assertTrue(((ImageView) list.getChildAt(1)).getBackground() instanceof ColorDrawable);
                }
            }
        }
    }
}

/*
 * Drives the text panels through their real views and checks the attributes or drawn pixels of the
 * text box from the layout. Buttons are tapped through tap, which shows the panel first, and list
 * rows through Picture.tapRow. The row constants index the colour lists, which share one layout
 * across the colour, shadow, stroke and highlight panels. Seek bars and switches are set directly,
 * which calls their listeners as a user change would. pixels draws the box into a bitmap, so the
 * stroke tests check what is painted, not a field.
 */
package com.norsalix.adob.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text panels change the current text box. */
@RunWith(RobolectricTestRunner.class)
public class TextPanelsTest {

    // Rows of the colour panels: the dropper, then the swatches from "#ff0000".
    private static final int DROPPER = 0, RED = 1, GREEN = 5, BLUE = 8;

    private final Picture picture = new Picture();
    private final FrameLayout frame = (FrameLayout) picture.activity.findViewById(R.id.picture);
    /**
     * The box from the layout, current at the start of each test.
     */
    private final MainActivity.TextBox box = (MainActivity.TextBox) picture.activity.findViewById(R.id.text);

    private void tap(int panelButton, int view) {
        // Each call shows the panel anew, so the state checked afterwards must live on the box,
        // not in the panel.
        picture.show(panelButton).getView().findViewById(view).performClick();
    }

    @Test
    public void formatAlignsAndSwitchesEachStyleOnAndOff() {
        tap(R.id.button_format, R.id.align_right);
        // Masked, because getGravity also carries the vertical gravity bits.
        assertEquals(Gravity.RIGHT, box.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        tap(R.id.button_format, R.id.align_center);
        assertEquals(Gravity.CENTER_HORIZONTAL, box.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        tap(R.id.button_format, R.id.align_left);
        assertEquals(Gravity.LEFT, box.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        tap(R.id.button_format, R.id.bold);
        tap(R.id.button_format, R.id.slash);
        // Bold and italic combine; bold again then removes only bold.
        assertEquals(Typeface.BOLD_ITALIC, box.getTypeface().getStyle());
        tap(R.id.button_format, R.id.bold);
        assertEquals(Typeface.ITALIC, box.getTypeface().getStyle());
        tap(R.id.button_format, R.id.underline);
        assertTrue((box.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        tap(R.id.button_format, R.id.underline);
        assertEquals(0, box.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        // Toggling underline leaves the typeface style alone.
        assertEquals(Typeface.ITALIC, box.getTypeface().getStyle());
    }

    @Test
    public void duplicateCopiesTheLookAndThePanelsThenChangeTheCopy() {
        box.setText("Hello");
        picture.show(R.id.button_colour);
        // The colour set before duplicating must reach the copy.
        picture.tapRow(RED);
        tap(R.id.button_format, R.id.bold);
        tap(R.id.button_format, R.id.duplicate);
        // duplicate appends the copy, so it is the frame's last child.
        MainActivity.TextBox copy = (MainActivity.TextBox) frame.getChildAt(frame.getChildCount() - 1);
        assertNotEquals(box, copy);
        assertEquals("Hello", copy.getText().toString());
        assertEquals(Color.RED, copy.getCurrentTextColor());
        assertEquals(Typeface.BOLD, copy.getTypeface().getStyle());
        assertEquals(box.getTextSize(), copy.getTextSize(), 0f);
        // The copy is offset downward from its source.
        assertTrue(copy.getTranslationY() > box.getTranslationY());

        picture.show(R.id.button_colour);
        // The copy took focus, so later panels change it and leave the first box alone.
        picture.tapRow(GREEN);
        assertEquals(Color.GREEN, copy.getCurrentTextColor());
        assertEquals(Color.RED, box.getCurrentTextColor());
    }

    @Test
    public void tappedTextIsBroughtAboveStickers() {
        tap(R.id.button_format, R.id.duplicate);
        picture.show(R.id.button_stickers);
        picture.tapRow(0);
        // After a duplicate and a sticker the first box sits below both; focusing it makes it
        // current again.
        box.requestFocus();
        tap(R.id.button_format, R.id.bringToFront);
        assertSame(box, frame.getChildAt(frame.getChildCount() - 1));
    }

    @Test
    public void fontTileSetsTheTypefaceFromAssetsAndKeepsBold() {
        tap(R.id.button_format, R.id.bold);
        picture.show(R.id.button_font);
        picture.tapRow(16); // "terminal"
        Paint expected = new Paint();
        expected.setTextSize(box.getTextSize());
        expected.setTypeface(Typeface.create(
                Typeface.createFromAsset(picture.activity.getAssets(), "fonts/terminal.ttf"), Typeface.BOLD));
        // Compares measured widths, since typefaces from separate createFromAsset calls are
        // separate objects.
        assertEquals(expected.measureText("Hello"), box.getPaint().measureText("Hello"), 0.01f);
        expected.setTypeface(Typeface.create(
                Typeface.createFromAsset(picture.activity.getAssets(), "fonts/arial.ttf"), Typeface.BOLD));
        // Guards against measureText ignoring the typeface: another font must give another width.
        assertNotEquals(expected.measureText("Hello"), box.getPaint().measureText("Hello"), 0.01f);
        assertEquals(Typeface.BOLD, box.getTypeface().getStyle());
    }

    @Test
    public void colourSwatchAndDropperBothSetTheTextColour() {
        picture.show(R.id.button_colour);
        picture.tapRow(RED);
        assertEquals(Color.RED, box.getCurrentTextColor());
        // The dropper row opens the colour dialog.
        picture.tapRow(DROPPER);
        Picture.pickInDialog(0xff123456);
        assertEquals(0xff123456, box.getCurrentTextColor());
    }

    @Test
    public void shadowTurnsOnInItsColourTakesTheBarAndTurnsOff() {
        picture.show(R.id.button_shadow);
        picture.tapRow(RED);
        assertEquals(Color.RED, box.getShadowColor());
        // On at a nonzero radius before the bar moves.
        assertTrue(box.getShadowRadius() > 0);
        ((SeekBar) picture.panel().getView().findViewById(R.id.seekbar)).setProgress(30);
        // setProgress fires the listener, so a bar value of 30 becomes the radius directly.
        assertEquals(30f, box.getShadowRadius(), 0f);
        switchOff();
        // Switching off sends "no shadow", which sets the radius to 0.
        assertEquals(0f, box.getShadowRadius(), 0f);
        picture.tapRow(DROPPER);
        Picture.pickInDialog(Color.BLUE);
        assertEquals(Color.BLUE, box.getShadowColor());
        // The activity kept the bar's radius through the switch-off.
        assertEquals(30f, box.getShadowRadius(), 0f);
    }

    @Test
    public void strokeOutlinesTheLettersWhichKeepTheirColour() {
        box.setText("Hello");
        picture.show(R.id.button_colour);
        picture.tapRow(BLUE);
        picture.show(R.id.button_stroke);
        picture.tapRow(RED);
        assertTrue(pixels(Color.RED) > 0);
        // Pixels in the text colour remain, so the fill is drawn over the red outline.
        assertTrue(pixels(0xff0099ff) > 0);
        switchOff();
        // Turning the stroke off leaves no red pixels.
        assertEquals(0, pixels(Color.RED));
    }

    @Test
    public void highlightFillsBehindTheTextWithTheBarsOpacity() {
        picture.show(R.id.button_highlight);
        picture.tapRow(RED);
        assertEquals(Color.RED, highlight());
        ((SeekBar) picture.panel().getView().findViewById(R.id.seekbar)).setProgress(50);
        // 50 percent gives alpha 127 by integer division.
        assertEquals(Color.argb(127, 255, 0, 0), highlight());
        switchOff();
        assertEquals(Color.TRANSPARENT, highlight());
    }

    @Test
    public void strokeAndHighlightDialogsKeepTheColourPickedWhenTheSwitchTurnsOn() {
        box.setText("Hello");
        picture.show(R.id.button_stroke);
        picture.tapRow(DROPPER);
        Picture.pickInDialog(Color.GREEN);
        assertTrue(pixels(Color.GREEN) > 0);
        switchOff();
        ((Switch) picture.panel().getView().findViewById(R.id.switch_id)).setChecked(true);
        // Switching back on must reuse the dialog's colour.
        assertTrue(pixels(Color.GREEN) > 0);

        picture.show(R.id.button_highlight);
        picture.tapRow(DROPPER);
        Picture.pickInDialog(Color.BLUE);
        // The highlight dialog's colour is applied at full opacity.
        assertEquals(Color.BLUE, highlight());
    }

    private void switchOff() {
        ((Switch) picture.panel().getView().findViewById(R.id.switch_id)).setChecked(false);
    }

    private int highlight() {
        return ((ColorDrawable) box.getBackground()).getColor();
    }

    /** How many pixels of the text box, drawn, are of exactly this colour. */
    private int pixels(int colour) {
        // The box must have been laid out; a width or height of 0 makes createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(drawn));
        int count = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // An exact ARGB match, so antialiased edge pixels don't count and only solid ones
                // do.
                if (drawn.getPixel(x, y) == colour) {
                    count++;
                }
            }
        }
        return count;
    }
}

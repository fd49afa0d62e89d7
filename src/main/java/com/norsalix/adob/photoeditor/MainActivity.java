/*
 * Hosts the editing screen and turns panel callbacks into changes on the picture. Each panel
 * fragment calls back through one of the implemented interfaces with a string, or with a bitmap
 * for a photo. That string becomes a change to the background ImageView, a new sticker view or the
 * current TextBox. Several panels share onDataPass, so formatText tries the text commands and "#"
 * colours first and anything left falls through to changeBackground. The current box lives in
 * textBox and is replaced by useTextBox on duplication and by the focus listener when another box
 * gains focus. shadowRadius and highlightOpacity keep the last bar values, so a later colour tap
 * reuses them.
 */
package com.norsalix.adob.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norsalix.adob.photoeditor.fragments.TextFiveFragment;
import com.norsalix.adob.photoeditor.fragments.TextFourFragment;
import com.norsalix.adob.photoeditor.fragments.TextOneFragment;
import com.norsalix.adob.photoeditor.fragments.TextSevenFragment;
import com.norsalix.adob.photoeditor.fragments.TextSixFragment;
import com.norsalix.adob.photoeditor.fragments.TextTwoFragment;
import com.norsalix.adob.photoeditor.fragments.ThreeFragment;
import com.norsalix.adob.photoeditor.fragments.TwoFragment;

/**
 * The launcher: the picture (a background, stickers and text boxes over it), the panel area and
 * the row of buttons that switch panels. It applies what each panel reports to the picture; the
 * text panels change the current text box, the one last added or tapped.
 */
public class MainActivity extends AppCompatActivity implements TwoFragment.OnDataPass,
        TwoFragment.OnDataPassBitmap, ThreeFragment.OnDataPassSticker, TextOneFragment.OnDataPass,
        TextTwoFragment.OnDataPassFont, TextFourFragment.OnDataPassPencil,
        TextFiveFragment.OnDataPassShadow, TextSixFragment.OnDataPassStroke,
        TextSevenFragment.OnDataPassHighLight {

    /**
     * Pixels the shadow is shifted right and down; this stays fixed and only the radius follows
     * the bar.
     */
    private static final float SHADOW_OFFSET = 4f;
    /**
     * Pixels each copy is moved from its source on both axes, so a copy of a copy lands 80 pixels
     * from the first box.
     */
    private static final float DUPLICATE_OFFSET = 40f;

    private FrameLayout picture;
    private ImageView background;
    /**
     * Set in onCreate and never null afterwards; every text callback writes to whichever box this
     * holds.
     */
    private TextBox textBox;
    /** The background picture unblurred, so that "no blur" brings it back; null for a plain colour. */
    private Bitmap sharpBackground;
    /**
     * Last radius from the shadow bar, reused when only the colour changes; it is 8 until the bar
     * moves.
     */
    private float shadowRadius = 8f;
    /**
     * Treated as a percentage and scaled to a 0–255 alpha in onDataPassHighLight.
     */
    private int highlightOpacity = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        picture = findViewById(R.id.picture);
        background = findViewById(R.id.background);
        useTextBox(findViewById(R.id.text));
        // Only on a fresh start: after recreation the fragment manager restores the panel that was
        // showing, and a replace here would throw it away.
        if (savedInstanceState == null) {
            showPanel(new TwoFragment());
        }
    }

    /** The row of panel buttons (android:onClick in activity_main). */
    public void onPanelButton(View button) {
        switch (button.getId()) {
            case R.id.button_background:
                showPanel(new TwoFragment());
                break;
            case R.id.button_stickers:
                showPanel(new ThreeFragment());
                break;
            case R.id.button_format:
                showPanel(new TextOneFragment());
                break;
            case R.id.button_font:
                showPanel(new TextTwoFragment());
                break;
            case R.id.button_colour:
                showPanel(new TextFourFragment());
                break;
            case R.id.button_shadow:
                showPanel(new TextFiveFragment());
                break;
            case R.id.button_stroke:
                showPanel(new TextSixFragment());
                break;
            case R.id.button_highlight:
                showPanel(new TextSevenFragment());
                break;
        }
    }

    private void showPanel(Fragment panel) {
        // replace removes whatever panel sits in R.id.panel, so only one exists at a time; commit
        // runs later on the main looper, which is why the tests idle after each click.
        getSupportFragmentManager().beginTransaction().replace(R.id.panel, panel).commit();
    }

    private void useTextBox(TextBox box) {
        textBox = box;
        // Gaining focus, whether by a tap or by requestFocus, makes a box current; losing focus
        // changes nothing, so the last focused box stays current even when none has focus.
        box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    textBox = (TextBox) view;
                }
            }
        });
    }

    /**
     * TwoFragment and TextOneFragment (and TextFourFragment's swatches) share this method: text
     * commands and "#rrggbb" colours go to the text, the rest to the background.
     */
    @Override
    public void onDataPass(String data) {
        // For example "bold" is handled by formatText, while "-65536" or "bgone" are not and go on
        // to the background.
        if (!formatText(data)) {
            changeBackground(data);
        }
    }

    /** Applies a text command or a "#rrggbb" colour to the current text box; false for anything else. */
    private boolean formatText(String data) {
        // A null string throws a NullPointerException here, because a switch on a String calls
        // hashCode on it.
        switch (data) {
            case "align left":
                textBox.setGravity(Gravity.LEFT);
                return true;
            case "align center":
                textBox.setGravity(Gravity.CENTER_HORIZONTAL);
                return true;
            case "align right":
                textBox.setGravity(Gravity.RIGHT);
                return true;
            case "bold":
                // bold and slash flip one style bit each through switchStyle and keep the other.
                switchStyle(Typeface.BOLD);
                return true;
            case "slash":
                switchStyle(Typeface.ITALIC);
                return true;
            case "underline":
                // XOR flips the underline bit, so a second tap removes it and leaves the other
                // paint flags as they were.
                textBox.setPaintFlags(textBox.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
                return true;
            case "duplicate":
                duplicate();
                return true;
            case "bringToFront":
                // Moves the box to the last child of its parent, so it draws over stickers and
                // boxes added after it.
                textBox.bringToFront();
                return true;
            default:
                // Any other string that does not start with "#" was meant for the background.
                if (!data.startsWith("#")) {
                    return false;
                }
                // Color.parseColor throws IllegalArgumentException on a malformed "#" string.
                textBox.setTextColor(parseColor(data));
                return true;
        }
    }

    /** A decimal ARGB colour, "blur", "no blur" or the name of a background drawable. */
    private void changeBackground(String data) {
        // Both words act only while a bitmap background is remembered; after a plain colour,
        // sharpBackground is null and both are ignored.
        if (data.equals("blur") || data.equals("no blur")) {
            if (sharpBackground != null) {
                // Each blur starts from the sharp copy, so repeated blurs don't compound and "no
                // blur" restores the exact original bitmap.
                background.setImageBitmap(data.equals("blur") ? blur(sharpBackground) : sharpBackground);
            }
        } else if (data.matches("-?\\d+")) {
            // Matched an optional minus and digits only, the decimal form of a colour int, such as
            // "-65536" for opaque red; the picture is forgotten so blur is ignored until a new
            // background is picked.
            sharpBackground = null;
            background.setImageDrawable(new ColorDrawable(parseColor(data)));
        } else {
            // Anything else is taken as a drawable name; getIdentifier gives 0 for a name that is
            // not found.
            onDataPassBitmap(BitmapFactory.decodeResource(getResources(), drawableId(data)));
        }
    }

    /** Softens a picture for real: scaled down to an eighth and up again, filtered both ways. */
    private static Bitmap blur(Bitmap sharp) {
        // Example: a 1080×720 picture shrinks to 135×90 and grows back to 1080×720, each small
        // pixel spreading over an 8×8 block that bilinear filtering smooths; Math.max keeps a side
        // of at least 1, since createScaledBitmap throws on 0.
        Bitmap small = Bitmap.createScaledBitmap(sharp, Math.max(1, sharp.getWidth() / 8),
                Math.max(1, sharp.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, sharp.getWidth(), sharp.getHeight(), true);
    }

    @Override
    public void onDataPassBitmap(Bitmap bitmap) {
        // Kept as the sharp copy for blur to start from, so a new picture always shows unblurred.
        sharpBackground = bitmap;
        background.setImageBitmap(bitmap);
    }

    @Override
    public void onDataPassSticker(String data) {
        // Every tap adds a new view centred on the picture; it is added after the existing
        // children, so it draws above them, text boxes included.
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(drawableId(data));
        picture.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onDataPassFont(String data) {
        // The name maps to assets/fonts/<name>.ttf; createFromAsset throws if that file is
        // missing.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + data + ".ttf");
        // Reapplies the box's current bold and italic, so changing the font keeps the style.
        textBox.setTypeface(Typeface.create(font, styleOf(textBox)));
    }

    @Override
    public void onDataPassPencil(String data) {
        // Accepts either colour form that parseColor reads.
        textBox.setTextColor(parseColor(data));
    }

    @Override
    public void onDataPassShadow(String data) {
        if (data.equals("no shadow")) {
            // A radius of 0 removes the shadow layer.
            textBox.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        } else {
            // A colour tap reuses the last radius from the bar, or 8 if the bar has not moved.
            textBox.setShadowLayer(shadowRadius, SHADOW_OFFSET, SHADOW_OFFSET, parseColor(data));
        }
    }

    @Override
    public void onDataPassShadow(String data, int value) {
        // A radius of 0 would remove the shadow layer, so the bar's lowest value keeps 1.
        shadowRadius = Math.max(1, value);
        // Reapplies with the new radius, going through the same "no shadow" or colour choice.
        onDataPassShadow(data);
    }

    @Override
    public void onDataPassStroke(String data) {
        // A transparent colour makes TextBox.onDraw skip the outline.
        textBox.setStrokeColor(data.equals("no stroke") ? Color.TRANSPARENT : parseColor(data));
    }

    @Override
    public void onDataPassHighLight(String data) {
        // The highlight panel sends the same "no shadow" word as the shadow panel to mean off.
        if (data.equals("no shadow")) {
            textBox.setBackgroundColor(Color.TRANSPARENT);
        } else {
            int colour = parseColor(data);
            // Example: opacity 50 gives 50*255/100 = 127 by integer division, so red becomes
            // argb(127, 255, 0, 0); the picked colour's own alpha is dropped.
            textBox.setBackgroundColor(Color.argb(highlightOpacity * 255 / 100,
                    Color.red(colour), Color.green(colour), Color.blue(colour)));
        }
    }

    @Override
    public void onDataPassHighLight(String data, int value) {
        // Stored so that later colour taps keep this opacity.
        highlightOpacity = value;
        onDataPassHighLight(data);
    }

    /** Adds a copy of the current text box, same words and look, a little offset, and makes it current. */
    private void duplicate() {
        // Copies each visible attribute by hand, because a new TextBox starts with default values.
        TextBox copy = new TextBox(this);
        copy.setText(textBox.getText());
        copy.setHint(textBox.getHint());
        // getTextSize is in pixels, so the copy sets pixels and avoids scaling by density a second
        // time.
        copy.setTextSize(TypedValue.COMPLEX_UNIT_PX, textBox.getTextSize());
        // Copies the whole colour state list, not only the current colour.
        copy.setTextColor(textBox.getTextColors());
        copy.setTypeface(textBox.getTypeface());
        copy.setGravity(textBox.getGravity());
        copy.setPaintFlags(textBox.getPaintFlags());
        copy.setShadowLayer(textBox.getShadowRadius(), textBox.getShadowDx(), textBox.getShadowDy(),
                textBox.getShadowColor());
        copy.setBackgroundColor(((ColorDrawable) textBox.getBackground()).getColor());
        // Reads the private field directly, which Java allows from the enclosing class.
        copy.setStrokeColor(textBox.strokeColor);
        copy.setTranslationX(textBox.getTranslationX() + DUPLICATE_OFFSET);
        copy.setTranslationY(textBox.getTranslationY() + DUPLICATE_OFFSET);
        // Copies the source's layout params so the copy gets the same size and gravity; only the
        // translation above offsets it.
        picture.addView(copy, new FrameLayout.LayoutParams((FrameLayout.LayoutParams) textBox.getLayoutParams()));
        // Registered before requestFocus so that the listener exists; requestFocus then makes the
        // copy current through it as well.
        useTextBox(copy);
        copy.requestFocus();
    }

    private void switchStyle(int style) {
        // XOR flips one style bit: ITALIC (2) with BOLD (1) gives BOLD_ITALIC (3), and a second
        // BOLD gives ITALIC again.
        textBox.setTypeface(Typeface.create(textBox.getTypeface(), styleOf(textBox) ^ style));
    }

    private static int styleOf(TextBox box) {
        // A box with no typeface set counts as NORMAL.
        return box.getTypeface() == null ? Typeface.NORMAL : box.getTypeface().getStyle();
    }

    /** Colours come as "#rrggbb" or as a decimal ARGB int such as "-16777216". */
    private static int parseColor(String colour) {
        // Integer.parseInt throws NumberFormatException on anything else, such as a colour name.
        return colour.startsWith("#") ? Color.parseColor(colour) : Integer.parseInt(colour);
    }

    private int drawableId(String name) {
        // Looked up by name at run time; 0 means there is no drawable of that name.
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /** A text box on the picture that can draw an outline of another colour around its letters. */
    public static class TextBox extends AppCompatEditText {

        /**
         * Only the alpha is tested, so any fully transparent colour means no outline.
         */
        private int strokeColor = Color.TRANSPARENT;

        public TextBox(Context context) {
            super(context);
        }

        public TextBox(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setStrokeColor(int colour) {
            strokeColor = colour;
            // invalidate redraws the box so the new outline shows.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // getLayout is null before the first layout pass, and then there is no text to outline
            // yet.
            if (Color.alpha(strokeColor) != 0 && getLayout() != null) {
                // The outline is drawn first; super then fills the letters in their own colour.
                TextPaint paint = getPaint();
                // The paint is the one super.onDraw uses, so its colour is saved here to be put
                // back.
                int textColour = paint.getColor();
                canvas.save();
                // Moves to where TextView draws its text inside the padding, so the outline lines
                // up with the filled letters.
                canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
                paint.setStyle(Paint.Style.STROKE);
                // Example: 64 px text gives an 8 px stroke, centred on each letter edge, so 4 px
                // of it shows outside the letter.
                paint.setStrokeWidth(getTextSize() / 8);
                paint.setColor(strokeColor);
                getLayout().draw(canvas);
                // The shared paint goes back to fill and the text colour, or super would draw the
                // letters as outlines too.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColour);
                canvas.restore();
            }
            super.onDraw(canvas);
        }
    }
}

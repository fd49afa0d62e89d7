/*
 * Drives the background and sticker panels through Picture, as a user would, and then checks the
 * background ImageView or the picture frame. Each test gets a fresh activity from the picture
 * field. shown() reads the background back as a bitmap, so it only works while a picture, not a
 * ColorDrawable, is showing. Photo import goes through the permission check, with a picker result
 * fed back by Robolectric.
 */
package com.norsalix.adob.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The background and sticker panels change the picture. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPanelsTest {

    // TwoFragment's rows: blur, addimage, pencil, then the backgrounds from bgone_thumb.
    private static final int BLUR = 0, ADD_IMAGE = 1, PENCIL = 2, BG_ONE = 3, BG_TWO = 4;
    /**
     * Sent back as the picker's result data in pickPhoto.
     */
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");

    /**
     * JUnit creates a new test instance per method, so each test starts from a freshly built
     * activity.
     */
    private final Picture picture = new Picture();
    private final ImageView background = (ImageView) picture.activity.findViewById(R.id.background);

    /**
     * Decodes the same drawable the activity shows, for a pixel comparison with sameAs.
     */
    private Bitmap drawable(String name) {
        return BitmapFactory.decodeResource(picture.activity.getResources(),
                picture.activity.getResources().getIdentifier(name, "drawable", picture.activity.getPackageName()));
    }

    /**
     * Throws ClassCastException while the background is a plain colour.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) background.getDrawable()).getBitmap();
    }

    @Test
    public void backgroundThumbnailShowsItsBackground() {
        picture.tapRow(BG_ONE);
        assertTrue(shown().sameAs(drawable("bgone")));
    }

    @Test
    public void pencilDialogMakesBackgroundPlainColourAndReopensOnIt() {
        picture.tapRow(PENCIL);
        Picture.pickInDialog(0xff2080c0);
        // The pencil dialog's colour lands as a ColorDrawable, not as a bitmap.
        assertEquals(0xff2080c0, ((ColorDrawable) background.getDrawable()).getColor());
        picture.tapRow(PENCIL);
        // Reopening shows the colour just chosen, so the panel remembers the last pick.
        assertEquals(0xff2080c0, Picture.dialogColour());
    }

    @Test
    public void blurSoftensThePictureAndNoBlurBringsItBack() {
        picture.tapRow(BG_ONE);
        Bitmap sharp = shown();
        picture.tapRow(BLUR);
        // The size is unchanged, so the blur scales back up, yet the pixels differ.
        assertEquals(sharp.getWidth(), shown().getWidth());
        assertFalse(shown().sameAs(sharp));
        // The blur row toggles, so the second tap sends "no blur" and restores the exact sharp
        // bitmap.
        picture.tapRow(BLUR);
        assertTrue(shown().sameAs(sharp));
    }

    @Test
    public void blurRowDoesNothingAfterAColourUntilABackgroundIsPicked() {
        picture.tapRow(BG_ONE);
        picture.tapRow(PENCIL);
        Picture.pickInDialog(Color.RED);
        picture.tapRow(BLUR);
        // After a colour the blur row changes nothing, since no sharp picture is kept.
        assertEquals(Color.RED, ((ColorDrawable) background.getDrawable()).getColor());
        picture.tapRow(BG_TWO);
        picture.tapRow(BLUR);
        // Picking a background makes blur work again.
        assertFalse(shown().sameAs(drawable("bgtwo")));
    }

    @Test
    public void importedPhotoBecomesTheBackgroundSharp() throws Exception {
        // Without this grant the addimage row asks for the permission instead of opening the
        // picker.
        shadowOf(picture.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picture.tapRow(BG_ONE);
        // Blurred first, so the check shows the photo replaces the background sharp instead of
        // being blurred.
        picture.tapRow(BLUR);
        Intent pick = pickPhoto(Activity.RESULT_OK);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Robolectric's MediaStore answers every read with the same blank picture.
        assertTrue(shown().sameAs(MediaStore.Images.Media.getBitmap(picture.activity.getContentResolver(), PHOTO)));
    }

    @Test
    public void cancelledPickLeavesTheBackground() {
        shadowOf(picture.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picture.tapRow(BG_ONE);
        Drawable before = background.getDrawable();
        pickPhoto(Activity.RESULT_CANCELED);
        // The same drawable object, not just equal pixels, so nothing was set at all.
        assertSame(before, background.getDrawable());
    }

    @Test
    public void withoutThePermissionNoPickerOpensAndItIsAskedFor() {
        picture.tapRow(ADD_IMAGE);
        ShadowActivity activity = shadowOf(picture.activity);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                activity.getLastRequestedPermission().requestedPermissions[0]);
        // One activity was started for result and it is not the picker; the next line confirms
        // that none other follows.
        assertNotEquals(Intent.ACTION_GET_CONTENT, activity.getNextStartedActivityForResult().intent.getAction());
        assertNull(activity.getNextStartedActivityForResult());
    }

    /** Taps the addimage row and answers the picker that it opens. */
    private Intent pickPhoto(int resultCode) {
        picture.tapRow(ADD_IMAGE);
        // Assumes the addimage tap started an activity for result; with no permission this is null
        // and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(picture.activity).getNextStartedActivityForResult();
        shadowOf(picture.activity).receiveResult(started.intent, resultCode, new Intent().setData(PHOTO));
        // Idling lets the result callback and anything it posts finish before the background is
        // read.
        Picture.idle();
        return started.intent;
    }

    @Test
    public void stickerIsAddedOnThePicture() {
        picture.show(R.id.button_stickers);
        FrameLayout frame = (FrameLayout) picture.activity.findViewById(R.id.picture);
        int before = frame.getChildCount();
        picture.tapRow(0);
        // Exactly one new child, appended after the existing ones, so the sticker is at index
        // before.
        assertEquals(before + 1, frame.getChildCount());
        ImageView sticker = (ImageView) frame.getChildAt(before);
        assertTrue(((BitmapDrawable) sticker.getDrawable()).getBitmap().sameAs(drawable("stickerone")));
    }
}

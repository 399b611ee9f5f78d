/*
 * Robolectric tests for the picture and video viewer. Each test writes a small real image to
 * external storage and opens the viewer on it through the position, filepath and filename extras.
 * They then check what the viewer shows, the view and share intents it starts with read permission
 * on a content URI, and its delete dialog. The name alone decides the media kind, so the same PNG
 * bytes act as a picture under .jpg and as a video under .MP4.
 */
package com.zalvafen.binocualrhd.dsrlzoomcamera.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zalvafen.binocualrhd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    /**
     * The file written by the latest open call; contentUri and the delete checks refer to it.
     */
    private File file;

    /** Opens the viewer on entry 1 of two, a PNG image written under the given name. */
    private ImageViewActivity open(String name) throws Exception {
        // Entry 0, "other.jpg", is listed but never written, so only entry 1 exists on disk, and
        // position 1 starts the viewer on it.
        File dir = Environment.getExternalStorageDirectory();
        file = new File(dir, name);
        // A black 40 by 30 PNG; its bytes are the same whatever extension the name carries.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        Intent intent = new Intent()
                .putExtra("position", 1)
                .putExtra("filepath", new String[] {new File(dir, "other.jpg").getPath(), file.getPath()})
                .putExtra("filename", new String[] {"other.jpg", name});
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Uri contentUri() {
        // The URI the viewer is expected to hand out: the bare file name under the external_files
        // root, matching a file placed directly in the external storage directory.
        return Uri.parse("content://com.zalvafen.binocualrhd.provider/external_files/" + file.getName());
    }

    @After
    public void clearFileProviderRoots() throws Exception {
        // FileProvider keeps resolved roots in a static map that outlives one test, so it is
        // emptied so the next test resolves paths against its own storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void viewShowsTheChosenPicture() throws Exception {
        ImageViewActivity activity = open("photo.jpg");
        ImageView image = activity.findViewById(R.id.full_image_view);

        assertEquals("photo.jpg", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.playimageview).getVisibility());
        // Glide loads off the main thread, so the check is polled up to 100 rounds of 50 ms, about
        // five seconds, each idling the looper to deliver finished results.
        for (int i = 0; i < 100 && !loaded(image.getDrawable()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded(image.getDrawable()));
    }

    private static boolean loaded(Drawable drawable) {
        // Because && binds tighter than ||, this accepts a bare Glide bitmap, or a crossfade whose
        // second layer, the incoming image, is one.
        return drawable instanceof GlideBitmapDrawable || drawable instanceof TransitionDrawable
                && ((TransitionDrawable) drawable).getDrawable(1) instanceof GlideBitmapDrawable;
    }

    @Test
    public void playOpensTheVideoWithReadAccess() throws Exception {
        ImageViewActivity activity = open("clip.MP4");
        // The play control is visible for the .MP4 name, while the first test sees it invisible
        // for .jpg.
        View play = activity.findViewById(R.id.playimageview);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(contentUri(), intent.getData());
        assertEquals("video/*", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareOffersTheFileWithReadAccess() throws Exception {
        // The share type follows the extension: image/jpg for the picture, video/mp4 for the
        // video.
        for (String[] nameAndType : new String[][] {{"photo.jpg", "image/jpg"}, {"clip.MP4", "video/mp4"}}) {
            ImageViewActivity activity = open(nameAndType[0]);

            activity.findViewById(R.id.relativeLayout6).performClick();

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real send intent in EXTRA_INTENT, and that inner intent
            // carries the type, stream URI and grant flag.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(nameAndType[1], send.getType());
            assertEquals(contentUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    private AlertDialog askToDelete(ImageViewActivity activity) {
        activity.findViewById(R.id.relativeLayout7).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_popup_top_text),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void deleteAsksThenDeletesOnYesOnly() throws Exception {
        ImageViewActivity activity = open("photo.jpg");

        AlertDialog dialog = askToDelete(activity);
        assertEquals(activity.getString(R.string.delete_popup_btn_no),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No must leave the file and keep the viewer open, after which askToDelete is called again
        // for a fresh dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertFalse(activity.isFinishing());

        dialog = askToDelete(activity);
        assertEquals(activity.getString(R.string.delete_popup_btn_yes),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(activity.getString(R.string.deleted_file_successfuly_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteOfAFileAlreadyGoneDoesNothing() throws Exception {
        ImageViewActivity activity = open("photo.jpg");
        // The file is removed behind the viewer's back before Yes is pressed.
        file.delete();

        askToDelete(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Yes on a missing file must neither show a toast nor finish.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteDialogLetsEnterReachItsButtonsAndBackCancel() throws Exception {
        ImageViewActivity activity = open("photo.jpg");

        AlertDialog dialog = askToDelete(activity);
        // Back dismisses the dialog without deleting.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());

        dialog = askToDelete(activity);
        View yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // Focus is put on Yes so the Enter pair reaches it; a view clicks on key up only after the
        // matching down, hence both events.
        yes.requestFocusFromTouch();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
    }

    @Test
    public void exitFinishes() throws Exception {
        ImageViewActivity activity = open("photo.jpg");

        // The imagview01 control only finishes the activity, and no result or intent is checked.
        activity.findViewById(R.id.imagview01).performClick();

        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows one media file chosen from parallel path and name arrays passed in the starting Intent,
 * and lets the user play it as video, share it, or delete it. onCreate first resolves the text
 * view, then intent_method_for_showing_image reads the extras into the two name and path fields,
 * loads the picture with Glide and sets up the play button. The share and delete handlers later
 * read mybin_path_of_image_file, so they depend on that method having run. Deleting goes through a
 * confirmation dialog and closes the activity when the file is removed.
 */
package com.zalvafen.binocualrhd.dsrlzoomcamera.hdcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvafen.binocualrhd.R;

import java.io.File;

public class ImageViewActivity extends Activity {
    ImageView mybin_imageview;
    TextView mybin_textview;
    String mybin_name_of_file = "";
    /**
     * Absolute path of the shown file, set once from the Intent. It is used by the play button,
     * sharing and deletion.
     */
    String mybin_path_of_image_file = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewactivity);
        RelativeLayout layout_to_share_file = findViewById(R.id.relativeLayout6);
        RelativeLayout layout_to_delete_file = findViewById(R.id.relativeLayout7);

        // This must be assigned before intent_method_for_showing_image, which writes the file name
        // into it.
        mybin_textview = findViewById(R.id.textView1);
        intent_method_for_showing_image();
        layout_to_share_file.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                method_to_share_image_file();
            }
        });

        layout_to_delete_file.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog_shown_to_user_for_deletingimagefile();
            }
        });

        ImageView exit_imageview = findViewById(R.id.imagview01);
        exit_imageview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void intent_method_for_showing_image() {
        Intent i = getIntent();
        // getExtras() must not be null, and a missing "position" reads as 0. Both arrays must have
        // more than position entries, because the same index picks the matching path and name.
        int position = i.getExtras().getInt("position");
        String[] filepath = i.getStringArrayExtra("filepath");
        String[] filename = i.getStringArrayExtra("filename");
        // The "" + concatenation turns a null array entry into the text "null" rather than
        // throwing.
        mybin_name_of_file = "" + filename[position];
        mybin_path_of_image_file = "" + filepath[position];
        mybin_imageview = findViewById(R.id.full_image_view);
        BitmapFactory.decodeFile(mybin_path_of_image_file);
        mybin_textview.setText("" + mybin_name_of_file);
        Glide.with(this)
                .load(mybin_path_of_image_file)
                .thumbnail(0.1f)
                .into(mybin_imageview);

        ImageView playIV = findViewById(R.id.playimageview);
        playIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                File file = new File("" + mybin_path_of_image_file);

                // The authority string must match the FileProvider declared for the app. Otherwise
                // getUriForFile throws, because the raw path cannot be handed to another app.
                Uri fileUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.zalvafen.binocualrhd.provider",
                        file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "video/*");
                // Without this grant, the receiving player could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });

        // The play button is only shown for videos
        File file = new File(mybin_path_of_image_file);
        if (!is_video_file(file)) {
            // INVISIBLE keeps the button's space, so the layout does not shift between images and
            // videos.
            playIV.setVisibility(View.INVISIBLE);
        }
    }

    /** The play button and the share type both take a file ending in .mp4, in any case, as a video. */
    private boolean is_video_file(File file) {
        return file.getName().toLowerCase().endsWith(".mp4");
    }

    /**
     * Sends the current file to another app through a chooser, using a FileProvider content URI
     * and a temporary read grant.
     */
    public void method_to_share_image_file() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        File imageFile = new File(mybin_path_of_image_file);

        Uri imageUri = FileProvider.getUriForFile(
                this,
                "com.zalvafen.binocualrhd.provider",
                imageFile);

        // "clip.MP4" is typed "video/mp4"; any other name, such as "a.png", is sent as
        // "image/jpg".
        sharingIntent.setType(is_video_file(imageFile) ? "video/mp4" : "image/jpg");
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(sharingIntent, "Share images");
        // NEW_TASK lets the chooser start in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }

    /**
     * Removes the file at the stored path. On success it toasts and closes the viewer; on failure
     * it toasts and stays open.
     */
    public void method_to_delete_image_file() {
        File fdelete = new File(mybin_path_of_image_file);

        // A file that no longer exists is skipped silently: there is no toast and the activity
        // stays open.
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                System.out.println("image_file Deleted :" + mybin_path_of_image_file);
                display_toast_messages("" + getString(R.string.deleted_file_successfuly_message));
                finish();
            } else {
                System.out.println(getString(R.string.deleted_file_error_message) + mybin_path_of_image_file);
                display_toast_messages("" + getString(R.string.deleted_file_error_message));
            }
        }
    }

    public void dialog_shown_to_user_for_deletingimagefile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("" + getString(R.string.delete_popup_top_text))
                .setCancelable(false)

                .setPositiveButton("" + getString(R.string.delete_popup_btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletion runs before dismiss(). On success it has already called
                                // finish(), and the dialog is still dismissed afterwards.
                                method_to_delete_image_file();

                                dialog.dismiss();
                            }
                        })

                .setNegativeButton("" + getString(R.string.delete_popup_btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Action for 'NO' Button
                        //if this button is clicked, just close
                        dialog.dismiss();
                    }
                });

        // Since the dialog cannot be cancelled, this listener is what lets back close it without
        // deleting anything.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                // Only back is consumed; other keys reach the dialog's buttons.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }

        });
        // The dialog is created only after every option and listener is set, so all of them apply
        // to it.
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void display_toast_messages(String msg) {
        // The "" + concatenation shows a null message as the text "null".
        Toast.makeText(ImageViewActivity.this, "" + msg, Toast.LENGTH_LONG).show();
    }
}

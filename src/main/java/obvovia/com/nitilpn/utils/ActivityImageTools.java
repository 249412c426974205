/*
 * Lets the user take or pick a picture and returns its absolute path to the caller. The camera
 * button picks a new file name in internal storage and lets the camera app write there through a
 * FileProvider URI. The gallery button asks for any image and copies its content into a new file,
 * since a content URI has no file path. onActivityResult routes both cases to answer, which either
 * returns the path with RESULT_OK or shows an alert and keeps the screen open.
 */
package obvovia.com.nitilpn.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import obvovia.com.nitilpn.R;

/**
 * The screen that forms start for result to get a picture: the user takes a photo or picks one,
 * and the screen answers RESULT_OK with the picture's file path under the "imagePath" extra.
 */
public class ActivityImageTools extends AppCompatActivity {
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;
    /**
     * Set just before the camera starts and read when its result arrives; it lives only in this
     * instance, not in saved state, and a null here makes answer show the read error.
     */
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_tools);
        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo = newFile();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority must match a FileProvider whose paths cover getFilesDir();
                // otherwise getUriForFile throws IllegalArgumentException before the camera
                // starts.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ActivityImageTools.this,
                        "obvovia.com.nitilpn.provider", photo));
                // Lets the camera app write into this app's private file through the content URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves this screen open with no result set.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera writes in place, so the answer is the file chosen before launch.
            answer(photo);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            answer(copy(data.getData()));
        }
    }

    private void answer(File file) {
        if (file == null) {
            // Shows a Thai alert saying the picture cannot be read; the screen stays open for
            // another try.
            UtilApps.alerDialogTitle(this, "รูปภาพ", "ไม่สามารถอ่านรูปภาพได้");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("imagePath", file.getAbsolutePath()));
        finish();
    }

    private File newFile() {
        // The millisecond timestamp keeps successive pictures apart, giving names like
        // image_<millis>.jpg.
        return new File(getFilesDir(), "image_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Copies the picked picture into the app's files, so that it has a path; null when it can't be read.
     */
    private File copy(Uri uri) {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks, so a large picture is never held in memory all at once.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}

package fenrolix.com.taxilibrary.view.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Asks Android for one picture (any picker of image content, or the camera when shown), copies
 * it into a file in the cache folder and finishes with RESULT_OK and that file's path in the
 * ImageSelector.EXTRA_RESULT list. A cancelled or unreadable pick finishes with RESULT_CANCELED.
 */
public class ImageSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is still waiting for the chooser's answer; starting again would
        // open a second chooser.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (getIntent().getBooleanExtra(ImageSelector.EXTRA_SHOW_CAMERA, false)) {
            // EXTRA_INITIAL_INTENTS adds the camera as an extra entry beside the image pickers.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = null;
        // Any other request code, a cancel, or no data at all ends as RESULT_CANCELED.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            try {
                file = savePicked(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(file.getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths));
        }
        // Finishes in every case, so the caller always gets a result and this screen never stays
        // open.
        finish();
    }

    /**
     * A picker answers with the picture's uri; the camera, given no output uri, answers with a
     * small bitmap under "data". Returns null when the answer holds neither.
     */
    private File savePicked(Intent data) throws IOException {
        Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
        if (data.getData() == null && !(photo instanceof Bitmap)) {
            return null;
        }
        // Each pick gets a new unique name, so earlier picks in the cache folder are not
        // overwritten.
        File file = File.createTempFile("select", ".jpg", getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            // When both a uri and a bitmap come back, the uri is used.
            if (data.getData() != null) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    // The bytes are copied unchanged, so the file keeps the picked format whatever
                    // its .jpg name says.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } finally {
            // Closed in finally so the file is released even when reading the picture fails.
            out.close();
        }
        return file;
    }
}

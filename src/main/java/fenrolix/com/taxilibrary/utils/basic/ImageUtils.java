package fenrolix.com.taxilibrary.utils.basic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import fenrolix.com.taxilibrary.utils.paths.PathConfig;

/**
 * Picture helpers for uploads: the rotation a photo file records, turning a bitmap upright, and
 * saving a bitmap as a JPEG file.
 */
public class ImageUtils {

    /**
     * Returns the rotation in degrees (0, 90, 180 or 270) stored in the file's EXIF orientation;
     * 0 when the file has none or cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A file with no orientation tag reads as normal, which the default case turns into 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; mirrored orientations also fall to the
            // default and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the bitmap turned clockwise by angle degrees; a null bitmap gives null.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Hands back the same bitmap, not a copy, when there is nothing to turn.
        if (bitmap == null || angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // With filter true the turned pixels are smoothed; for 90 and 270 the width and height
        // swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a JPEG named name in the app's image folder and returns the file; null
     * when it cannot be written.
     */
    public static File saveBitmapFile(Bitmap bitmap, String name) {
        File dir = new File(PathConfig.imagePath);
        // The result is ignored; if the folder cannot be made, opening the file below throws an
        // IOException instead.
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; a file of the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally so the stream is released even when compress or flush throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

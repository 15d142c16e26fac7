package fenrolix.com.taxilibrary.view.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Starts ImageSelectorActivity for a result. The result intent carries the picked file paths as
 * a string list under EXTRA_RESULT ("select_result").
 */
public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Package-private: ImageSelectorActivity is its only reader.
     */
    static final String EXTRA_SHOW_CAMERA = "show_camera";

    private boolean showCamera = false;

    private ImageSelector() {
    }

    /**
     * context is not used; showCamera is the only state the builder carries.
     */
    public static ImageSelector create(Context context) {
        return new ImageSelector();
    }

    /** Offers the camera beside the picture pickers. */
    public ImageSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /** Picks one picture, the only mode ImageSelectorActivity has. */
    public ImageSelector single() {
        return this;
    }

    /**
     * The pictures picked before. The system pickers cannot show them, so they are not passed on.
     */
    public ImageSelector origin(ArrayList<String> images) {
        return this;
    }

    /**
     * The answer comes back to the activity's onActivityResult with this requestCode.
     */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, requestCode);
    }
}

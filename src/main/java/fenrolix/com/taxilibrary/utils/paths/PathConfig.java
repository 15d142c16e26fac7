package fenrolix.com.taxilibrary.utils.paths;

import android.os.Environment;

import java.io.File;

/**
 * Interface fields are implicitly public static final, so each path is computed once, when the
 * interface is first used. The directory paths end with a separator, so callers append file names
 * directly. channelPath sits outside the .fenrolix folder.
 */
public interface PathConfig {
    String dataPath = Environment.getDataDirectory().getPath();
    String testPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ".fenrolix" + File.separator + "test" + File.separator;
    String imagePath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ".fenrolix" + File.separator + "image" + File.separator;
    String apkPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ".fenrolix" + File.separator + "apk" + File.separator;
    String logPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ".fenrolix" + File.separator + "log" + File.separator;
    String channelPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "channel" + File.separator;
}

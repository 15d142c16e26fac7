/*
 * Saves a JSON object as text to one fixed file, fenrolix/json.txt under external storage, and
 * reads that file back as a string. The two methods share only that path: WriteJson is an instance
 * method, ReadTxtFile is static, and neither keeps state.
 */
package fenrolix.com.taxidriver.utils.basic;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.json.JSONObject;

public class JsonFileUtils {


    /**
     * Reads the file line by line and appends "\n" after each, so lines "a" and "b" yield "a\nb\n"
     * even without a final newline in the file. A missing file or a read error is logged and
     * returns whatever was read so far, or "" if nothing was read. This method does not check the
     * storage state.
     */
    public static String  ReadTxtFile() {
        String path = Environment.getExternalStorageDirectory().toString()+ File.separator + "fenrolix" + File.separator + "json" + ".txt";
        String content ="";
        File file = new File(path);
        try {
            FileInputStream in = new FileInputStream(file);
            if (in != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader buffreader = new BufferedReader(inputStreamReader);
                String line = "";
                while ((line = buffreader.readLine()) != null) {
                    content += line + "\n";
                }
                in.close();
            }
        } catch (java.io.FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        Log.e("FileJsonUtils","content"+content);
        return content;
    }


    public  void WriteJson(JSONObject object) {
        // Writes only when external storage is mounted and otherwise does nothing; missing parent
        // folders are created first.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment
                    .getExternalStorageDirectory().toString()
                    + File.separator + "fenrolix" + File.separator + "json" + ".txt");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            PrintStream ps = null;
            try {
                // FileOutputStream truncates the file, so each call replaces the previous
                // contents; ps is closed in finally whenever it was opened.
                ps = new PrintStream(new FileOutputStream(file));
                ps.print(object.toString());// 往文件里写入字符串
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                if(ps!=null){
                    ps.close();
                }
            }
            Log.e("FileJsonUtils","object"+object);
        }
    }
}

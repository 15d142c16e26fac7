/*
 * Stores and reads values in two SharedPreferences files reached through a static Application set
 * by init. Booleans, numbers and strings go to the file named by preferencesName, each under the
 * key passed through DigestUtils.getMessageDigest, and strings are kept as Base64 of their UTF-8
 * bytes. Objects go to the cachePreferencesName file under the raw key, Java-serialized and then
 * Base64-encoded. init must run before any other call, because every method dereferences the
 * application field.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;

/**
 * 保存基本数据类型的数据到SharePreferences
 */
public class PreferencesUtils {
    /**
     * Null until init is called; every read and write opens its SharedPreferences through it.
     */
    private static Application application;

    /**
     * 默认文件名称
     */
    public static String preferencesName = "EASYTAXI";
    /**
     * Both file names are public and mutable, so changing either sends all later reads and writes
     * to another file, while values already saved stay in the old one.
     */
    public static String cachePreferencesName = "CACHEOBJECT";

    public static boolean getBoolean(String key) {
        // The key is digested from key.getBytes() in the platform default charset, so a read finds
        // a value only when the same key went through the same digest on write. A missing key
        // gives false.
        return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean(DigestUtils.getMessageDigest(key.getBytes()), false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean(DigestUtils.getMessageDigest(key.getBytes()), defaultValue);
    }

    public static float getFloat(String key) {
        // Without a default, -1F is returned for a missing key, so a stored -1 cannot be told
        // apart from an absent value; getInt and getLong behave the same way with -1.
        return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getFloat(DigestUtils.getMessageDigest(key.getBytes()), -1F);
    }

    public static float getFloat(String key, float defaultValue) {
        return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getFloat(DigestUtils.getMessageDigest(key.getBytes()), defaultValue);
    }

    public static int getInt(String key) {
        return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(DigestUtils.getMessageDigest(key.getBytes()), -1);
    }

    public static int getInt(String key, int defaultValue) {
        return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(DigestUtils.getMessageDigest(key.getBytes()), defaultValue);
    }

    public static long getLong(String key) {
        return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getLong(DigestUtils.getMessageDigest(key.getBytes()), -1);
    }

    public static long getLong(String key, long defaultValue) {
        return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getLong(DigestUtils.getMessageDigest(key.getBytes()), defaultValue);
    }

    public static Object getObject(String key) {
        // Objects live in their own file under the undigested key, so they cannot clash with the
        // digested keys of the primitive file.
        SharedPreferences spb = application.getSharedPreferences(cachePreferencesName, Context.MODE_PRIVATE);
        String objKey = spb.getString(key, "");
        // Logs the length of the stored Base64 text, which is 0 when the key is missing.
        Logger.e("PreferncesUtils", objKey.length() + ":get");
        byte[] mobileBytes = Base64Utils.decode(objKey);
        Object oBject = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = null;
        try {
            // Any stream, I/O or class lookup failure is printed and leaves the result null; the
            // caller must cast the returned Object back to the type it saved.
            ois = new ObjectInputStream(bais);
            oBject = (Object) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return oBject;
    }

    public static String getString(String key) {
        String retStr = application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(DigestUtils.getMessageDigest(key.getBytes()), "");
        // An empty stored value is treated as missing, so "" is returned without decoding.
        if (TextUtils.isEmpty(retStr))
            return "";
        try {
            // Reverses putString: Base64-decode the stored text, then read the bytes as UTF-8.
            return new String(Base64Utils.decode(retStr), "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getString(String key, String defaultValue) {
        String retStr = application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(DigestUtils.getMessageDigest(key.getBytes()), "");
        // Falls back to defaultValue both when nothing is stored and when the charset lookup
        // fails.
        if (TextUtils.isEmpty(retStr))
            return defaultValue;
        try {
            return new String(Base64Utils.decode(retStr), "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void init(Application application) {
        PreferencesUtils.application = application;
    }

    public static boolean putBoolean(String key, boolean value) {
        Editor editor = application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(DigestUtils.getMessageDigest(key.getBytes()), value);
        // commit writes synchronously and its result is passed back, true when the change reached
        // storage; the other put methods return it the same way.
        return editor.commit();
    }

    public static boolean putFloat(String key, float value) {
        Editor editor = application.getSharedPreferences(
                preferencesName, Context.MODE_PRIVATE).edit();
        editor.putFloat(DigestUtils.getMessageDigest(key.getBytes()), value);
        return editor.commit();
    }

    public static boolean putInt(String key, int value) {
        Editor editor = application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putInt(DigestUtils.getMessageDigest(key.getBytes()), value);
        return editor.commit();
    }

    public static boolean putLong(String key, long value) {
        Editor editor = application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putLong(DigestUtils.getMessageDigest(key.getBytes()), value);
        return editor.commit();
    }

    public static void putObject(String key, Object obj, boolean isDelete) {
        SharedPreferences spb = application.getSharedPreferences(cachePreferencesName, Context.MODE_PRIVATE);
        // With isDelete true, obj is ignored and the key is removed from the object file instead.
        if (!isDelete) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                // obj must be serializable; otherwise writeObject throws an IOException, which is
                // swallowed, and nothing is stored.
                oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                // 将字节流编码成base64的字符串
                String objStr = new String(Base64Utils.encode(baos.toByteArray()));
                SharedPreferences.Editor editor = spb.edit();
                editor.putString(key, objStr);
                // The commit result is not reported here, so a failed write goes unnoticed by the
                // caller.
                editor.commit();
            } catch (IOException e) {
            }
        } else {
            spb.edit().remove(key).commit();
        }
    }

    public static boolean putString(String key, String value) {
        Editor editor = application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        try {
            // If encoding throws, nothing is put, yet the empty edit is still committed and its
            // result returned.
            editor.putString(DigestUtils.getMessageDigest(key.getBytes()), Base64Utils.encode(value.getBytes("utf8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return editor.commit();
    }
}

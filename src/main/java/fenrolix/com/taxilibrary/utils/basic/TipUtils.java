/*
 * Holds two UI helpers: one checks whether the device has an available active network, and the
 * other shows an alert dialog with a title, a message and one confirm button, built from resource
 * ids or from plain strings.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * Tip utils
 */
public class TipUtils {
    public static boolean tipShown = false;

    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return true表示网络可用，否则不可用
     */
    public static boolean is_Network_Available(Context context) {
        // A null context or no active network both report false instead of throwing.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                return activeNetInfo.isAvailable();
            }
        }
        return false;
    }

    public static void showTip(final Activity activity, int titleRes, int msgRes) {
        // The builder uses the activity as its window context, and show builds and displays the
        // dialog at once, so call this from the UI thread.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        final AlertDialog finalDialog = dialog.create();
        dialog.setTitle(titleRes);
        dialog.setMessage(msgRes);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finalDialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showTip(final Activity activity, String title, String msg) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        final AlertDialog finalDialog = dialog.create();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finalDialog.dismiss();
            }
        });
        dialog.show();
    }
}

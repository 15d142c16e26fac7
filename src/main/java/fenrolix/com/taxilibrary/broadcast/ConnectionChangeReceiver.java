/*
 * Watches connectivity broadcasts and keeps one prompt dialog in step with them. When neither the
 * mobile nor the Wi-Fi network reports connected, it shows a non-cancelable dialog that offers to
 * open the data roaming settings; as soon as either network is connected, it dismisses that
 * dialog.
 */
package fenrolix.com.taxilibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Created on the first broadcast with that broadcast's context and reused afterwards, so later
     * broadcasts to this receiver object show or dismiss the same dialog.
     */
    private AlertDialog dialog;
    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either lookup can return null on a device without that network type; the checks below
        // count null as not connected.
        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).setTitle("提醒")
                    .setMessage("未连接网络 请检查WIFI或者数据是否开启?")
                    .setPositiveButton("马上开启", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (Build.VERSION.SDK_INT > 10) {
                                context.startActivity(new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
                            } else {
                                context.startActivity(new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
                            }
                        }
                    }).setNegativeButton("不了,谢谢", null).create();
            // Because it cannot be cancelled, the dialog closes only through one of its buttons or
            // through dismiss() once a network is back.
            dialog.setCancelable(false);
        }

        if (mobNetInfo != null && mobNetInfo.isConnected()) {//数据
            if (dialog != null) {
                // A failure of dismiss or show is printed and otherwise ignored, so the broadcast
                // still completes.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {//wifi
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The isShowing check keeps repeated offline broadcasts from showing the dialog a
            // second time.
            if (!dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

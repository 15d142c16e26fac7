/*
 * Lets the driver pick a media volume level in a dialog, saves the pick as a string in
 * driver_setting_voice, and applies it to STREAM_MUSIC. getVoice and setRestVoice form a separate
 * pair: the first stores the current media volume under current, and the second puts it back. The
 * labels, maximum and selected index are static fields shared by all calls.
 */
package fenrolix.com.taxidriver.utils.basic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.util.Log;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

public class VoiceUtils {
	static String []voiceLabels;
	static int maxVolume = 0;
	static int selectedVoiceIndex;
	public static void dialogVoice(final Context context) {
		voiceLabels = new String[] {"100%","80%","60%" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请按自身需要调整声音大小");
		builder.setIcon(R.mipmap.ic_launcher);
		String save=PreferencesUtils.getString("driver_setting_voice");
		// Saved values 15, 12 and 9 preselect the matching label. Any other saved value passes
		// voiceLabels.length, which is 3 and matches no label index.
		switch (save){
			case "15":
				selectedVoiceIndex=0;
				break;
			case "12":
				selectedVoiceIndex=1;
				break;
			case "9":
				selectedVoiceIndex=2;
				break;
			default:
				selectedVoiceIndex =voiceLabels.length;
				break;
		}
		builder.setSingleChoiceItems(voiceLabels,selectedVoiceIndex,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置选中的
				dialog.dismiss();
				// Each label is both persisted and applied; for example, 80% stores "12" and sets
				// volume index 12. These numbers are absolute stream indexes, not scaled by the
				// device's maximum.
				if (voiceLabels[which].equals("100%")) {
					PreferencesUtils.putString("driver_setting_voice","15");
					setVoice(context,15);
				} else if (voiceLabels[which].equals("80%")) {
					PreferencesUtils.putString("driver_setting_voice", "12");
					setVoice(context,12);
				} else if (voiceLabels[which].equals("60%")) {
					PreferencesUtils.putString("driver_setting_voice", "9");
					setVoice(context,9);
				}
			}
		});
		// The handler body is empty; AlertDialog closes on a button click, so this button only
		// dismisses the dialog.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});


		builder.create().show();
	}
	//拿到当前的音量 并返回一个音量给当前页面
	public static int getVoice(Context context) {
		AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(
				Context.AUDIO_SERVICE); // 获取音频管理器
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取系统音量
		// setRestVoice later restores this stored value.
		PreferencesUtils.putInt("current", current);
		return current;
	}
	//恢复保存的音量
	public static void setRestVoice(Context context) {
		AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(
				Context.AUDIO_SERVICE); // 获取音频管理器
		// Falls back to volume 0 when nothing has been stored under current.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, PreferencesUtils.getInt("current",0),
				AudioManager.FLAG_PLAY_SOUND);
	}
   //根据传入的音量值设置音量，未设置过时使用最大音量
	public static void setVoice(Context context, int voice){
		String save=PreferencesUtils.getString("driver_setting_voice","0");
		AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(
				Context.AUDIO_SERVICE); // 获取音频管理器
		Log.e("setStreamVolume",""+save);
		// Only when no level has been saved (default "0") is the voice argument ignored in favour
		// of the stream maximum. dialogVoice saves a non-"0" level before each call it makes, so
		// those calls use the chosen level.
		if(save.equals("0")){
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,
					AudioManager.FLAG_PLAY_SOUND);
		}else{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice,
					AudioManager.FLAG_PLAY_SOUND);
		}
	}

}

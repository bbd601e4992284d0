/*
 * Static helpers for an Android app: vibration, notification sound, phone, SMS, browser and
 * shortcut intents, date, distance and duration formatting, SharedPreferences, connectivity
 * checks, and XmlPull parsers that hand their results to the nested callback interfaces. isdebug
 * gates the debug output, and encodeing sets the charset for three of the parsers.
 * openOrCreateDirectory, storeImageToFile, getBitmapFromUrl and getImg all use the same
 * three-level folder under external storage, built from string resources. That folder should be
 * created before images are stored there. Every parser is static synchronized, so they share the
 * Commons class lock and run one at a time.
 */
package com.melvotec.baoshan.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.melvotec.baoshan.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 函数帮助类
 * 
 */
public class Commons {
	/**
	 * Gates logDebug and printlnForDebug; because it is public and not final, any caller can turn
	 * debug output off at run time.
	 */
	public static boolean isdebug = true;// debug参数，true为打印信息调试
	/**
	 * Charset passed to URLDecoder by getData, getVersionData and getDataOfWeather; the other two
	 * parsers take theirs from the dataaccess_encoding string resource.
	 */
	private static String encodeing = "UTF-8";

	/**
	 * 函数说明:log Debug
	 * 
	 * @param content
	 */
	public static void logDebug(String content) {
		// Output goes to logcat under the tag "AppDebug", and only while isdebug is true.
		if (isdebug) {
			Log.d("AppDebug", content);
		}
	}

	/**
	 * // 震动
	 * 
	 * @param activity
	 * @param milliseconds
	 */
	public static void Vibrate(final Activity activity, long milliseconds) {
		try {
			Vibrator vib = null;
			try {
				// Any failure, such as a missing service, is caught below and only logged, so this
				// overload never throws to its caller.
				vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
				vib.vibrate(milliseconds);
			} catch (Exception ex) {
				logDebug(ex.getMessage());
			}
		} finally {
		}
	}

	/**
	 * 函数说明:震动
	 * 
	 * @param context
	 * @param pattern
	 * @param isRepeat
	 */
	public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		// The second argument is the repeat index. True gives 1, so after one full pass the
		// pattern loops from its second entry until it is cancelled; false gives -1, which plays a
		// single pass.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}

	/**
	 * 
	 * 函数说明:create short cut
	 * 
	 * @param context
	 */
	public static void createShortcut(Context context) {
		// The shortcut is requested by a broadcast to the launcher, which creates it only if it
		// handles this action.
		Intent broadcastIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 创建快捷方式名称
		broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// False asks the launcher not to add a second icon when one with this name already exists.
		broadcastIntent.putExtra("duplicate", false);

		// 快捷方式的启动程序
		Intent targetIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Tapping the shortcut starts the activity that the package manager reports as this app's
		// launch entry.
		broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);

		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
		broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		context.sendBroadcast(broadcastIntent);
	}

	/**
	 * 函数说明:当前时间
	 * 
	 * @return
	 */
	public static String getDateTimeOfNow() {
		// Locale.CHINA fixes the formatting locale; otherwise the result has the same pattern as
		// getDateTime(3), using 24-hour time.
		SimpleDateFormat aFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(System.currentTimeMillis());
		return aFormat.format(calendar.getTime());
	}

	/**
	 * 函数说明:发送短信
	 * 
	 * @param context
	 * @param content
	 */
	public static void sendSms(Context context, String content) {
		// An smsto URI with no number opens the messaging compose screen with the body filled in
		// and no recipient set.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		i.putExtra("sms_body", content);
		context.startActivity(i);
	}

	/**
	 * 函数说明:播放消息通知声音
	 * 
	 * @param context
	 * @param resid
	 */
	public static void playNotificationVoice(Context context, int resid) {
		try {
			try {
				int Volume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
						.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
				// Nothing plays when the notification stream volume is zero, so a muted device
				// stays silent.
				if (Volume != 0) {
					MediaPlayer mediaPlayer = MediaPlayer.create(context, resid);
					if (mediaPlayer != null) {
						mediaPlayer.stop();
					}
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					// 不循环播放
					mediaPlayer.setLooping(false);
					// 监听当前播放完成
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (mp != null && mp.isPlaying()) {
								mp.stop();
							}
							// The player is released in its completion listener because this
							// method keeps no reference to it after returning.
							mp.release();
						}
					});
					mediaPlayer.prepare();
					mediaPlayer.start();
				}
			} catch (Exception ex) {
				// Errors are printed and swallowed, so the caller never learns that playback
				// failed.
				System.out.println(ex.getMessage());
			}
		} finally {
		}
	}

	/**
	 * 函数说明:打开连接
	 * 
	 * @param context
	 * @param url
	 */
	public static void showWebPage(Context context, String url) {
		try {
			// A null URL is ignored; failures to start an activity, such as no handler for the
			// URI, are caught below.
			if (url == null)
				return;
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * 函数说明:退出应用
	 * 
	 * @param c
	 */
	public static void exit(Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage("确定退出吗?").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Confirming closes every activity held by ScreenManager; the negative
						// button only dismisses the dialog.
						ScreenManager.getScreenManager().popAllActivity();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 函数说明:open or create directory
	 * 
	 * @return
	 */
	public static File openOrCreateDirectory(Context context) {
		// Null is returned when external storage is not mounted or when an exception occurs.
		File file = null;

		try {
			if (sdcardIsAvailable()) {
				// The folders root, root_files and root_files_uploads are built one level per
				// call, because createDirectory makes a single level. If a level is not a
				// directory, the chain stops and that File is returned, so callers should check
				// isDirectory on the result.
				file = createDirectory(Environment.getExternalStorageDirectory(), context.getString(R.string.root));

				if (file != null && file.isDirectory()) {
					file = createDirectory(file, context.getString(R.string.root_files));

					if (file != null && file.isDirectory()) {
						file = createDirectory(file, context.getString(R.string.root_files_uploads));
					}
				}
			}
		} catch (Exception ex) {
		} finally {

		}

		return file;
	}

	/**
	 * 函数说明:bitmap store to file
	 * 
	 * @param bitmap
	 * @param name
	 * @return
	 */
	public static boolean storeImageToFile(Context context, Bitmap bitmap, String name) {
		if (bitmap == null)
			return false;

		// 首先保存图片
		String path = String.format("%s/%s/%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(),
				context.getString(R.string.root), context.getString(R.string.root_files),
				context.getString(R.string.root_files_uploads));

		// The bitmap is compressed in memory to JPEG at quality 100, then written to the file in
		// one call.
		ByteArrayOutputStream steam = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, steam);
		byte[] buffer = steam.toByteArray();
		RandomAccessFile raf = null;
		try {
			// The file is named name + ".mc" in the uploads folder. That folder must already
			// exist, for example from openOrCreateDirectory, or opening fails and false is
			// returned.
			path = path + "/" + name + ".mc";
			File myfile = new File(path);
			// Mode "rw" creates the file if it does not exist.
			raf = new RandomAccessFile(myfile, "rw");
			raf.write(buffer);
		} catch (Exception ex) {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException e) {
			}
			return false;
		}

		try {
			if (steam != null)
				steam.close();
			if (raf != null)
				raf.close();
			// Returns true only when the write and both closes succeed.
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 函数说明:get image from url
	 * 
	 * @param context
	 * @param imgUrl
	 * @param imgname
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(Context context, String imgUrl, String imgname) {
		Bitmap bitmap = null;

		try {
			// A malformed URL or an I/O error leaves bitmap null, and decodeStream also yields
			// null for data it cannot decode.
			URL url = new URL(imgUrl);
			URLConnection conn = url.openConnection();

			InputStream is = conn.getInputStream();

			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);

			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The image is also stored under imgname + ".mc". With a null bitmap, storeImageToFile
		// returns false at once, and its result is ignored here either way.
		storeImageToFile(context, bitmap, imgname);

		return bitmap;
	}

	/**
	 * 函数说明:get img from file
	 * 
	 * @param fileName
	 * @return
	 */
	public static Bitmap getImg(Context context, String fileName) {
		Bitmap bmp = null;

		try {
			// fileName is used as given, so reading back a file saved by storeImageToFile needs
			// the ".mc" suffix, as in "photo.mc". A blank name or unmounted storage gives null; a
			// null name throws inside the try and also gives null.
			if (!fileName.trim().equals("") && sdcardIsAvailable()) {
				bmp = BitmapFactory.decodeFile(String.format("%s/%s/%s/%s/%s", Environment
						.getExternalStorageDirectory().getAbsolutePath(), context.getString(R.string.root),
						context.getString(R.string.root_files), context.getString(R.string.root_files_uploads),
						fileName));
			}
		} catch (Exception ex) {
			System.out.println("OperateSdcardData:getImg---->" + ex.getMessage());
		} finally {

		}

		return bmp;
	}

	/**
	 * 函数说明:meters to km
	 * 
	 * @param meters
	 * @return
	 */
	public static String getKileMeter(String meters) {
		String strResult = meters + "m";
		// An input of "0" yields an empty string rather than "0m". Non-numeric text makes parseInt
		// throw NumberFormatException, which is not caught here.
		if (meters.equals("0")) {
			strResult = "";
		} else {
			// Rounded to one decimal: 1999 gives round(19.99)/10 = 2.0, so "2.0km", and 12345 gives
			// "12.3km". Values up to 999 stay in metres, as in "850m".
			if (Integer.parseInt(meters) > 999) {
				int param = Integer.parseInt(meters);
				double result = Math.round(param / 100.0) / 10.0;
				strResult = String.valueOf(result) + "km";
			}

			// This check runs after the km branch and overrides it: 20000 still gives "20.0km",
			// but 20001 gives ">20km".
			if (Integer.parseInt(meters) > 20000) {
				strResult = ">20km";
			}
		}

		return strResult;
	}

	/**
	 * 函数说明: minute convert to hour
	 * 
	 * @param minutes
	 * @return
	 */
	public static String converMinuteToHour(String minutes) {
		String s = "";
		int m = Integer.parseInt(minutes);
		// Whole hours print with no decimal: 120 gives "2". Other values round to one decimal: 90
		// gives "1.5", and 100 gives 1.666, then round(16.67) = 17, so "1.7". Non-numeric input
		// makes parseInt throw.
		if (m % 60 == 0) {
			s = String.valueOf(m / 60);
		} else {
			float result = (m / 60.0f);
			double fs = Math.round(10 * result) / 10.0;
			s = String.valueOf(fs);
		}
		return s;
	}

	/**
	 * 函数说明:打印调试信息
	 * 
	 * @param param
	 */
	public static void printlnForDebug(String param) {
		// Writes to standard output, unlike logDebug, which writes to logcat.
		if (isdebug)
			System.out.println(param);
	}

	/**
	 * 函数说明:获取当前时间(格式：yyyyMMddHHmmss)
	 * 
	 * @return
	 */
	public static String getDateTime() {
		// Fourteen digits, year down to seconds, in the default locale; this matches
		// getDateTime(1).
		return getFormattedDateStr(new Date(), "yyyyMMddHHmmss");
	}

	/**
	 * 函数说明:获取当前时间
	 * 
	 * @param type
	 * @return
	 */
	public static String getDateTime(int type) {
		String dateTime = "";

		// Types 1 to 5 each select a pattern; any other value returns an empty string.
		switch (type) {
		case 1:
			dateTime = getFormattedDateStr(new Date(), "yyyyMMddHHmmss");
			break;
		case 2:
			dateTime = getFormattedDateStr(new Date(), "yyyy/MM/dd HH:mm:ss");
			break;
		case 3:
			dateTime = getFormattedDateStr(new Date(), "yyyy-MM-dd HH:mm:ss");
			break;
		case 4:
			dateTime = getFormattedDateStr(new Date(), "yyyy年MM月dd日 HH:mm:ss");
			break;
		case 5:
			dateTime = getFormattedDateStr(new Date(), "yyyy-MM-dd");
			break;
		}

		return dateTime;
	}

	/**
	 * 函数说明:按指定格式转换日期字符串
	 * 
	 * @param datetime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String converDateTime(String datetime, String formatStr) {
		String dateTime = "";
		try {
			// Parsing and re-formatting with the same pattern normalises the text: with
			// "yyyy-MM-dd", a one-digit month or day comes back zero-padded. If parsing fails,
			// date is null, the format call throws, and the empty string is returned.
			Date date = transDateFromStr(datetime, formatStr);
			dateTime = getFormattedDateStr(date, formatStr);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}

		return dateTime;
	}

	/**
	 * 函数说明:转换日期
	 * 
	 * @param dateStr
	 * @param formatStr
	 * @return
	 */
	public static Date transDateFromStr(String dateStr, String formatStr) {
		Date date = null;
		try {
			// Uses the default locale. SimpleDateFormat is lenient by default, so out-of-range
			// fields roll over instead of failing; any parse error returns null.
			SimpleDateFormat inputFormat = new SimpleDateFormat(formatStr);
			date = inputFormat.parse(dateStr);
		} catch (Exception ex) {
			System.out.println("CommonUtils:transDateFromStr---->" + ex.getMessage());
		}

		return date;
	}

	/**
	 * 函数说明:获取日期格式化字符串
	 * 
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFormattedDateStr(Date date, String format) {
		SimpleDateFormat formatter = null;
		try {
			formatter = new SimpleDateFormat(format);
			// A null date or an invalid pattern throws to the caller, since this method only has a
			// finally block.
			return formatter.format(date);
		} finally {
			formatter = null;
		}
	}

	/**
	 * 函数说明:保存偏好值
	 * 
	 * @param context
	 * @param name
	 * @param key
	 * @param value
	 */
	public static void editPre(Context context, String name, String key, String value) {
		try {
			try {
				// Mode 0 is MODE_PRIVATE, so only this app can read the file; commit writes
				// synchronously before returning.
				SharedPreferences pre = context.getSharedPreferences(name, 0);
				SharedPreferences.Editor editor = pre.edit();
				editor.putString(key, value);
				editor.commit();
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
		} finally {
		}
	}

	/**
	 * 函数说明:获取偏好值
	 * 
	 * @param c
	 * @param name
	 * @param key
	 * @return
	 */
	public static String getStringFromPre(Context c, String name, String key) {
		try {
			String str = null;
			try {
				SharedPreferences pre = c.getSharedPreferences(name, 0);
				// A missing key gives ""; null is returned only when reading the preferences
				// throws.
				str = pre.getString(key, "");
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
			return str;
		} finally {
		}
	}

	/**
	 * 函数说明:验证整数
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		try {
			// Each character must satisfy Character.isDigit, so signs, spaces and decimal points
			// fail. An empty string returns true; a null string throws inside the try and returns
			// false.
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i))) {
					return false;
				}
			}
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * 函数说明:create file directory
	 * 
	 * @param preFile
	 * @param folderName
	 * @return
	 */
	public static File createDirectory(File preFile, String folderName) {
		try {
			// The leading slash is still resolved under preFile, so the result is
			// preFile/folderName.
			File file = new File(preFile, String.format("/%s", folderName));

			if (!file.exists()) {
				// mkdir makes only the last level, so preFile must already exist. The File is
				// returned either way, which leaves callers to test isDirectory.
				file.mkdir();
			} else if (!file.isDirectory()) {
				file.mkdir();
			}

			return file;
		} finally {

		}
	}

	/**
	 * 函数说明:judge sdcard is avaiable
	 * 
	 * @return
	 */
	public static boolean sdcardIsAvailable() {
		// True only in the MEDIA_MOUNTED state; a read-only mount or a missing card counts as
		// unavailable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 函数说明:get imei code
	 * 
	 * @param context
	 * @return
	 */
	public static String getImeiCode(final Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the READ_PHONE_STATE permission, and the result can be null on devices without
		// telephony.
		return tm.getDeviceId();
	}

	/**
	 * 函数说明;get local mobilenumber
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileNumber(final Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Often null or empty when the SIM does not store its own number.
		return tm.getLine1Number();
	}

	/**
	 * 函数说明:normal size convert to calculate size
	 * 
	 * @param context
	 * @param orginSize
	 * @return
	 */
	public static int getCalculateSize(Context context, int orginSize) {
		int calculateSize = orginSize;

		try {
			DisplayMetrics metric = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

			// 设备密度
			int densityDPI = metric.densityDpi;

			// Converts a density-independent size to pixels against the 160 dpi baseline: at 240
			// dpi, 10 gives 2400 / 160 = 15, with integer division truncating. A non-Activity
			// context fails the cast, and the original size is returned.
			calculateSize = (densityDPI * orginSize) / 160;
		} catch (Exception ex) {
		} finally {
		}

		return calculateSize;
	}

	/**
	 * 函数说明:get app version name
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// "-1" signals that the package info could not be read.
		return info != null ? info.versionName : "-1";
	}

	/**
	 * 函数说明:get app version code
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 signals that the package info could not be read.
		return info != null ? info.versionCode : 0;
	}

	/**
	 * 函数说明:get app package information
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo info = null;
		PackageManager manager = context.getPackageManager();
		try {
			// Flags 0 asks for basic info only; NameNotFoundException is printed and null is
			// returned.
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			System.out.println(e.getMessage());
		}
		return info;
	}

	/**
	 * 利用正侧表达式校验输入的手机号码
	 * 
	 * @param number
	 *            手机号码
	 * @return
	 */
	public static boolean checkMobileNumber(String number) {
		// The whole string must match: a three-character prefix starting with 13, 15 or 18, then 4
		// to 8 digits, for 7 to 11 characters in all. "13812345678" passes; validateMobileNumber
		// uses the same expression.
		return matchingText("^(13[0-9]|15[0-9]|18[7|8|9|6|5])\\d{4,8}$", number);
	}

	/**
	 * 函数说明:verify MobileNumber
	 * 
	 * @param mobileNumber
	 * @return
	 */
	public static boolean validateMobileNumber(String mobileNumber) {
		return matchingText("^(13[0-9]|15[0-9]|18[7|8|9|6|5])\\d{4,8}$", mobileNumber);
	}

	/**
	 * 函数说明:邮箱验证
	 * 
	 * @param email
	 * @return
	 */
	public boolean validateEmail(String email) {
		return matchingText("\\w+@(\\w+\\.){1,3}\\w+", email);
	}

	/**
	 * Matching Text
	 * 
	 * @param expression
	 * @param text
	 * @return
	 */
	private static boolean matchingText(String expression, String text) {
		Pattern p = Pattern.compile(expression);
		Matcher m = p.matcher(text);
		// matches() requires the entire text to fit the pattern, not just a substring; null text
		// throws NullPointerException.
		boolean b = m.matches();
		return b;
	}

	/**
	 * 函数说明:拨出电话
	 * 
	 * @param mobilenumber
	 *            电话号码
	 * @param context
	 */
	public static void call(Context context, String mobilenumber) {
		try {
			Uri uri = Uri.parse("tel:" + mobilenumber);
			// ACTION_CALL dials at once without the dialer screen and needs the CALL_PHONE
			// permission. Any failure shows a toast saying the number is wrong.
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			context.startActivity(intent);
		} catch (Exception ex) {
			alert(context, "手机号有误");
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * 函数说明:open url
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            URL
	 */
	public static void openUrl(Context context, String url) {
		try {
			// Unlike showWebPage, there is no null check here; every failure is caught and
			// printed.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * 函数说明:添加星号隐藏号码
	 * 
	 * @param mobileNumber
	 * @return
	 */
	public static String setAsterisk(String mobileNumber) {
		String s = null;

		try {
			// Only 11-character numbers are masked, keeping the first 3 and last 4: "13812345678"
			// gives "138****5678". Other lengths return "0", and a null number returns null.
			if (mobileNumber.length() != 11) {
				s = "0";
			} else {
				s = mobileNumber.substring(0, 3) + "****" + mobileNumber.substring(7, 11);
			}
		} catch (Exception ex) {
		}

		return s;
	}

	/**
	 * 函数说明:弹出窗口提示
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            内容
	 */
	public static void alert(Context context, String content) {
		// Shows the text for the long toast duration; nothing is returned.
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * 函数说明:网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean networkIsAvaiable(Context context) {
		boolean result = false;

		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, the result is false. isAvailable reports whether
			// connectivity is possible, not that a connection is established.
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

			if (networkInfo != null) {
				result = networkInfo.isAvailable();
			}
		} catch (Exception ex) {
			System.out.println("Common:networkIsAvaiable---->" + ex.getMessage());
		} finally {

		}

		return result;
	}

	/**
	 * 函数说明:正则表达式校验输入类型
	 * 
	 * @param inputData
	 * @param regStr
	 * @return
	 */
	public static boolean validInput(String inputData, String regStr) {
		try {
			// The expression is compiled on every call, and an invalid one throws
			// PatternSyntaxException to the caller. The whole input must match.
			Pattern p = Pattern.compile(regStr);
			Matcher m = p.matcher(inputData);

			return m.matches();
		} finally {

		}
	}

	/**
	 * 函数说明:显示加载对话框
	 * 
	 * @param context
	 * @return
	 */
	public static ProgressDialog showLoadingDialog(Context context) {
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...");
			// The dialog is configured but not shown: the caller must call show() and later
			// dismiss(). Cancelable lets the back key close it.
			progressDialog.setCancelable(true);
		} finally {

		}

		return progressDialog;
	}

	/**
	 * 函数说明:xml decode，解析结果通过回调返回
	 * 
	 * @param context
	 * @param params
	 * @param callBack
	 */
	public static synchronized void getData(Context context, String params, XmlHandlerCallBack callBack) {
		// static synchronized locks on the Commons class, so this method and the other parsers
		// never run at the same time.
		Exception ex = null;
		StringReader stringReader = null;
		List<String> list = new ArrayList<String>();

		try {
			list = new ArrayList<String>();
			XmlPullParser xmlPullParser = Xml.newPullParser();
			stringReader = new StringReader(params);
			xmlPullParser.setInput(stringReader);

			int eventType = xmlPullParser.getEventType();
			String tagName;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					// nextText moves the parser to the item's end tag, so the next() below resumes
					// after it. An item that contains child elements makes nextText throw.
					if ("item".equals(tagName)) {
						String itemValue = xmlPullParser.nextText();
						// Blank items are skipped; the others are URL-decoded, so "+" becomes a
						// space and %XX sequences are decoded as UTF-8.
						if (!itemValue.trim().equals("")) {
							itemValue = URLDecoder.decode(itemValue, encodeing);
							list.add(itemValue);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
			// The callback runs only after the whole document parses. On any exception the error
			// is printed, and the caller gets no callback at all.
			callBack.successHandler(list);
		} catch (Exception e) {
			ex = e;
			System.out.println("Common:getData---->" + ex.getMessage());
		} finally {
			if (stringReader != null) {
				stringReader.close();
				stringReader = null;
			}
		}
	}

	/**
	 * Collects five version fields into a map keyed by their tag names, wherever the tags appear.
	 * A later tag with the same name overwrites the earlier value, and blank values leave their
	 * key absent. The callback runs only when parsing succeeds.
	 */
	public static synchronized void getVersionData(Context context, String params, XmlHandlerCallBackForVersion callBack) {
		Exception ex = null;
		StringReader stringReader = null;
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			XmlPullParser xmlPullParser = Xml.newPullParser();
			stringReader = new StringReader(params);
			xmlPullParser.setInput(stringReader);

			int eventType = xmlPullParser.getEventType();
			String tagName;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("AppID".equals(tagName)) {
						String itemValue = xmlPullParser.nextText();
						if (!itemValue.trim().equals("")) {
							itemValue = URLDecoder.decode(itemValue, encodeing);
							map.put("AppID", itemValue);
						}
					}
					if ("AppVer".equals(tagName)) {
						String itemValue = xmlPullParser.nextText();
						if (!itemValue.trim().equals("")) {
							itemValue = URLDecoder.decode(itemValue, encodeing);
							map.put("AppVer", itemValue);
						}
					}
					if ("AppIsNeed".equals(tagName)) {
						String itemValue = xmlPullParser.nextText();
						if (!itemValue.trim().equals("")) {
							itemValue = URLDecoder.decode(itemValue, encodeing);
							map.put("AppIsNeed", itemValue);
						}
					}
					if ("AppUpdateintro".equals(tagName)) {
						String itemValue = xmlPullParser.nextText();
						if (!itemValue.trim().equals("")) {
							itemValue = URLDecoder.decode(itemValue, encodeing);
							map.put("AppUpdateintro", itemValue);
						}
					}
					if ("AppDown".equals(tagName)) {
						String itemValue = xmlPullParser.nextText();
						if (!itemValue.trim().equals("")) {
							itemValue = URLDecoder.decode(itemValue, encodeing);
							map.put("AppDown", itemValue);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
			callBack.successHandler(map);
		} catch (Exception e) {
			ex = e;
			System.out.println("Common:getData---->" + ex.getMessage());
		} finally {
			if (stringReader != null) {
				stringReader.close();
				stringReader = null;
			}
		}
	}

	/**
	 * 函数说明:解析xml文件
	 * 
	 * @param context
	 * @param params
	 * @param callBack
	 */
	public static synchronized void getDataOfWeather(Context context, String params, XmlHandlerOfHashMapCallBack callBack) {
		Exception ex = null;
		StringReader stringReader = null;

		// map starts non-null, so condition or temp_c tags before the first current_conditions go
		// into a map that is replaced when current_conditions opens.
		HashMap<String, String> map = new HashMap<String, String>();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			stringReader = new StringReader(params);
			xmlPullParser.setInput(stringReader);

			int eventType = xmlPullParser.getEventType();
			String tagName;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("current_conditions".equals(tagName)) {
						map = new HashMap<String, String>();
					}
					if (map != null) {
						if ("condition".equals(tagName)) {
							// The value comes from the element's first attribute, by index rather
							// than by name. The break leaves the switch, skipping the temp_c test.
							map.put(tagName, URLDecoder.decode(xmlPullParser.getAttributeValue(0), encodeing));
							break;
						}
						if ("temp_c".equals(tagName)) {
							map.put(tagName, URLDecoder.decode(xmlPullParser.getAttributeValue(0), encodeing));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					if ("current_conditions".equals(tagName)) {
						// Each current_conditions end tag appends its map, then clears it, so
						// matching tags are ignored until the next current_conditions opens.
						list.add(map);
						map = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
			// On failure the error is printed and no callback is made.
			callBack.successHandler(list);
		} catch (Exception e) {
			ex = e;
			System.out.println("Common:getDataOfWeather---->" + ex.getMessage());
		} finally {
			if (stringReader != null) {
				stringReader.close();
				stringReader = null;
			}
		}
	}

	public static synchronized void getDataOfIWanShang(Context context, String params, XmlHandlerOfHashMapCallBack callBack) {
		Exception ex = null;
		StringReader stringReader = null;

		// 只在item节点内收集数据
		HashMap<String, String> map = null;
		String count = null;
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			stringReader = new StringReader(params);
			xmlPullParser.setInput(stringReader);

			int eventType = xmlPullParser.getEventType();
			String tagName;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("channel".equals(tagName)) {
						// The allcount attribute is read by name; if it is absent the value is
						// null, and items get no allcount entry.
						count = xmlPullParser.getAttributeValue(null, "allcount");
					}
					if ("item".equals(tagName)) {
						map = new HashMap<String, String>();
						if (count != null && count.length() > 0) {
							map.put("allcount", count);
						}
					}
					// Every child tag of an item is read with nextText. Children must hold text
					// only, because a nested element makes nextText throw and ends the parse
					// with errorHandler. The channel's allcount attribute is copied into every
					// item map that follows it.
					if (map != null) {
						tagName = xmlPullParser.getName();
						if (!"item".equals(tagName)) {
							String itemValue = xmlPullParser.nextText();
							map.put(tagName, URLDecoder.decode(itemValue, context.getString(R.string.dataaccess_encoding)));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					if ("item".equals(tagName)) {
						// The item's map is appended at its end tag, then reset so that tags
						// between items are not collected.
						list.add(map);
						if (map != null)
							map = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
			callBack.successHandler(list);
		} catch (Exception e) {
			ex = e;
			System.out.println("Common:getDataOfWeather---->" + ex.getMessage());
			// Unlike the other parsers, a failure here also notifies the caller through
			// errorHandler.
			callBack.errorHandler();
		} finally {
			if (stringReader != null) {
				stringReader.close();
				stringReader = null;
			}
		}
	}

	/**
	 * 
	 * 函数说明:数据解析
	 * 
	 * @param context
	 * @param params
	 * @param callBack
	 */
	public static synchronized void getDataByItemName(Context context, String params, XmlHandlerCallBackForHashMapList callBack) {
		Exception ex = null;
		StringReader stringReader = null;

		HashMap<String, String> hashMap = null;
		List<HashMap<String, String>> list = null;

		try {
			list = new ArrayList<HashMap<String, String>>();
			XmlPullParser xmlPullParser = Xml.newPullParser();
			stringReader = new StringReader(params);
			xmlPullParser.setInput(stringReader);

			int eventType = xmlPullParser.getEventType();
			String tagname;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String itemvalue = "";

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagname = xmlPullParser.getName();
					// Each api-list starts a new map. BasfMessage, in any case, and api-list are
					// treated as containers; every other start tag is read as a leaf with
					// nextText. A leaf before the first api-list meets a null map and throws, so
					// the parse ends with no callback.
					if ("api-list".equals(tagname)) {
						hashMap = new HashMap<String, String>();
					}

					if ("BasfMessage".toLowerCase().equals(tagname.toLowerCase()) || "api-list".equals(tagname)) {

					} else {
						itemvalue = xmlPullParser.nextText();
						hashMap.put(tagname, URLDecoder.decode(itemvalue, context.getString(R.string.dataaccess_encoding)));
					}

					break;
				case XmlPullParser.END_TAG:
					tagname = xmlPullParser.getName();
					if ("api-list".equals(tagname)) {
						// Each api-list map is appended when its end tag is reached.
						list.add(hashMap);
						if (hashMap != null) {
							hashMap = null;
						}
					}
					break;
				}

				eventType = xmlPullParser.next();
			}

			callBack.successHandler(list);
		} catch (Exception e) {
			ex = e;
			System.out.println(ex.getMessage());
		} finally {
			if (stringReader != null) {
				stringReader.close();
				stringReader = null;
			}
		}
	}

	/**
	 * 函数说明:xml decode call back
	 */
	public static interface XmlHandlerCallBack {
		/**
		 * Receives the decoded item texts in document order; the list is empty when no item has
		 * text.
		 */
		public void successHandler(List<String> list);
	}

	/**
	 * 函数说明:xml decode call back HashMap<String, String> return
	 */
	public static interface XmlHandlerCallBackForVersion {
		/**
		 * Keys are AppID, AppVer, AppIsNeed, AppUpdateintro and AppDown; a key whose tag held only
		 * blank text is absent.
		 */
		public void successHandler(HashMap<String, String> map);
	}

	/**
	 * 
	 * 函数说明:自定义回调数据类型
	 *
	 */
	public static interface XmlHandlerCallBackForHashMapList {
		/**
		 * Receives one map per api-list element, each mapping a leaf tag name to its decoded text.
		 */
		public void successHandler(List<HashMap<String, String>> list);
	}

	/**
	 * 
	 * 函数说明:自定义回调数据类型
	 *
	 */
	public static interface XmlHandlerCallBackForList {
		/**
		 * Takes two lists of tag-to-value maps in a single call.
		 */
		public void successHandler(List<HashMap<String, String>> firstList, List<HashMap<String, String>> twoList);
	}
}

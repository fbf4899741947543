/*
 * Static helpers behind a phone self-check. They turn parallel constant arrays into list rows,
 * keep only the features whose hardware probes pass on this device, assemble the result report,
 * and probe or drive hardware such as sensors, cameras, the SIM, the speaker and airplane mode.
 * The feature builders call the camera, SIM and sensor probes further down, and the device info
 * rows call the memory and storage readers. Shared mutable state is limited to the static
 * savedVolume, so enableSpeakerAndMaxVolume must run before restoreSpeaker, plus a storage mount
 * state read once when the class loads.
 */
package com.jaltevia.android.webApp.phone.check;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.app.JkxClientApplication;
import com.jaltevia.android.webApp.bean.OrderItemBean;
import com.jaltevia.android.webApp.bean.PhoneInfoBean;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.bean.TagBean;
import com.jaltevia.android.webApp.utils.phonedetection.finger.FingerprintCore;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneCameraActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneInspectionActivity;
import com.umeng.analytics.AnalyticsConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PhoneInfoHelper {
	private File externalDir;// sd 卡目录
	private StatFs externalStat;
	/**
	 * Read once when the class loads, so getExternalStorageTotal sees the mount state of that
	 * moment rather than the current one.
	 */
	private static String storageState = Environment.getExternalStorageState();

	private static String MOUNTED_STATE = Environment.MEDIA_MOUNTED;
	/**
	 * Voice-call stream volume stored by enableSpeakerAndMaxVolume and written back by
	 * restoreSpeaker; each enable call overwrites it, so only the latest stored value is restored.
	 */
	private static int savedVolume;

	/**
	 * infoTitles and infoIcons are read at the same index in getDeviceInfoList, so both must keep
	 * three entries in the order memory, capacity, system.
	 */
	public static String[] infoTitles = { "内存", "容量", "系统" };
	public static int[] infoIcons = { R.drawable.icon_phone_storage,
			R.drawable.icon_phone_capacity, R.drawable.icon_phone_system };
	/**
	 * featureIcons, featureIconsGray, featureNames and featureCodes are parallel: the list
	 * builders read all four at index i, so each must keep the same 14 entries in the same order.
	 */
	public static int[] featureIcons = { R.drawable.icon_phone_compass,
			R.drawable.icon_phone_audio, R.drawable.icon_phone_battery,
			R.drawable.icon_phone_finger, R.drawable.icon_phone_bluetooth,
			R.drawable.icon_phone_keyboard, R.drawable.icon_phone_wifi,
			R.drawable.icon_phone_call, R.drawable.icon_phone_distance,
			R.drawable.icon_phone_touch, R.drawable.icon_phone_sceen,
			R.drawable.icon_phone_front, R.drawable.icon_phone_break,
			R.drawable.icon_phone_gyroscope, };

	public static int[] featureIconsGray = { R.drawable.icon_phone_compass_gray,
			R.drawable.icon_phone_audio_gray,
			R.drawable.icon_phone_battery_gray,
			R.drawable.icon_phone_finger_gray,
			R.drawable.icon_phone_bluetooth_gray,
			R.drawable.icon_phone_keyboard_gray,
			R.drawable.icon_phone_wifi_gray, R.drawable.icon_phone_call_gray,
			R.drawable.icon_phone_distance_gray,
			R.drawable.icon_phone_touch_gray, R.drawable.icon_phone_sceen_gray,
			R.drawable.icon_phone_front_gray, R.drawable.icon_phone_break_gray,
			R.drawable.icon_phone_gyroscope_gray, };

	/**
	 * The builders choose a hardware check by comparing these exact strings, so renaming a tested
	 * entry makes that feature skip its check and always be listed.
	 */
	public static String[] featureNames = { "指南针", "麦克风和喇叭", "电池", "指纹功能", "蓝牙",
			"按键功能", "无线Wi-fi", "通话功能", "距离传感器", "触摸屏功能", "屏幕显示", "前置摄像头", "后置摄像头",
			"陀螺仪" };

	/**
	 * Copied unchanged into each bean's code; entries align by index with featureNames, so the
	 * touch screen and screen display rows carry the same value.
	 */
	public static int[] featureCodes = { 68, 31, 53, 413, 45, 25, 410, 76, 51,
			135, 135, 39, 40, 0 };

	/**
	 * 快检的检测项，顺序即快检的检测编号（0 到 11）
	 */
	public static String[] detectionNames = { "指南针", "无线Wi-fi", "麦克风和喇叭", "通话功能",
			"GPS定位", "触摸屏功能", "屏幕显示", "按键功能", "前置摄像头", "后置摄像头", "指纹功能", "蓝牙" };
	/**
	 * Must match detectionNames one for one, since getPhoneList reads both at the same index.
	 */
	public static int[] detectionIcons = { R.drawable.icon_phone_compass,
			R.drawable.icon_phone_wifi, R.drawable.icon_phone_audio,
			R.drawable.icon_phone_call, R.drawable.icon_phone_gps,
			R.drawable.icon_phone_touch, R.drawable.icon_phone_sceen,
			R.drawable.icon_phone_keyboard, R.drawable.icon_phone_front,
			R.drawable.icon_phone_break, R.drawable.icon_phone_finger,
			R.drawable.icon_phone_bluetooth };

	/**
	 * channelKeys, channelNames and channelIds are parallel; getChannels joins them by index and
	 * getChannelId tests the keys in this order, so the first key found in the channel string
	 * wins.
	 */
	public static String[] channelKeys = { "oppo", "Vivo", "huawei",
			"wandoujia", "xiaomi", "tengxun", "OvXiaomiCpa" };
	public static String[] channelNames = { "OPPO软件商店", "vivo应用商店", "华为应用市场",
			"豌豆荚", "小米应用市场", "腾讯应用宝", "ovov小米cpa" };
	public static int[] channelIds = { 667, 668, 664, 669, 666, 665, 675 };

	public PhoneInfoHelper() {
		externalDir = Environment.getExternalStorageDirectory();
		externalStat = new StatFs(externalDir.getPath());
	}

	/**
	 * Builds three rows and puts each display value in the bean's color field: total memory,
	 * external storage size and the OS release string. The index checks tie each row to its
	 * reader, so the order must follow infoTitles.
	 */
	public static ArrayList<TagBean> getDeviceInfoList(Context context) {
		ArrayList<TagBean> list = new ArrayList<>();
		for (int i = 0; i < infoTitles.length; i++) {
			TagBean bean = new TagBean();
			bean.name = infoTitles[i];
			bean.id = infoIcons[i];
			if (i == 0)
				bean.color = CommonUtil.toStringValue(getTotalMemory(context));
			else if (i == 1)
				bean.color = CommonUtil
						.toStringValue(getExternalStorageTotal(context));
			else if (i == 2)
				bean.color = CommonUtil.toStringValue(Build.VERSION.RELEASE);

			list.add(bean);
		}
		return list;
	}

	/**
	 * Makes new beans rather than reusing the inputs, so changing the copies leaves the caller's
	 * beans intact; every copy gets point 4 and type 2. A list of size zero or one yields an empty
	 * result.
	 */
	public static List<PhoneSelfBean> copyItemsSkipFirst(
			List<PhoneSelfBean> list) {
		List<PhoneSelfBean> selfBeans = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				PhoneSelfBean bean = list.get(i);
				PhoneSelfBean ss = new PhoneSelfBean();
				String name = bean.name;
				int code = bean.code;
				ss.code = code;
				ss.name = name;
				ss.point = 4;
				ss.iconRes = bean.iconRes;
				ss.grayIcon = bean.grayIcon;
				ss.type = 2;
				selfBeans.add(ss);
			}
		}
		return selfBeans;
	}

	/**
	 * 获取所有的type 都是0的列表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<PhoneSelfBean> getZeroTypeItems(Context context) {
		// Same filtered list as getSupportedFeatureItems, with every bean's type then forced to 0,
		// including the compass row that was built as type 1.
		ArrayList<PhoneSelfBean> list = getSupportedFeatureItems(context);
		for (PhoneSelfBean bean : list) {
			bean.type = 0;
		}
		return list;
	}

	/**
	 * 获取除了指南针外的所有的列表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<PhoneSelfBean> getItemsWithoutFirst(Context context) {
		// Index 0 is always the compass, because its name falls to the final branch and is added
		// with no probe, so removing it drops exactly that row.
		ArrayList<PhoneSelfBean> list = getSupportedFeatureItems(context);
		list.remove(0);
		return list;
	}

	/**
	 * type 都是1 的 listItems
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<PhoneSelfBean> getSupportedFeatures(Context context) {
		// Unlike getSupportedFeatureItems, every bean here stays type 1; the hardware filtering is
		// the same.
		ArrayList<PhoneSelfBean> list = new ArrayList<>();
		for (int i = 0; i < featureNames.length; i++) {
			PhoneSelfBean bean = new PhoneSelfBean();
			String name = featureNames[i];
			bean.code = featureCodes[i];
			bean.name = name;
			bean.point = 4;
			bean.iconRes = featureIcons[i];
			bean.grayIcon = featureIconsGray[i];
			bean.type = 1;
			if (i == 0) {
				bean.type = 1;
			}

			if ("指纹功能".equals(name)) {

				// Fingerprint needs API 23 or higher and a manager that reports hardware; enrolled
				// fingerprints are not required here, unlike in isFingerprintReady.
				if (Build.VERSION.SDK_INT >= 23
						&& FingerprintCore.getFingerprintManager(context) != null
						&& FingerprintCore.getFingerprintManager(context).isHardwareDetected())
					list.add(bean);
			} else if ("蓝牙".equals(name)) {
				BluetoothAdapter mAdapter = BluetoothAdapter
						.getDefaultAdapter();
				if (mAdapter != null)
					list.add(bean);
			} else if ("陀螺仪".equals(name)) {

				// Requires both the declared system feature and an actual default sensor; if
				// either is missing, the gyroscope row is left out.
				boolean gyroscopeAvaible = context.getPackageManager()
						.hasSystemFeature(
								PackageManager.FEATURE_SENSOR_GYROSCOPE);
				SensorManager sensorManger = (SensorManager) context
						.getSystemService(Context.SENSOR_SERVICE);
				Sensor gyroscope = sensorManger
						.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

				if (gyroscopeAvaible && gyroscope != null)
					list.add(bean);
			} else if ("前置摄像头".equals(name)) {
				if (hasFrontCamera())
					list.add(bean);
			} else if ("后置摄像头".equals(name)) {
				if (hasBackCamera())
					list.add(bean);
			} else if ("通话功能".equals(name)) {
				// The call feature is listed only when the SIM state is neither absent nor
				// unknown.
				if (hasSimCard(context))
					list.add(bean);
			} else {

				// Compass, audio, battery, keys, Wi-Fi, proximity, touch and screen rows are added
				// without any hardware probe.
				list.add(bean);
			}
		}
		return list;
	}

	/**
	 * 获取指定的item 集合
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<PhoneSelfBean> getSupportedFeatureItems(
			Context context) {
		// Same filtering as getSupportedFeatures, but rows are type 2 except index 0, the compass,
		// which is type 1. On a phone with no fingerprint hardware and no SIM the result has 12 of
		// the 14 rows.
		ArrayList<PhoneSelfBean> list = new ArrayList<>();
		for (int i = 0; i < featureNames.length; i++) {
			PhoneSelfBean bean = new PhoneSelfBean();
			String name = featureNames[i];
			int code = featureCodes[i];
			bean.code = code;
			bean.name = name;
			bean.point = 4;
			bean.iconRes = featureIcons[i];
			bean.grayIcon = featureIconsGray[i];
			bean.type = 2;
			if (i == 0) {
				bean.type = 1;
			}

			if ("指纹功能".equals(name)) {
				if (Build.VERSION.SDK_INT >= 23
						&& FingerprintCore.getFingerprintManager(context) != null
						&& FingerprintCore.getFingerprintManager(context).isHardwareDetected())
					list.add(bean);
			} else if ("蓝牙".equals(name)) {
				BluetoothAdapter mAdapter = BluetoothAdapter
						.getDefaultAdapter();
				if (mAdapter != null)
					list.add(bean);
			} else if ("陀螺仪".equals(name)) {

				boolean gyroscopeAvaible = context.getPackageManager()
						.hasSystemFeature(
								PackageManager.FEATURE_SENSOR_GYROSCOPE);
				SensorManager sensorManger = (SensorManager) context
						.getSystemService(Context.SENSOR_SERVICE);
				Sensor gyroscope = sensorManger
						.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

				if (gyroscopeAvaible && gyroscope != null)
					list.add(bean);
			} else if ("前置摄像头".equals(name)) {

				if (hasFrontCamera())
					list.add(bean);
			} else if ("后置摄像头".equals(name)) {

				if (hasBackCamera())
					list.add(bean);
			} else if ("通话功能".equals(name)) {
				if (hasSimCard(context))
					list.add(bean);
			} else
				list.add(bean);

		}
		return list;
	}

	/**
	 * 快检列表：每项的 position 是它的检测编号
	 */
	public static ArrayList<PhoneSelfBean> getPhoneList(Context context) {
		// Not filtered by hardware: all 12 items are returned in array order, so GPS sits at
		// position 4 and Bluetooth at 11.
		ArrayList<PhoneSelfBean> list = new ArrayList<>();
		for (int i = 0; i < detectionNames.length; i++) {
			PhoneSelfBean bean = new PhoneSelfBean();
			bean.name = detectionNames[i];
			bean.iconRes = detectionIcons[i];
			bean.position = i;
			list.add(bean);
		}
		return list;
	}

	/**
	 * 在结尾添加一个 type 为2 的item
	 * 
	 * @param list
	 * @return
	 */
	public static List<PhoneSelfBean> appendTypeTwoItem(List<PhoneSelfBean> list) {
		// Appends one empty type 2 bean to the caller's own list, which is changed in place and
		// returned; a null or empty list is returned as is, with nothing added.
		if (list != null && list.size() > 0) {
			PhoneSelfBean bean = new PhoneSelfBean();
			bean.type = 2;
			list.add(bean);
		}
		return list;
	}

	public static List<PhoneSelfBean> appendTypedItems(Context context,
			List<PhoneSelfBean> oldItems, List<PhoneSelfBean> newItems) {
		// Only when both lists are non-empty are the new items retyped to 3 and appended to
		// oldItems in place; otherwise newItems are left untouched and oldItems, possibly null, is
		// returned.
		if (newItems != null && newItems.size() > 0) {
			if (oldItems != null && oldItems.size() > 0) {
				for (PhoneSelfBean newBean : newItems) {
					newBean.type = 3;
				}
				oldItems.addAll(newItems);
				return oldItems;
			}
		}
		return oldItems;
	}

	public static void addItemSafe(List<PhoneSelfBean> list, PhoneSelfBean bean) {
		if (list == null) {
			list = new ArrayList<PhoneSelfBean>();
		}
		list.add(bean);
	}

	/**
	 * 创建手机体检结果显示所需要的items
	 * 
	 * @param phoneInfoBeans
	 *            结果列表
	 * @param errorSelfBeans
	 *            异常bean
	 * @param selfBeans
	 *            正常bean
	 * @param repairBeans
	 *            推荐维修bean
	 * @return
	 */
	public static List<PhoneInfoBean> buildHealthReport(
			List<PhoneInfoBean> phoneInfoBeans,
			List<PhoneSelfBean> errorSelfBeans, List<PhoneSelfBean> selfBeans,
			List<PhoneSelfBean> repairBeans) {
		// Rows are appended in this order: a type 1 status header, an optional type 2 repair
		// block, a type 3 grid of result items, and a type 5 row only when both results and repair
		// beans exist. A null target list is replaced by a new one, which is then returned.
		if (phoneInfoBeans == null)
			phoneInfoBeans = new ArrayList<>();
		PhoneInfoBean bean = new PhoneInfoBean();
		bean.type = 1;

		if (errorSelfBeans != null && errorSelfBeans.size() > 0) {
			bean.abnormal = true;
			// For example, three error beans give the text 3项异常问题 and abnormal set to true.
			bean.statusText = errorSelfBeans.size() + "项异常问题";
		} else {
			bean.statusText = "您的手机非常健康";
			bean.abnormal = false;
		}
		phoneInfoBeans.add(bean);

		if (repairBeans != null && repairBeans.size() > 0) {
			PhoneInfoBean repairBean = new PhoneInfoBean();
			repairBean.type = 2;
			repairBean.title = "推荐维修";
			repairBean.description = "根据您的手机的异常问题推荐维修方案";
			repairBean.items = repairBeans;
			phoneInfoBeans.add(repairBean);
		}

		// Holds the position of the last error row. Normal rows continue from index + 1. With 2
		// errors the positions are 0 and 1 for errors, then 2, 3, and so on. With no errors index
		// stays -1, so normal rows start at 0.
		int index = -1;

		List<PhoneSelfBean> resultBeans = new ArrayList<>();
		if (errorSelfBeans != null && errorSelfBeans.size() > 0) {
			for (int i = 0; i < errorSelfBeans.size(); i++) {
				PhoneSelfBean sBean = errorSelfBeans.get(i);
				PhoneSelfBean rbean = new PhoneSelfBean();
				rbean.grayIcon = sBean.grayIcon;
				// Error entries become type 4 rows and normal entries type 3 rows in the grid,
				// errors first; only the gray icon and the name are copied from the source bean.
				rbean.type = 4;
				rbean.name = sBean.name;
				rbean.position = i;
				resultBeans.add(rbean);

				index = i;
			}
		}

		if (selfBeans != null && selfBeans.size() > 0) {

			for (int i = 0; i < selfBeans.size(); i++) {

				PhoneSelfBean sBean = selfBeans.get(i);
				PhoneSelfBean rbean = new PhoneSelfBean();
				rbean.grayIcon = sBean.grayIcon;
				rbean.type = 3;
				rbean.name = sBean.name;
				rbean.position = index + i + 1;
				resultBeans.add(rbean);
			}

		}

		// The grid, and the type 5 row after it, are added only when at least one error or normal
		// bean was given.
		if (resultBeans != null && resultBeans.size() > 0) {
			bean = new PhoneInfoBean();
			bean.type = 3;
			bean.items = resultBeans;
			phoneInfoBeans.add(bean);

			if (repairBeans != null && repairBeans.size() > 0) {

				bean = new PhoneInfoBean();
				bean.type = 5;
				phoneInfoBeans.add(bean);
			}
		}

		return phoneInfoBeans;
	}

	/**
	 * 内存特征获取读取"/proc/meminfo"文件，其中第一行即为内存总容量“ MemTotal: 340640 kB ”
	 * 得到的为总内存大小，换算为向上取整的GB数
	 * 
	 * @return
	 */

	public static String getTotalMemory(Context context) {
		String str1 = "/proc/meminfo";
		String str2;
		String[] arrayOfString;
		int initial_memory = 0;
		try {
			// Only the first line is read; splitting it on whitespace puts the number, in kB, at
			// index 1.
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			str2 = arrayOfString[1];
			localBufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any read or parse failure leaves str2 null, so the method returns 0GB.
			str2 = null;
		}
		if (str2 != null) {
			// Dividing kB by 1024*1024 gives GB, which is then rounded up: 5,800,000 kB is about
			// 5.53, so the result is 6GB.
			initial_memory = (int) Math.ceil(new Float(Float.valueOf(str2)
					/ (1024 * 1024)).doubleValue());
		}
		return initial_memory + "GB";
	}

	/**
	 * 使用系统解析
	 * 
	 * @return
	 */
	public static String getExternalStorageTotal(Context context) {
		if (storageState.equals(MOUNTED_STATE)) {
			File externalDir = Environment.getExternalStorageDirectory();
			StatFs externalStat = new StatFs(externalDir.getPath());
			// Both factors are cast to long before multiplying, because block size times block
			// count often exceeds the int range; 4096 bytes times 1,000,000 blocks is
			// 4,096,000,000.
			long size = ((long) externalStat.getBlockSize() * (long) externalStat
					.getBlockCount());
			return Formatter.formatFileSize(context, size);
		} else {
			// The string -1 is returned when storage was not mounted at class load time.
			return "-1";
		}

	}

	/**
	 * 获取sd卡的总容量
	 * 
	 * @return
	 */
	private String getExternalTotalSize(Context context) {
		// Total size of the external storage volume, formatted for display; unlike
		// getExternalStorageTotal, it does not check the mount state first.
		File externalDir = Environment.getExternalStorageDirectory();
		StatFs externalStat = new StatFs(externalDir.getPath());
		long size = ((long) externalStat.getBlockSize() * (long) externalStat
				.getBlockCount());
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 获取sd卡可用容量
	 * 
	 * @return
	 */
	private String getExternalAvailableSize(Context context) {
		File externalDir = Environment.getExternalStorageDirectory();
		StatFs externalStat = new StatFs(externalDir.getPath());
		// getAvailableBlocks counts the blocks that apps can use, so this reports free space
		// rather than capacity.
		long size = ((long) externalStat.getBlockSize() * (long) externalStat
				.getAvailableBlocks());
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 获取机身的容量
	 * 
	 * @return
	 */
	private String getDataTotalSize(Context context) {
		// Same block arithmetic as the external variants, applied to the internal data partition.
		File dataDir = Environment.getDataDirectory();
		StatFs dataStat = new StatFs(dataDir.getPath());// 获取的是机身容量
		long size = ((long) dataStat.getBlockSize() * (long) dataStat
				.getBlockCount());
		return Formatter.formatFileSize(context, size);// 2L*1024*1024*1024-->2GB
	}

	/**
	 * 获取机身可用容量
	 * 
	 * @return
	 */
	private String getDataAvailableSize(Context context) {
		File dataDir = Environment.getDataDirectory();
		StatFs dataStat = new StatFs(dataDir.getPath());
		long size = ((long) dataStat.getBlockSize() * (long) dataStat
				.getAvailableBlocks());
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 检测加速计和磁场传感器 是否正常
	 * 
	 * @param context
	 * @param handler
	 */
	public static void checkMotionSensors(Context context, final Handler handler) {
		final SensorManager manager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor accele = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor magne = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		// Both the accelerometer and the magnetic sensor must exist; if either is missing, message
		// 0 is sent at once and no listener is registered.
		if (accele != null && magne != null) {
			manager.registerListener(
					new SensorEventListener() {

						@Override
						// 每次传感器输出都会调用此函数返回
						public void onSensorChanged(SensorEvent event) {
						}

						@Override
						public void onAccuracyChanged(Sensor sensor,
								int accuracy) {
							// Message 1 is sent on the first accuracy callback, after which the
							// listener is unregistered. Only the accelerometer is registered. The magnetic sensor
							// is only checked for existence.
							handler.sendEmptyMessage(1);
							manager.unregisterListener(this);

						}
					}, accele, SensorManager.SENSOR_DELAY_UI);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Reports whether the GPS provider is switched on, not whether a position fix exists.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manger = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = manger
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A device with no Wi-Fi network info returns null here, which counts as not connected.
		return wifiInfo != null && wifiInfo.isConnected();
	}

	/**
	 * 麦克风是否可用
	 * 
	 * @param context
	 * @return true-->可用
	 */
	public static boolean hasMicrophone(Context context) {

		// The recorder is created and released without recording anything; the result comes only
		// from the declared microphone feature.
		MediaRecorder recorder = new MediaRecorder();
		recorder.release();

		PackageManager packageManager = context.getPackageManager();

		if (packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 打开扬声器
	 * 
	 * @param context
	 * @return
	 */
	public static boolean enableSpeaker(Context context) {
		// Delegates entirely; the return value is that of enableSpeakerAndMaxVolume.
		return enableSpeakerAndMaxVolume(context);


	}

	/**
	 * 粗暴的方式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean enableSpeakerAndMaxVolume(Context context) {

		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

			// The volume is saved before any change so restoreSpeaker can put it back; it is saved
			// even when the speaker was already on.
			savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

			// If the speakerphone is already on, neither routing nor volume is changed, but the
			// method still returns true.
			if (!audioManager.isSpeakerphoneOn()) {

				audioManager.setSpeakerphoneOn(true);
				// The flags argument 0 sets no flags, so no volume UI is shown while the stream is
				// raised to its maximum.
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void restoreSpeaker(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

			// Acts only when the speakerphone is on; savedVolume is the value stored by the last
			// enable call, or 0 if none has run.
			if (audioManager != null && audioManager.isSpeakerphoneOn()) {

				audioManager.setSpeakerphoneOn(false);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						savedVolume, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否有距离传感器
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasProximitySensor(Context context) {

		PackageManager packageManager = context.getPackageManager();

		boolean availableForSystem = packageManager
				.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);

		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		Sensor proximitySensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// The declared feature and a real default sensor are both required.
		if (availableForSystem && proximitySensor != null) {

			return true;
		}
		return false;
	}

	/**
	 * 判断有没有摄像头
	 * 
	 * @param facing
	 * @return
	 */
	private static boolean hasCameraFacing(int facing) {
		// Camera.getNumberOfCameras needs API 9, so older versions report no camera.
		if (getSdkVersion() < 9)
			return false;
		else {

			int cameraNum = Camera.getNumberOfCameras();
			// One CameraInfo is reused and overwritten for each camera id; the loop stops at the
			// first camera facing the requested way.
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for (int i = 0; i < cameraNum; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (facing == cameraInfo.facing) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 手机有没有后置摄像头
	 * 
	 * @return ture-->有
	 */
	public static boolean hasBackCamera() {
		return (hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK));
	}

	/**
	 * 手机有没有前置摄像头
	 * 
	 * @return true--?有
	 */
	public static boolean hasFrontCamera() {
		return (hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT));
	}

	/**
	 * 获取手机的sdk api
	 * 
	 * @return
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 初始化的channel
	 * 
	 * @return
	 */
	public static List<OrderItemBean> getChannels() {
		List<OrderItemBean> list = new ArrayList<OrderItemBean>();

		for (int i = 0; i < channelKeys.length; i++) {
			OrderItemBean bean = new OrderItemBean();
			bean.id = channelIds[i];
			bean.name = channelNames[i];
			bean.code = channelKeys[i];
			list.add(bean);
		}

		return list;
	}

	/**
	 * 获取当前的渠道
	 * 
	 * @return
	 */
	public static String getChannelId() {

		try {
			// The match is a case-sensitive substring test, so a channel of OvXiaomiCpa matches
			// only the last key and gives 675, while a channel containing xiaomi gives 666.
			String channel = AnalyticsConfig.getChannel(JkxClientApplication.appContext);
			if (CommonUtil.isNotEmpty(channel)) {
				List<OrderItemBean> orderItemBeans = getChannels();
				for (OrderItemBean bean : orderItemBeans) {
					if (channel.contains(bean.code))
						return bean.id + "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null means an empty channel, no matching key, or an exception during lookup.
		return null;
	}

	public static void slideInView(final View view) {
		AnimationSet mAnimationSet = new AnimationSet(true);
		// Moves the view up from 60 pixels below its place over 200 ms; the listener makes it
		// visible only when the animation starts, so it is not seen before it moves.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,60, 0);
		translateAnimation.setDuration(200);
		mAnimationSet.addAnimation(translateAnimation);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
		});

		view.startAnimation(mAnimationSet);
	}

	/**
	 * 打开相机
	 * 
	 * @param activity
	 * @param cameraState
	 * @param requestcode
	 */
	public static void openCameraActivity(PhoneInspectionActivity activity,
			int cameraState, boolean isOnlyDecete, int requestcode) {
		// The extras use the keys status and only_decetion as spelled here, and the result comes
		// back to the activity under requestcode; the bottom slide transition is set right after
		// the launch so it applies to it.
		Intent cameraIntent = new Intent(activity, PhoneCameraActivity.class);
		cameraIntent.putExtra("status", cameraState);
		cameraIntent.putExtra("only_decetion", isOnlyDecete);
		activity.startActivityForResult(cameraIntent, requestcode);
		activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
	}

	public static void playFadeBackground(Context context,
			final RelativeLayout mBackground) {
		AnimationSet mAnimationSet = new AnimationSet(true);
		// Fades from full to 90 percent opacity over 5 seconds; the start background is set only
		// when the fade ends.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.9f);
		alphaAnimation.setDuration(5000);
		mAnimationSet.addAnimation(alphaAnimation);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				mBackground.setBackgroundResource(R.drawable.icon_phone_start_bg);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				mBackground.setVisibility(View.VISIBLE);
			}
		});

		mBackground.startAnimation(mAnimationSet);
	}

	/**
	 * Gets the state of Airplane Mode.
	 * 
	 * @param context
	 * @return true if enabled.
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// Airplane mode moved from System to Global settings in API 17, so the store read depends
		// on the version; a missing value counts as off.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		} else {
			return Settings.Global.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
	}

	/**
	 * 开关飞行模式
	 * 
	 * @param context
	 */
	public static boolean toggleAirplaneMode(Context context) {
		try {
			boolean isAirplaneOpen;
			// Reads and writes Settings.System at every API level, unlike isAirplaneModeOn.
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
				isAirplaneOpen = true;
			} else {
				isAirplaneOpen = false;
			}

			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, isAirplaneOpen ? 0 : 1);

			// 向外发送
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			// The state extra carries the new state: true when the mode goes from off to on.
			intent.putExtra("state", isAirplaneOpen ? false : true);
			context.sendBroadcast(intent);
			// True means the write and the broadcast raised no exception; any exception gives
			// false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 指纹是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isFingerprintReady(Context context) {
		// Checks run in order: API 23 or higher, fingerprint hardware, a secure lock screen, then
		// at least one enrolled fingerprint; the first check that fails returns false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}

		KeyguardManager keyguardManager = context
				.getSystemService(KeyguardManager.class);

		FingerprintManager fingerprintManager = context
				.getSystemService(FingerprintManager.class);

		if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
			// Hardware not present
			return false;
		}

		if (!keyguardManager.isKeyguardSecure()) {
			// Keyguard is not secure
			return false;
		}

		if (!fingerprintManager.hasEnrolledFingerprints()) {

			return false;
		}

		return true;
	}

	public static int toPercent(int percent) {

		// Computes 100 divided by the argument to one decimal, then drops the decimal with
		// DecimalFormat, which rounds half-even: 3 gives 33.3, then 33. An argument of 0 makes
		// BigDecimal.divide throw ArithmeticException.
		double result = divideWithScale(1 * 100, percent, 1);
		String r = new DecimalFormat("######0").format(result);
		return Integer.parseInt(r);
	}

	@SuppressWarnings("deprecation")
	public static double divideWithScale(double v1,double v2, int scale){
		if(scale<0){   
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}   
		// Going through Double.toString gives the short decimal form of each double, so 0.1 stays
		// exactly 0.1 rather than its long binary expansion; 100 over 3 at scale 1 with HALF_UP is
		// then 33.3, and 2 over 3 at scale 2 is 0.67.
		BigDecimal b1 = new BigDecimal(Double.toString(v1)); 
		BigDecimal b2 = new BigDecimal(Double.toString(v2)); 
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue(); 
	}

	/**
	 * 获取sim卡状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasSimCard(Context context) {

		boolean isHas = false;
		try {
			TelephonyManager telephone = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			int sim_state = telephone.getSimState();
			// Only absent and unknown count as having no SIM; every other state, such as locked or
			// ready, counts as present.
			switch (sim_state) {
				case TelephonyManager.SIM_STATE_ABSENT:
					isHas = false;
					break;
				case TelephonyManager.SIM_STATE_UNKNOWN:
					isHas = false;
					break;
				default:// SIM没问题
					isHas = true;
					break;
			}
		} catch (Exception e) {
			// A missing telephony service or any other exception counts as having no SIM.
			isHas = false;
			e.printStackTrace();
		}

		return isHas;
	}

	public static String formatDecimal(double d) {
		// Positive values get exactly two decimals, so 3.14159 gives 3.14 and 5 gives 5.00; zero
		// and negative values go to CommonUtil.toStringValue instead.
		if(d>0)
			return new DecimalFormat("######0.00").format(d);
		else return CommonUtil.toStringValue(d);
	}


}

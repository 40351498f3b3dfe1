/*
 * Reads display metrics, telephony data, build fields and the Wi-Fi MAC address, and converts
 * between dp and pixels using the screen density. buildUserInfo combines several of these getters,
 * along with SystemInfoUtil and NetworkUtil values, into one UserInfo. The telephony getters
 * return an empty string when READ_PHONE_STATE is not granted, without calling TelephonyManager.
 * No method keeps state between calls.
 */
package com.renrono.acg.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.bean.UserInfo;
import com.renrono.acg.video.network.NetworkUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;

/**
 * 手机setting信息
 */
public class DeviceUtils {

    /**
     * Looks up the framework's status_bar_height dimension by name and returns 0 when the platform
     * does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 is 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns the value before truncation, so the 0.5 offset stays in the result: 10 dp at density
     * 2.75 gives 28.0.
     */
    public static float dpToPxFloat(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density + 0.5f;
    }

    /**
     * Uses the same rounding in reverse: 28 px at density 2.75 is about 10.18 + 0.5, which
     * truncates to 10.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Uses the application instance as the context, so callers do not need to pass one.
     */
    public static String getOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) ACGApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (ActivityCompat.checkSelfPermission(ACGApplication.getInstance(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }
        return telephonyManager.getSimOperatorName();
    }

    public static String getDeviceIdentifier() {
        // Joins brand, model and serial with underscores and digests the result with
        // StringDigest.md5Of, so the value changes only when one of those build fields changes.
        return StringDigest.md5Of(Build.BRAND + "_" + Build.MODEL + "_" + android.os.Build.SERIAL);
    }

    /**
     * Returns the first line that cat prints for the wlan0 address file, trimmed. It returns null
     * when the command prints nothing, and an empty string when starting or reading the process
     * throws IOException.
     */
    public static String getWifiMacAddress() {
        String line = "";
        Process process = null;
        String macSerial = null;
        try {
            /**
             *返回一个跟wifi网卡相关的一个"/sys/class/net/wlan0/address"文件地址
             * 然后执行cat命令读取该文件的内容，并转为字符串，即该wifi网卡地址就是MAC地址
             */
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != line; ) {
                line = input.readLine();
                if (null != line) {
                    macSerial = line.trim();
                    break;
                }
            }
            return macSerial;
        } catch (IOException ex) {
            macSerial = "";
        }
        return macSerial;
    }

    public static String getSerialNumber() {
        return android.os.Build.SERIAL;

    }

    /**
     * Finds the method only among those declared on the object's own class, matched by the exact
     * runtime classes of the arguments, so parameters declared as primitives or supertypes do not
     * match. Any lookup or invocation failure returns null, including a null element in arg. A
     * null arg means a method with no arguments.
     */
    private static Object invokeMethod(Object object, String methodName, Object[] arg) {
        Object result = null;
        if (object == null || TextUtils.isEmpty(methodName)) {
            return result;
        }

        Class<?> targetClass = object.getClass();
        Method m = null;
        try {
            Class<?>[] classes = null;
            if (arg != null) {
                classes = new Class<?>[arg.length];
                for (int i = 0; i < arg.length; i++) {
                    classes[i] = arg[i].getClass();

                }
            }
            m = targetClass.getDeclaredMethod(methodName, classes);
            m.setAccessible(true);
            result = m.invoke(object, arg);
        } catch (NoSuchMethodException nsme) {
        } catch (Exception ex) {
        }

        return result;
    }

    public static UserInfo buildUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.sn = getSerialNumber();
        userInfo.imei = getImei(ACGApplication.getInstance());
        userInfo.os = SystemInfoUtil.getDisplayVersion();
        userInfo.ver = "1.0.1";
        // The creation time is the current epoch milliseconds written as a decimal string.
        userInfo.ct = System.currentTimeMillis() + "";
        userInfo.network = NetworkUtil.getNetworkTypeName();
        userInfo.operator = getOperatorName();
        userInfo.umId = getDeviceIdentifier();
        userInfo.cd = "kuan";

        return userInfo;
    }
}

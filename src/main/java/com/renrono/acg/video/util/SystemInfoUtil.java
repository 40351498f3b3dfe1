/*
 * Static helpers for device identifiers, build fields, network classification, the local IPv4
 * address, carrier labels and showing the keyboard. Phone identifiers are read only when
 * hasPermission confirms the phone-state permission. getOperatorName depends on getMccMnc, which
 * depends on getImsi. The telephony, connectivity and interface readers catch every exception and
 * fall back to an empty string.
 */
package com.renrono.acg.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.renrono.acg.video.ACGApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class SystemInfoUtil {
    private static final String TAG = "AndroidUtil";

    /**
     * Returns "" when the permission is missing or the lookup throws; otherwise it returns what
     * getDeviceId gives.
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            ;
        }
        return imei;
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns "wifi", "2g", "3g", "4g" or "" depending on the active network's type and subtype
     * codes.
     */
    public static String getNetworkType(Context context) {
        String netType = "";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                netType = "";
            } else {
                int nType = networkInfo.getType();
                // For type 0 with subtype 13 the result is "4g", with subtype 7 it is "2g", and
                // with subtype 11 it is "".
                if (nType == 1) {
                    netType = "wifi";
                } else if (nType == 0) {
                    int nSubType = networkInfo.getSubtype();
                    if (nSubType == 4 || nSubType == 1 || nSubType == 2 || nSubType == 7) {
                        netType = "2g";
                        return netType;
                    }

                    if (nSubType == 3 || nSubType == 8 || nSubType == 6 || nSubType == 5 || nSubType == 12 || nSubType == 10 || nSubType == 9 || nSubType == 14 || nSubType == 15) {
                        netType = "3g";
                        return netType;
                    }

                    if (nSubType == 13) {
                        netType = "4g";
                        return netType;
                    }

                    // A mobile subtype outside all three buckets gets no label.
                    netType = "";
                } else {
                    // Any type other than 0 or 1 also maps to "".
                    netType = "";
                }
            }
        } catch (Exception e) {
            ;
        }

        return netType;
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
     * that is not loopback, so IPv6 addresses are skipped. It returns "" when none exists or
     * enumeration throws.
     */
    public static String getIpAddress() {
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface) interfaces.nextElement();
                Enumeration enumIpAddr = intf.getInetAddresses();

                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

        return "";
    }

    /**
     * Uses the same permission gate and fallback as getImei.
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            ;
        }

        return imsi;
    }

    public static String getMccMnc(Context context) {
        String mccMnc = getImsi(context);
        // The first five characters are taken: "123456789" gives "12345". A shorter or empty IMSI
        // gives "".
        if (!TextUtils.isEmpty(mccMnc) && mccMnc.length() >= 5) {
            mccMnc = mccMnc.substring(0, 5);
        } else {
            mccMnc = "";
        }

        return mccMnc;
    }

    /**
     * A null or empty argument falls back to the application context's IMSI. Prefix matching means
     * any longer code that starts with a listed value still matches, and an unmatched or empty
     * code returns "".
     */
    public static String getOperatorName(String mccMnc) {

        if (TextUtils.isEmpty(mccMnc)) {
            mccMnc = getMccMnc(ACGApplication.getContext());
        }

        String operatorName = "";
        if (mccMnc.startsWith("46000") || mccMnc.startsWith("46002")) {
            operatorName = "移动";
        } else if (mccMnc.startsWith("46001")) {
            operatorName = "联通";
        } else if (mccMnc.startsWith("46003")) {
            operatorName = "电信";
        }

        return operatorName;
    }

    /**
     * A null context or empty permission is thrown and caught here, so the method never throws and
     * returns false in that case.
     */
    private static boolean hasPermission(Context context, String permission) {
        boolean flag = false;

        try {
            if (context == null || TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("empty params");
            }

            PackageManager packageManager = context.getPackageManager();
            // Checks the permission against this app's own package name.
            if (PackageManager.PERMISSION_GRANTED == packageManager.checkPermission(permission, context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            ;
        }

        return flag;
    }

    /**
     * Makes the field focusable and focused, then sets the window's soft input mode to always
     * visible. That mode stays on the window after this call.
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Window window = activity.getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}

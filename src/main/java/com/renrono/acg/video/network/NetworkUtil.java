/*
 * Answers connectivity questions: a numeric Wi-Fi/mobile status code, a plain connected check,
 * whether the active network is Wi-Fi, a coarse type name such as "wifi" or "3G", and a carrier
 * name read from the subscriber ID. Each method queries ConnectivityManager or TelephonyManager
 * afresh and keeps no state. getNetworkType and isNetworkAvailable choose their query style by API
 * level: per-type lookups below 21, and enumeration of getAllNetworks from 21 on. isWifi and
 * getNetworkTypeName use the application instance instead of a passed Context.
 */
package com.renrono.acg.video.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.renrono.acg.video.ACGApplication;

public class NetworkUtil {
    /**
     * 1:wifi并且mobile已连接，wifi下载
     * 2:wifi已连接，但mobile未连接
     * 3:wifi断开，mobile已连接
     * 4:WiFi和Mobile都未连接，不下载
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        // A null context yields 1, the same code as both links connected.
        if (context == null) {
            return 1;
        }
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        // Below API 21 the per-type getNetworkInfo lookups are used, and a null entry is treated
        // as not connected.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // WiFi未打开
            if (networkInfoWifi == null) {
                // 根据mobile状态来判断
                if (networkInfoMobile == null) {
                    return 4;
                } else if (networkInfoMobile.isConnected()) {
                    return 3;
                } else {
                    return 4;
                }
            } else {
                // With no mobile entry, a connected Wi-Fi returns 1 rather than 2, and a
                // disconnected one returns 4.
                if (networkInfoMobile == null) {
                    if (networkInfoWifi.isConnected()) {
                        return 1;
                    } else {
                        return 4;
                    }
                } else {

                    // With both entries present, each combination of the two isConnected flags
                    // maps to one code; for example, Wi-Fi up and mobile down gives 2.
                    if (networkInfoWifi.isConnected() && networkInfoMobile.isConnected()) {
                        return 1;
                    } else if (networkInfoWifi.isConnected() && !networkInfoMobile.isConnected()) {
                        return 2;
                    } else if (!networkInfoWifi.isConnected() && networkInfoMobile.isConnected()) {
                        return 3;
                    } else {
                        return 4;
                    }

                }
            }
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // From API 21 every listed network is inspected, and a network counts for its type as
            // soon as it has a NetworkInfo, without consulting isConnected.
            Network[] networks = connMgr.getAllNetworks();

            if (networks == null || networks.length == 0) {
                return 4;
            }

            if (networks != null && networks.length > 0) {

                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                    if (networkInfo != null) {
                        // Types other than mobile and Wi-Fi are ignored, so a device with only
                        // such networks ends at 4.
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            mobileConnected = true;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            wifiConnected = true;
                        }
                    }

                }

            }

            // For example, one Wi-Fi and one mobile network listed gives 1, and only a Wi-Fi
            // network gives 2.
            if (wifiConnected && mobileConnected) {
                return 1;
            } else if (wifiConnected) {
                return 2;
            } else if (mobileConnected) {
                return 3;
            } else {
                return 4;
            }

        }

    }

    /**
     * Returns an empty string unless READ_PHONE_STATE is granted and the subscriber ID starts with
     * one of the listed prefixes; only a fixed carrier name is ever returned, not the ID itself.
     */
    public static String getOperatorName(Context context){
        String operator="";
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
//必须要添加权限，禁止了的话，不要调用此方法，否则会产生崩溃
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // getSubscriberId can return null, for example without a SIM, which leaves the result
            // empty.
            String operatorString = telManager.getSubscriberId();
            if (operatorString != null) {
                // Matching is by string prefix only, and several prefixes map to the same carrier
                // name.
                if (operatorString.startsWith("46000") || operatorString.startsWith("46002") || operatorString.startsWith("46007")) {

                    operator="中国移动";
                } else if (operatorString.startsWith("46001") || operatorString.startsWith("46006")) {
                    operator="中国联通";
                } else if (operatorString.startsWith("46003")) {
                    operator="中国电信";
                }
            }

        }

        return operator;
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return true为已连接，false为已经断开
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context is reported as connected.
        if (context == null) {
            return true;
        }

        // Below API 21 only the Wi-Fi and mobile entries are checked, Wi-Fi first; other interface
        // types are not considered.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfoWifi != null && networkInfoWifi.isConnected()) {
                return true;
            }

            NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfoMobile != null && networkInfoMobile.isConnected()) {
                return true;
            }

        } else {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // From API 21, any listed network that reports isConnected counts, whatever its type.
            Network[] networks = connMgr.getAllNetworks();
            if (networks == null || networks.length <= 0) {
                return false;
            }

            for (int i = 0; i < networks.length; i++) {

                NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);

                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }

            }

        }

        return false;
    }

    /**
     * Looks only at the active network, so a connected Wi-Fi that is not the active network
     * returns false; any exception also returns false.
     */
    public static boolean isWifi() {
        try {
            ConnectivityManager cm = (ConnectivityManager) ACGApplication.getInstance().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same codes as getNetworkType; a missing wifi or mobile entry counts as not connected.
     */
    public static int getNetworkStatus(Context context) {
        // Unlike getNetworkType, this makes no API-level split and always uses the per-type
        // lookups.
        if (context == null) {
            return 1;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifiOn = networkInfoWifi != null && networkInfoWifi.isConnected();
        boolean mobileOn = networkInfoMobile != null && networkInfoMobile.isConnected();

        if (wifiOn && mobileOn) {
            return 1;
        } else if (wifiOn && !mobileOn) {
            return 2;
        } else if (!wifiOn && mobileOn) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Returns "off", "wifi", "2G", "3G" or "4G"; Wi-Fi is checked before mobile, so a device with
     * both up reports "wifi".
     */
    public static String getNetworkTypeName() {
        String netType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) ACGApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            netType = "off";
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not available, ends the check before any per-type
        // lookup.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            netType = "off";
            return netType;
        }

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiInfo != null) {

            NetworkInfo.State state = wifiInfo.getState();
            // CONNECTING counts too, so a Wi-Fi link still being set up reports "wifi" even if the
            // active network is another type.
            if (state != null
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                netType = "wifi";
                return netType;
            }
        }

        NetworkInfo networkInfo2 = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo2 != null) {
            NetworkInfo.State state = networkInfo2.getState();
            String strSubTypeName = networkInfo2.getSubtypeName();

            if (state != null
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                // The generation comes from the subtype of the active network fetched above, while
                // strSubTypeName is read from the mobile entry.
                switch (networkInfo.getSubtype()) {
                    // The five 2G subtypes fall through to one assignment, and the 3G group below
                    // works the same way.
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        // 联通2g
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        // 电信2g
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        // 移动2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        // 电信2g
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        // 电信3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        // 电信3g
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        // 移动3g
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        // 联通3g
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        // 3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        // 电信3g
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        // 3g
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        // 3g
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        break;
                    // A subtype value of 13 is reported as "4G".
                    case 13:
                        netType = "4G";
                        break;
                    default:
                        // Unlisted subtypes are classified by subtype name, ignoring case; any
                        // other name gives "off", so an unrecognised mobile generation reads the
                        // same as no network.
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        } else {
                            netType = "off";
                        }
                }
                return netType;
            }
        }

        // Reached when the mobile entry is missing or is neither connected nor connecting.
        netType = "off";
        return netType;
    }

}

// Stand-in for com.tianma.netdetector (not served): the kind of connection the device has.
package com.tianma.netdetector.lib;

public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_OTHER,
    NETWORK_NO
}

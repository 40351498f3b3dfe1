// Stand-in for com.tianma.netdetector (not served): told when the connection goes or changes.
package com.tianma.netdetector.lib;

public interface NetStateChangeObserver {
    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}

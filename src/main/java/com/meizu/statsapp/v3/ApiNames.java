/*
 * String constants shared within the package. PKG_TYPE, PKG_KEY and INIT_CONFIG are the intent
 * extra keys that USPMultiProcessService reads on its first bind. Most METHOD_ values equal the
 * names of methods on SdkBinder or RemoteInstanceProxy in that service. EVENT_ATTRIB_KEY is kept
 * here as a key for event attributes.
 */
package com.meizu.statsapp.v3;

/**
 * Package-private and final, so only classes in this package can read these keys.
 */
final class ApiNames {
    /**
     * A client binding to the service must use these exact strings as extra keys; otherwise onBind
     * falls back to 0 for the type and null for the key and config.
     */
    public static final String PKG_KEY = "pkgKey";
    public static final String PKG_TYPE = "pkgType";
    public static final String INIT_CONFIG = "initconfig";

    public static final String METHOD_ON_EVENT = "onEvent";
    public static final String METHOD_ON_EVENT_REALTIME = "onEventRealtime";
    public static final String METHOD_ON_EVENT_LIB = "onEventLib";
    public static final String METHOD_ON_EVENT_REALTIME_LIB = "onEventRealtimeLib";
    public static final String METHOD_ON_EVENT_FRAMEWORK = "onEventFramework";
    public static final String METHOD_ON_EVENT_REALTIME_FRAMEWORK = "onEventRealtimeFramework";

    public static final String METHOD_ON_LOG = "onLog";
    public static final String METHOD_ON_BACKGROUND_USE = "onBackgroundUse";
    public static final String METHOD_ON_LOG_REALTIME = "onLogRealtime";
    public static final String METHOD_ON_PAGE_START = "onPageStart";
    public static final String METHOD_ON_PAGE_STOP = "onPageStop";

    public static final String METHOD_ADD_SUBJECT_PROPERTY_MAP = "addSubjectPropertyMap";
    public static final String METHOD_GET_SESSION_ID = "getSessionId";
    public static final String METHOD_SET_ACTIVE = "setActive";
    public static final String METHOD_IS_ACTIVE = "isActive";
    public static final String METHOD_SET_DEBUG = "setDebug";
    public static final String METHOD_IS_DEBUG = "isDebug";
    public static final String METHOD_SET_SOURCE = "setSource";
    public static final String METHOD_GET_SOURCE = "getSource";
    public static final String METHOD_SET_BULK_LIMIT = "setBulkLimit";
    public static final String METHOD_GET_UMID = "getUMID";
    public static final String METHOD_GET_FLYME_UID = "getFlymeUID";
    public static final String METHOD_GET_PAGE_DURATION = "getPageDuration";
    public static final String METHOD_ON_FOREGROUND = "onForeground";
    public static final String METHOD_ON_BACKGROUND = "onBackground";

    public static final String EVENT_ATTRIB_KEY = "event_attrib";
}

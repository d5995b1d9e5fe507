package sdk.proxy.protocol;

/**
 * The app and device facts the components and bridges read, and a toast.
 */
public interface AppToolProtocol {
    String getAppVersionName();

    String getAppVersionCode();

    String getAppName();

    /** The system language with its region, e.g. "zh-TW". */
    String getSystemLanguageWithArea();

    /** "WIFI", "MOBILE", "ETHERNET", or "NONE" without a connection. */
    String getCurNetworkType();

    String getModel();

    String getSystemVersion();

    String getMac();

    /** The clipboard's text, "" when it holds none. */
    String getClipboardContent();

    void toast(String msg);

    /** Whether the project's links come from the SDK JSON settings rather than the plugin's p1/p2. */
    boolean useSdkJson();
}

package sdk.proxy.protocol;

public interface ScreenToolProtocol {
    /** True in landscape. */
    boolean screenOrientation();

    int getWidth();

    int getHeight();

    /** The resolution as "width*height". */
    String getScreen();
}

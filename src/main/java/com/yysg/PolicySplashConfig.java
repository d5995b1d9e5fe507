package com.yysg;

import java.util.ArrayList;
import java.util.List;

/** What PolicySplashSDK shows: the policy page (policyUrl, when isPolciySwitch) and the splash (typeEnum). */
public class PolicySplashConfig {
    public String language = "";
    public String channelName = "";
    public String sdkVersion = "";
    public String policyUrl = "";
    /** A drawable name, the policy page's background. */
    public String policyBackgroundImageName = "";
    /** A raw resource file name (e.g. logo_l.mp4). */
    public String videoName = "";
    /** Seconds the video may take before the splash counts as failed. */
    public int splashTimeout = 10;
    /** Milliseconds each image stays. */
    public int imageSplashDelay = 1000;
    public boolean isMicroCloudPackage;
    public boolean isPolciySwitch = true;
    public SplashTypeEnum typeEnum = SplashTypeEnum.IMAGE;
    /** Drawable names, shown in order. */
    public List<String> imageList = new ArrayList<>();
}

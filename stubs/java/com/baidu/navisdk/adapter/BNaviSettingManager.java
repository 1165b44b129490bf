// Stand-in for the Baidu navigation SDK's settings: stores the values.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {
    static int showTotalRoadConditionBar;
    static int voiceMode;
    static int realRoadCondition;

    public static void setShowTotalRoadConditionBar(int mode) {
        showTotalRoadConditionBar = mode;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static void setRealRoadCondition(int mode) {
        realRoadCondition = mode;
    }
}

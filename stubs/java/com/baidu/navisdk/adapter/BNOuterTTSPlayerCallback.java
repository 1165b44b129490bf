// Stand-in for the Baidu navigation SDK's outer TTS player callback interface.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
    int getTTSState();

    int playTTSText(String speech, int bPreempt);

    void initTTSPlayer();

    void releaseTTSPlayer();

    void pauseTTS();

    void resumeTTS();

    void stopTTS();

    void phoneCalling();

    void phoneHangUp();
}

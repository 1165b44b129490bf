// Stand-in for the JMessage IM SDK: answers success, delivers nothing.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}

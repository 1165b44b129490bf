// Stand-in for the JMessage IM SDK: answers success, delivers nothing.
package cn.jpush.im.android.api.model;

public class UserInfo {
}

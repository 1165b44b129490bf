/*
 * Shared logger, created lazily, that prints to standard output. debug prints only at level DEGUB,
 * info at DEGUB or INFO, and error at any level below NOTHING.
 */
package org.syvavan.aframe.net;

public class LogUtil {

	private static LogUtil logUtil;
	public final int DEGUB = 0;
	public final int INFO = 1;
	public final int ERROR = 2;
	public final int NOTHING = 3;
	/**
	 * Public and per instance; setting it to NOTHING silences all three methods.
	 */
	public int level = DEGUB;

	public LogUtil() {

	}

	public static LogUtil getInstance() {
		if (logUtil == null) {
			synchronized (LogUtil.class) {
				if (logUtil == null) {
					logUtil = new LogUtil();
				}
			}
		}
		return logUtil;
	}

	public void debug(String msg) {
		if (level == DEGUB) {
			System.out.println(msg);
		}
	}

	public void info(String msg) {
		if (level <= INFO) {
			System.out.println(msg);
		}
	}

	public void error(String msg) {
		if (level <= ERROR) {
			System.out.println(msg);
		}
	}
}

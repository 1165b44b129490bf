/*
 * Holds one request's route and parameters. After the status and string body are filled in,
 * handleResponse delivers the outcome to the callback. cancel() nulls the callback under the lock,
 * so a later handleResponse does nothing.
 */
package org.syvavan.aframe.net;

import java.util.Map;

public class HttpRequest {
	private String remoteRoute;
	private Map<String, Object> requestContent;
	private String responseContent;
	private int netStatus;

	private boolean isCancelled;
	private ResponseCallback mResponseCallback;

	public HttpRequest(String url, Map<String, Object> requestContent, ResponseCallback responseCallback) {
		this.remoteRoute = url;
		this.requestContent = requestContent;
		this.mResponseCallback = responseCallback;
	}
	/**
	 * With this constructor requestContent stays null.
	 */
	public HttpRequest(String url, ResponseCallback responseCallback) {
		this.remoteRoute = url;
		mResponseCallback = responseCallback;
	}
	protected String getRemoteRoute() {
		return remoteRoute;
	}
	
	protected Map<String, Object> getRequestContent() {
		return requestContent;
	}
	
	protected int getNetStatus() {
		return netStatus;
	}
	
	protected void setNetStatus(int netStatus) {
		this.netStatus = netStatus;
	}
	
	public synchronized void cancel() {
		mResponseCallback = null;
		isCancelled = true;
	}
	
	public synchronized boolean isCancelled() {
		return isCancelled;
	}
	
	/**
	 * Exactly 200 means success; any other status, including -1 or an unset 0, goes to onFailure.
	 */
	public void handleResponse() {
		if (mResponseCallback != null) {
			if (netStatus == 200) {
				mResponseCallback.onSuccess(responseContent, netStatus);
			} else {
				mResponseCallback.onFailure(netStatus);
			}
		}
	}
	
	protected void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}
}

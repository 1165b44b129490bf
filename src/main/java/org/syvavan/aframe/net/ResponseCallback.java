/*
 * Receives a request's outcome: the body and status on 200, otherwise the status alone.
 */
package org.syvavan.aframe.net;

public interface ResponseCallback {
	void onSuccess(String body, int statusCode);
	void onFailure(int statusCode);
}

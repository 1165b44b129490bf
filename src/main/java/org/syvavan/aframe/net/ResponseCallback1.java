/*
 * Byte-array variant: the body and status on 200, otherwise the status alone.
 */
package org.syvavan.aframe.net;

public interface ResponseCallback1 {
	void onSuccess(byte[] body, int statusCode);
	void onFailure(int statusCode);
}

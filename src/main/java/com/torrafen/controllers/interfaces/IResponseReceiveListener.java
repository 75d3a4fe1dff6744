/*
 * FCMPushService calls this with a form's total pushed response_count, not the number of new
 * responses.
 */
package com.torrafen.controllers.interfaces;

public interface IResponseReceiveListener {
    void onResponseReceive(int count);
}

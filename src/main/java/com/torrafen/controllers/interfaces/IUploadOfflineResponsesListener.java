/*
 * Upload outcome: a responses string on success, or a bare failure notice.
 */
package com.torrafen.controllers.interfaces;

public interface IUploadOfflineResponsesListener {
    void onSuccess(String responses);
    void onFailed();
}

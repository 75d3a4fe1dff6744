/*
 * Reports an image deletion as a success or a failure, with no details.
 */
package com.torrafen.controllers.interfaces;

public interface IDeleteS3ImageListener {
    void onDeleteSuccess();

    void onDeleteFailed();
}

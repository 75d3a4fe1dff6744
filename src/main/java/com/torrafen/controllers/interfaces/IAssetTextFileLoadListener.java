/*
 * Receives the loaded text content as a single string named jsonString.
 */
package com.torrafen.controllers.interfaces;

public interface IAssetTextFileLoadListener {
    void onLoad(String jsonString);
}

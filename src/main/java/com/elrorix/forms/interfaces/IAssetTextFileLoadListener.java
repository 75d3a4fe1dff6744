/*
 * Callback that receives an asset file's text once loading finishes.
 */
package com.elrorix.forms.interfaces;

public interface IAssetTextFileLoadListener {
    void onLoad(String str);
}

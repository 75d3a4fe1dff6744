/*
 * Callback that receives the loaded text as a single string.
 */
package com.torrafen.views.interfaces

interface IAssetTextFileLoadListener {
    fun onLoad(loadedString: String)
}

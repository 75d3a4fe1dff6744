/*
 * Callback that reports the count of newly received responses as an Int.
 */
package com.torrafen.views.interfaces

interface IResponseReceiveListener {
    fun onResponseReceive(newResponseCount: Int)
}

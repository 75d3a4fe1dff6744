/*
 * Reads a text asset off the main thread and hands its contents back on the main thread. doMyTask
 * queues the read on the executor, decodes the bytes as UTF-8 into loadedString, then posts onLoad
 * to the main looper.
 */
package com.torrafen.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.torrafen.views.interfaces.IAssetTextFileLoadListener
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AssetTextFileLoader constructor(val activity: Activity, val fileName: String, private val assetTextFileLoadListener: IAssetTextFileLoadListener) {
    /**
     * Zero core threads, one maximum and an unbounded queue: tasks run one at a time on a single
     * worker, which exits as soon as it is idle.
     */
    private val myExecutor: ExecutorService = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
    private val myHandler = Handler(Looper.getMainLooper())
    var loadedString: String = ""

    fun doMyTask() {
        myExecutor.execute(Runnable {
            try {
                val stream = activity.assets.open(fileName)
                val bytesArray = ByteArray(stream.available())
                stream.read(bytesArray)
                stream.close()
                loadedString = bytesArray.toString(Charset.forName("UTF-8"))
            } catch (e: IOException) {
                e.printStackTrace()
                // On a read failure the listener is still called, with an empty string.
                loadedString = ""
            }
            myHandler.post { assetTextFileLoadListener.onLoad(loadedString) }
        })
    }
}

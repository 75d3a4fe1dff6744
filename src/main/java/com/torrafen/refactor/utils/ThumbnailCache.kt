package com.torrafen.refactor.utils

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Video thumbnails by URL, kept for the life of the process (at most 20).
 */
object ThumbnailCache {

    private val cache = LruCache<String, Bitmap>(20)

    fun getThumbnail(url: String): Bitmap? = cache.get(url)
}

package com.elrorix.forms

import androidx.core.content.FileProvider
import com.elrorix.forms.stubs.server.StubServer
import com.torrafen.refactor.utils.AppConstants

/** The servers' stand-in, started once per test JVM on 127.0.0.1, with the app's server settings pointed at it. */
object TestServer {
    val server: StubServer by lazy { StubServer.start(0) }

    /** Starts the stand-in if needed and points the app at it; call before the app builds its network clients. */
    fun pointAppAtIt(): StubServer {
        val url = server.url()
        AppConstants.SURVEY_HEART_URL = url.removeSuffix("/") // as the app's own value: pages are built as "$it/newpreview"
        AppConstants.QUIZ_BASE_URL = url + "quiz/"
        AppConstants.IMAGE_PATH_URL = url + "media/public/images"
        forgetFileProviderRoots()
        return server
    }

    /** FileProvider keeps its roots in a static cache; each test has its own data directory, so the cache is cleared. */
    private fun forgetFileProviderRoots() {
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()
    }
}

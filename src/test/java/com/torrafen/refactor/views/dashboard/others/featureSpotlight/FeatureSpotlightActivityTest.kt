/*
 * Starts FeatureSpotlightActivity and checks that its list holds three features. It then taps the
 * first banner and follows the launched intent into ZoomImageViewActivity, which must show an
 * image.
 */
package com.torrafen.refactor.views.dashboard.others.featureSpotlight

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestServer
import com.torrafen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Feature spotlight: the features from the app's assets; a banner opens full screen. */
@RunWith(RobolectricTestRunner::class)
class FeatureSpotlightActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun theFeaturesAreListedAndABannerOpensZoomed() {
        val spotlight = Robolectric.buildActivity(FeatureSpotlightActivity::class.java).setup().get()
        val list = spotlight.findViewById<RecyclerView>(R.id.recycler_view)
        // Three is the item count the feature data must yield.
        assertEquals(3, list.adapter!!.itemCount)
        list.getChildAt(0).findViewById<ImageView>(R.id.imageViewBanner).performClick()
        val opened = shadowOf(spotlight).nextStartedActivity
        assertEquals(ZoomImageViewActivity::class.java.name, opened.component!!.className)
        // Built from the launched intent, so it receives whatever the banner tap put there.
        val zoom = Robolectric.buildActivity(ZoomImageViewActivity::class.java, opened).setup().get()
        // A non-null drawable means the zoom screen loaded the banner's image.
        assertNotNull(zoom.findViewById<ImageView>(R.id.imageView).drawable)
    }
}

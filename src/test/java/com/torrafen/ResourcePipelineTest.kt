/*
 * One Robolectric test that inflates a binding class with a themed context, so the layout's views
 * and theme attributes resolve. It checks that the binding's root and its list field are the same
 * view. It also checks that both R classes give the same layout id and that the string array
 * `form_items` has 10 entries.
 */
package com.torrafen

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.databinding.LayoutInflateFormItemsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith

/** The build's resource pipeline: aapt's table and both R packages, used by a checked-in binding. */
@RunWith(RobolectricTestRunner::class)
class ResourcePipelineTest {
    @Test
    fun checkedInBindingInflatesItsLayoutFromTheProjectResources() {
        // Inflating without the SHAppTheme wrapper could fail on theme attributes the layout uses,
        // so the context is themed first.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.SHAppTheme)
        val binding = LayoutInflateFormItemsBinding.inflate(LayoutInflater.from(context))

        // The layout's root is the list itself, so the binding exposes one view under both names.
        assertSame(binding.root, binding.listViewInflateFormItems)
        // Both R classes must assign the same id to this layout for code in either package to load
        // it.
        assertEquals(R.layout.layout_inflate_form_items, com.elrorix.forms.R.layout.layout_inflate_form_items)
        // The resources must contain exactly 10 entries for `form_items`.
        assertEquals(10, context.resources.getStringArray(com.elrorix.forms.R.array.form_items).size)
    }
}

/*
 * Shared Picasso request setup for builder images.
 */
package com.torrafen.refactor.adapters

import androidx.annotation.DrawableRes
import com.squareup.picasso.RequestCreator

object ImageLoader {
    /** Shows the given drawable while the image loads and when it fails. */
    fun load(requestCreator: RequestCreator, @DrawableRes placeholder: Int): RequestCreator =
        requestCreator.placeholder(placeholder).error(placeholder)
}

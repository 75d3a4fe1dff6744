/*
 * Makes the listener type from com.torrafen.views.interfaces usable under this package's name.
 */
package com.torrafen.refactor.views.interfaces

typealias IPictureCardClickListener = com.torrafen.views.interfaces.IPictureCardClickListener

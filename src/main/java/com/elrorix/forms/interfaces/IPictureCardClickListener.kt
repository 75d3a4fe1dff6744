package com.elrorix.forms.interfaces

/**
 * Positive and negative button actions, neither taking any arguments.
 */
interface IPictureCardClickListener {
    fun triggerPositiveButtonAction()
    fun triggerNegativeButtonAction()
}

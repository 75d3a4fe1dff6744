/*
 * Lets this package refer to the dialog under the same name.
 */
package com.torrafen.refactor.views.dialogs

typealias BoxLoadingDialog = com.torrafen.views.dialogs.BoxLoadingDialog

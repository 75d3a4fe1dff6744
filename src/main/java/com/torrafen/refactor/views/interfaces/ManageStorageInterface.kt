package com.torrafen.refactor.views.interfaces

/**
 * A row of a storage list: the card opens the item, the check box selects it.
 */
interface ManageStorageInterface {
    fun cardViewClickListeners(formId: String, questionTitle: String?, createdDate: String?)
    fun checkBoxClickListener(formId: String, storageUsed: Long?)
}

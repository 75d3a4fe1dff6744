/*
 * The dashboard's forms split into favoured and other ones, beside the whole list.
 */
package com.torrafen.refactor.models.utilsModels

import com.torrafen.refactor.models.dbmodels.Form

data class FilteredList(
    val favoriteList: ArrayList<Form>,
    val othersList: ArrayList<Form>,
    val allList: ArrayList<Form>
)

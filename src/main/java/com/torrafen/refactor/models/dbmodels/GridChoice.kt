/*
 * One answered row of a multiple-choice grid: the row id and the chosen column id.
 */
package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.types.EmbeddedRealmObject

class GridChoice : EmbeddedRealmObject {
    var row: String? = null
    var column: String? = null
}

/*
 * One answered row of a checkbox grid: the row id and every chosen column id.
 */
package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class CheckBoxGridChoice : EmbeddedRealmObject {
    var row: String? = null
    var columns: RealmList<String> = realmListOf()
}

/*
 * Writes an already converted RealmValue straight into the property named by key on the referenced
 * object. It does no copying or checking of its own and goes through Realm's internal helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class SettingRealmValueSetValue37(private val obj: RealmObjectReference<*>, private val key: kotlin.Long) : kotlin.Function1<RealmValue, kotlin.Unit> {
  override fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
}

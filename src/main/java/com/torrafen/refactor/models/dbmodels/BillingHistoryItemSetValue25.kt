/*
 * Works as a setter: invoke writes an already converted RealmValue straight into the property of
 * obj identified by key, with no type check or import of nested objects here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class BillingHistoryItemSetValue25(private val obj: RealmObjectReference<*>, private val key: Long) :
    Function1<RealmValue, Unit> {
        override fun invoke(realmValue: RealmValue) {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
        }
    }

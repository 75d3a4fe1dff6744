/*
 * Wraps a property write as a function: invoke hands an already converted RealmValue to the
 * property of obj found by key, without checking its type or importing nested objects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class BillingHistoryItemSetValue29(private val obj: RealmObjectReference<*>, private val key: Long) :
    Function1<RealmValue, Unit> {
        override fun invoke(realmValue: RealmValue) {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
        }
    }

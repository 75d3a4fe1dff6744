/*
 * Acts as a setter function: invoke stores an already converted RealmValue in the property of obj
 * identified by key, and does no type check or nested-object import of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class BillingHistoryItemSetValue33(private val obj: RealmObjectReference<*>, private val key: Long) :
    Function1<RealmValue, Unit> {
        override fun invoke(realmValue: RealmValue) {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
        }
    }

/*
 * Replaces the RealmAny property of obj chosen by key with a dictionary copied from value. The
 * property is set to a native dictionary and emptied, then a map operator puts value's entries in,
 * importing nested objects under updatePolicy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class BillingHistoryItemSetValue32(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key)).let {
            // Emptying the dictionary first stops keys from an earlier value from remaining.
            RealmInterop.realm_dictionary_clear(it)
            // The cast of value to RealmAny and asDictionary happen after the reset, so a wrong
            // value leaves an empty dictionary behind.
            realmAnyMapOperator(
                obj.mediator,
                obj.owner,
                it,
                false,
                false
            ).putAll(
                (value as RealmAny).asDictionary(),
                updatePolicy,
                cache
            )
        }
    }
}

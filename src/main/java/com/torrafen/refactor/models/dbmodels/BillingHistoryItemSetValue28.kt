/*
 * Overwrites the RealmAny property of obj selected by key with a dictionary copied from value. A
 * fresh native dictionary is attached, cleared, then filled by a map operator that imports nested
 * objects using updatePolicy and the shared cache.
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

class BillingHistoryItemSetValue28(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key)).let {
            // Clearing before putAll leaves exactly value's entries in the property.
            RealmInterop.realm_dictionary_clear(it)
            // If value is not a RealmAny holding a dictionary, the cast or asDictionary fails
            // after the property has already been reset.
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

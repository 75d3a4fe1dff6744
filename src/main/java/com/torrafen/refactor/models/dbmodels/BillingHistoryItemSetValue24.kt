/*
 * Replaces a RealmAny property of the object behind obj, chosen by key, with a copy of the
 * dictionary held in value. The property is set to a native dictionary, emptied, then filled by a
 * map operator that imports nested objects under updatePolicy and cache.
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

class BillingHistoryItemSetValue24(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key)).let {
            // Emptying first means old keys do not survive next to value's entries.
            RealmInterop.realm_dictionary_clear(it)
            // A value that is not a RealmAny dictionary fails at the cast or asDictionary after
            // the property is already an empty dictionary.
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

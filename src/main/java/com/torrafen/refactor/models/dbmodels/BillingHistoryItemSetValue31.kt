/*
 * Overwrites a RealmAny list property of obj, chosen by key, with the list held in value. The
 * property becomes a native list, is emptied, and is refilled at index 0 by a list operator that
 * imports nested objects under updatePolicy and cache. invoke passes insertAll's result back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class BillingHistoryItemSetValue31(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        return RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key)).let {
            // Clearing first means no earlier element remains before value's elements.
            RealmInterop.realm_list_clear(it)
            // Inserting value's list at 0 into the empty list keeps its order; a value that is not
            // a RealmAny list fails at the cast or asList.
            realmAnyListOperator(
                obj.mediator,
                obj.owner,
                it,
                false,
                false
            ).insertAll(
                0,
                (value as RealmAny).asList(),
                updatePolicy,
                cache
            )
        }
    }
}

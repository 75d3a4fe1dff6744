/*
 * Overwrites the RealmAny list property of obj selected by key with the elements of the list
 * inside value. A native list is attached and cleared, then refilled from index 0 by a list
 * operator that imports nested objects with updatePolicy and cache. The result of insertAll is
 * returned.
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

class BillingHistoryItemSetValue3(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        return RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key)).let {
            RealmInterop.realm_list_clear(it)
            // Starting from an empty list and inserting at 0 stores value's elements in order, so
            // [x, y, z] becomes [x, y, z].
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

/*
 * Replaces a RealmAny list property of the object behind obj, chosen by key, with the elements of
 * the list held in value. The property is set to a native list and cleared. It is then refilled
 * from index 0 by a list operator that imports nested objects under updatePolicy and cache. invoke
 * returns what insertAll returns.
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

class BillingHistoryItemSetValue27(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        return RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key)).let {
            RealmInterop.realm_list_clear(it)
            // Inserting at 0 into the emptied list keeps value's order, so [a, b] is stored as [a,
            // b].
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

/*
 * Replaces the list in one property of a managed object with the list held in the captured value.
 * It uses Realm's internal helpers, which the suppression makes reachable. The native list is
 * emptied and then refilled from index 0, so [a, b] replaced by [c] ends as [c], not [c, a, b].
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

class SettingListSetValue3(private val obj: RealmObjectReference<*>, private val key: kotlin.Long, private val value: kotlin.Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : kotlin.Function1<RealmAny, kotlin.Any> {
  override fun invoke(realmValue: RealmAny): kotlin.Any {
    return RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key)).let { listPtr ->
        RealmInterop.realm_list_clear(listPtr)

        // Throws if value is null or not a RealmAny; invoke returns whatever insertAll returns.
        realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
  }
}

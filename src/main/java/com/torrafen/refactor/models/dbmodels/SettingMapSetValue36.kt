/*
 * Replaces the dictionary in one property of a managed object with the dictionary held in the
 * captured value. It uses Realm's internal helpers, which the suppression makes reachable.
 * Clearing comes before putAll, so a key absent from the new value does not survive: {a, b}
 * replaced by {c} ends as {c}.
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

class SettingMapSetValue36(private val obj: RealmObjectReference<*>, private val key: kotlin.Long, private val value: kotlin.Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : kotlin.Function1<RealmAny, kotlin.Unit> {
  override fun invoke(realmValue: RealmAny) {
    RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key)).let { mapPtr ->
        RealmInterop.realm_dictionary_clear(mapPtr)

        // Throws if value is null or not a RealmAny.
        realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
  }
}

/*
 * Sets one object-link property on a managed object from a RealmAny. A managed object taken from
 * the RealmAny must share the target's realm reference. An unmanaged one is first copied into the
 * realm with the given update policy and cache. The resulting reference becomes a native transport
 * through a memory-tracking allocator, is written by property key, and the allocator is freed
 * afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class SettingObjectSetValue38(private val obj: RealmObjectReference<*>, private val key: kotlin.Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : kotlin.Function1<RealmAny, kotlin.Unit> {
  override fun invoke(realmValue: RealmAny) {
    var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // Checks that the target is still valid before any copy into the realm is attempted.
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    // A null object skips both checks and reaches the transport as a null reference.
    if (realmObject != null) {
      val existingReference = realmObject.realmObjectReference
      if (existingReference != null) {
        // A managed object has to belong to the same realm version as the target
        if (existingReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // The managed copy returned replaces the unmanaged object, so the link points at a stored
        // row.
        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
      }
    }
    val objRef = realmObject?.realmObjectReference
    // The transport's memory is owned by this allocator, so free must come only after the set call
    // has used it, or has failed.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objRef))
    } finally {
      allocator.free()
    }
  }
}

/*
 * Sets a link property of the object behind obj, chosen by key, from the object held in a
 * RealmAny. The target is first resolved to a managed object of obj's realm. Managed objects from
 * another realm version are rejected, and unmanaged ones are copied in under updatePolicy, with
 * cache shared across copies. The result is written as a native object transport built in a
 * short-lived allocator.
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

class BillingHistoryItemSetValue26(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val valueObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Throws if obj is no longer valid, before anything is copied into the realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        // Managed objects must belong to this realm; unmanaged ones are copied into it first
        val managedOrNull: BaseRealmObject? = valueObject?.let { realmObject ->
            val reference: RealmObjectReference<*>? = realmObject.realmObjectReference
            if (reference != null) {
                // Comparing owners rejects a managed object read from a different realm reference,
                // such as an older snapshot. The caller must resolve it with findLatest first.
                if (reference.owner != realmReference) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    )
                }
                realmObject
            } else {
                // The unmanaged object is inserted here, so the link refers to a stored copy.
                // cache maps source objects to their copies, so an object reached twice is not
                // copied twice.
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(managedOrNull?.realmObjectReference)
            )
        } finally {
            // The allocator only has to live until the transport has been written, so it is
            // released right after the setter call, also when the call fails.
            allocator.free()
        }
    }
}

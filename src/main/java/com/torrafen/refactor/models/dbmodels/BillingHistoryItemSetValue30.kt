/*
 * Sets the link property of obj selected by key to the object carried by a RealmAny. Before
 * writing, the object must be managed by obj's own realm reference. A managed object owned by
 * another reference throws, and an unmanaged one is copied in under updatePolicy, reusing cache.
 * The link is then written as a native object transport from a temporary allocator.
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

class BillingHistoryItemSetValue30(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val valueObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails on an invalid obj before any import happens.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        // Managed objects must belong to this realm; unmanaged ones are copied into it first
        val managedOrNull: BaseRealmObject? = valueObject?.let { realmObject ->
            val reference: RealmObjectReference<*>? = realmObject.realmObjectReference
            if (reference != null) {
                // Owner equality is required: a managed object from another version of the realm
                // is refused with a hint to use findLatest.
                if (reference.owner != realmReference) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    )
                }
                realmObject
            } else {
                // Copies the unmanaged object into the live realm so that the link targets a
                // stored object. Objects already in cache reuse their earlier copy.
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
            // Releases the allocator that backed the transport once the write has been made or has failed.
            allocator.free()
        }
    }
}

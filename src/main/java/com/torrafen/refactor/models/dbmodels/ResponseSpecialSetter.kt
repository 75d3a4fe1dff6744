// RealmObjectHelper.setValueTransportByKey is internal to the Realm library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torrafen.refactor.models.dbmodels

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

// Writes a transport value into the given property of a managed Response object
public class ResponseSpecialSetter(obj: RealmObjectReference<*>, propertyKey: Long) : (RealmValue) -> Unit {
    /**
     * The object reference is fixed at construction, so every invocation writes to the same
     * object.
     */
    private val obj: RealmObjectReference<*> = obj
    /**
     * Selects which property of obj receives each value.
     */
    private val key: Long = propertyKey
    public override operator fun invoke(realmValue: RealmValue) {
        // Each call passes realmValue through unchanged; the file-level suppression is what lets this
        // call compile.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
        // Implementing (RealmValue) -> Unit lets an instance be passed wherever such a setter
        // function is expected.
        return Unit
    }
}

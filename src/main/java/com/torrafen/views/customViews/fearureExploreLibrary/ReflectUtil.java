/*
 * Reads the value of a named field from an object by reflection, lifting access checks so private
 * fields can be read.
 */
package com.torrafen.views.customViews.fearureExploreLibrary;

import java.lang.reflect.Field;

class ReflectUtil {
    /** Reflect get private field {@code sName} from instance */
    static Object getPrivateField(Object instance, String sName)
        throws NoSuchFieldException, IllegalAccessException {
        // Only the object's runtime class is searched, not its superclasses, so a field declared
        // in a parent class throws NoSuchFieldException.
        final Field field = instance.getClass().getDeclaredField(sName);
        field.setAccessible(true);
        return field.get(instance);
    }
}

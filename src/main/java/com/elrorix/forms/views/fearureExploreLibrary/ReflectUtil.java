/*
 * Reads a field by name through reflection, ignoring access checks. getDeclaredField searches only
 * the object's runtime class, so an inherited field throws NoSuchFieldException.
 */
package com.elrorix.forms.views.fearureExploreLibrary;

import java.lang.reflect.Field;

class ReflectUtil {

  static Object getPrivateField(Object object, String fieldName)
      throws NoSuchFieldException, IllegalAccessException {
    Field field = object.getClass().getDeclaredField(fieldName);
    field.setAccessible(true);
    return field.get(object);
  }
}

package com.elrorix.forms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission string required of senders by the response receiver registration.
     */
    public static final String C2D_MESSAGE="com.elrorix.forms.permission.C2D_MESSAGE";
  }
}

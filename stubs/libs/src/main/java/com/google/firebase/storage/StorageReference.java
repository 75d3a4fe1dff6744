/*
 * Stand-in for firebase-storage's StorageReference (com.google.firebase.storage), which no registry here
 * serves. Written from this app's callers, which take it as a parameter and read toString() as the
 * object's address.
 */
package com.google.firebase.storage;

import java.util.Objects;

/** The address of a stored object; toString() gives it (for example a gs:// or https:// URL). */
public class StorageReference {

    private final String location;

    public StorageReference(String location) {
        this.location = Objects.requireNonNull(location, "location");
    }

    @Override
    public String toString() {
        return location;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).location.equals(location);
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }
}

/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.torrafen.modules;

public class FilterTimeDataHelper {
}

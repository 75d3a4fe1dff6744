/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.torrafen.controllers.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

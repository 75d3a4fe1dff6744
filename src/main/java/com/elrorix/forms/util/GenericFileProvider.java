/*
 * Empty subclass that inherits all behaviour from androidx FileProvider.
 */
package com.elrorix.forms.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

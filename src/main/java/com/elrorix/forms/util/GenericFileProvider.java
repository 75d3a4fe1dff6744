package com.elrorix.forms.util;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing; all behaviour comes from the support library FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}

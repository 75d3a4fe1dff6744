package com.elrorix.forms;

/**
 * Constants of the older FormsApp screens: the OAuth scopes of the Apps Script calls, the same as
 * com.elrorix.forms.utils.AppConstants.SCOPES.
 */
public class AppConstants {
    public static final String[] SCOPES = com.elrorix.forms.utils.AppConstants.SCOPES;
}

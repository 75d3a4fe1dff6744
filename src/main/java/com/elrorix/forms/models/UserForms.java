/*
 * Bundles a token, a finished flag and a user's form items.
 */
package com.elrorix.forms.models;

import java.util.List;

public class UserForms {
    public String token;
    public boolean isfinished;
    public List<FormItem> userForms;
}

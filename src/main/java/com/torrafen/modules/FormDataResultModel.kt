/*
 * Mutable holder pairing a form index, starting at -1, with raw JSON.
 */
package com.torrafen.modules

import org.json.JSONObject

class FormDataResultModel {
    @JvmField
    var formIndex=-1
    @JvmField
    var formData=JSONObject()
}

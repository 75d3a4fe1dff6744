/*
 * Needs a form_id, while response_ids starts as an empty ArrayList when it is not passed.
 */
package com.torrafen.modules

import java.util.ArrayList

data class DeleteMultipleResponsesBody(val form_id: String,
                                       val response_ids:ArrayList<String> = arrayListOf())

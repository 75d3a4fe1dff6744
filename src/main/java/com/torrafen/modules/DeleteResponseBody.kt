/*
 * Holds two non-null strings, form_id and response_id, both required at construction.
 */
package com.torrafen.modules

data class DeleteResponseBody(val form_id: String,
                              val response_id: String)

/*
 * Defines three fixed states, SUCCESS, ERROR and LOADING, for exhaustive when branches.
 */
package com.torrafen.modules

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}

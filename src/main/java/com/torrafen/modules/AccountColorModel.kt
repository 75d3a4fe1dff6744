package com.torrafen.modules

/**
 * The Kotlin screens' name for the avatar colour map; the same class as models.AccountColorModel.
 */
class AccountColorModel : com.torrafen.models.AccountColorModel()

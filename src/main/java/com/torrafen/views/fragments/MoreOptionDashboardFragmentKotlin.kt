package com.torrafen.views.fragments

/**
 * Private top-level constants are visible only within this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

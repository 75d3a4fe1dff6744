package com.torrafen.refactor.adapters

/**
 * The pager adapter of the tabbed screens (shared dashboard, builder settings) is the older
 * generation's com.torrafen.adapters.ViewPagerAdapter: same constructor (FragmentManager,
 * Lifecycle) and addFragment(Fragment).
 */
typealias ViewPagerAdapter = com.torrafen.adapters.ViewPagerAdapter

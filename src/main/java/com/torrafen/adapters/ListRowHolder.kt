package com.torrafen.adapters

import com.torrafen.databinding.LayoutInflateTorraFenFormItemResponsesBinding

/*
 * Holder class for a linear row binding
 */
private class ListRowHolder(
        val binding: LayoutInflateTorraFenFormItemResponsesBinding
)

package com.torrafen.adapters

import com.torrafen.databinding.LayoutInflateTorraFenFormItemResponsesBinding

/*
 * Holder class for a linear row binding
 */
class ListRowHolder(
        val binding: LayoutInflateTorraFenFormItemResponsesBinding
)

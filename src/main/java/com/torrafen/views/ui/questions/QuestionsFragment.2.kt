package com.torrafen.views.ui.questions

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.torrafen.databinding.FragmentQuestionsBinding

private const val BLACK_COLOR_HEX = "#000000"

private const val ENCRYPT_OTHERS = "##~~~others~~~##"

var previewRequest: ActivityResultLauncher<Intent>? = null

internal var otherContainerView: View? = null

internal var _binding: FragmentQuestionsBinding? = null

/**
 * Throws NullPointerException while _binding is null; read it only after _binding is assigned.
 */
internal val binding get() = _binding!!

/*
 * Shows a screen that only inflates its view-binding layout and releases the binding when its view
 * is destroyed.
 */
package com.torrafen.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torrafen.databinding.FragmentQuizRolesBinding

class QuizRolesFragment : Fragment() {
    private var _binding: FragmentQuizRolesBinding? = null
    /**
     * Non-null only from onCreateView until onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding: FragmentQuizRolesBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentQuizRolesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the reference lets the old view tree be collected while the fragment instance
        // lives on, for example on the back stack.
        _binding = null
    }
}

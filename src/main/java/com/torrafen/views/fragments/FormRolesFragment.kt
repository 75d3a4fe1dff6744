/*
 * Hosts the form-roles layout through view binding with no other behaviour: the binding is created
 * in onCreateView and cleared in onDestroyView.
 */
package com.torrafen.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.torrafen.databinding.FragmentFormRolesBinding

class FormRolesFragment : Fragment() {
    private var _binding: FragmentFormRolesBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFormRolesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be released while the fragment
        // instance itself stays alive.
        _binding = null
    }
}

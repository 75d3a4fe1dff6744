/*
 * Shows one category's templates as a list inside the templates pager. onCreateView parses the
 * "DATA" argument, a JSON array string, into Form objects with Gson and hands them to a
 * TemplateAdapter that reports taps back to this fragment. A tap copies the chosen template into a
 * new form by clearing its id and response count, serializes it, and opens the form builder. A
 * 50001 result from the builder is passed to the host activity, which then finishes.
 */
package com.torrafen.refactor.views.templates.formTemplate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.torrafen.R
import com.torrafen.databinding.FragmentTorraFenTemplateKotlinBinding
import com.torrafen.refactor.adapters.TemplateAdapter
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.utils.AppConstants.REFRESH_SCREEN_CODE
import org.json.JSONException

class TemplateFragment: Fragment(), IRecyclerViewListenerKotlin {
    private var _binding: FragmentTorraFenTemplateKotlinBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var templatesArrayPOJO: List<Form> = emptyList()

    private val formBuilderResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // REFRESH_SCREEN_CODE: a form was created in the form builder
        if (it.resultCode == REFRESH_SCREEN_CODE) {
            activity?.setResult(REFRESH_SCREEN_CODE, it.data)
            activity?.finish()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTorraFenTemplateKotlinBinding.inflate(inflater, container, false)

        // Without arguments the list stays empty and no layout manager or adapter is set.
        if (arguments != null) {
            binding.recyclerViewTemplates.layoutManager = LinearLayoutManager(context)
            binding.recyclerViewTemplates.visibility = View.VISIBLE
            try {
                //Get the POJO class from JSON data
                templatesArrayPOJO = CommonUtils.getGsonForConversion().fromJson(arguments?.getString("DATA"), object : TypeToken<List<Form>>(){}.type) ?: emptyList()

                //Display templates
                val templateAdapter = TemplateAdapter(context, templatesArrayPOJO, this)
                // The adapter gets the same list that onItemClickListener indexes by position.
                binding.recyclerViewTemplates.adapter = templateAdapter
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        try {
            // Offline taps only show a snackbar and leave the template untouched.
            if (!CommonUtils.isDeviceOnline(context)) {
                ExtensionUtils.showShortSnackBar(
                        binding.root,
                        getString(R.string.no_connection)
                )
                return
            }

            // This is the list's own object, so the resets below also change the entry kept in
            // templatesArrayPOJO.
            val formObject = templatesArrayPOJO[position]

            //Reset Form Id to blank
            formObject.id = ""
            //Reset response count
            formObject.responseCount = 0

            //Log an event when user trying to use a Template
            FirebaseUtils.logEvent(context, "template_used_${formObject.welcomeScreen?.title}")

            // The reset form travels to the builder as JSON under INTENT_FORM_DATA, flagged as a
            // template by INTENT_TEMPLATE_FORM.
            val formDataJSON = CommonUtils.getGsonForConversion().toJson(formObject)
            val intent = Intent(activity, FormBuilderContainer::class.java)
            intent.putExtra("INTENT_TEMPLATE_FORM", true)
            intent.putExtra("INTENT_FORM_DATA", formDataJSON)
            formBuilderResultLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

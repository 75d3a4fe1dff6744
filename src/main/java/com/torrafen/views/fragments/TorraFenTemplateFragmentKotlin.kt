/*
 * Parses a JSON list of templates from the fragment's arguments into a RecyclerView, and on a row
 * click turns that template back into JSON and starts the form builder activity for a result. The
 * launcher registered in onCreateView receives that result. templatesArrayPOJO is filled during
 * view setup and read by the click handler, so a click position indexes into the list parsed when
 * the view was created.
 */
package com.torrafen.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrafen.adapters.TorraFenTemplateListAdapterKotlin
import com.torrafen.databinding.FragmentTorraFenTemplateKotlinBinding
import com.torrafen.modules.ShTemplates
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass that lists the TorraFen templates passed in the "DATA" argument.
 */
class TorraFenTemplateFragmentKotlin : Fragment(), IRecyclerViewListenerKotlin {
    private var _binding: FragmentTorraFenTemplateKotlinBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null outside that span.
     */
    private val binding get() = _binding!!
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Set only in onCreateView from the "DATA" argument; stays null when the fragment has no
     * arguments.
     */
    private var templatesArrayPOJO: ArrayList<ShTemplates>? = null

    /**
     * Assigned in onCreateView; onItemClickListener dereferences it with !!, so clicks depend on
     * the view having been created first.
     */
    private var formBuilderResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentTorraFenTemplateKotlinBinding.inflate(inflater, container, false)

        formBuilderResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only result code REFRESH_SCREEN_CODE is passed on to the host activity, which then
            // finishes. Every other result is ignored.
            if (it.resultCode == AppConstants.REFRESH_SCREEN_CODE) {
                requireActivity().setResult(AppConstants.REFRESH_SCREEN_CODE, it.data)
                requireActivity().finish()
            }
        }

        // Without arguments no layout manager or adapter is attached, so the list stays empty.
        if (arguments != null) {
            val layoutManager = LinearLayoutManager(context)
            binding.recyclerViewTemplates.layoutManager = layoutManager
            binding.recyclerViewTemplates.visibility = View.VISIBLE
            try {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic ArrayList<ShTemplates> type
                // at runtime, so Gson builds ShTemplates elements instead of generic maps.
                val type = object : TypeToken<ArrayList<ShTemplates>>()
                {}.type
                templatesArrayPOJO = gson.fromJson(requireArguments().getString("DATA"), type)

                val templateListAdapter = TorraFenTemplateListAdapterKotlin(requireContext(), templatesArrayPOJO!!, this)
                binding.recyclerViewTemplates.adapter = templateListAdapter

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment instance itself may
        // live on.
        _binding = null
    }


    override fun onItemClickListener(position: Int, parentView: View?) {
        try {
            val gs = Gson()
            // Converts the template with Gson and then parses it with org.json, so it can be sent
            // as a string extra and its welcome_screen title can be read below.
            val templateTitle = gs.toJson(templatesArrayPOJO?.get(position))
            val json = JSONObject(templateTitle)

            val intent = Intent(activity, NewFormBuilderActivity::class.java)
            intent.putExtra("INTENT_TEMPLATE_FORM", true)
            intent.putExtra("FORM_TYPE", "GENERAL")
            intent.putExtra("INTENT_FORM_DATA", json.toString())
            formBuilderResultLauncher!!.launch(intent)

            // Runs after launch, so a template without welcome_screen or title still opens the
            // builder, and the JSONException is caught and printed; a title "Feedback" gives the
            // event name "SH_template_Feedback".
            Helper.sendFirebaseEvent(activity, "SH_template_${json.getJSONObject("welcome_screen").getString("title")}")

        } catch (e: JSONException) {
            e.printStackTrace()
        }



    }
}

/*
 * Shows the quiz templates that arrive as JSON in the "DATA" argument and opens the quiz builder
 * for the one tapped. onCreateView decodes that argument with Gson into templatesArrayPOJO, which
 * feeds QuizTemplateListAdapter. The adapter reports taps back through onItemClickListener, which
 * reads the same list by position, so the list and the adapter's rows must stay in step. When the
 * builder returns REFRESH_SCREEN_CODE, that result is passed on to the host activity, which is
 * then closed.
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
import com.torrafen.adapters.QuizTemplateListAdapter
import com.torrafen.databinding.LayoutFragmentTorraFenTemplatesBinding
import com.torrafen.modules.ShTemplatesQuiz
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

class QuizTemplateFragmentKotlin : Fragment(), IRecyclerViewListenerKotlin {
    private var _binding: LayoutFragmentTorraFenTemplatesBinding? = null
    private var formBuilderResultLauncher: ActivityResultLauncher<Intent>? = null
    private var templatesArrayPOJO: ArrayList<ShTemplatesQuiz>? = null

    /**
     * Usable only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() =  _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LayoutFragmentTorraFenTemplatesBinding.inflate(inflater, container, false)
        // Result code REFRESH_SCREEN_CODE from the quiz builder is passed on to the host activity
        // with its data, and the host then finishes.
        formBuilderResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == AppConstants.REFRESH_SCREEN_CODE) {
                requireActivity().setResult(AppConstants.REFRESH_SCREEN_CODE, result.data)
                requireActivity().finish()
            }
        }
        // With no arguments the recycler never gets an adapter, so it shows no rows and no taps
        // can arrive.
        if (arguments != null) {
            val linearLayoutManager = LinearLayoutManager(context)
            binding.recyclerViewTemplates.layoutManager = linearLayoutManager
            binding.recyclerViewTemplates.visibility = View.VISIBLE


            try {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would drop, so Gson builds ShTemplatesQuiz objects instead of generic maps.
                val listType: Type = object : TypeToken<ArrayList<ShTemplatesQuiz?>?>() {}.type
                templatesArrayPOJO = gson.fromJson(
                    requireArguments().getString("DATA"),
                    listType
                )
                val quizTemplateListAdapter =
                    context?.let { QuizTemplateListAdapter(it, templatesArrayPOJO!!, this) }
                binding.recyclerViewTemplates.adapter = quizTemplateListAdapter
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // onItemClickListener click callback from QuizTemplateListAdapter class
    // called on click each item
    override fun onItemClickListener(position: Int, parentView: View?) {
        try {
            val gson = Gson()
            // The POJO goes through Gson and back into a JSONObject so that nested fields such as
            // welcome_screen can be read by key. If the list is null, Gson yields the text "null",
            // JSONObject rejects it, the catch below handles it, and nothing is launched.
            val jsonObject =
                JSONObject(gson.toJson(templatesArrayPOJO?.get(position)))
            val intent = Intent(activity, QuizBuilderActivity::class.java)
            intent.putExtra("INTENT_TEMPLATE_FORM", true)
            intent.putExtra("FORM_TYPE", "QUIZ")
            intent.putExtra(
                "INTENT_FORM_DATA",
                jsonObject.toString()
            ) // to pass the template POJO
            // The builder is launched before the event name is built. A template without
            // welcome_screen or its title therefore still opens, and only the event is skipped by
            // the catch. A title "Exam" gives the event "SH_template_Exam".
            formBuilderResultLauncher?.launch(intent)
            Helper.sendFirebaseEvent(
                activity,
                "SH_template_" + jsonObject.getJSONObject("welcome_screen").getString("title")
            )
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }
}

/*
 * Shows one category of quiz templates in a list and opens the quiz builder on the tapped one.
 * onCreateView parses the same DATA string twice: into Form objects for the adapter's rows, and
 * into templatesArray, whose raw JSON objects are what a tap sends on. A row's position therefore
 * indexes both. A refresh result from the builder closes the hosting activity with that result.
 */
package com.torrafen.refactor.views.templates.quizTemplate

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
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.utils.AppConstants.REFRESH_SCREEN_CODE
import org.json.JSONArray

/**
 * One category of quiz templates ("DATA", a JSON array). A tap opens the quiz builder with that
 * template; a quiz created there (result 50001) is passed up and the templates screen closes.
 */
class QuizTemplateFragment : Fragment(), IRecyclerViewListenerKotlin {
    private var _binding: FragmentTorraFenTemplateKotlinBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var templatesArray = JSONArray()

    /**
     * Registered as a property, so it exists before the fragment starts, as the result API
     * requires. Any result code other than REFRESH_SCREEN_CODE is ignored and the templates stay
     * open.
     */
    private val quizBuilderResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == REFRESH_SCREEN_CODE) {
            activity?.setResult(REFRESH_SCREEN_CODE, it.data)
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTorraFenTemplateKotlinBinding.inflate(inflater, container, false)
        // Without arguments or a DATA string, the list stays empty and templatesArray keeps its
        // empty default.
        val data = arguments?.getString("DATA") ?: return binding.root
        templatesArray = JSONArray(data)
        // The rows show the template as a form (title, description, question count, theme).
        val templates: List<Form> = CommonUtils.getGsonForConversion()
            .fromJson(data, object : TypeToken<List<Form>>() {}.type) ?: emptyList()
        binding.recyclerViewTemplates.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewTemplates.adapter = TemplateAdapter(context, templates, this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        if (!CommonUtils.isDeviceOnline(context)) {
            ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
            return
        }
        // The tapped object is edited in place, so templatesArray keeps the blank id and zero
        // count; a second tap writes the same values again.
        val template = templatesArray.getJSONObject(position)
        template.put("_id", "")
        template.put("response_count", 0)
        // When the template has no welcome_screen, the safe call yields null and the event name
        // ends in null.
        FirebaseUtils.logEvent(context, "quiz_template_used_${template.optJSONObject("welcome_screen")?.optString("title")}")
        val intent = Intent(activity, QuizBuilderContainer::class.java)
        intent.putExtra("INTENT_TEMPLATE_FORM", true)
        intent.putExtra("INTENT_FORM_DATA", template.toString())
        quizBuilderResultLauncher.launch(intent)
    }
}

/*
 * Shows a grid of form templates and starts a form builder from the one tapped. The template list
 * arrives as a JSON array string under "DATA". On a tap, convertTemplateArrayToGoogleForm rewrites
 * the chosen template's questions into the item format sent as the "TEMPLATE" extra, along with
 * the template's title and description. The builder runs through templateFormLauncher. When it
 * finishes with result code 999, that result is forwarded to the host activity, which is then
 * finished. JSON errors are printed and swallowed, so bad data gives an empty grid or an ignored
 * tap.
 */
package com.elrorix.forms.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.elrorix.forms.databinding.LayoutFragmentTemplatesBinding
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.views.activities.FormBuilderActivity
import com.elrorix.forms.views.adapters.FormsTemplateListAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TemplateFragment : Fragment() {

    private var _binding: LayoutFragmentTemplatesBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    /**
     * Nullable because it is assigned after the click listener is installed. By the time a tap can
     * arrive, onCreateView has returned and the launcher is set.
     */
    private var templateFormLauncher: ActivityResultLauncher<Intent>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutFragmentTemplatesBinding.inflate(inflater, container, false)

        // Without arguments the grid keeps its layout visibility and gets no adapter.
        if (arguments != null) {
            val gridView = binding.gridviewTemplatesNew
            gridView.visibility = View.VISIBLE
            try {
                val arrayItems = JSONArray(arguments?.getString("DATA"))
                // The adapter is built only while attached to an activity; otherwise the grid gets
                // a null adapter.
                val formsAdapter = if (activity != null) FormsTemplateListAdapter(arrayItems) else null
                gridView.adapter = formsAdapter

                // position indexes straight into arrayItems, so this relies on the adapter listing
                // items in array order.
                gridView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->

                    try {
                        // create new template item
                        val singleTemplateObject = arrayItems.getJSONObject(position)
                        val formBuilderIntent = Intent(activity, FormBuilderActivity::class.java)
                        formBuilderIntent.putExtra("IS_TEMPLATE", true)
                        formBuilderIntent.putExtra("TEMPLATE", convertTemplateArrayToGoogleForm(singleTemplateObject).toString())
                        formBuilderIntent.putExtra("FORM_TITLE", singleTemplateObject.getString("title"))
                        formBuilderIntent.putExtra("FORM_DESCRIPTION", singleTemplateObject.getString("description"))

                        // The event name embeds the template title; for example, title "Survey"
                        // gives "TEMPLATE_Survey".
                        Helper.sendFirebaseEvent(activity, "TEMPLATE_${singleTemplateObject.getString("title")}")
                        templateFormLauncher?.launch(formBuilderIntent)
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }
                }
            } catch (ignored: JSONException) {
                ignored.printStackTrace()
            }
        }

        // Only result code 999 is acted on: its data intent becomes the host activity's result,
        // and the host finishes. Any other result code is ignored.
        templateFormLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 999) {
                activity?.setResult(999, result.data)
                activity?.finish()
            }
        }

        return binding.root
    }


    /**
     * Each question becomes an object with isRequired, itemType, itemTitle, itemIndex -1, itemId
     * 0, two option arrays and itemDescription. A JSONException stops the loop, and only the
     * questions converted before it are returned. A non-numeric "type" throws
     * NumberFormatException, which is not caught here.
     */
    private fun convertTemplateArrayToGoogleForm(templatesObject: JSONObject): JSONArray {
        val formItemsList: JSONArray = JSONArray()
        try {
            val questionsList = templatesObject.getJSONArray("questions")
            for(questionIndex in 0 until questionsList.length()) {
                val questionItem = questionsList.getJSONObject(questionIndex)
                val googleFormQuestionObject = JSONObject()

                // A present value is copied as a string ("true" stays "true"); an absent one
                // becomes boolean false.
                if(questionItem.has("isRequired")) {
                    googleFormQuestionObject.put("isRequired", questionItem.getString("isRequired"))
                } else {
                    googleFormQuestionObject.put("isRequired", false)
                }
                googleFormQuestionObject.put("itemType", questionItem.getString("type").toInt())
                googleFormQuestionObject.put("itemTitle", questionItem.getString("title"))
                googleFormQuestionObject.put("itemIndex", -1)
                googleFormQuestionObject.put("itemId", 0)

                // create options
                when(questionItem.getString("type").toInt()) {
                    // For type 5 only the first entry of each options string is kept, read as an
                    // int. For example, options1 "1~5" and options2 "10~" give itemOption1 [1, 10]
                    // and an empty itemOption2. An empty options string makes getInt(0) throw,
                    // which ends the conversion.
                    5 -> {
                        val itemOption2Array = JSONArray()
                        itemOption2Array.put(convertStringToArray(questionItem.getString("options1")).getInt(0))
                        itemOption2Array.put(convertStringToArray(questionItem.getString("options2")).getInt(0))
                        googleFormQuestionObject.put("itemOption1", itemOption2Array)
                        googleFormQuestionObject.put("itemOption2", JSONArray())
                    }
                    else -> {
                        // Other types keep both option lists, split on "~".
                        googleFormQuestionObject.put("itemOption2", convertStringToArray(questionItem.getString("options2")))
                        googleFormQuestionObject.put("itemOption1", convertStringToArray(questionItem.getString("options1")))
                    }
                }
                googleFormQuestionObject.put("itemDescription", questionItem.getString("description"))
                formItemsList.put(googleFormQuestionObject)
            }

        } catch (ignored: JSONException) {
            ignored.printStackTrace()
        }
        return formItemsList
    }

    /**
     * Splits on "~" and drops empty pieces, so "a~~b~" becomes ["a","b"] and "" becomes an empty
     * array.
     */
    private fun convertStringToArray(stringArray: String): JSONArray {
        val optionsArray = JSONArray()
        val optionArray = stringArray.split("~")
        for(option in optionArray) {
            if(option.isNotEmpty()) {
                optionsArray.put(option)
            }
        }

        return optionsArray
    }

    /**
     * After this, reading binding throws, because its getter asserts non-null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Shows bundled form templates on pager pages grouped by category, plus a button that starts a
 * blank form. onCreate picks the asset for the selected language, else the English one, then
 * parses it. The parsed array feeds a one-time save of question titles for autocomplete and the
 * per-category grouping given to the pager adapter. A 999 result from the blank form's builder is
 * passed on to this activity's caller.
 */
package com.elrorix.forms.views.activities

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutTemplateActivityBinding
import com.elrorix.forms.utils.AutoCompleteQuestionProvider
import com.elrorix.forms.utils.PreferenceStorage
import com.elrorix.forms.views.adapters.NewTemplateActivityPagerAdapter
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import org.json.JSONArray
import org.json.JSONException

class FormsTemplatesActivity : AppCompatActivity() {

    private lateinit var binding: LayoutTemplateActivityBinding
    private var blankFormLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Kept when Helper.isDefaultLanguageSupported is false for the selected language code.
     */
    private var offlineTemplateDataFileName = "FAGF_templates_en.json"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutTemplateActivityBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val selectedLanguageLocaleCode = Helper.getSelectedLanguage(this)
        if (Helper.isDefaultLanguageSupported(selectedLanguageLocaleCode)) {
            offlineTemplateDataFileName = "FAGF_templates_$selectedLanguageLocaleCode.json"
        }
        displayOfflineTemplates()

        binding.buttonBlankForm.setOnClickListener { openBlankForm() }

        blankFormLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only result code 999 is forwarded, with its data, and closes this screen.
            if (it.resultCode == 999) {
                setResult(999, it.data)
                finish()
            }
        }
    }

    private fun displayOfflineTemplates() {
        val helper = HelperKotlin()
        val data = helper.getJsonDataFromAsset(this, offlineTemplateDataFileName)
        // A null or empty asset leaves the progress indicator showing and no pages. Malformed text
        // makes JSONArray throw, uncaught here.
        if (data != null && data.isNotEmpty()) {
            binding.progressCircularTemplates.visibility = View.GONE
            val array = JSONArray(data)
            saveAutoCompleteQuestions(array)
            displayTemplates(array)
        }
    }

    // Stores the template question titles for autocomplete, only once
    private fun saveAutoCompleteQuestions(templatesArray: JSONArray) {
        val AUTOCOMPLETE_QUESTIONS_KEY_FLAG = "AUTOCOMPLETE_QUESTIONS_KEY_FLAG"
        // The flag is set only after the titles are saved, so later launches skip the scan.
        val isAutoCompleteQuestionsSaved = PreferenceStorage.getPreferenceBoolean(this, AUTOCOMPLETE_QUESTIONS_KEY_FLAG, false)
        if(isAutoCompleteQuestionsSaved) {
            return
        }

        val list = ArrayList<String>()
        for (i in 0 until templatesArray.length()) {
            // A template without questions, or a question without a title, throws and the rest of
            // that template is skipped. Titles already added from it are kept.
            try {
                val questionsArray = templatesArray.getJSONObject(i).getJSONArray("questions")
                for (j in 0 until questionsArray.length()) {
                    list.add(questionsArray.getJSONObject(j).getString("title"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        AutoCompleteQuestionProvider().saveAutoCompleteQuestions(this, list)
        PreferenceStorage.setPreferenceBoolean(this, AUTOCOMPLETE_QUESTIONS_KEY_FLAG, true)
    }

    private fun displayTemplates(templatesArray: JSONArray?) {
        val categories = ArrayList<String>()
        if (templatesArray != null) {
            for (i in 0 until templatesArray.length()) {
                val template = templatesArray.getJSONObject(i)
                // Deduplicated ignoring case and keeping the first spelling: Work, work, Event
                // gives [Work, Event].
                if (categories.none { it.equals(template.getString("category"), ignoreCase = true) })
                    categories.add(template.getString("category"))
            }
        }

        // One JSON array string of templates per category
        val jsonStringByCategories = ArrayList<String>()
        for (i in categories.indices) {
            val jArray = JSONArray()
            // The !! holds because categories stays empty when templatesArray is null. Templates
            // keep their array order within a category.
            for (j in 0 until templatesArray!!.length()) {
                val obj = templatesArray.getJSONObject(j)
                if (categories[i].equals(obj.getString("category"), ignoreCase = true)) {
                    jArray.put(obj)
                }
            }
            jsonStringByCategories.add(jArray.toString())
        }

        // categories and jsonStringByCategories are parallel: index i in each describes the same
        // page.
        val adapter = NewTemplateActivityPagerAdapter(supportFragmentManager, categories, jsonStringByCategories)
        binding.viewpagerTemplateCategoryContainer.adapter = adapter
        binding.pagerTitleStripTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.pagerTitleStripTitleTxt.setTextColor(getColor(R.color.colorPrimaryDark))
    }

    private fun openBlankForm() {
        com.elrorix.forms.utils.Helper.sendFirebaseEvent(this@FormsTemplatesActivity, "BLANK_FORM_OPENED")
        // Unlike reopening a draft, no IS_DRAFT or DRAFT_KEY extras are set.
        val intent = Intent(this@FormsTemplatesActivity, FormBuilderActivity::class.java).apply {
            putExtra("FORM_TITLE", getString(R.string.untitled_form))
            putExtra("FORM_DESCRIPTION", getString(R.string.description))
        }
        blankFormLauncher?.launch(intent)
    }
}

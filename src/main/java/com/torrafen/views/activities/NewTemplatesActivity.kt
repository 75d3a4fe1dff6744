/*
 * Shows bundled form templates grouped by category, read from a JSON asset picked by the selected
 * language, with an English fallback. onCreate sets the asset name and then parses the asset with
 * Gson into ShTemplates. Question titles are seeded for autocomplete once, and the templates are
 * then split into per-category JSON array strings for a pager adapter. The blank-form button opens
 * NewFormBuilderActivity through a result launcher, and whatever comes back is passed on with
 * REFRESH_SCREEN_CODE before this screen finishes.
 */
package com.torrafen.views.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrafen.R
import com.torrafen.adapters.NewTemplateActivityPagerAdapter
import com.torrafen.databinding.ActivityNewTemplatesBinding
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.ShTemplates
import com.torrafen.utils.AppConstants
import com.torrafen.utils.AutoCompleteQuestionProvider
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NewTemplatesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNewTemplatesBinding

    /**
     * Default asset name; onCreate may replace it, and that must happen before
     * displayOfflineTemplates reads it.
     */
    private var offlineTemplateDataFileName = "templates/sh_templates_en.json"

    private var blankFormSelectResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewTemplatesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val selectedLanguage = Helper.getSelectedLanguage(this)
        if (Helper.isDefaultLanguageSupported(selectedLanguage)) {
            offlineTemplateDataFileName = "templates/sh_templates_$selectedLanguage.json"
        }

        displayOfflineTemplates()

        // Registration happens during onCreate, before the activity starts, as the Activity Result
        // API requires. Every result, cancels included, is passed back with REFRESH_SCREEN_CODE
        // and the returned intent data.
        blankFormSelectResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            setResult(AppConstants.REFRESH_SCREEN_CODE, result.data)
            finish()
        }

        binding.buttonBlankForm.setOnClickListener {
            openBlankForm()
        }
    }

    private fun openBlankForm() {
        Helper.sendFirebaseEvent(this, "sh_blank_form")
        val intent = Intent(this, NewFormBuilderActivity::class.java)
        intent.putExtra("FORM_TYPE", "GENERAL")
        intent.putExtra("INTENT_BLANK_FORM", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The launcher is assigned in onCreate before the button listener is set, so a click
        // always finds it registered.
        blankFormSelectResultLauncher?.launch(intent)
    }

    private fun displayOfflineTemplates() {
        // If the language-specific asset yields null, the English asset is read instead.
        val jsonTemplateData: String? = HelperKotlin().getJsonDataFromAsset(this, offlineTemplateDataFileName)
            ?: HelperKotlin().getJsonDataFromAsset(this, "templates/sh_templates_en.json")
        binding.progressCircularTemplates.visibility = View.GONE
        val type = object : TypeToken<List<ShTemplates>>() {}.type
        // The cast depends on Gson building an ArrayList for a List type, which is its default.
        val templatesArray = Gson().fromJson<List<ShTemplates>>(jsonTemplateData, type) as ArrayList<ShTemplates>
        saveAutoCompleteQuestions(templatesArray)
        displayTemplates(templatesArray)
    }

    private fun saveAutoCompleteQuestions(templatesArray: ArrayList<ShTemplates>) {
        // The stored flag means the seeding runs only once; later template content never reaches
        // the saved proposals.
        val isAutoCompleteQuestionsStored = PreferenceStorage.getPreferenceBoolean(this, "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", false)
        if (!isAutoCompleteQuestionsStored) {
            val questionsAutoCompleteProposals: ArrayList<String> = arrayListOf()
            for (i in templatesArray.indices) {
                try {
                    // Only the first page of each template is read. For example, a template with
                    // pages [p0, p1] contributes only the titles in p0. A null title becomes the
                    // text "null" through toString.
                    val jsonQuestionsArray: List<QuestionsItem?>? = templatesArray[i].pages?.get(0)?.questions
                    for (j in 0 until jsonQuestionsArray!!.size) {
                        val questionTitle = jsonQuestionsArray[j]?.title.toString()
                        questionsAutoCompleteProposals.add(questionTitle)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            val autoCompleteQuestionProvider = AutoCompleteQuestionProvider()
            autoCompleteQuestionProvider.saveAutoCompleteQuestions(this, questionsAutoCompleteProposals)
            // The flag is set only after the save call, so it marks a completed seeding.
            PreferenceStorage.setPreferenceBoolean(this, "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", true)
        }
    }

    private fun displayTemplates(templatesArray: ArrayList<ShTemplates>) {
        // categories logic
        val contentCategories  = arrayListOf<String>()
        val contentCount = arrayListOf<Int>()
        for (i in templatesArray.indices) {
            val content = templatesArray[i]
            if (!content.category.isNullOrEmpty()) {
                val categoryIndex = contentCategories.indexOfFirst { it.equals(content.category, ignoreCase = true) }
                if (categoryIndex == -1) {
                    contentCategories.add(content.category)
                    contentCount.add(1)
                } else {
                    val count = contentCount[categoryIndex] + 1
                    contentCount[categoryIndex] = count
                }
            }
        }
        // templates of each category as a JSON array string
        val templatesData  = arrayListOf<String>()
        // Each category rescans every template and turns the matches into JSONObjects by way of
        // Gson. templatesData[i] therefore lines up with contentCategories[i], in order of first
        // appearance.
        for (i in contentCategories.indices) {
            val jsonArray = JSONArray()
            for (j in templatesArray.indices) {
                val content = templatesArray[j]
                if (!content.category.isNullOrEmpty()) {
                    if (contentCategories[i].equals(content.category, ignoreCase = true)) {
                        val tempString = Gson().toJson(content)
                        jsonArray.put(JSONObject(tempString))
                    }
                }
            }
            templatesData.add(jsonArray.toString())
        }
        // The adapter gets the parallel titles and per-category data lists.
        val adapterTemplates = NewTemplateActivityPagerAdapter(supportFragmentManager, contentCategories, templatesData)
        binding.viewpagerTemplateCategoryContainer.adapter = adapterTemplates
        binding.pagerTitleStripTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.pagerTitleStripTitleTxt.setTextColor(getColor(R.color.colorPrimaryDark))
    }

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped with the selected locale before the activity loads any
        // resources, so layouts and strings follow that language.
        val config = Helper.setLocaleLanguage(base, Helper.getSelectedLanguage(base))
        super.attachBaseContext(config)
    }
}

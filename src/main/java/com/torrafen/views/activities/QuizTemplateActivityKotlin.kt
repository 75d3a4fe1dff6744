/*
 * Lists quiz templates read from a bundled JSON asset, grouped into one pager tab per category,
 * and offers a blank quiz. onCreate picks the asset by language and parses it with Gson.
 * displayTemplates then builds parallel lists of tab titles and per-category JSON strings for the
 * pager adapter. The blank-quiz button opens the builder through a result launcher, and whatever
 * comes back is passed to this screen's caller with a refresh code before it closes.
 */
package com.torrafen.views.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrafen.R
import com.torrafen.adapters.QuizTemplatePagerAdapter
import com.torrafen.databinding.ActivityQuizTemplateKotlinBinding
import com.torrafen.modules.ShTemplatesQuiz
import com.torrafen.utils.AppConstants
import com.torrafen.utils.AutoCompleteQuestionProvider
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class QuizTemplateActivityKotlin : AppCompatActivity() {

    private lateinit var binding: ActivityQuizTemplateKotlinBinding
    private var blankFormSelectResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Default English asset path, replaced in onCreate only when the selected language is
     * supported.
     */
    private var offlineTemplateDataFileName = "quiz-templates/quiz_templates_en.json"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuizTemplateKotlinBinding.inflate(layoutInflater)
        setContentView(binding.root)


        val selectedLanguage = Helper.getSelectedLanguage(this@QuizTemplateActivityKotlin)
        // For example, a supported language code "fr" selects
        // "quiz-templates/quiz_templates_fr.json"; an unsupported one keeps the English path.
        if (Helper.isDefaultLanguageSupported(selectedLanguage)) {
            offlineTemplateDataFileName =
                "quiz-templates/quiz_templates_$selectedLanguage.json"
        }

        displayOfflineTemplates();

        binding.buttonBlankQuiz.setOnClickListener{openBlankQuiz()};

        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        // The callback ignores the builder's result code, forwards its data with
        // REFRESH_SCREEN_CODE and finishes this screen.
        blankFormSelectResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                setResult(AppConstants.REFRESH_SCREEN_CODE, result.data)
                finish()
            }

    }

    private fun openBlankQuiz() {
        Helper.sendFirebaseEvent(this@QuizTemplateActivityKotlin, "sh_blank_quiz")
        val intent =
            Intent(this@QuizTemplateActivityKotlin, QuizBuilderActivity::class.java)
        intent.putExtra("INTENT_BLANK_FORM", true)
        intent.putExtra("FORM_TYPE", "QUIZ")
        // CLEAR_TOP finishes an existing builder instance in the task, and this screen above it,
        // and starts a new blank one instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("INTENT_BLANK_FORM", true)
        // The launcher is assigned in onCreate, so it is set by the time a click can arrive.
        blankFormSelectResultLauncher?.launch(intent)
    }

    private fun displayOfflineTemplates() {
        val helper = HelperKotlin()
        // If reading the localized asset returns null, the Elvis falls back to the English file.
        val jsonDataString = helper.getJsonDataFromAsset(
            this@QuizTemplateActivityKotlin,
            offlineTemplateDataFileName
        ) ?: helper.getJsonDataFromAsset(this@QuizTemplateActivityKotlin, "quiz-templates/quiz_templates_en.json")
        // The spinner is hidden as soon as the asset has been read, before parsing starts.
        binding.progressCircularTemplates.visibility = View.GONE
        val gson = Gson()
        // The TypeToken keeps the generic List type, which Gson cannot get from a class literal
        // because of erasure.
        val templWtType = object : TypeToken<List<ShTemplatesQuiz?>?>() {}.type
        val templatesArray = gson.fromJson<List<ShTemplatesQuiz>>(jsonDataString, templWtType)
        displayTemplates(templatesArray as ArrayList<ShTemplatesQuiz>)
    }


    /**
     * Gathers the titles of the questions on the first page of each template and stores them for
     * autocomplete. The preference flag is set afterwards, so this runs at most once per install
     * while the flag stays true.
     */
    private fun saveAutoCompleteQuestions(templatesArray: ArrayList<ShTemplatesQuiz>) {
        val mContext: Context = this@QuizTemplateActivityKotlin
        val isAutocompleteQuestionsSet = PreferenceStorage.getPreferenceBoolean(
            mContext, "AUTOCOMPLETE_QUESTIONS_KEY_FLAG_QUIZ",
            false
        )
        if (!isAutocompleteQuestionsSet) {
            val questionTitleArrayList = ArrayList<String>()
            for (i in templatesArray.indices) {
                try {
                    val questions = templatesArray[i].pages?.get(0)?.questions
                    for (j in questions!!.indices) {
                        val question = questions[j]
                        questionTitleArrayList.add(question?.title.toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            //now save to preferences
            val autoCompleteQuestionProvider = AutoCompleteQuestionProvider()
            autoCompleteQuestionProvider.saveAutoCompleteQuestionsQuiz(
                mContext,
                questionTitleArrayList
            )
            PreferenceStorage.setPreferenceBoolean(
                mContext,
                "AUTOCOMPLETE_QUESTIONS_KEY_FLAG_QUIZ",
                true
            )
        }
    }

    /**
     * The first pass gives each distinct category, compared ignoring case, one slot and counts its
     * templates. For example, "Math", "math", "Science" yields titles ["Math", "Science"] and
     * counts [2, 1], with the first spelling seen used as the tab title. Templates with a null or
     * empty category are skipped.
     */
    private fun displayTemplates(templatesArray: ArrayList<ShTemplatesQuiz>) {
        val templateCategoryList = ArrayList<String>()
        val templateCategoryFrequency = ArrayList<Int>()
        for (i in templatesArray.indices) {
            val shTemplatesQuiz = templatesArray[i]
            val category: String? = shTemplatesQuiz.category
            if (category != null && category.isNotEmpty()) {
                // This lookup ignores case, as the filter below does, so "Math" and "math" share
                // one tab.
                val index = templateCategoryList.indexOfFirst { it.equals(category, ignoreCase = true) }
                if (index == -1) {
                    templateCategoryList.add(category)
                    templateCategoryFrequency.add(1)
                } else {
                    val oldCount = templateCategoryFrequency[index]
                    templateCategoryFrequency[index] = oldCount + 1
                }
            }
        }
        // The second pass builds one JSON array string per category at the same index as its
        // title, so the adapter can pair titles and pages by position.
        val categoryWiseFilteredData = ArrayList<String>()
        for (i in templateCategoryList.indices) {
            val filteredTemplatesArray = JSONArray()
            for (j in templatesArray.indices) {
                val templateObject = templatesArray[j]
                val category = templateObject.category
                if (category != null && category.isNotEmpty() &&
                    templateCategoryList[i].equals(templateObject.category, ignoreCase = true)
                ) {
                    // Each template is turned into JSON text by Gson and then parsed into a
                    // JSONObject, so it can be added to the org.json array.
                    val templateString = Gson().toJson(templateObject)
                    val templateJsonObject = JSONObject(templateString)
                    filteredTemplatesArray.put(templateJsonObject)
                }
            }

            //now add the filtered data for each category into an array
            categoryWiseFilteredData.add(filteredTemplatesArray.toString())
        }
        // The adapter receives the two parallel lists: category titles and JSON strings of the
        // same length and order.
        val adapter = QuizTemplatePagerAdapter(
            supportFragmentManager,
            templateCategoryList,
            categoryWiseFilteredData
        )
        binding.viewpagerTemplateCategoryContainer.adapter = adapter
        binding.pagerTitleStripTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.pagerTitleStripTitleTxt.setTextColor(
            getColor(R.color.colorPrimaryDark)
        )
    }

    /**
     * The selected locale is applied to the base context before the activity uses it, so strings
     * resolved from resources follow the user's language.
     */
    override fun attachBaseContext(base: Context) {
        val selectedLanguage = Helper.getSelectedLanguage(base)
        super.attachBaseContext(
            Helper.setLocaleLanguage(
                base,
                selectedLanguage
            )
        )
    }
}

/*
 * Shows the bundled form templates grouped by category in a ViewPager, with a separate button that
 * starts a blank form. onCreate applies edge-to-edge insets, picks the asset file for the app
 * language and loads it, falling back to the English asset. The loaded array feeds both a one-time
 * autocomplete save of question titles and the grouping into per-category JSON strings for the
 * pager adapter. When the form builder started here returns result 50001, the activity passes that
 * code and data to its own caller and finishes; TemplateFragment does the same through its host
 * activity.
 */
package com.torrafen.refactor.views.templates.formTemplate

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.torrafen.R
import com.torrafen.databinding.ActivityNewTemplatesBinding
import com.torrafen.refactor.adapters.TemplatesPagerAdapter
import com.torrafen.refactor.utils.AutoCompleteQuestionProvider
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.utils.AppConstants.REFRESH_SCREEN_CODE
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FormTemplates : AppCompatActivity() {
    private lateinit var binding: ActivityNewTemplatesBinding
    /**
     * Holds the English path only until onCreate replaces it with the language-specific path,
     * which happens before displayOfflineTemplates reads it.
     */
    private var offlineTemplateDataFileName = "templates/sh_templates_en.json"
    /**
     * Registered as a field initializer so registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val formBuilderResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) {
        // REFRESH_SCREEN_CODE: a form was created in the form builder
        if (it.resultCode == REFRESH_SCREEN_CODE) {
            // Forwards the builder's result code and intent unchanged so the caller of this screen
            // receives the created form.
            setResult(REFRESH_SCREEN_CODE, it.data)
            finish()
        }
    }

    /**
     * Method to handle Blank form creation event
     *
     */
    private fun blankForm() {
        // Only installs the click listener; nothing is launched until the button is tapped.
        binding.buttonBlankForm.setOnClickListener {
            // Without a connection the tap only shows a snackbar and the builder is never opened.
            if (!CommonUtils.isDeviceOnline(this@FormTemplates)) {
                ExtensionUtils.showShortSnackBar(
                        binding.root,
                        getString(R.string.no_connection)
                )
                return@setOnClickListener
            }
            FirebaseUtils.logEvent(this@FormTemplates, "sh_blank_form")
            val intent = Intent(this@FormTemplates, FormBuilderContainer::class.java)
            // This extra tells the builder to start from an empty form rather than from template
            // data.
            intent.putExtra("INTENT_BLANK_FORM", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            formBuilderResultLauncher.launch(intent)
        }
    }

    /**
     * Load Offline Templates
     *
     * Offline Data are available in asset templates folder in app.
     * Read and display templates JSON from that asset Template data File.
     */
    private fun displayOfflineTemplates() {
        // A null result means the language-specific asset could not be read, which triggers the
        // English fallback below.
        var jsonDataFromAsset = CommonUtils.getJsonDataFromAsset(context = this, fileName = offlineTemplateDataFileName)
        // If offline template json file for selected language not available, let's load default template
        if (jsonDataFromAsset == null) {
            jsonDataFromAsset = CommonUtils.getJsonDataFromAsset(context = this, fileName = "templates/sh_templates_en.json")
        }

        // The spinner is hidden before parsing, since the asset is read synchronously here.
        binding.progressCircularTemplates.visibility = View.GONE

        //Save name of all questions as simple List for Auto Complete purpose that appears in question title input box in form builder
        saveAutoCompleteQuestions(JSONArray(jsonDataFromAsset))

        //Display Templates
        displayTemplates(JSONArray(jsonDataFromAsset))
    }

    /**
     * Display Templates in multiple ViewPager based on different Categories
     *
     * @param templatesArray The JSON array of all templates
     */
    private fun displayTemplates(templatesArray: JSONArray) {
        //To hold all Category
        val uniqueCategoryTemplateList = mutableListOf<String>()
        //To hold number of Templates per Category
        val templatesCountPerCategoryList = mutableListOf<Int>()
        //To hold Templates list based on their category
        val templatesCategoryBasedList = mutableListOf<String>()

        var categoryIndex: Int?

        var i = 0
        var j: Int
        val templateArrayLength = templatesArray.length()
        // First pass: collects distinct non-empty categories in first-seen order with a count for
        // each; for categories [Quiz, Survey, Quiz] this yields [Quiz, Survey] and counts [2, 1].
        // Templates with a missing or empty category are skipped.
        while (i < templateArrayLength) {
            //All Template JSON data
            val categoryJsonObject = templatesArray.getJSONObject(i)
            val templateCategoryName = categoryJsonObject.optString("category", "")
            if (templateCategoryName.isNotEmpty()) {
                categoryIndex = uniqueCategoryTemplateList.indexOfFirst { it.equals(templateCategoryName, true) }
                //init the current category not added before
                if (categoryIndex == -1) {
                    uniqueCategoryTemplateList.add(templateCategoryName)
                    templatesCountPerCategoryList.add(1)
                } else {
                    templatesCountPerCategoryList[categoryIndex] = templatesCountPerCategoryList[categoryIndex] + 1
                }
            }
            i++
        }

        i = 0
        val uniqueCategoryLength = uniqueCategoryTemplateList.size
        // Second pass: for each category, scans every template and gathers the matching ones into
        // a new array, so the work is categories times templates.
        while (i < uniqueCategoryLength) {
            val categoryBasedObject = JSONArray()
            j = 0
            val templatesArrayLength = templatesArray.length()
            while (j < templatesArrayLength) {
                val categoryJsonObject = templatesArray.getJSONObject(j)
                val templateCategory = categoryJsonObject.optString("category", "")
                // Matching here ignores case, as the first pass does.
                if (uniqueCategoryTemplateList[i].equals(templateCategory, true)) {
                    categoryBasedObject.put(categoryJsonObject)
                }
                j++
            }
            // Each entry is the serialized array for the category at the same index i, so the two
            // lists stay aligned page for page.
            templatesCategoryBasedList.add(categoryBasedObject.toString())
            i++
        }

        //Set Templates PagerAdapter
        val templatesPagerAdapter = TemplatesPagerAdapter(
                this.supportFragmentManager,
                uniqueCategoryTemplateList,
                templatesCategoryBasedList, "GENERAL"
        )
        // Pages appear in the first-seen category order produced by the first pass.
        binding.viewpagerTemplateCategoryContainer.adapter = templatesPagerAdapter
        binding.pagerTitleStripTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        binding.pagerTitleStripTitleTxt.setTextColor(getColor(R.color.colorPrimaryDark))
    }

    /**
     * Save name of all questions as simple List for Auto Complete purpose that appears in question title input box in form builder
     *
     * @param jsonArrayTemplates list of Templates
     */
    private fun saveAutoCompleteQuestions(jsonArrayTemplates: JSONArray) {
        // The preference flag limits this to one run per install; later launches skip it entirely.
        if (!PreferenceStorage.getPreferenceBoolean(this, "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", false)) {
            val autoCompleteQuestionsList = mutableListOf<String>()
            val templateArrayLength = jsonArrayTemplates.length()
            for (pos in 0 until templateArrayLength) {
                try {
                    val templateObject: JSONObject = jsonArrayTemplates.get(pos) as JSONObject
                    val templatePagesMainArray: JSONArray = templateObject.get("pages") as JSONArray
                    // Only the first page's questions of each template are read.
                    val templateQuestionsSubArray: JSONArray = (templatePagesMainArray.get(0) as JSONObject).get("questions") as JSONArray
                    val questionsDataLength = templateQuestionsSubArray.length()
                    for (questionIndex in 0 until questionsDataLength) {
                        val questionObj: JSONObject = templateQuestionsSubArray.get(questionIndex) as JSONObject
                        autoCompleteQuestionsList.add(questionObj.getString("title"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            AutoCompleteQuestionProvider().saveAutoCompleteQuestions(context = this, autoCompleteQuestionsList = autoCompleteQuestionsList)
            // The flag is set even when no titles were collected, so the save is not retried.
            PreferenceStorage.setPreferenceBoolean(context = this, preferenceKey = "AUTOCOMPLETE_QUESTIONS_KEY_FLAG", flag = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With decor fitting disabled the content draws behind the system bars, so the listeners
        // below add the inset padding themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityNewTemplatesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Converts 12dp to pixels; at a density of 2.0 this gives 24.
        val insetsPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12F, binding.root.resources.displayMetrics
        ).toInt()

        ViewCompat.setOnApplyWindowInsetsListener(binding.txtTemplatesTitleStatic) { view: View, compat: WindowInsetsCompat ->
            val systemInsets: Insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
            // The title gets the status bar height plus 12dp on top and 12dp below.
            view.setPadding(0, systemInsets.top + insetsPadding, 0, insetsPadding)
            compat
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, compat: WindowInsetsCompat ->
            val systemInsets: Insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
            // Bottom padding keeps content above the navigation bar.
            view.setPadding(0, 0, 0, systemInsets.bottom)
            compat
        }

        // Builds the asset name from the app language, for example "fr" gives
        // templates/sh_templates_fr.json; it must be set before displayOfflineTemplates runs.
        offlineTemplateDataFileName = "templates/sh_templates_" + CommonUtils.getAppLanguage() + ".json"
        //Enable/display Offline Templates
        displayOfflineTemplates()
        //Creating blank form
        blankForm()
    }
}

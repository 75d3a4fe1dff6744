/*
 * Lists the bundled quiz templates as one pager page per category and offers a blank quiz.
 * onCreate wires the blank-quiz button and reads the template asset for the app language, falling
 * back to English. It then hands the parsed array to displayTemplates, which groups it by category
 * for TemplatesPagerAdapter. A refresh result from the builder is passed up and this screen
 * closes.
 */
package com.torrafen.refactor.views.templates.quizTemplate

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.torrafen.R
import com.torrafen.databinding.ActivityQuizTemplateKotlinBinding
import com.torrafen.refactor.adapters.TemplatesPagerAdapter
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.utils.AppConstants.REFRESH_SCREEN_CODE
import org.json.JSONArray

/**
 * The quiz twin of FormTemplates: the bundled quiz templates
 * (quiz-templates/quiz_templates_<language>.json, English when missing) by category in a pager,
 * and a button for a blank quiz. A quiz created in the builder (result 50001) is passed up.
 */
class QuizTemplates : AppCompatActivity() {
    private lateinit var binding: ActivityQuizTemplateKotlinBinding

    /**
     * Only a REFRESH_SCREEN_CODE result is forwarded, with its data, before closing; leaving the
     * builder any other way keeps this screen open.
     */
    private val quizBuilderResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == REFRESH_SCREEN_CODE) {
            setResult(REFRESH_SCREEN_CODE, it.data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuizTemplateKotlinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBlankQuiz.setOnClickListener {
            // Offline, the tap only shows a snackbar and no builder opens.
            if (!CommonUtils.isDeviceOnline(this)) {
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
                return@setOnClickListener
            }
            FirebaseUtils.logEvent(this, "sh_blank_quiz")
            val intent = Intent(this, QuizBuilderContainer::class.java)
            intent.putExtra("INTENT_BLANK_FORM", true)
            // With FLAG_ACTIVITY_CLEAR_TOP, a QuizBuilderContainer already in the task has the
            // activities above it cleared rather than a second builder being stacked over them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            quizBuilderResultLauncher.launch(intent)
        }

        // For a language code such as fr this reads quiz-templates/quiz_templates_fr.json; when
        // that read returns null, the English asset is tried instead.
        val templatesJson = CommonUtils.getJsonDataFromAsset(
            context = this, fileName = "quiz-templates/quiz_templates_" + CommonUtils.getAppLanguage() + ".json"
        ) ?: CommonUtils.getJsonDataFromAsset(context = this, fileName = "quiz-templates/quiz_templates_en.json")
        // The spinner is hidden whether or not either file was read; with neither, the pager is
        // never given an adapter and stays empty.
        binding.progressCircularTemplates.visibility = View.GONE
        if (templatesJson != null) displayTemplates(JSONArray(templatesJson))
    }

    /** One page per category, in first-seen order; templates without a category are left out. */
    private fun displayTemplates(templatesArray: JSONArray) {
        // LinkedHashMap keeps categories in first-seen order: templates in categories A, B, A give
        // page A with two templates, then page B with one.
        val categories = LinkedHashMap<String, JSONArray>()
        for (i in 0 until templatesArray.length()) {
            val template = templatesArray.getJSONObject(i)
            val category = template.optString("category", "")
            if (category.isNotEmpty()) categories.getOrPut(category) { JSONArray() }.put(template)
        }
        binding.viewpagerTemplateCategoryContainer.adapter = TemplatesPagerAdapter(
            supportFragmentManager, categories.keys.toList(), categories.values.map { it.toString() }, "QUIZ"
        )
        binding.pagerTitleStripTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        binding.pagerTitleStripTitleTxt.setTextColor(getColor(R.color.colorPrimaryDark))
    }
}

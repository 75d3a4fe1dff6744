/*
 * Drives one question card in the form builder, acting as its own Context and lifecycle owner. It
 * keeps the question being edited in questionObject and changes that model directly: it inserts
 * choices, fills blank labels with numbered defaults and appends grid columns. It then updates the
 * card's views found under layoutView to match. Two view-model streams are observed: one for link
 * previews and one for asset uploads, whose resulting file link goes to imageInterface.
 * questionObject and layoutView must be assigned before the UI methods run, and itemBinding must
 * be the grid binding before createColumnGridOptions is called.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemGridBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FormQuestionCard : Hilt_FormQuestionCard(), DeleteImageInterface {
    /**
     * Only assignNameIfLabelEmpty checks whether this is initialized; every other method reads it
     * directly, so it must be assigned first.
     */
    lateinit var questionObject: Questions
    /**
     * If this is null, changeShuffleOptionUI compares null with 0, which is false, so the
     * no-options greyed state is never applied to non-picture questions.
     */
    private var optionContainer: LinearLayoutReorder? = null

    /**
     * Receives the uploaded file link; while this is null, a successful upload result is dropped.
     */
    private var imageInterface: ImageSelectionInterface? = null

    /**
     * createColumnGridOptions casts this to the grid binding without a check, so it must hold that
     * binding type before that method is called.
     */
    private lateinit var itemBinding: ViewBinding

    /**
     * Root view searched by every findViewById lookup; each lookup uses ?., so a missing id skips
     * that update.
     */
    private lateinit var layoutView: View
    private fun addToList(
        pos: Int,
        choicesItem: ChoicesItem
    ) {
        // Inserts before the current occupant and shifts later choices down; pos must be in
        // 0..size, for example 0..3 for three choices.
        questionObject.choices.add(pos, choicesItem)
        // Inserting can change which choice is first or last, so the move buttons are refreshed
        // after every insert.
        setUpDownButtonsUI()

    }

    private fun addObserver() {

        cardViewModel.ogDataResponse.observe(this) {
            when (it) {
                is Resource.Error -> ExtensionUtils.showShortToast(this, getString(R.string.preview_not_available))
                is Resource.Loading -> { }
                is Resource.Success -> ogSuccess(it.data)
            }
        }


        // The loading dialog opens on Loading and is dismissed on both Success and Error, so it
        // does not stay open once a result arrives.
        userAssetsViewModel.uploadAssetLiveData.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // fileLink may be null through ?. and is passed on unchanged.
                    val image = it.data?.fileLink
                    imageInterface?.onImageSelection(image)
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Log.d("test", "Error in uploading....." + it.message)
                }
            }
        }
    }

    private fun assignNameIfLabelEmpty() {
        // Nothing to label before the question has been set
        if (::questionObject.isInitialized) {
            // Comparisons ignore case; these are the types whose options live in the choices list.
            if (questionObject.type.equals("MULTIPLE_CHOICE", true)
                || questionObject.type.equals("CHECKBOX_CHOICE", true)
                || questionObject.type.equals("DROPDOWN_CHOICE", true)
                || questionObject.type.equals("RANKING_CHOICE", true)
                || questionObject.type.equals("AGREEMENT", true)) {

                questionObject.choices.forEachIndexed { index, choicesItem ->
                    if (choicesItem.label.isNullOrEmpty()) {
                        // Only null or empty labels are replaced, and numbering follows list
                        // position, so a blank first choice becomes the option string plus " 1".
                        choicesItem.label = getString(R.string.option) + " " + (index + 1)
                    }
                }
            }

            // Rows and columns are numbered independently, so both can have a label ending in "
            // 1".
            if (questionObject.type.equals("CHECKBOX_GRID", true)
                || questionObject.type.equals("MULTIPLE_CHOICE_GRID", true)) {

                questionObject.rows.forEachIndexed { index, choicesItem ->
                    if (choicesItem.label.isNullOrEmpty()) {
                        choicesItem.label = getString(R.string.row) + " " + (index + 1)
                    }
                }

                questionObject.columns.forEachIndexed { index, choicesItem ->
                    if (choicesItem.label.isNullOrEmpty()) {
                        choicesItem.label = getString(R.string.column) + " " + (index + 1)
                    }
                }
            }
        }
    }

    private fun changeLogicJumpUI() {
        // Compared with true so a null flag is treated as disabled.
        if (questionObject.isLogicEnabled == true) {
            layoutView.findViewById<ImageView>(R.id.image_logic)?.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            layoutView.findViewById<TorraFenTextView>(R.id.text_logic)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
        } else {
            layoutView.findViewById<ImageView>(R.id.image_logic)
                ?.setColorFilter(Color.parseColor("#8E8E8E"))
            layoutView.findViewById<TorraFenTextView>(R.id.text_logic)
                ?.setTextColor(Color.parseColor("#4D4D4D"))
        }
    }

    internal fun changeShuffleOptionUI() {
        if (questionObject.isOptionsShuffled == true) {
            layoutView.findViewById<ImageView>(R.id.image_shuffle)?.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            layoutView.findViewById<TorraFenTextView>(R.id.text_shuffle)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
        } else {
            layoutView.findViewById<ImageView>(R.id.image_shuffle)
                ?.setColorFilter(Color.parseColor("#8E8E8E"))
            layoutView.findViewById<TorraFenTextView>(R.id.text_shuffle)
                ?.setTextColor(Color.parseColor("#4D4D4D"))
        }
        // Unlike the label checks, this comparison is case-sensitive. Picture questions test the
        // choices list, while other types test how many option views are shown.
        if(questionObject.type.equals("PICTURE_QUESTION")) {
            if (questionObject.choices.isEmpty()) {
                // With no options, shuffle is forced off and both shuffle and logic are greyed.
                // The return keeps those colours from being overwritten by the later logic reset.
                questionObject.isOptionsShuffled = false
                layoutView.findViewById<ImageView>(R.id.image_shuffle)?.setColorFilter(Color.parseColor("#BDBDBD"))

                layoutView.findViewById<TorraFenTextView>(R.id.text_shuffle)
                    ?.setTextColor(Color.parseColor("#BDBDBD"))
                layoutView.findViewById<ImageView>(R.id.image_logic)
                    ?.setColorFilter(Color.parseColor("#BDBDBD"))
                layoutView.findViewById<TorraFenTextView>(R.id.text_logic)
                    ?.setTextColor(Color.parseColor("#BDBDBD"))
                return
            }
        } else {
            if(optionContainer?.childCount == 0) {
                questionObject.isOptionsShuffled = false
                layoutView.findViewById<ImageView>(R.id.image_shuffle)?.setColorFilter(Color.parseColor("#BDBDBD"))

                layoutView.findViewById<TorraFenTextView>(R.id.text_shuffle)
                    ?.setTextColor(Color.parseColor("#BDBDBD"))
                layoutView.findViewById<ImageView>(R.id.image_logic)
                    ?.setColorFilter(Color.parseColor("#BDBDBD"))
                layoutView.findViewById<TorraFenTextView>(R.id.text_logic)
                    ?.setTextColor(Color.parseColor("#BDBDBD"))
                return
            }
        }

        // When logic is enabled its tint is left as is; otherwise the reset below restores the
        // normal grey after an earlier disabled state.
        if (questionObject.isLogicEnabled == true) return

        layoutView.findViewById<ImageView>(R.id.image_logic)
            ?.setColorFilter(Color.parseColor("#8E8E8E"))
        layoutView.findViewById<TorraFenTextView>(R.id.text_logic)
            ?.setTextColor(Color.parseColor("#4D4D4D"))
    }

    private fun createColumnGridOptions() {
        (itemBinding as LayoutInflateTorraFenFormItemGridBinding).btnFormItemAddColumn.setOnClickListener {
            // Caps columns at 20: with 19 columns a click adds the 20th, and with 20 it shows the
            // limit dialog instead.
            if(questionObject.columns.size >= 20) {
                showOptionsLimitDialog()
                return@setOnClickListener
            }
            val columnItem = ChoicesItem()
            // The column is added to the model before its view, so the view order follows the list
            // order; true is passed only for columns added by a click.
            questionObject.columns.add(columnItem)
            addGridColumnView(columnItem, true)
        }

        // Existing columns are rendered in list order with the default flag.
        if(questionObject.columns.isNotEmpty()) {
            questionObject.columns.forEach {
                addGridColumnView(it)
            }
        }
    }

}

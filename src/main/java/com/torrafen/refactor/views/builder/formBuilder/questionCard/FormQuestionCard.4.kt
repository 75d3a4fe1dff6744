/*
 * An editing screen for one form question that keeps a Questions object in step with its option,
 * grid-row and attachment views. Each edit first changes questionObject's choices, rows or
 * attachment and then updates the matching views. Both drag paths write the new order back into
 * questionObject.choices: the reorderable linear layout for plain options and ItemTouchHelper for
 * the picture grid. Leaving the screen reports 4008 when the question was deleted, or RESULT_OK
 * after the attachment check and label fallback. Feature discovery marks a preference key and then
 * highlights a view with a tap target.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemGridBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormSubItemOptionsBinding
import com.torrafen.refactor.models.dbmodels.Attachment
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.OptionDataStorage
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import com.torrafen.refactor.views.customViews.TorraFenEditTextView
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FormQuestionCard : AppCompatActivity(), DeleteImageInterface {
    // Data
    private val optionDataStorage by lazy { OptionDataStorage() }
    /**
     * A value of -1 means no question is selected, so getSectionCount counts no non-negative
     * section index for it.
     */
    private var selectedQuestionIndex: Int = -1

    private var optionContainer: LinearLayoutReorder? = null

    private var attachmentImage: ImageView? = null

    /**
     * This link field is shown, cleared and focused when the video URL or website attachment is
     * chosen, with the image and attachment container hidden.
     */
    private var attachmentLink: TorraFenEditTextView? = null

    /**
     * The picture drag and grid row code cast this to a specific binding type, so it must be
     * initialised with the matching binding before those calls run.
     */
    private lateinit var itemBinding: ViewBinding


    /**
     * This must be assigned before any method here runs, because every edit reads or changes its
     * choices, rows or attachment.
     */
    private lateinit var questionObject: Questions
    private lateinit var layoutView: View

    /**
     * The option is removed from the model before its view, and the logic jump, shuffle, keyboard
     * and insert index calls then run in that order.
     */
    private fun deleteOption(
        optionToDelete: ChoicesItem,
        optionsItemBinding: LayoutInflateTorraFenFormItemOptionsBinding,
        subOptionBinding: LayoutInflateTorraFenFormSubItemOptionsBinding
    ) {
        // Remove the provided option from the question's options list.
        questionObject.choices.remove(optionToDelete)

        // Only the view of this one sub-option is removed, and the other option views stay in
        // place.
        optionsItemBinding.containerMultipleChoiceOption.removeView(subOptionBinding.root)
        removeLogicJump()
        changeLogicJumpUI()
        changeShuffleOptionUI()
        CommonUtils.hideSoftKeyboard(binding.root, this)
        setInsertQuestionIndex()
    }
    /**
     * The list passed in is indexed by the view positions the reorder layout reports on each swap.
     */
    private fun dragAndDropFeature(questionOptionBinding: List<ChoicesItem>) {
        optionContainer?.setOnViewSwapListener(object : LinearLayoutReorder.OnViewSwapListener {
            override fun onSwap(firstView: View, firstPosition: Int, secondView: View, secondPosition: Int) {
                // Mirror the swapped views in the question's option list
                val option1 = questionOptionBinding[firstPosition]
                val option2 = questionOptionBinding[secondPosition]
                // For example, swapping positions 1 and 3 puts the item from position 3 at index 1
                // and the item from position 1 at index 3, so the model matches the new view
                // order.
                questionObject.choices[firstPosition] = option2
                questionObject.choices[secondPosition] = option1
            }
        })
    }
    /**
     * Any drag direction is allowed so tiles can move across the picture grid, and swiping is
     * turned off by passing 0 as the swipe flags.
     */
    private fun dragAndDropForPictureQT() {
        val itemTouchHelperCallback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or
                        ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or
                        ItemTouchHelper.RIGHT
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.absoluteAdapterPosition
                val toPosition = target.absoluteAdapterPosition

                // A holder that is not bound to an adapter position reports NO_POSITION, and the
                // model is left untouched in that case.
                if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                    // Remove then insert shifts the items in between. With choices [A,B,C,D] and a
                    // move from 0 to 2, removeAt gives [B,C,D] and add(2, A) gives [B,C,A,D].
                    val item = questionObject.choices.removeAt(fromPosition)
                    questionObject.choices.add(toPosition, item)
                    recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
                }
                // Returning true tells ItemTouchHelper that the move was accepted.
                return true
            }

            // This is never reached for a swipe, because getMovementFlags gives no swipe
            // directions.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // No-op
            }
        }
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView((itemBinding as LayoutInflateTorraFenFormItemOptionsBinding).recyclerViewPicture)

    }
    private fun createQuestionAttachment(view: View) {
        questionObject.attachment?.let {
            if (questionObject.attachment?.fileType.equals("IMAGE")) {
                val url = questionObject.attachment?.imageUrl
                questionObject.attachment?.imageUrl = url
            }
        }
        // The clicked view's id picks the attachment type. Image and video upload open a chooser
        // dialog, and video URL or website replace the attachment with a fresh one of that
        // fileType.
        when (view.id) {
            R.id.btn_attachment_form_item_image -> {
                setUpImageSelectionDialog("IMAGE", "IMAGE_CHOOSER_DIALOG")
            }
            R.id.video_upload_option -> {
                setUpImageSelectionDialog("VIDEO_UPLOAD", "VIDEO_CHOOSER_DIALOG")
            }
            R.id.video_url_option -> {
                questionObject.attachment = Attachment().apply { fileType = "VIDEO" }
                attachmentImage?.isVisible = false
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).isVisible = false
                attachmentLink?.isVisible = true
                attachmentLink?.setText("")
                attachmentLink?.run {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    CommonUtils.showSoftKeyboard(this, this@FormQuestionCard)
                }
            }
            R.id.btn_attachment_form_item_website -> {
                questionObject.attachment = Attachment().apply { fileType = "WEBSITE" }
                attachmentImage?.isVisible = false
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).isVisible = false
                attachmentLink?.isVisible = true
                attachmentLink?.setText("")
                attachmentLink?.run {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    CommonUtils.showSoftKeyboard(this, this@FormQuestionCard)
                }
            }
        }
    }

    /**
     * Adds Grid row view options to the view.
     */
    private fun createRowGridOptions() {
        (itemBinding as LayoutInflateTorraFenFormItemGridBinding).btnFormItemAddRow
            .setOnClickListener {
                // The check runs before the add, so at most 20 rows can exist, and a tap at 20
                // rows shows the limit dialog.
                if (questionObject.rows.size >= 20) {
                    showOptionsLimitDialog()
                    return@setOnClickListener
                }
                val addNewRowItem = ChoicesItem()

                // The row is added to the model before its view, and the true flag marks it as
                // newly added, unlike the rows rendered below.
                questionObject.rows.add(addNewRowItem)
                addGridRowView(addNewRowItem, true)
            }

        // Rows that already exist are rendered in list order without the new-row flag.
        val rows = questionObject.rows
        if (!rows.isNullOrEmpty()) {
            rows.forEach { question ->
                addGridRowView(question)
            }
        } else {
            R.id.btn_form_item_show_option
        }
    }
    /**
     * On back pressed function, close the activity after setting the result.
     * @param isQuestionDeleted Boolean flag for deleting the question.
     */
    private fun customHandleOnBackPressed(isQuestionDeleted: Boolean = false) {
        if (isQuestionDeleted) {
            // The caller receives 4008 when the question was deleted, and the attachment check and
            // label fallback are skipped.
            setResult(4008)
        } else {
            // The attachment check and label fallback run before RESULT_OK, so the caller gets the
            // question after both have run.
            validateAttachment()
            assignNameIfLabelEmpty()
            setResult(Activity.RESULT_OK)
        }
        finishAfterTransition()
    }

    /**
     * Counts the section start indices below the selected question. With sectionIndexList [3, 7,
     * 12] and selectedQuestionIndex 8, the result is 2.
     */
    private fun getSectionCount(): Int {
        var count = 0
        FormUtils.sectionIndexList.forEachIndexed { index, value ->
            if(selectedQuestionIndex > value) {
                count++
            }
        }
        return count
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these lazies rely on being first read on the
     * main thread, as activity code normally is.
     */
    private val cardViewModel: CardViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[CardViewModel::class.java]
    }
    private val gson: Gson by lazy(LazyThreadSafetyMode.NONE) {
        Gson()
    }
    private val boxLoadingDialog: BoxLoadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        BoxLoadingDialog(this)
    }
    private val userAssetsViewModel: UserAssetsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[UserAssetsViewModel::class.java]
    }
    private fun featureDiscovery(
        featureView: View,
        featureKey: String,
        title: String,
        description: String,
        radius: Int = 0
    ) {
        // The key is stored as true before the prompt is shown, so the flag is set even if the
        // user dismisses the tap target.
        PreferenceStorage.setPreferenceBoolean(this,
            featureKey, true)
        TapTargetView.showFor(this,
            TapTarget.forView(featureView, title, description)
                .outerCircleColor(R.color.colorPrimary)
                .descriptionTextColor(android.R.color.white)
                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(radius),
            object : TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                override fun onTargetClick(view: TapTargetView) {
                    // After the default handling, the tap is forwarded to the highlighted view, so
                    // tapping the target acts like tapping the real control.
                    super.onTargetClick(view)
                    // Forward the tap to the highlighted view
                    featureView.performClick()
                }
            })
    }
}

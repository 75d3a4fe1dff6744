/*
 * Shows a quiz's questions and section headers as editable preview cards in a RecyclerView, backed
 * directly by a mutable RealmList that the adapter edits in place for delete, undo, duplicate and
 * drag reordering. Each bind fills a card from one QuizQuestions item and routes clicks to the
 * IRecyclerQuestionListenerKotlin with the position captured at bind time, so every structural
 * change recomputes sectionCountList and then rebinds the affected range to renumber questions and
 * refresh those positions. Question numbers skip section headers by counting the section indices
 * that come before a row. insertedItemIndex marks one row whose card is clicked automatically once
 * it is next bound. Once the quiz has responses, delete and duplicate are blocked and greyed out.
 */
package com.torrafen.refactor.adapters

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemPreviewBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSectionPreviewBinding
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.views.interfaces.IRecyclerQuestionListenerKotlin
import com.torrafen.refactor.views.interfaces.RecyclerItemTouchListener
import io.realm.kotlin.types.RealmList
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import org.json.JSONException

/**
 * Owns no copy of the data: questionsItemList is the caller's list, and removals, insertions and
 * swaps made here change it directly. responseCount greater than zero switches the duplicate and
 * delete buttons to a blocked dialog.
 */
class QuizQuestionsListAdapter(val activity: Activity,
                               var responseCount: Int,
                               val recyclerViewListener: IRecyclerQuestionListenerKotlin,
                               var questionsItemList: RealmList<QuizQuestions>,
                               private val coordinatorLayout: CoordinatorLayout) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemTouchListener {

    companion object {
        private const val VIEW_TYPE_SECTION = 1
        private const val VIEW_TYPE_QUESTION = 2
    }
    /**
     * Position of a row to open automatically once bound, or -1 for none; set by openCard,
     * insertQuestionCard, duplicateFormItem and undo, and cleared after the automatic click.
     */
    private var insertedItemIndex = -1
    /**
     * Indices of SECTION rows in questionsItemList, used to number questions; it must be
     * recomputed after every change to the list or the numbers shown drift.
     */
    var sectionCountList: ArrayList<Int> = arrayListOf()
    /**
     * Snackbar offering undo for the last deletion; kept so a new deletion can dismiss the
     * previous one first.
     */
    var snackBar: Snackbar? = null
    private var isDragDropEnabled = false
    /**
     * Only checked for null when a FILE_UPLOAD duplicate is refused, to choose between the
     * owner-not-premium dialog and the premium bottom sheet.
     */
    var actualSkuId: String? = null

    /**
     * Set on attach so undo and duplicate can scroll to the restored or new row; stays null until
     * then, and the scroll calls are skipped.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * Main-thread scope handed to CommonUtils.loadVideoThumbnail; SupervisorJob keeps one failed
     * load from cancelling the others, and its running loads are cancelled when the adapter leaves its
     * RecyclerView.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Overwritten on every bind and only used to pass the bound root to handleAttachment.
     */
    private lateinit var layoutView: View

    class SectionViewHolder(val binding: LayoutInflateTorraFenFormItemSectionPreviewBinding) :
        RecyclerView.ViewHolder(binding.root)

    class QuestionViewHolder(val binding: LayoutInflateTorraFenFormItemPreviewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = questionsItemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SECTION -> {
                val binding = LayoutInflateTorraFenFormItemSectionPreviewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                SectionViewHolder(binding)
            }
            VIEW_TYPE_QUESTION -> {
                val binding = LayoutInflateTorraFenFormItemPreviewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                QuestionViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Rows whose type is exactly "SECTION" use the section layout; every other type, including
     * null, uses the question layout.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            when (questionsItemList[position].type) {
                "SECTION" -> VIEW_TYPE_SECTION
                else -> VIEW_TYPE_QUESTION
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            VIEW_TYPE_QUESTION
        }
    }

    /**
     * Both the item and its type are asserted non-null, so a list entry without a type fails here
     * rather than binding blank.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val questionObj = questionsItemList[position]!!
        when (holder) {
            is SectionViewHolder -> setSectionUIElements(holder, questionObj, position)
            is QuestionViewHolder -> setQuestionElements(holder, questionObj, position)
        }
        val questionType = questionObj.type!!
        handleItemClickEvent(holder, position, questionType)
    }

    private fun setQuestionElements(
        holder: QuestionViewHolder,
        questionObject: QuizQuestions,
        position: Int
    ) {
        val formItemQuestionText = questionObject.title

        // Number shown is position + 1 minus the sections above it: with sections at 0 and 3, the
        // row at position 5 gets 5 + 1 - 2 = 4.
        holder.binding.edtFormItemQuestionTitle.setText(
            (position + 1 - getSectionCount(position)).toString() + ". " + formItemQuestionText
        )

        // Only a non-null title that is blank after trimming shows the error; a null title prints
        // as "null" and gets no error.
        if (formItemQuestionText != null && formItemQuestionText.trim().isEmpty()) {
            holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
            holder.binding.txtFormItemQuestionError.setText(R.string.title_required)
        } else {
            holder.binding.txtFormItemQuestionError.visibility = View.GONE
        }

        // Listeners capture this bind's position; they stay correct only because every structural
        // change triggers a rebind of the shifted rows.
        holder.binding.edtFormItemQuestionTitle.setOnClickListener {
            recyclerViewListener.onItemClickListener(position, holder.itemView, it.id)
        }

        val formItemType = questionObject.type
        holder.binding.imgFormItemIcon.setImageResource(
            CommonUtils.getQuestionIcon(formItemType)
        )

        holder.binding.edtFormItemHint.hint = CommonUtils.getItemName(activity, formItemType)
        if (isDragDropEnabled) {
            holder.binding.btnDragFormItem.visibility = View.VISIBLE
            holder.binding.linearLayoutQuestionControlContainer.visibility = View.GONE
            holder.binding.separatorFormItem.visibility = View.GONE
            holder.binding.imgFormItemAttachmentLink.visibility = View.GONE
        } else {
            holder.binding.linearLayoutQuestionControlContainer.visibility = View.VISIBLE
            holder.binding.separatorFormItem.visibility = View.VISIBLE
            holder.binding.imgFormItemAttachmentLink.visibility = View.VISIBLE

            layoutView = holder.binding.root
            handleAttachment(layoutView, questionObject)
        }

        var correctAnswerText = ""

        // Choice-based types show a button with the option count and take the correct answer from
        // the choices; an empty choice list turns the button into an "add" prompt.
        when (formItemType) {
            "MULTIPLE_CHOICE", "CHECKBOX_CHOICE", "DROPDOWN_CHOICE", "STAR_RATING_SCALE" -> {
                if (questionObject.choices.isNotEmpty()) {
                    val choicesCount = questionObject.choices.size
                    holder.binding.btnFormItemShowOption.setOnClickListener {
                        recyclerViewListener.onItemClickListener(position, holder.itemView, it.id)
                    }
                    holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                    val title = activity.getString(R.string.show_options) + " (" + choicesCount + ")"
                    holder.binding.btnFormItemShowOption.text = title
                    // Text built by QuizUtils from whichever choices are marked correct; an empty
                    // result later shows "not specified".
                    correctAnswerText = QuizUtils.getCorrectAnswerText(questionObject.choices)
                } else {
                    holder.binding.btnFormItemShowOption.setOnClickListener {
                        recyclerViewListener.onItemClickListener(position, holder.itemView, it.id)
                    }
                    holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                    val title = "" + activity.getString(R.string.add_options)
                    holder.binding.btnFormItemShowOption.text = title
                    // The options error is shown only when no title error is already visible, so a
                    // missing title takes precedence in the single error line.
                    if (holder.binding.txtFormItemQuestionError.visibility == View.GONE) {
                        holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
                        holder.binding.txtFormItemQuestionError.text =
                            activity.getString(R.string.options_required)
                    }
                }
            }

            "PICTURE_QUESTION" -> {
                if (questionObject.choices.isNotEmpty()) {
                    val choicesCount = questionObject.choices.size
                    holder.binding.btnFormItemShowOption.setOnClickListener {
                        recyclerViewListener.onItemClickListener(position, holder.itemView, it.id)
                    }
                    holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                    val title =
                        activity.getString(R.string.show_pictures) + " (" + choicesCount + ")"
                    holder.binding.btnFormItemShowOption.text = title
                    // The true flag makes QuizUtils return a picture rather than text; the result
                    // is later loaded as an image URL.
                    correctAnswerText = QuizUtils.getCorrectAnswerText(questionObject.choices, true)
                } else {
                    holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
                    val title = "" + activity.getString(R.string.add_pictures)
                    holder.binding.btnFormItemShowOption.text = title
                    if (holder.binding.txtFormItemQuestionError.visibility == View.GONE) {
                        holder.binding.txtFormItemQuestionError.visibility = View.VISIBLE
                        holder.binding.txtFormItemQuestionError.text =
                            activity.getString(R.string.pictures_required)
                    }
                }
            }

            else -> {
                holder.binding.btnFormItemShowOption.visibility = View.GONE
                holder.binding.linearLayoutFormItemAnswerContainer.visibility = View.GONE
            }
        }

        // Text questions have no choices, so their stored correctAnswer is shown as is when
        // present.
        if ((formItemType == "LONG_TEXT" || formItemType == "SHORT_TEXT") && questionObject.correctAnswer != null) {
            correctAnswerText = questionObject.correctAnswer.toString()
        }

        holder.binding.linearLayoutFormItemAnswerContainer.visibility = View.VISIBLE
        // File upload questions have no correct answer, so the whole correct-answer row is hidden.
        if (questionObject.type?.equals("FILE_UPLOAD", true) == true) {
            holder.binding.txtQuizCorrectAnswerSelected.visibility = View.GONE
            holder.binding.txtQuizCorrectAnswerTitle.visibility = View.GONE
            holder.binding.quizCorrectAnswerImage.visibility = View.GONE
        } else {
            holder.binding.txtQuizCorrectAnswerSelected.visibility = View.VISIBLE
            holder.binding.txtQuizCorrectAnswerTitle.visibility = View.VISIBLE
            holder.binding.quizCorrectAnswerImage.visibility = View.GONE
            // Whitespace-only answer text counts as unset and falls through to the red "not
            // specified" label.
            if (correctAnswerText.trim().isNotEmpty()) {
                if (questionObject.type?.equals("PICTURE_QUESTION", true) == true) {
                    holder.binding.txtQuizCorrectAnswerSelected.visibility = View.GONE
                    holder.binding.txtQuizCorrectAnswerTitle.visibility = View.VISIBLE
                    holder.binding.quizCorrectAnswerImage.visibility = View.VISIBLE
                    // For picture questions the answer text is the image address, loaded with 8 px
                    // rounded corners and a loading placeholder.
                    Picasso.get().load(correctAnswerText)
                        .transform(RoundedCornersTransformation(8))
                        .fit().centerCrop()
                        .placeholder(R.drawable.loading)
                        .into(holder.binding.quizCorrectAnswerImage)
                } else {
                    holder.binding.txtQuizCorrectAnswerSelected.visibility = View.VISIBLE
                    holder.binding.txtQuizCorrectAnswerTitle.visibility = View.VISIBLE
                    holder.binding.quizCorrectAnswerImage.visibility = View.GONE
                    holder.binding.txtQuizCorrectAnswerSelected.text = correctAnswerText
                    holder.binding.txtQuizCorrectAnswerSelected.setTextColor(activity.getColor(R.color.colorCorrectGreen))
                }
            } else {
                holder.binding.txtQuizCorrectAnswerSelected.text =
                    activity.getString(R.string.not_specified)
                holder.binding.txtQuizCorrectAnswerSelected.setTextColor(activity.getColor(R.color.colorWrongRed))
            }
        }
        // A null marks value shows the red "no marks" label; otherwise the value's text is parsed
        // as an integer, and only values above 1 use the plural word, so 1 and 0 read as singular.
        var marksCount = ""
        if (questionObject.marks != null) {
            marksCount = questionObject.marks.toString()
        }
        if (marksCount.isNotEmpty()) {
            val mark = if (marksCount.toInt() > 1) {
                activity.getString(R.string.marks)
            } else {
                activity.getString(R.string.mark)
            }
            holder.binding.txtQuizCustomMarkPreview.text = "$marksCount $mark"
            holder.binding.txtQuizCustomMarkPreview.setTextColor(activity.getColor(R.color.colorNearlyBlack))
        } else {
            holder.binding.txtQuizCustomMarkPreview.text = activity.getString(R.string.no_marks)
            holder.binding.txtQuizCustomMarkPreview.setTextColor(activity.getColor(R.color.colorWrongRed))
        }

        // Only an explicit true checks the switch; null counts as not required.
        holder.binding.switchFormItem.isChecked = questionObject.isRequired == true

        // Returning true for ACTION_MOVE swallows move events so a drag across the switch does not
        // toggle it, while taps still reach the click listener.
        holder.binding.switchFormItem.setOnTouchListener { _, event -> (event.actionMasked == MotionEvent.ACTION_MOVE) }
        holder.binding.switchFormItem.setOnClickListener {
            // The listener is told about the toggle 200 ms later on the main thread, using the
            // switch's id so it can tell this tap from a title or option tap.
            Handler(Looper.getMainLooper()).postDelayed({
                recyclerViewListener.onItemClickListener(
                    position,
                    holder.itemView,
                    holder.binding.switchFormItem.id
                )
            }, 200)
        }

        // With responses already collected, both buttons open the blocked-action dialog instead of
        // acting, and are drawn grey on a transparent background.
        if (responseCount > 0) {
            holder.binding.btnDuplicateFormItem.setOnClickListener {
                QuizUtils.showActionBlockedDialog(activity)
            }
            holder.binding.btnDuplicateFormItem.setBackgroundColor(
                ContextCompat.getColor(
                    activity, android.R.color.transparent
                )
            )
            holder.binding.btnDuplicateFormItem.clearAnimation()
            holder.binding.btnDuplicateFormItem.setColorFilter(
                ContextCompat.getColor(
                    activity, android.R.color.darker_gray
                ), PorterDuff.Mode.SRC_IN
            )

            holder.binding.btnDeleteFormItem.setOnClickListener {
                QuizUtils.showActionBlockedDialog(activity)
            }

            holder.binding.btnDeleteFormItem.setColorFilter(
                ContextCompat.getColor(
                    activity,
                    android.R.color.darker_gray
                ), PorterDuff.Mode.SRC_IN
            )

            holder.binding.btnDeleteFormItem.setBackgroundColor(
                ContextCompat.getColor(
                    activity, android.R.color.transparent
                )
            )
        } else {
            holder.binding.btnDuplicateFormItem.setOnClickListener {
                duplicateFormItem(position)
            }

            holder.binding.btnDeleteFormItem.setOnClickListener {
                // Guards against a stale captured position after rows were removed but before this
                // card was rebound.
                if (position < questionsItemList.size) {
                    removeQuestionCard(position)
                }
            }
        }

        // Records that the long-press feature was used, and returns false so the long press is not
        // consumed and other handling, such as starting a drag, still sees it.
        holder.binding.cardViewQuestionContainer.setOnLongClickListener {
            PreferenceStorage.setPreferenceBoolean(activity, "LONG_PRESS_FEATURE_KEY", true)
            false
        }
    }

    /**
     * Wires the card click: while insertedItemIndex is set, every card reports its title view's
     * id, so the listener treats the click as opening that title; otherwise the card's own id is
     * reported.
     */
    private fun handleItemClickEvent(
        holder: RecyclerView.ViewHolder,
        position: Int,
        questionType: String
    ) {
        val cardView = when (holder) {
            is SectionViewHolder -> holder.binding.cardViewQuestionContainer
            is QuestionViewHolder -> holder.binding.cardViewQuestionContainer
            else -> holder.itemView
        }

        cardView.setOnClickListener {
            if (insertedItemIndex > -1) {
                if (questionType == "SECTION") {
                    recyclerViewListener.onItemClickListener(
                        position,
                        holder.itemView,
                        (holder as SectionViewHolder).binding.txtFormItemSectionTitle.id
                    )
                } else {
                    recyclerViewListener.onItemClickListener(
                        position,
                        holder.itemView,
                        (holder as QuestionViewHolder).binding.edtFormItemQuestionTitle.id
                    )
                }
            } else {
                recyclerViewListener.onItemClickListener(
                    position,
                    holder.itemView,
                    it.id
                )
            }
        }

        // The row marked for opening is clicked 100 ms after its bind, then the marker resets to
        // -1 so later binds of that row do not open it again.
        if (insertedItemIndex == position) {
            Handler(Looper.getMainLooper()).postDelayed({
                cardView.performClick()
                insertedItemIndex = -1
            }, 100)
        }
    }

    /**
     * Clears the question id, and for choice-based types each choice id, so a copy is saved as new
     * items instead of overwriting the originals; other types keep their choice ids.
     */
    private fun removeQuestionIds(currentFormItem: QuizQuestions): QuizQuestions {
        currentFormItem.id = null
        if (currentFormItem.type == "MULTIPLE_CHOICE" || currentFormItem.type == "DROPDOWN_CHOICE" || currentFormItem.type == "CHECKBOX_CHOICE" || currentFormItem.type == "STAR_RATING_SCALE" || currentFormItem.type == "PICTURE_QUESTION") {
            val choices = currentFormItem.choices
            for (index in 0 until choices.size) {
                if (choices[index].id != null) {
                    val choice = choices[index]
                    choice!!.id = null
                }
            }
            currentFormItem.choices = choices
        }
        return currentFormItem
    }

    /**
     * Counts section indices strictly below pos; a section row at pos is not counted for itself.
     */
    private fun getSectionCount(pos: Int): Int {
        var sectionCount = 0
        for (sectionCountIndex in sectionCountList.indices) {
            if (pos > sectionCountList[sectionCountIndex]) {
                sectionCount++
            }
        }
        return sectionCount
    }

    /**
     * Marks a row to open and rebinds it, which triggers the delayed click in
     * handleItemClickEvent.
     */
    fun openCard(index: Int) {
        insertedItemIndex = index
        notifyItemChanged(index)
    }

    /**
     * Scans the whole list in order, so the result is sorted ascending; an empty list gives an
     * empty result.
     */
    fun getSectionIndexList(): ArrayList<Int> {
        val sectionIndexList = ArrayList<Int>()
        try {
            val count = questionsItemList.size
            for (secIndex in 0 until count) {
                if (questionsItemList[secIndex]!!.type == "SECTION") {
                    sectionIndexList.add(secIndex)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return sectionIndexList
    }

    /**
     * Dismissing the previous snackbar first fires its callback, which clears that deletion's
     * saved entry, so only the latest deletion can be undone.
     */
    fun removeQuestionCard(position: Int) {
        try {
            snackBar?.dismiss()

            val dataMap = HashMap<Int, QuizQuestions>()
            // The item is saved with its original position before removal so undo can put it back
            // in the same place.
            dataMap[position] = questionsItemList[position]!!
            showCustomSnackBarForDelete(dataMap)
            questionsItemList.removeAt(position)
            sectionCountList = getSectionIndexList()

            notifyItemRemoved(position)
            // Rebinds every remaining row, not just those below, so question numbers and captured
            // click positions are refreshed everywhere.
            notifyItemRangeChanged(0, questionsItemList.size)
        } catch (indexOutOfBound: IndexOutOfBoundsException) {
            // Index out of bound
        }
    }

    /**
     * Expects the caller to have already added the item to questionsItemList at position; this
     * only recomputes sections, notifies, marks the row to open and rebinds all rows.
     */
    fun insertQuestionCard(position: Int) {
        insertedItemIndex = position
        sectionCountList = getSectionIndexList()
        notifyItemInserted(position)
        refreshQuestionItemsToNormalView()
    }

    /**
     * Shows a snackbar that lets the user undo a question deletion
     *
     * @param quizDataMap - Holds deleted data temporarily
     */
    private fun showCustomSnackBarForDelete(quizDataMap: HashMap<Int, QuizQuestions>) {
        // Shown for 5000 ms on the coordinator layout so it sits above the screen's other content.
        snackBar = Snackbar.make(
            coordinatorLayout,
            "1 " + activity.getString(R.string.question_deleted),
            5000
        )
            .setAction(activity.getString(R.string.undo)) { //on undo pressed
                // The map holds exactly one entry, the deleted position and item, so the first
                // array element is the whole record.
                val entrySet: Set<Map.Entry<Int, QuizQuestions>> = quizDataMap.entries
                val arrayEntry: Array<Map.Entry<Int, QuizQuestions>> =
                    entrySet.toTypedArray()
                // Reinserts at the original index and marks it to open; with an item deleted at 3,
                // undo adds it back at 3, rebinds from 3 onward and scrolls there.
                questionsItemList.add(arrayEntry[0].key, arrayEntry[0].value)
                sectionCountList = getSectionIndexList()
                insertedItemIndex = arrayEntry[0].key

                //insert entry at same position
                notifyItemInserted(arrayEntry[0].key)
                notifyItemRangeChanged(
                    arrayEntry[0].key,
                    questionsItemList.size
                )
                quizDataMap.clear()
                mRecyclerView?.scrollToPosition(arrayEntry[0].key)
            }
        snackBar?.duration = 5000
        // Any dismissal other than pressing undo, such as timeout, swipe or a new deletion, drops
        // the saved item so it cannot be restored later.
        snackBar?.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                // The deleted entry is only kept while undo is still possible
                if (event != DISMISS_EVENT_ACTION) {
                    quizDataMap.clear()
                }
            }
        })
        snackBar?.show()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        // Cancel running loads to prevent memory leaks; the scope stays usable for a later attach
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Shows the text only when it has a character above a space after trimming; null, empty and
     * whitespace-only values hide the view.
     */
    private fun showTextDataViewOnlyAvailable(textView: TextView?, textData: String?) {
        if (textData != null) {
            if (textData.trim { it <= ' ' }.isNotEmpty()) {
                textView?.visibility = View.VISIBLE
                textView?.text = textData
            } else {
                textView?.visibility = View.GONE
            }
        } else {
            textView?.visibility = View.GONE
        }
    }

    /**
     * Recomputes section indices and rebinds every row so numbering and listener positions match
     * the current order.
     */
    private fun refreshQuestionItemsToNormalView() {
        sectionCountList = getSectionIndexList()
        notifyItemRangeChanged(0, questionsItemList.size)
    }

    /**
     * Section cards reuse the same attachment handling as questions, so this layout must contain
     * the same attachment view ids.
     */
    private fun setSectionUIElements(
        holder: SectionViewHolder, quizQuestions: QuizQuestions, position: Int
    ) {
        try {
            holder.binding.txtFormItemSectionTitle.setText(quizQuestions.title)
            val sectionTitleText = quizQuestions.title
            // A title that is null or blank after trimming shows the section title hint and the
            // required-title error.
            if (sectionTitleText != null && sectionTitleText.trim { it <= ' ' }.isNotEmpty()) {
                holder.binding.txtFormItemSectionError.visibility = View.GONE
            } else {
                holder.binding.txtFormItemSectionTitle.hint =
                    activity.getString(R.string.section_title)
                holder.binding.txtFormItemSectionError.visibility = View.VISIBLE
                holder.binding.txtFormItemSectionError.text =
                    activity.getString(R.string.title_required)
            }

            holder.binding.txtFormItemSectionDescription.setText(quizQuestions.description)
            val descriptionText = quizQuestions.description
            // The description hint is set only for a non-null empty string; a null description
            // leaves the hint as the layout defines it.
            if (descriptionText != null && descriptionText.isEmpty()) {
                holder.binding.txtFormItemSectionDescription.hint =
                    activity.getString(R.string.section_description)
            }
            layoutView = holder.binding.root
            handleAttachment(layoutView, quizQuestions)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the item through a Gson JSON round trip so the duplicate is a separate object, not a
     * second reference to the same list element, then inserts it right below the original.
     */
    private fun duplicateFormItem(position: Int) {
        try {
            val gson = CommonUtils.getGsonForConversion()
            val json = gson.toJson(questionsItemList[position])
            val formItem = gson.fromJson(json, QuizQuestions::class.java)
            formItem.id = null
            // File upload copies are allowed only while QuizUtils.canAddFUP accepts the current
            // list; otherwise a premium dialog is shown and nothing is inserted.
            if (formItem.type?.equals("FILE_UPLOAD", true) == true) {
                if (QuizUtils.canAddFUP(questionsItemList)) {
                    val questionObjectCopy = removeQuestionIds(formItem)
                    questionsItemList.add(position + 1, questionObjectCopy)
                    sectionCountList = getSectionIndexList()
                    // The copy at position + 1 is marked to open, rows from the original down are
                    // rebound to renumber, and after 200 ms the list scrolls to the copy.
                    insertedItemIndex = position + 1
                    notifyItemInserted(position + 1)
                    notifyItemRangeChanged(position, questionsItemList.size)
                    Handler(Looper.getMainLooper()).postDelayed({
                        mRecyclerView?.smoothScrollToPosition(position + 1)
                    }, 200)
                } else {
                    if (actualSkuId != null) {
                        CommonUtils.showOwnerNotPremiumDialog(activity)
                    } else {
                        CommonUtils.premiumBottomSheetDialog(activity)
                    }
                }
            } else {
                val questionObjectCopy = removeQuestionIds(formItem)
                questionsItemList.add(position + 1, questionObjectCopy)
                sectionCountList = getSectionIndexList()
                insertedItemIndex = position + 1
                notifyItemInserted(position + 1)
                notifyItemRangeChanged(position, questionsItemList.size)
                Handler(Looper.getMainLooper()).postDelayed({
                    mRecyclerView?.smoothScrollToPosition(position + 1)
                }, 200)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Both item layouts must contain all of these ids, because the results are typed non-null and
     * a missing view fails here.
     */
    private fun handleAttachment(layout: View, questionObject: QuizQuestions) {
        val attachmentImageView: ImageView = layout.findViewById(R.id.img_form_item_attachment_link)
        val webLinkContainer: LinearLayout = layout.findViewById(R.id.linear_layout_attachment_web_container)
        val webPreviewImage: ImageView = layout.findViewById(R.id.img_form_item_attachment_web_link_preview)
        val webPreviewTitle: TextView = layout.findViewById(R.id.txt_attachment_web_title)
        val webPreviewDescription: TextView = layout.findViewById(R.id.txt_attachment_web_description)
        val videoIndicator: ImageView = layout.findViewById(R.id.attachment_video_icon)

        if (questionObject.attachment != null) {
            val attachment = questionObject.attachment!!

            // IMAGE shows the picture itself, VIDEO and WEBSITE show a link preview card, and
            // VIDEO_UPLOAD shows a thumbnail with a play indicator.
            when (attachment.fileType) {
                "IMAGE" -> {
                    // Image attachment
                    attachmentImageView.visibility = View.VISIBLE
                    webLinkContainer.visibility = View.GONE
                    videoIndicator.visibility = View.GONE

                    // Load main attachment image
                    if (attachment.imageUrl != null && attachment.imageUrl!!.isNotEmpty()) {
                        Picasso.get().load(attachment.imageUrl)
                            .placeholder(R.drawable.loading)
                            .fit().centerCrop()
                            .into(attachmentImageView)
                    }
                }
                "VIDEO", "WEBSITE" -> {
                    // Web attachment
                    attachmentImageView.visibility = View.GONE
                    webLinkContainer.visibility = View.VISIBLE
                    videoIndicator.visibility = View.GONE

                    // Load web preview image
                    if (attachment.imageUrl != null && attachment.imageUrl!!.isNotEmpty()) {
                        Picasso.get().load(attachment.imageUrl)
                            .placeholder(R.drawable.ic_insert_link)
                            .fit().centerCrop()
                            .into(webPreviewImage)
                    } else {
                        webPreviewImage.setImageResource(R.drawable.ic_insert_link)
                    }

                    // Show title if available
                    if (attachment.title != null) {
                        webPreviewTitle.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(webPreviewTitle, attachment.title)
                    } else {
                        webPreviewTitle.visibility = View.GONE
                    }

                    // Show description if available
                    if (attachment.description != null) {
                        webPreviewDescription.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(webPreviewDescription, attachment.description)
                    } else {
                        webPreviewDescription.visibility = View.GONE
                    }

                    // Show URL
                    val attachmentUrlTitle: TextView = layout.findViewById(R.id.txt_attachment_web_link)
                    showTextDataViewOnlyAvailable(attachmentUrlTitle, attachment.url)
                }
                "VIDEO_UPLOAD" -> {
                    // Video upload attachment
                    attachmentImageView.visibility = View.VISIBLE
                    webLinkContainer.visibility = View.GONE
                    videoIndicator.visibility = View.VISIBLE

                    // Load video thumbnail using CommonUtils
                    if (attachment.url != null && attachment.url!!.isNotEmpty()) {
                        // Thumbnail loading runs in this adapter's scope, so it stops when the
                        // adapter is detached from its RecyclerView.
                        CommonUtils.loadVideoThumbnail(scope, attachment.url!!, attachmentImageView)
                    }
                }
            }
        } else {
            // No attachment
            webLinkContainer.visibility = View.GONE
            attachmentImageView.visibility = View.GONE
            videoIndicator.visibility = View.GONE
        }
    }

    /**
     * Rebinds the edited row and then every row, since an edit that changes a type to or from
     * SECTION shifts the numbers of all later questions.
     */
    fun updateQuestionCard(position: Int) {
        sectionCountList = getSectionIndexList()

        notifyItemChanged(position)
        refreshQuestionItemsToNormalView()
    }

    /**
     * Replaces the backing list reference and rebinds everything; later edits then act on the new
     * list.
     */
    fun updateList(quizQuestions: RealmList<QuizQuestions>) {
        this.questionsItemList = quizQuestions
        sectionCountList = getSectionIndexList()
        notifyDataSetChanged()
    }

    /**
     * Moves the item one step at a time with adjacent swaps, which shifts the rows in between by
     * one: moving 1 to 4 swaps (1,2), (2,3), (3,4). Only the move is notified; numbering is
     * refreshed by onItemMoved when the drag ends.
     */
    override fun onItemMove(
        viewHolder: RecyclerView.ViewHolder,
        fromPosition: Int,
        toPosition: Int
    ): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(questionsItemList, i, i + 1)
            }
        } else {
            // When fromPosition equals toPosition this check fails and nothing is swapped.
            if (toPosition + 1 <= fromPosition) {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(questionsItemList, i, i - 1)
                }
            }
        }
        sectionCountList = getSectionIndexList()
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDragStarted() {
        // Should be empty
    }

    override fun onItemDragging(isCurrentlyActive: Boolean, viewHolder: RecyclerView.ViewHolder?) {
        // Should be empty
    }

    override fun onItemDismiss(position: Int) {
        // Should be empty
    }

    /**
     * Called after a drop, rebinding every row so numbers and captured click positions match the
     * new order.
     */
    override fun onItemMoved(position: Int) {
        refreshQuestionItemsToNormalView()
    }
}

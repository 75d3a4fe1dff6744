/*
 * Binds a quiz's items to a RecyclerView in a form builder, showing each entry as either a section
 * card or a numbered question card. It reads from and mutates questionsItemList in place, so the
 * caller's list and the adapter stay in step. Every insert, remove, duplicate or move rebuilds
 * sectionCountList before notifying RecyclerView, because question numbers are derived from it.
 * Taps and switch changes go out through recyclerViewListener with the id of the view that was
 * hit. Drag mode (isDragDropEnabled) and the auto-open of a new card (insertedItemIndex) are
 * adapter-wide state that each bind reads.
 */
package com.torrafen.adapters

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.customViews.TorraFenBoldTextView
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.IRecyclerQuestionListenerKotlin
import com.torrafen.views.interfaces.RecyclerItemTouchListener
import java.util.Collections
import org.json.JSONException

/**
 * Also serves as the RecyclerItemTouchListener, so drag callbacks reorder questionsItemList
 * directly; responseCount decides whether deleting a saved question asks for confirmation.
 */
class TorraFenQuizQuestionAdapterKotlin(
	val activity: Activity,
	val responseCount: Int,
	val recyclerViewListener: IRecyclerQuestionListenerKotlin,
	var questionsItemList: ArrayList<QuestionsItemQuiz>
) : RecyclerView.Adapter<TorraFenQuizQuestionAdapterKotlin.ViewHolder>(),
	RecyclerItemTouchListener {

	/**
	 * When true, every question card shows its drag handle and hides its controls, separator and
	 * image; the move button sets it and refreshQuestionItemsToNormalView clears it.
	 */
	private var isDragDropEnabled = false
	/**
	 * Ascending positions of SECTION items, used to number questions; a stale copy after a list
	 * change would shift every number that follows.
	 */
	var sectionCountList = ArrayList<Int>()
	/**
	 * -1 means no pending new card; otherwise the position of a just-inserted or duplicated card
	 * that handleItemClickEvent opens automatically and then resets.
	 */
	private var insertedItemIndex = -1
	/**
	 * Resolved once at construction, so each bind reuses the same strings.
	 */
	private val HINT_SECTION_TITLE = activity.getString(R.string.section_title)
	private val HINT_SECTION_DESCRIPTION = activity.getString(R.string.section_description)

	/**
	 * viewType is itself a layout resource id from getItemViewType, so it is inflated as-is and
	 * passed on so the holder knows which views to look up.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view: View = LayoutInflater.from(parent.context)
			.inflate(viewType, parent, false)
		return ViewHolder(view, viewType)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val quiz: QuestionsItemQuiz = questionsItemList[position]
		try {
			if (quiz.type == "SECTION") setSectionUIElements(holder, quiz, position)
			else setQuestionElements(holder, quiz, position)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	/**
	 * refreshQuestionItemsToNormalView also rebinds every row, which renumbers the cards around
	 * the changed one.
	 */
	fun updateQuestionCard(position: Int) {
		sectionCountList = sectionIndexList
		notifyItemChanged(position)
		refreshQuestionItemsToNormalView()
	}

	/**
	 * Only two layouts come out of here: the section layout for SECTION items and the question
	 * preview layout for everything else.
	 */
	override fun getItemViewType(position: Int): Int {
		return try {
			val type = questionsItemList[position].type
			if (type == "SECTION") R.layout.layout_inflate_survey_heart_form_item_section_preview else R.layout.layout_inflate_survey_heart_form_item_preview
		} catch (e: JSONException) {
			e.printStackTrace()
			R.layout.layout_inflate_survey_heart_form_item_preview
		}

	}

	/**
	 * Counts sections strictly before position. Example: sections at [0, 3] and a question at 5
	 * gives 2, so its title becomes 5 + 1 - 2 = 4.
	 */
	private fun getSectionCount(position: Int): Int {
		var sectionCount = 0
		for (sectionIndex in sectionCountList) {
			if (position > sectionIndex) sectionCount++
		}

		return sectionCount
	}

	/**
	 * Swaps in a new list reference, so later mutations act on myList; a full rebind follows
	 * because every position may have changed.
	 */
	fun updateAllData(myList: ArrayList<QuestionsItemQuiz>) {
		questionsItemList = myList
		sectionCountList = sectionIndexList
		notifyDataSetChanged()
	}

	/**
	 * A null, empty or whitespace-only title shows the hint and the required error; the error is
	 * hidden otherwise because holders are recycled between items.
	 */
	private fun setSectionUIElements(holder: ViewHolder, formItemObject: QuestionsItemQuiz, position: Int) {
		try {
			holder.sectionTitle?.text = formItemObject.title
			val title = formItemObject.title
			if (title.isNullOrBlank()) {
				holder.sectionTitle?.hint = HINT_SECTION_TITLE
				holder.formItemErrorText?.visibility = View.VISIBLE
				holder.formItemErrorText?.text = activity.getString(R.string.title_required)
			} else holder.formItemErrorText?.visibility = View.GONE
			holder.sectionDescription?.text = formItemObject.description
			val description = formItemObject.description
			// The description hint is set only for a non-null empty string; a null description
			// gets no hint.
			if (description != null && description.isEmpty()) holder.sectionDescription?.hint = HINT_SECTION_DESCRIPTION
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		handleItemClickEvent(holder, position, "SECTION")
	}

	/**
	 * Hides the view when the text is null or only whitespace, and otherwise shows it with the
	 * text.
	 */
	private fun showTextDataViewOnlyAvailable(view: TextView?, textData: String?) {
		if (textData != null && textData.trim().isNotEmpty()) {
			view?.visibility = View.VISIBLE
			view?.text = textData
		} else view?.visibility = View.GONE
	}

	/**
	 * Only sends notifications, so the new item must already sit in questionsItemList at position;
	 * it is also marked for auto-open.
	 */
	fun insertQuestionCard(position: Int) {
		insertedItemIndex = position
		sectionCountList = sectionIndexList
		notifyItemInserted(position)
		refreshQuestionItemsToNormalView()
	}

	private fun setQuestionElements(
		holder: ViewHolder,
		questionObject: QuestionsItemQuiz,
		position: Int
	) {
		val title = questionObject.title
		// Numbers count questions only. Example: with a section at 0, the item at position 2 is
		// shown as 2 + 1 - 1 = 2.
		holder.questionTitle?.text = "${position + 1 - getSectionCount(position)}. $title"
		// Only a non-null title made of whitespace raises the error here; a non-blank title hides
		// it.
		if (title != null && title.trim().isEmpty()) {
			holder.formItemErrorText?.visibility = View.VISIBLE
			holder.formItemErrorText?.setText(R.string.title_required)
		} else holder.formItemErrorText?.visibility = View.GONE

		// position is captured at bind time, which is why every list mutation rebinds the affected
		// range.
		holder.questionTitle?.setOnClickListener { view: View ->
			recyclerViewListener.onItemClickListener(
				position,
				holder.itemView,
				view.id
			)
		}

		val type = questionObject.type

		holder.questionItemIcon?.setImageResource(Helper.getQuestionIcon(type))
		holder.questionType?.hint = Helper.getItemName(activity, type)
		// Drag mode strips each card down to the handle; the normal branch then picks an
		// attachment view.
		if (isDragDropEnabled) {
			holder.dragFormItemButton?.visibility = View.VISIBLE
			holder.questionControlContainer?.visibility = View.GONE
			holder.separatorFormItem?.visibility = View.GONE
			holder.questionImage?.visibility = View.GONE
		} else {
			holder.dragFormItemButton?.visibility = View.GONE
			holder.questionControlContainer?.visibility = View.VISIBLE
			holder.separatorFormItem?.visibility = View.VISIBLE
			holder.questionImage?.visibility = View.VISIBLE
			val attachment = questionObject.attachment
			// Any fileType other than IMAGE, VIDEO or WEBSITE falls through the when without
			// changing visibility.
			if (attachment != null) {
				when (attachment.fileType) {
					"IMAGE" -> {
						holder.questionImage?.visibility = View.VISIBLE
						holder.questionAttachmentWebContainer?.visibility = View.GONE
						val image_url = attachment.imageUrl
						if (!image_url.isNullOrEmpty()) Picasso.get().load(image_url).placeholder(
							R.drawable.loading
						).fit().centerCrop().into(holder.questionImage)
					}
					"VIDEO", "WEBSITE" -> {
						holder.questionImage?.visibility = View.GONE
						holder.questionAttachmentWebContainer?.visibility = View.VISIBLE
						val imageUrl = attachment.imageUrl
						if (imageUrl.isNullOrEmpty()) holder.questionAttachmentLinkPreview?.setImageResource(
							R.drawable.ic_insert_link
						) else Picasso.get().load(imageUrl).placeholder(R.drawable.ic_insert_link)
							.fit().centerCrop().into(holder.questionAttachmentLinkPreview)
						// A non-null but blank title is still hidden by
						// showTextDataViewOnlyAvailable, which overrides the VISIBLE set just
						// above.
						if (attachment.title != null) {
							holder.attachmentWebTitle?.visibility = View.VISIBLE
							this.showTextDataViewOnlyAvailable(holder.attachmentWebTitle, attachment.title)
						} else holder.attachmentWebTitle?.visibility = View.GONE
						if (attachment.description != null) {
							holder.attachmentWebDescription?.visibility = View.VISIBLE
							this.showTextDataViewOnlyAvailable(
								holder.attachmentWebDescription,
								attachment.description
							)
						} else holder.attachmentWebDescription?.visibility = View.GONE
						this.showTextDataViewOnlyAvailable(holder.attachmentWebLink, attachment.url)
					}
				}
			} else {
				holder.questionAttachmentWebContainer?.visibility = View.GONE
				holder.questionImage?.visibility = View.GONE
			}
		}
		// Filled from the choices for choice types or from correctAnswer for text types; it stays
		// empty for other types and is then shown as not specified.
		var correctAnswerText = ""
		when (type) {
			"STAR_RATING_SCALE", "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> {
				if (questionObject.choices != null) {
					if (title != null && title.isNotEmpty()) holder.formItemErrorText?.visibility = View.GONE
					val options = questionObject.choices!!.size
					holder.showOptionButton?.setOnClickListener { view: View ->
						recyclerViewListener.onItemClickListener(
							position, holder.itemView, view.id
						)
					}
					// Example: three choices give a label of the form "show_options text (3)";
					// zero choices switch the label to add options.
					if (options > 0) {
						holder.showOptionButton?.visibility = View.VISIBLE
						holder.showOptionButton?.text = "${activity.getString(R.string.show_options)} ($options)"
					} else {
						// The options error is shown only if no title error is already showing, so
						// the title error wins.
						if (holder.formItemErrorText?.visibility == View.GONE) {
							holder.formItemErrorText?.visibility = View.VISIBLE
							holder.formItemErrorText?.setText(R.string.options_required)
						}
						holder.showOptionButton?.visibility = View.VISIBLE
						holder.showOptionButton?.text = activity.getString(R.string.add_options)
					}
					// The answer text is derived from the choices even when the list is empty.
					correctAnswerText = HelperKotlin().getCorrectAnswerText(questionObject.choices)
				} else {
					holder.showOptionButton?.visibility = View.VISIBLE
					holder.showOptionButton?.text = activity.getString(R.string.add_options)
					if (holder.formItemErrorText?.visibility == View.GONE) {
						holder.formItemErrorText?.visibility = View.VISIBLE
						holder.formItemErrorText?.text = activity.getString(R.string.options_required)
					}
				}
			}
			else -> {
				holder.showOptionButton?.visibility = View.GONE
				holder.correctAnswerContainer?.visibility = View.GONE
			}
		}
		if (type == "LONG_TEXT" || type == "SHORT_TEXT") {
			// String interpolation turns the stored answer into text for the answer row.
			if (questionObject.correctAnswer != null) correctAnswerText = "${questionObject.correctAnswer}"
		}
		// Asserted non-null because only question layouts reach this method and they always look
		// this view up.
		holder.correctAnswerContainer!!.visibility = View.VISIBLE
		// FILE_UPLOAD, matched case-insensitively, has no correct answer row at all.
		if (type.equals("FILE_UPLOAD", ignoreCase = true)) {
			holder.correctAnswerText?.visibility = View.GONE
			holder.answerTitle?.visibility = View.GONE
		} else {
			holder.correctAnswerText?.visibility = View.VISIBLE
			holder.answerTitle?.visibility = View.VISIBLE
			// A blank answer is shown as not specified in the wrong colour, so missing answers
			// stand out.
			if (correctAnswerText.trim().isNotEmpty()) {
				holder.correctAnswerText!!.text = correctAnswerText
				holder.correctAnswerText!!.setTextColor(activity.getColor(R.color.colorCorrectGreen))
			} else {
				holder.correctAnswerText!!.text = activity.getString(R.string.not_specified)
				holder.correctAnswerText!!.setTextColor(activity.getColor(R.color.colorWrongRed))
			}
		}
		var markText = ""
		if (questionObject.marks != null) markText = "${questionObject.marks}"
		if (markText.isNotEmpty()) {
			// A mark count above 1 takes the plural word: 2 gives "2 marks", while 1 and 0 take
			// the singular.
			val markStringText =
				if (markText.toInt() > 1) activity.getString(R.string.marks) else activity.getString(R.string.mark)
			holder.customMarkText!!.text = "$markText $markStringText"
			holder.customMarkText!!.setTextColor(activity.getColor(R.color.colorNearlyBlack))
		} else {
			holder.customMarkText!!.text = activity.getString(R.string.no_marks)
			holder.customMarkText!!.setTextColor(activity.getColor(R.color.colorWrongRed))
		}

		// A null isRequired counts as not required.
		holder.requiredSwitch?.isChecked = questionObject.isRequired == true
		holder.requiredSwitch?.setOnClickListener {
			// The listener is called 200 ms after the click, posted on the main looper, with the
			// switch's id.
			Handler(Looper.getMainLooper()).postDelayed({
				recyclerViewListener.onItemClickListener(
					position, holder.itemView, holder.requiredSwitch!!.id
				)
			}, 200)
		}
		// Turns on drag mode for all cards at once; rebinding the whole range applies it to every
		// visible row.
		holder.moveQuestionButton?.setOnClickListener {
			if (!isDragDropEnabled) {
				isDragDropEnabled = true
				notifyItemRangeChanged(0, questionsItemList.size)
			}
		}
		holder.deleteQuestionButton?.setOnClickListener {
			// The bounds check guards a stale captured position; only a saved question (non-empty
			// id) with collected responses needs confirmation.
			if (position < questionsItemList.size)
				if (responseCount > 0) {
					val id = questionsItemList[position].id
					if (id != null && id.isNotEmpty())
						showItemDeleteAlert(position)
					else removeQuestionCard(position)
				} else removeQuestionCard(position)
		}
		holder.duplicateQuestionButton?.setOnClickListener { duplicateFormItem(position) }
		// Asserts a non-null type; setSectionUIElements passes the literal "SECTION" instead.
		handleItemClickEvent(holder, position, type!!)
		// Returns false so the long press is not consumed and drag handling can still act on it.
		holder.questionParentContainer.setOnLongClickListener {
			Helper.sendFirebaseEvent(activity, "used_long_press_drag")
			PreferenceStorage.setPreferenceBoolean(activity, "LONG_PRESS_FEATURE_KEY", true)
			false
		}
	}

	/**
	 * While a new card is pending, a tap reports the title view's id rather than the container's,
	 * as if the title itself had been tapped.
	 */
	private fun handleItemClickEvent(holder: ViewHolder, position: Int, questionType: String) {
		holder.questionParentContainer.setOnClickListener { view: View ->
			if (insertedItemIndex > -1) {
				if (questionType == "SECTION") recyclerViewListener.onItemClickListener(
					position, holder.itemView, holder.sectionTitle!!.id
				)
				else recyclerViewListener.onItemClickListener(
					position,
					holder.itemView,
					holder.questionTitle!!.id
				)
			} else recyclerViewListener.onItemClickListener(position, holder.itemView, view.id)
		}
		// Only the holder bound at insertedItemIndex auto-clicks, 500 ms after binding; the reset
		// means later taps report the container id again.
		if (insertedItemIndex == position) {
			Handler(Looper.getMainLooper()).postDelayed(
				{

					holder.questionParentContainer.performClick()
					insertedItemIndex = -1
				}, 500

			)
		}
	}

	/**
	 * Builds a picture-card confirm dialog whose message depends on whether the form is being
	 * edited; only the positive button removes the card.
	 */
	private fun showItemDeleteAlert(position: Int) {
		val model = PictureStyleModel()
		model.title = activity.getString(R.string.delete_question)
		if (NewFormBuilderActivity.isEditForm) model.message =
			activity.getString(R.string.delete_response_collected_question_alert)
		else model.message = activity.getString(R.string.delete_question_alert)
		model.positiveButtonText = activity.getString(R.string.yes)
		model.negativeButtonText = activity.getString(R.string.cancel)
		model.imageId = R.drawable.ic_delete_vector
		val pictureCardStyleDialog = PictureCardStyleDialog(
			activity, model
		)
		model.pictureCardClickListener = object : IPictureCardClickListener {
			override fun triggerPositiveButtonAction() {
				removeQuestionCard(position)
				pictureCardStyleDialog.dismiss()
			}

			override fun triggerNegativeButtonAction() {
				pictureCardStyleDialog.dismiss()
			}
		}
		pictureCardStyleDialog.show()
	}

	/**
	 * The range rebind after removal renumbers the questions and refreshes the captured positions;
	 * an out-of-range position is ignored.
	 */
	fun removeQuestionCard(position: Int) {
		try {
			questionsItemList.removeAt(position)
			sectionCountList = sectionIndexList
			notifyItemRemoved(position)
			notifyItemRangeChanged(0, questionsItemList.size)
		} catch (ignored: IndexOutOfBoundsException) {
		}
	}

	/**
	 * Recomputed on every read by scanning the whole list, so it returns positions in ascending
	 * order and an empty list when there are no sections.
	 */
	val sectionIndexList: ArrayList<Int>
		get() {
			val list = ArrayList<Int>()
			try {
				val questionsItemListSize = questionsItemList.size
				for (i in 0 until questionsItemListSize) {
					val type = questionsItemList[i].type
					if (type == "SECTION") list.add(i)
				}
			} catch (e: JSONException) {
				e.printStackTrace()
			}

			return list
		}


	override fun getItemCount(): Int {
		return questionsItemList.size
	}

	/**
	 * A FILE_UPLOAD copy is blocked with an alert when canAddFUPQuiz rejects the list; otherwise
	 * the copy goes right after the original and opens automatically.
	 */
	private fun duplicateFormItem(position: Int) {
		try {
			val duplicateItem = questionsItemList[position].copy()
			val type = duplicateItem.type
			if (type.equals("FILE_UPLOAD", ignoreCase = true) && !HelperKotlin().canAddFUPQuiz(
					questionsItemList
				)
			) HelperKotlin().fupAlert("QUIZ", activity)
			else {
				val item = removeQuestionIds(duplicateItem)
				questionsItemList.add(position + 1, item)
				sectionCountList = sectionIndexList
				insertedItemIndex = position + 1
				notifyItemInserted(position + 1)
				// The rebind starts at the original position so the shifted rows get new numbers
				// and captured positions.
				notifyItemRangeChanged(position, questionsItemList.size)
			}
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	/**
	 * Clearing the ids makes the copy a new question; the choice ids are cleared too for choice
	 * types, which must have non-null choices here.
	 */
	private fun removeQuestionIds(currentFormItem: QuestionsItemQuiz): QuestionsItemQuiz {
		currentFormItem.id = null
		val type = currentFormItem.type
		if (type == "MULTIPLE_CHOICE" || type == "DROPDOWN_CHOICE" || type == "CHECKBOX_CHOICE" || type == "STAR_RATING_SCALE") {
			val choices = currentFormItem.choices
			for (choice in choices!!) {
				if (choice?.id != null) choice.id = null
			}
			currentFormItem.choices = choices
		}
		return currentFormItem
	}

	/**
	 * Swipe dismissal has no effect on the list.
	 */
	override fun onItemDismiss(position: Int) {
	}

	/**
	 * Moves the item by adjacent swaps. Example: moving 1 to 4 swaps (1,2), (2,3), (3,4), so the
	 * items at 2 to 4 shift up one.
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
			for (i in fromPosition downTo toPosition + 1) {
				Collections.swap(questionsItemList, i, i - 1)
			}
		}
		// Numbers refresh only when onItemMoved later rebinds the whole range; returning true
		// accepts the move.
		sectionCountList = sectionIndexList
		notifyItemMoved(fromPosition, toPosition)
		return true
	}

	/**
	 * After a drop, drag mode ends and every card is rebound with its new number.
	 */
	override fun onItemMoved(position: Int) {
		refreshQuestionItemsToNormalView()
	}


	override fun onItemDragStarted() {
	}

	override fun onItemDragging(isCurrentlyActive: Boolean, viewHolder: RecyclerView.ViewHolder) {
	}


	/**
	 * Clears drag mode, rebuilds the section positions, then rebinds every row so controls and
	 * numbers reappear.
	 */
	private fun refreshQuestionItemsToNormalView() {
		isDragDropEnabled = false
		sectionCountList = sectionIndexList
		notifyItemRangeChanged(0, questionsItemList.size)
	}

	/**
	 * Views are looked up by layout: section layouts fill only the section title, description and
	 * error views and leave the rest null, so section code must not touch question views.
	 */
	class ViewHolder(rootLayout: View, viewType: Int) : RecyclerView.ViewHolder(rootLayout) {
		/**
		 * Present in both layouts; it carries the click and long-click handlers.
		 */
		var questionParentContainer: View
		var sectionTitle: TorraFenTextView? = null
		var sectionDescription: TorraFenTextView? = null
		var formItemErrorText: TorraFenTextView? = null
		var questionParent: LinearLayout? = null
		var questionTitle: TorraFenTextView? = null
		var questionType: TorraFenTextView? = null
		var deleteQuestionButton: ImageView? = null
		var moveQuestionButton: ImageView? = null
		var duplicateQuestionButton: ImageView? = null
		var requiredSwitch: SwitchCompat? = null
		var otherAnswerSwitch: SwitchCompat? = null
		var showOptionButton: TorraFenBoldTextView? = null
		var questionControlContainer: LinearLayout? = null
		var dragFormItemButton: ImageView? = null
		var questionItemIcon: ImageView? = null
		var questionImage: ImageView? = null
		var questionAttachmentLinkPreview: ImageView? = null
		var separatorFormItem: View? = null
		var questionAttachmentWebContainer: LinearLayout? = null
		var attachmentWebTitle: TorraFenTextView? = null
		var attachmentWebDescription: TorraFenTextView? = null
		var attachmentWebLink: TorraFenTextView? = null
		var correctAnswerContainer: LinearLayout? = null
		var correctAnswerText: TorraFenTextView? = null
		var customMarkText: TorraFenTextView? = null
		var answerTitle: TorraFenTextView? = null

		init {
			questionParentContainer =
				rootLayout.findViewById(R.id.card_view_question_container)

			if (viewType == R.layout.layout_inflate_survey_heart_form_item_section_preview) {
				sectionTitle =
					rootLayout.findViewById(R.id.txt_form_item_section_title)
				sectionDescription =
					rootLayout.findViewById(R.id.txt_form_item_section_description)
				formItemErrorText =
					rootLayout.findViewById(R.id.txt_form_item_section_error)
			} else {
				questionParent =
					rootLayout.findViewById(R.id.linear_layout_question_parent)
				questionTitle =
					rootLayout.findViewById(R.id.edt_form_item_question_title)
				formItemErrorText =
					rootLayout.findViewById(R.id.txt_form_item_question_error)
				questionType =
					rootLayout.findViewById(R.id.edt_form_item_hint)
				deleteQuestionButton =
					rootLayout.findViewById(R.id.btn_delete_form_item)
				moveQuestionButton =
					rootLayout.findViewById(R.id.btn_drag_drop_form_item)
				duplicateQuestionButton =
					rootLayout.findViewById(R.id.btn_duplicate_form_item)
				requiredSwitch = rootLayout.findViewById(R.id.switch_form_item)

				// The other-answer switch is looked up only for the options layout and stays null
				// otherwise.
				if (viewType == R.layout.layout_inflate_survey_heart_form_item_options) {
					otherAnswerSwitch =
						rootLayout.findViewById(R.id.switch_form_add_other_option)
				}
				showOptionButton =
					rootLayout.findViewById(R.id.btn_form_item_show_option)
				questionControlContainer =
					rootLayout.findViewById(R.id.linear_layout_question_control_container)
				dragFormItemButton =
					rootLayout.findViewById(R.id.btn_drag_form_item)
				questionItemIcon =
					rootLayout.findViewById(R.id.img_form_item_icon)
				questionImage =
					rootLayout.findViewById(R.id.img_form_item_attachment_link)
				questionAttachmentLinkPreview =
					rootLayout.findViewById(R.id.img_form_item_attachment_web_link_preview)
				separatorFormItem =
					rootLayout.findViewById(R.id.separator_form_item)
				questionAttachmentWebContainer =
					rootLayout.findViewById(R.id.linear_layout_attachment_web_container)
				attachmentWebTitle =
					rootLayout.findViewById(R.id.txt_attachment_web_title)
				attachmentWebDescription =
					rootLayout.findViewById(R.id.txt_attachment_web_description)
				attachmentWebLink =
					rootLayout.findViewById(R.id.txt_attachment_web_link)
				correctAnswerContainer =
					rootLayout.findViewById(R.id.linear_layout_form_item_answer_container)
				correctAnswerText =
					rootLayout.findViewById(R.id.txt_quiz_correct_answer_selected)
				customMarkText =
					rootLayout.findViewById(R.id.txt_quiz_custom_mark_preview)
				answerTitle =
					rootLayout.findViewById(R.id.txt_quiz_correct_answer_title)
			}
		}
	}

}

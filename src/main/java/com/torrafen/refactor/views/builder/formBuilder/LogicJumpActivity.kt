/*
 * Edits the logic jumps of one question of the form being built (FormDataHolder.questionList,
 * extra INTENT_SELECTED_QUESTION_INDEX). A choice question gets one target per option (choice
 * targetQuestionId); any other question gets one target for itself (question targetQuestionId).
 * A target is a later question, named by its id or, for a question not yet saved, by its
 * logicQuestionId (given one here when it has none), or "SUBMIT" to end the form. Save marks the
 * question and the form as using logic; Remove clears every target of the question.
 */
package com.torrafen.refactor.views.builder.formBuilder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ActivityLogicJumpFormBinding
import com.torrafen.databinding.LogicJumpInflateBinding
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.FormDataHolder
import com.torrafen.refactor.utils.CommonUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class LogicJumpActivity : Hilt_LogicJumpActivity() {

    private lateinit var binding: ActivityLogicJumpFormBinding
    private lateinit var question: Questions
    /**
     * Stays -1 until onCreate reads the extra; laterQuestions() drops selectedQuestionIndex + 1
     * items, so it must hold a valid index before the dialog can open.
     */
    private var selectedQuestionIndex = -1

    /** Targets being edited: one per choice, or a single one; saved only on Save. */
    private val targets = ArrayList<String?>()

    /**
     * Checked against question.type each time it is read, so onCreate, saveLogic and the adapter
     * all choose the same mode for the same question.
     */
    private val isChoiceQuestion: Boolean
        get() = question.type in CHOICE_TYPES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogicJumpFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        selectedQuestionIndex = intent.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
        val questions = FormDataHolder.questionList
        // A missing extra (default -1), an index past the end or an empty list all finish here,
        // before the lateinit question is assigned, so nothing later can read it unset.
        if (selectedQuestionIndex !in questions.indices) {
            finish()
            return
        }
        question = questions[selectedQuestionIndex]
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.textViewChoiceText.text = question.title ?: ""
        binding.imageViewIcon.setImageResource(CommonUtils.getQuestionIcon(question.type))

        if (isChoiceQuestion) {
            // Filled in choice order, so targets[i] belongs to choices[i]; the adapter rows and
            // saveLogic rely on this position match.
            question.choices.forEach { targets.add(it.targetQuestionId) }
            binding.textTypeQuestionContainer.visibility = View.GONE
            binding.recyclerViewOptionList.visibility = View.VISIBLE
            binding.recyclerViewOptionList.layoutManager = LinearLayoutManager(this)
            binding.recyclerViewOptionList.adapter = OptionTargetAdapter()
        } else {
            targets.add(question.targetQuestionId)
            binding.recyclerViewOptionList.visibility = View.GONE
            binding.textTypeQuestionContainer.visibility = View.VISIBLE
            binding.textviewSelectedQuestion.text = targetLabel(targets[0])
            binding.questionSelection.setOnClickListener {
                chooseTarget { key ->
                    targets[0] = key
                    binding.textviewSelectedQuestion.text = targetLabel(key)
                }
            }
        }

        binding.saveLogic.setOnClickListener { saveLogic() }
        binding.removeLogic.setOnClickListener { removeLogic() }
    }

    /** The questions a jump may lead to: every question after this one. */
    private fun laterQuestions(): List<Questions> =
        FormDataHolder.questionList.drop(selectedQuestionIndex + 1)

    /**
     * Prefers the saved id; otherwise gives the question a logicQuestionId made of the current
     * time and its list index, written into the shared question object. Once set it is reused, so
     * the same question keeps the same key across calls, even if the dialog is cancelled.
     */
    private fun keyOf(target: Questions): String {
        target.id?.let { return it }
        if (target.logicQuestionId.isNullOrEmpty()) {
            target.logicQuestionId = "logic${System.currentTimeMillis()}${FormDataHolder.questionList.indexOf(target)}"
        }
        return target.logicQuestionId!!
    }

    /**
     * A null or empty key reads as "next", and so does a key whose question is no longer in the
     * list. Example: a key matching the third question, titled "Age", gives "3. Age".
     */
    private fun targetLabel(key: String?): String {
        if (key.isNullOrEmpty()) return getString(R.string.next)
        if (key == SUBMIT) return getString(R.string.submit)
        val index = FormDataHolder.questionList.indexOfFirst { it.id == key || it.logicQuestionId == key }
        if (index < 0) return getString(R.string.next)
        val target = FormDataHolder.questionList[index]
        return "${index + 1}. ${target.title ?: ""}"
    }

    /**
     * Labels are laid out as "next" at 0, the later questions at 1..n, and "submit" last. Example:
     * with 2 later questions there are 4 labels, so which 0 gives null, 1 gives later[0], 2 gives
     * later[1] and 3 gives SUBMIT. With no later questions only "next" and "submit" remain.
     */
    private fun chooseTarget(onChosen: (String?) -> Unit) {
        val later = laterQuestions()
        val labels = ArrayList<String>()
        labels.add(getString(R.string.next))
        // keyOf runs for every later question just to build the labels, so opening the dialog
        // gives a logicQuestionId to each unsaved later question, whether or not one is picked.
        later.forEach { labels.add(targetLabel(keyOf(it))) }
        labels.add(getString(R.string.submit))
        AlertDialog.Builder(this)
            .setItems(labels.toTypedArray()) { dialog, which ->
                val key = when (which) {
                    0 -> null
                    labels.size - 1 -> SUBMIT
                    else -> keyOf(later[which - 1])
                }
                onChosen(key)
                dialog.dismiss()
            }
            .show()
    }

    private fun saveLogic() {
        if (isChoiceQuestion) {
            // Writes each target back by position; getOrNull gives null to any choice that has no
            // entry in targets.
            question.choices.forEachIndexed { i, choice -> choice.targetQuestionId = targets.getOrNull(i) }
        } else {
            question.targetQuestionId = targets.firstOrNull()
        }
        // A "next" target (null) does not count; only SUBMIT or a question id turns logic on. The
        // form-wide flag is only ever set here, never cleared.
        val hasTarget = targets.any { !it.isNullOrEmpty() }
        question.isLogicEnabled = hasTarget
        if (hasTarget) {
            // A jump needs an answer to follow, so a question with logic is required.
            question.isRequired = true
            FormDataHolder.formData.isLogicEnabled = true
        }
        // RESULT_OK on both Save and Remove tells the caller that the question may have changed.
        setResult(RESULT_OK)
        finish()
    }

    private fun removeLogic() {
        // Clears the choice targets and the question target alike, whatever the type. It leaves
        // isRequired and the form-wide flag as they are.
        question.choices.forEach { it.targetQuestionId = null }
        question.targetQuestionId = null
        question.isLogicEnabled = false
        setResult(RESULT_OK)
        finish()
    }

    private inner class OptionTargetAdapter : RecyclerView.Adapter<OptionTargetAdapter.Holder>() {
        inner class Holder(val row: LogicJumpInflateBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LogicJumpInflateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Same length as targets, because targets was filled from these same choices in onCreate.
         */
        override fun getItemCount(): Int = question.choices.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val choice = question.choices[position]
            holder.row.textViewChoiceText.text = choice.label ?: ""
            if (!choice.imageUrl.isNullOrEmpty()) {
                holder.row.imagePictureQT.visibility = View.VISIBLE
                Picasso.get().load(choice.imageUrl).placeholder(R.drawable.loading).into(holder.row.imagePictureQT)
            } else {
                holder.row.imagePictureQT.visibility = View.GONE
            }
            holder.row.textviewSelectedQuestion.text = targetLabel(targets.getOrNull(position))
            holder.row.questionSelection.setOnClickListener {
                // The position is read at click time, not taken from the bind-time parameter,
                // because the row may have been rebound since. NO_POSITION means the row is
                // mid-layout change, so the click is dropped.
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                chooseTarget { key ->
                    targets[pos] = key
                    // Rebinding the row makes onBindViewHolder read the new label from targets.
                    notifyItemChanged(pos)
                }
            }
        }
    }

    companion object {
        const val SUBMIT = "SUBMIT"
        private val CHOICE_TYPES = listOf(
            "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE", "STAR_RATING_SCALE", "SMILEY"
        )
    }
}

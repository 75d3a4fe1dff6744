/*
 * The drafts screen of the More tab: the user's form drafts and quiz drafts (saved in the
 * builders and not yet submitted), newest first. A tap reopens the draft in its builder; a long
 * press asks to delete it.
 */
package com.torrafen.refactor.views.draft

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.databinding.DraftDashboardFragmentKotlinFragmentBinding
import com.torrafen.refactor.adapters.FormListAdapter
import com.torrafen.refactor.adapters.QuizListAdapter
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import dagger.hilt.android.AndroidEntryPoint

/**
 * Extends the Hilt base named in the annotation, so Hilt can supply the repository that
 * DraftViewModel needs when viewModels() creates it.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DraftActivity : Hilt_DraftActivity() {

    private lateinit var binding: DraftDashboardFragmentKotlinFragmentBinding
    private val draftViewModel: DraftViewModel by viewModels()

    /**
     * These are kept in the ascending order set by the observers. The click handlers index into
     * them, so they must stay the same lists the adapters were last given.
     */
    private var formDrafts: List<FormDraft> = emptyList()
    private var quizDrafts: List<QuizDraft> = emptyList()
    /**
     * These are lateinit because initList builds them, and that must happen before addObservers
     * starts calling updateList on them.
     */
    private lateinit var formDraftAdapter: FormListAdapter
    private lateinit var quizDraftAdapter: QuizListAdapter

    /**
     * The order matters: binding exists before the toolbar and list use it, and the adapters exist
     * before the observers can deliver lists to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DraftDashboardFragmentKotlinFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        initList()
        addObservers()
        // Starts the draft collection for the signed-in account. This runs on every onCreate, and
        // on recreation the view model cancels its earlier collectors before starting new ones.
        draftViewModel.getDrafts(UserRepository.getUserAccountEmail(this))
    }

    private fun initToolbar() {
        with(binding.toolBar) {
            txtToolbarTitle.text = getString(R.string.draft)
            imgToolbarNavigation.visibility = View.VISIBLE
            imgToolbarNavigation.setOnClickListener { finish() }
            // The shared toolbar layout is reused here, with every control hidden except the title
            // and the back arrow.
            imgSort.visibility = View.GONE
            imgToolbarSearch.visibility = View.GONE
            edtToolbarSearch.visibility = View.GONE
            notificationContainer.visibility = View.GONE
            imgAccountInfo.visibility = View.GONE
            tabLayout.visibility = View.GONE
        }
    }

    /**
     * Form drafts above quiz drafts. Each adapter shows its list last-first and reports display
     * positions, so the element is list[size - 1 - position].
     */
    private fun initList() {
        formDraftAdapter = FormListAdapter(this, object : IRecyclerViewListenerKotlin {
            override fun onItemClickListener(position: Int, parentView: View?) {
                // With three form drafts, display position 0 maps to index 2, the latest.
                // getOrNull drops any position outside the list, so a stale tap does nothing.
                formDrafts.getOrNull(formDrafts.size - 1 - position)?.let { openFormDraft(it) }
            }
        }, object : IRecyclerViewLongPressItemListenerKotlin {
            override fun onItemLongPressListener(position: Int, parentView: View?) {
                // false marks a form draft, so a confirmed delete goes to deleteFormDraft.
                formDrafts.getOrNull(formDrafts.size - 1 - position)?.let { showDeleteDialog(it.id, false) }
            }
        })
        quizDraftAdapter = QuizListAdapter(this, object : IRecyclerViewListenerKotlin {
            override fun onItemClickListener(position: Int, parentView: View?) {
                quizDrafts.getOrNull(quizDrafts.size - 1 - position)?.let { openQuizDraft(it) }
            }
        }, object : IRecyclerViewLongPressItemListenerKotlin {
            override fun onItemLongPressListener(position: Int, parentView: View?) {
                // true marks a quiz draft, so a confirmed delete goes to deleteQuizDraft.
                quizDrafts.getOrNull(quizDrafts.size - 1 - position)?.let { showDeleteDialog(it.id, true) }
            }
        })
        binding.listViewFormsDraft.layoutManager = LinearLayoutManager(this)
        // One scrolling list shows every form row, then every quiz row.
        binding.listViewFormsDraft.adapter = ConcatAdapter(formDraftAdapter, quizDraftAdapter)
    }

    private fun addObservers() {
        draftViewModel.formDrafts.observe(this) {
            // Sorted ascending by dateCreated read as a number. A missing or non-numeric date
            // counts as 0, so that draft shows last in its section once the adapter reverses the
            // list.
            formDrafts = it.sortedBy { draft -> draft.dateCreated?.toLongOrNull() ?: 0L }
            formDraftAdapter.updateList(formDrafts)
            // The other list may still be the initial empty one until its own LiveData posts, so
            // the empty state is checked again after each update.
            updateEmptyView()
        }
        draftViewModel.quizDrafts.observe(this) {
            // This is the same ordering as for forms, except that a quiz draft's dateCreated is
            // never null, so only a non-numeric value falls back to 0.
            quizDrafts = it.sortedBy { draft -> draft.dateCreated.toLongOrNull() ?: 0L }
            quizDraftAdapter.updateList(quizDrafts)
            updateEmptyView()
        }
    }

    private fun updateEmptyView() {
        // The empty text shows only when both lists are empty. One kind of draft is enough to show
        // the list.
        val empty = formDrafts.isEmpty() && quizDrafts.isEmpty()
        binding.txtEmptyDraft.visibility = if (empty) View.VISIBLE else View.GONE
        binding.listViewFormsDraft.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun openFormDraft(draft: FormDraft) {
        FirebaseUtils.logEvent(this, "draft_screen_opened_form_draft")
        // Both builders receive the draft flag and the draft id under the same two extra keys.
        startActivity(
            Intent(this, FormBuilderContainer::class.java)
                .putExtra("INTENT_DRAFT_FORM", true)
                .putExtra("INTENT_FORM_ID", draft.id)
        )
    }

    private fun openQuizDraft(draft: QuizDraft) {
        FirebaseUtils.logEvent(this, "draft_screen_opened_quiz_draft")
        startActivity(
            Intent(this, QuizBuilderContainer::class.java)
                .putExtra("INTENT_DRAFT_FORM", true)
                .putExtra("INTENT_FORM_ID", draft.id)
        )
    }

    private fun showDeleteDialog(draftId: String, isQuiz: Boolean) {
        val model = PictureStyleModel().apply {
            title = getString(R.string.delete)
            message = getString(R.string.delete_draft_alert)
            positiveButtonText = getString(R.string.yes)
            negativeButtonText = getString(R.string.no)
            imageId = R.drawable.ic_delete_vector
        }
        val dialog = PictureCardStyleDialog(this, model)
        // The listener is set after the dialog is built because both callbacks need the dialog in
        // order to dismiss it.
        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                // The row is not removed here. The list changes only when the view model's draft
                // collection posts a new list.
                if (isQuiz) draftViewModel.deleteQuizDraft(draftId) else draftViewModel.deleteFormDraft(draftId)
                dialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}

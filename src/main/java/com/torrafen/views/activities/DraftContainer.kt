/*
 * Shows the user's offline drafts of forms and quizzes in a list, opens a tapped draft in the
 * matching builder and offers deletion on a long press. On create, it takes the stored JSON
 * entries from the view model, turns each into a Draft and inserts it. It then binds an adapter
 * and observes the view model's draft list. Each emission replaces draftForms with a reversed
 * copy, and the click and delete handlers index that same list by adapter position.
 */
package com.torrafen.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.adapters.DraftAdapter
import com.torrafen.databinding.ActivityDraftContainerBinding
import com.torrafen.modules.Draft
import com.torrafen.modules.Form
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.Quiz
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.fragments.DraftDashboardFragmentKotlinViewModel
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import org.json.JSONException

class DraftContainer : AppCompatActivity(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin {
    private lateinit var binding:ActivityDraftContainerBinding
    private var formDraftAdapter: DraftAdapter? = null
    /**
     * Replaced on every observer emission, so it always holds the latest reversed list rather than
     * the instance first handed to the adapter.
     */
    private var draftForms: ArrayList<Draft>? = null
    private lateinit var viewModel: DraftDashboardFragmentKotlinViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDraftContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[DraftDashboardFragmentKotlinViewModel::class.java]
        getDraftFromPreference()
        initializeUI()

    }

    /**
     * Entries with "is_quiz" true are parsed as Quiz and all others as Form, including entries
     * without the flag. A null parsed id is filled from the entry's "key" string. Each result is
     * converted to a Draft and inserted through the view model.
     */
    private fun getDraftFromPreference(){
        val preferences = viewModel.getAllTorraFenDraftedForms(this)
        if(preferences.isNotEmpty()) {
            for (i in preferences.indices) {
                // The has check comes first because org.json getBoolean throws when the name is
                // absent.
                if(preferences[i].has("is_quiz") && preferences[i].getBoolean("is_quiz")) {
                    val quiz = Gson().fromJson(preferences[i].toString(), Quiz::class.java)
                    if (quiz.id == null) {
                        quiz.id = preferences[i].getString("key")
                    }
                    val draft = HelperKotlin().draftFromQuiz(quiz)
                    viewModel.insertDraft(draft)
                } else {
                    val form = Gson().fromJson(preferences[i].toString(), Form::class.java)
                    if (form.id == null) {
                        form.id = preferences[i].getString("key")
                    }
                    val draft = HelperKotlin().draftFromForm(form)
                    viewModel.insertDraft(draft)
                }
            }
        }
    }

    private fun initializeUI() {
        binding.listViewFormsDraft.layoutManager = LinearLayoutManager(this)
        draftForms = ArrayList()
        // The adapter receives the empty list created here. Later emissions reach it only through
        // updateDraftList, because the observer swaps draftForms for a new list.
        formDraftAdapter = DraftAdapter(this, draftForms!!, this, this)
        binding.listViewFormsDraft.adapter = formDraftAdapter
        refreshUI()
        binding.imgToolbarNavigation.setOnClickListener { onBackPressed() }
    }

    private fun refreshUI() {
        // The observer is bound to this activity's lifecycle, so it re-renders whenever the view
        // model's drafts change while the activity is active.
        viewModel.drafts.observe(this) { drafts: List<Draft> ->
            draftForms = ArrayList(drafts)
            if (draftForms!!.size > 0) {
                // Reverses a local copy of the list the view model delivered, so rows show in the
                // opposite order to storage; click and delete positions index this reversed list.
                draftForms!!.reverse()
                if (formDraftAdapter == null) {
                    binding.listViewFormsDraft.adapter = formDraftAdapter
                } else formDraftAdapter!!.updateDraftList(draftForms!!)
                binding.txtEmptyDraft.visibility = View.GONE
            } else {
                // With no drafts the adapter is emptied and the empty-state text is shown.
                formDraftAdapter?.updateDraftList(draftForms!!)
                binding.txtEmptyDraft.visibility = View.VISIBLE
            }
        }
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        try {
            var intent = Intent(this@DraftContainer, NewFormBuilderActivity::class.java)
            val draft = draftForms!![position]
            if(draft.isQuiz != null && draft.isQuiz!!) {
                intent = Intent(this@DraftContainer, QuizBuilderActivity::class.java)
            }
            if (draft.userId != null && draft.userId!!.equals(UserRepository.getUserAccountEmail(this), true)) {
                intent.putExtra("INTENT_IS_OWNER",true)
            } else {
                // Unlike the owner check above, this collaborator match uses plain equality, so it
                // is case-sensitive.
                val collaborator = draft.collaborators?.firstOrNull { it?.userId == UserRepository.getUserAccountEmail(this) }
                if (collaborator != null) {
                    // Role 2 is treated as owner; roles 0 and 1 are not
                    when (collaborator.role) {
                        0, 1 -> intent.putExtra("INTENT_IS_OWNER",false)
                        2 -> intent.putExtra("INTENT_IS_OWNER",true)
                    }
                } else {
                    intent.putExtra("INTENT_IS_OWNER",false)
                }
            }
            intent.putExtra("INTENT_DRAFT_FORM", true)
            // The same draft key is sent under both INTENT_FORM_ID and DRAFT_KEY.
            intent.putExtra("INTENT_FORM_ID", draftForms!![position].key)

            intent.putExtra("DRAFT_KEY", draftForms!![position].key)
            // FORM_TYPE is only added for quizzes, so form drafts open without it.
            if(draft.isQuiz != null && draft.isQuiz!!) {
                intent.putExtra("FORM_TYPE", "QUIZ")
            }
            startActivity(intent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onItemLongPressListener(position: Int, parentView: View) {
        displayOptionToDelete(position)
    }

    /**
     * Builds a yes/no confirmation dialog for the draft at this position in the reversed list.
     * Only the positive action deletes it.
     */
    private fun displayOptionToDelete(position: Int) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = getString(R.string.delete)
        pictureStyleModel.message = getString(R.string.delete_form_alert)
        pictureStyleModel.positiveButtonText = getString(R.string.yes)
        pictureStyleModel.negativeButtonText = getString(R.string.no)
        pictureStyleModel.imageId = R.drawable.ic_delete_vector
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                try {
                    // Deletes by the key of the row that was pressed. The displayed list is not
                    // edited here and only changes when drafts emits again.
                    viewModel.deleteDraftByIds(draftForms!![position].key)
                    Helper.sendFirebaseEvent(
                        this@DraftContainer,
                        "SH_used_offline_delete"
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The dialog is dismissed even when the deletion throws a JSONException.
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }
        }
        pictureCardStyleDialog.show()
    }
}

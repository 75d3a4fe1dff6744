/*
 * Lists the user's locally stored forms so that questions can be imported from one of them into
 * the form being edited. onCreate asks the view model to load forms for the account email, builds
 * the list, then observes the view model's list. Each emission is filtered and pushed to the
 * adapter, and the empty-state text is shown or hidden. Tapping a row opens the question list for
 * that form, and the search icon opens a separate search screen.
 */
package com.torrafen.refactor.views.builder.formBuilder.importQuestions

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.databinding.ActivityImportQuestionAllFormBinding
import com.torrafen.refactor.adapters.ImportQuestionFormAdapter
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ImportQuestionFormList : Hilt_ImportQuestionFormList(), IRecyclerViewListenerKotlin {

    private lateinit var binding: ActivityImportQuestionAllFormBinding
    private var importQuestionFormAdapter: ImportQuestionFormAdapter? = null
    /**
     * Starts empty so the adapter can be built before data arrives. Each emission replaces it, and
     * the click handler reads it to map positions.
     */
    private var formList: List<Form> = emptyList()
    /**
     * Compared case-insensitively in the filter. A missing extra leaves it empty, which excludes
     * no form with a non-empty id.
     */
    private var formId: String = ""
    private val importQuestionViewModel: ImportQuestionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge-to-edge means system bar insets must be applied by hand, which the two
        // listeners below do.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityImportQuestionAllFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Bottom inset on the container; top inset on the toolbar container.
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutHomeContainer) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, bars.bottom)
            // Returning the insets without consuming them lets the toolbar listener receive them
            // too.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBarContainer) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, bars.top, 0, 0)
            insets
        }
        formId = intent.getStringExtra("form_id") ?: ""
        importQuestionViewModel.getAllFormsFromLocal(UserRepository.getUserAccountEmail(this))
        initUI()
        addObserver()
    }

    private fun addObserver() {
        importQuestionViewModel.formListFromLocal.observe(this) {
            if (it != null) {
                // Keep only valid forms other than the one being edited
                formList = it.filter { it.isValid && !it.id.equals(formId,true)  }
                // Visibility is decided on the filtered list, which is what the adapter will
                // show.
                if (formList.isEmpty()) {
                    binding.txtCenterLaunch.visibility = View.VISIBLE
                } else {
                    binding.txtCenterLaunch.visibility = View.GONE
                }
                // The adapter exists by now because initUI runs before addObserver in onCreate.
                importQuestionFormAdapter?.updateList(formList)
            }


        }
    }

    private fun initUI() {
        binding.imgToolbarSearch.setOnClickListener {
            startActivity(Intent(this, SearchQuestionForm::class.java))
        }
        binding.imgToolbarLongPressBack.setOnClickListener{
            finish()
        }
        initializeFormListView()
    }

    private fun initializeFormListView() {
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerDashboardForms.layoutManager = linearLayoutManager
        importQuestionFormAdapter = ImportQuestionFormAdapter(formList, this)
        binding.recyclerDashboardForms.adapter = importQuestionFormAdapter
        // At setup formList is still empty, so the empty text shows until the first emission.
        if (formList.isEmpty()) binding.txtCenterLaunch.visibility = View.VISIBLE else binding.txtCenterLaunch.visibility = View.GONE
    }

    override fun onItemClickListener(position: Int, parentView: View?) {

        // Items are shown in reverse order
        val form = formList?.get(formList.size-1-position)
        if (form != null) {
            val intent = Intent(this, QuestionsListImportActivity::class.java)
            // The chosen form's id reaches the next screen under this key.
            intent.putExtra("INTENT_FORM_ID", form.id)
            startActivity(intent)
        }

    }


}

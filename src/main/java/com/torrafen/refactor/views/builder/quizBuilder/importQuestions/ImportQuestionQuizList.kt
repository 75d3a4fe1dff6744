/*
 * Shows the signed-in user's locally stored quizzes so one can be picked as a source of questions
 * to import. onCreate reads the quiz being edited from the intent, asks the view model to load
 * quizzes for the account email, builds the RecyclerView and only then starts observing. Each
 * emission rebuilds quizList and hands it to the adapter. A tap maps the row position back onto
 * quizList and opens the question list for that quiz.
 */
package com.torrafen.refactor.views.builder.quizBuilder.importQuestions

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.databinding.ActivityImportQuestionAllQuizBinding
import com.torrafen.refactor.adapters.ImportQuestionQuizAdapter
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ImportQuestionQuizList : Hilt_ImportQuestionQuizList(), IRecyclerViewListenerKotlin {

    private val importQuestionViewModel : ImportQuestionViewModel by viewModels()
    private var quizId: String = ""
    private lateinit var binding: ActivityImportQuestionAllQuizBinding
    private var importQuestionQuizAdapter: ImportQuestionQuizAdapter? = null
    private var quizList: MutableList<Quiz> = mutableListOf()

    private fun addObserver() {
        importQuestionViewModel.quizListFromLocal.observe(this) { list ->
            if (list != null) {
                // Keep only valid quizzes other than the one being edited
                quizList = mutableListOf()
                for (item in list) {
                    if (item?.isValid == true) {
                        // The match ignores case, and a quiz with a null id never matches, so it
                        // is kept.
                        if (!((item.id?.equals(quizId, ignoreCase = true)) == true)) {
                            quizList.add(item)
                        }
                    }
                }
                if (quizList.isEmpty()){
                    binding.txtCenterLaunch.visibility = View.VISIBLE
                }else{
                    binding.txtCenterLaunch.visibility = View.GONE
                }
                importQuestionQuizAdapter?.updateList(quizList)
            }
        }
    }

    private fun initUI() {
        binding.imgToolbarSearch.setOnClickListener {
            startActivity(Intent(this, SearchQuestionQuiz::class.java))
        }

        binding.imgToolbarLongPressBack.setOnClickListener { finish() }
        initializeQuizListView()
    }

    private fun initializeQuizListView() {
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerDashboardForms.layoutManager = linearLayoutManager
        importQuestionQuizAdapter = ImportQuestionQuizAdapter(quizList, this)
        binding.recyclerDashboardForms.adapter = importQuestionQuizAdapter
        // When called from onCreate, quizList is still empty because the observer is not attached
        // yet, so the empty-state text shows until data arrives.
        if (quizList.isEmpty()){
            binding.txtCenterLaunch.visibility = View.VISIBLE
        }else{
            binding.txtCenterLaunch.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the two listeners below pad the container's
        // bottom and the toolbar's top by the bar sizes. They return the insets unconsumed.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityImportQuestionAllQuizBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutHomeContainer) { view: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0,0,0,insets.bottom)
            windowInsets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBarContainer) { view: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0,insets.top,0,0)
            windowInsets
        }
        quizId = intent.getStringExtra("form_id")?:""
        importQuestionViewModel.getAllQuizzesFromLocal(UserRepository.getUserAccountEmail(this))

        /** Initialize UI elements */
        initUI()

        addObserver()
    }

    override fun onItemClickListener(position: Int, parentView: View) {
        // The position is counted from the end of quizList: with 5 quizzes, position 0 picks index
        // 4 and position 1 picks index 3.
        val selectedQuiz = quizList[quizList.size - 1 - position]
        startActivity(
            Intent(this, QuestionsListImportActivity::class.java)
                .putExtra("INTENT_FORM_ID", selectedQuiz.id)
        )
    }
}

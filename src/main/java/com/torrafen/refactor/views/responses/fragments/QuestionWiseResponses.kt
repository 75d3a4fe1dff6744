/*
 * Shows the collected responses for one question of a form in a list fed by the ViewModel it
 * shares with the host activity. onCreateView reads the question id from the navigation arguments
 * and then calls initUI, which builds the adapter, the question picker and the back button. After
 * that, addObserver pushes the shared response list and loading flag into the adapter. Scrolling
 * near the end of the list asks the ViewModel for the next page, and tapping a row opens that
 * response's individual screen. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.QuestionWiseResponsesBinding
import com.torrafen.refactor.adapters.responses.QuestionsWiseAdapter
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.responses.ResponsesViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

@AndroidEntryPoint(Fragment::class)
class QuestionWiseResponses : Hilt_QuestionWiseResponses(), IRecyclerViewListenerKotlin {

    // viewModel shared with the host activity, created lazily on first access
    private val responsesViewModel: ResponsesViewModel by activityViewModels()
    private val args: QuestionWiseResponsesArgs by navArgs()
    private var adapter: QuestionsWiseAdapter? = null
    /**
     * Spinner labels, one for each non-section question of the first page, numbered from 1.
     */
    private val questionString: MutableList<String> = mutableListOf()
    private lateinit var questionId: String
    /**
     * The last list received from the ViewModel, kept so the scroll listener and item clicks can
     * index it by adapter position.
     */
    private var responsesList: List<Response> = listOf()
    private var lastVisibleItemPosition: Int = 0
    private var totalItemCount: Int = 0


    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    private var _binding: QuestionWiseResponsesBinding? = null
    /**
     * Valid only while the view exists; reading it after onDestroyView throws.
     */
    private val binding: QuestionWiseResponsesBinding
        get() = _binding!!

    private fun addObserver() {
        responsesViewModel.responsesList.observe(viewLifecycleOwner) {
            if (it.isEmpty()) responsesViewModel.setLoading(false)
            // Stored before submitting so that clicks and paging see the same list the adapter
            // shows.
            responsesList = it
            adapter?.submitList(it.toMutableList())
        }
        responsesViewModel.isLoading().observe(viewLifecycleOwner) {
            adapter?.setLoading(it)
        }
    }

    private fun initUI() {
        setRecyclerViewAdapter()
        // When the id is not "-1", the title is hidden and the question picker is shown. When it
        // is "-1", the title is shown and the adapter receives "-1" directly.
        if(questionId != "-1") {
            binding.titleText.visibility = View.GONE
            spinnerUI()
        } else {
            binding.titleText.visibility = View.VISIBLE
            binding.spinnerTorraFenIndividualQuestion.visibility = View.GONE
            adapter?.setQuestionId(questionId)
        }

        binding.imageBack.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun setRecyclerViewAdapter() {
        val adapterList = responsesViewModel.responseAnalytics.value
        // No adapter is created when the fragment has no context, which is why every later use of
        // adapter is a safe call.
        adapter = context?.let {
            QuestionsWiseAdapter(questionId, responsesViewModel.listResponseCount, responsesViewModel.formFromServer, this, it, adapterList)
        }
        binding.listViewFormResponses.layoutManager = LinearLayoutManager(activity)
        binding.listViewFormResponses.adapter = adapter

        binding.listViewFormResponses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                totalItemCount = layoutManager.itemCount
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                val totalItems = responsesViewModel.listResponseCount
                val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val isLoading: Boolean = responsesViewModel.isLoading().value!!

                // Loads the next page only when no load is running, the last fully visible row is
                // within 11 of the end of the loaded list, and fewer responses are loaded than the
                // total. Example: with 40 of 100 loaded and row 29 fully visible, 29 >= 29, so
                // getResponsesByPage runs; once all 100 are loaded, nothing more is requested.
                if (!isLoading && lastCompletelyVisiblePosition >= responsesList.size - 11 && responsesList.size < totalItems) {
                    responsesViewModel.getResponsesByPage()
                }
            }
        })
    }

    private fun spinnerUI() {
        binding.spinnerTorraFenIndividualQuestion.visibility = View.VISIBLE

        if (responsesViewModel.formFromServer.pages.isEmpty()) {
            return
        }
        val pages = responsesViewModel.formFromServer.pages[0]
        val questions = pages.questions
        // Section entries are dropped by a case-insensitive type match, so spinner positions line
        // up with the questionList indexes used in onItemSelected.
        val questionList = questions.filterNot { it.type?.equals("SECTION", true) ?: false }

        // Position of the question that was navigated to, used as the initial spinner selection.
        val index = questionList.indexOfFirst { it.id == questionId }
        questionString.clear()
        var indexSpinner = 1
        questionList.forEach {
            questionString.add("${indexSpinner++}. ${it?.title}")
        }
        val spinnerAdapter =
            activity?.let {
                ArrayAdapter(
                    it,
                    R.layout.layout_inflate_survey_heart_spinner_text,
                    questionString
                )
            }
        spinnerAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.spinnerTorraFenIndividualQuestion.adapter = spinnerAdapter
        binding.spinnerTorraFenIndividualQuestion.setSelection(index)

        binding.spinnerTorraFenIndividualQuestion.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Picking a question only changes the adapter's question id; the response list
                    // itself stays the same.
                    adapter?.setQuestionId(questionList[position]?.id)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = QuestionWiseResponsesBinding.inflate(inflater, container, false)

        // Pads the bottom by the system bar inset so the last rows are not drawn under the
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.setPadding(
                0, 0, 0,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            insets
        }

        // The question id must be set before initUI, because the adapter, the spinner and the
        // title choice all read it.
        questionId = args.QUESTIONID
        initUI()
        addObserver()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view alive.
        _binding = null
        scope.cancel()
    }

    /**
     * navigating to the individual response page
     * of the clicked response
     * */
    override fun onItemClickListener(position: Int, parentView: View) {
        // position indexes responsesList, so this relies on that list matching the rows the
        // adapter shows.
        val responseId = responsesList[position].id
        val action =
            QuestionWiseResponsesDirections.actionQuestionWiseResponsesToIndividualResponse(
                responseId
            )
        findNavController().navigate(action)
    }

}

/*
 * One answer of the quiz with its score and marks (answers graph destination individual_answers,
 * arguments ANSWER_ID and IS_SEARCH). The answers come from the stored list, or from the last
 * search when IS_SEARCH; previous/next and the seek bar move through them. A tap on a question's
 * marks lets the owner or an editor set them (evaluate); uploaded files open in other apps.
 */
package com.torrafen.refactor.views.answers.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.databinding.IndividualAnswerFragmentBinding
import com.torrafen.refactor.adapters.answers.IndividualAnswerAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.answers.AnswersViewModel
import com.torrafen.refactor.views.interfaces.FileDownloadInterface
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormat
import java.util.Date

@AndroidEntryPoint(Fragment::class)
class IndividualAnswer : Hilt_IndividualAnswer(), IRecyclerViewListenerKotlin, FileDownloadInterface {

    /**
     * The binding exists only between onCreateView and onDestroyView, and the binding getter
     * throws outside that window. The observers below are tied to viewLifecycleOwner, so they stop
     * before the binding is cleared.
     */
    private var _binding: IndividualAnswerFragmentBinding? = null
    private val binding get() = _binding!!

    private val args: IndividualAnswerArgs by navArgs()
    private val answersViewModel: AnswersViewModel by activityViewModels()
    private var adapter: IndividualAnswerAdapter? = null
    /**
     * The list being paged through. initUI sets it once. In stored mode the answersList observer
     * replaces it; in search mode it is never read again from searchedAnswerList.
     */
    private var answers: List<Answer> = emptyList()
    /**
     * The position of the shown answer in answers. showAnswer keeps it within 0..answers.size - 1
     * whenever the list is not empty.
     */
    private var currentIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = IndividualAnswerFragmentBinding.inflate(inflater, container, false)
        // initUI runs before addObservers so that answers and currentIndex are already set. On
        // registration LiveData delivers the current answersList value, and the observer then
        // finds the shown answer's id and redraws that same answer.
        initUI()
        addObservers()
        return binding.root
    }

    private fun initUI() {
        binding.imageBack.setOnClickListener { findNavController().popBackStack() }
        binding.buttonResponseDelete.visibility = View.GONE
        binding.btnFloat.visibility = View.GONE
        binding.layoutResponseSwipeGuide.visibility = View.GONE
        binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
        binding.recycleViewFormResponseView.layoutManager = LinearLayoutManager(context)
        // Out-of-range targets are clamped by showAnswer. For example, previous at index 0 asks
        // for -1 and redraws index 0. The buttons are also disabled at both ends.
        binding.buttonResponseViewPrevious.setOnClickListener { showAnswer(currentIndex - 1) }
        binding.buttonResponseViewNext.setOnClickListener { showAnswer(currentIndex + 1) }
        binding.seekbarResponseView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // showAnswer sets progress itself, which calls back here with fromUser false.
                // Checking fromUser keeps that from redrawing the answer a second time.
                if (fromUser) showAnswer(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        answers = if (args.ISSEARCH) answersViewModel.searchedAnswerList
        else answersViewModel.answersList.value ?: emptyList()
        // indexOfFirst returns -1 when ANSWERID is not in the list, and coerceAtLeast(0) turns
        // that into the first answer. For example, a missing id in 5 answers shows index 0,
        // labelled "1/5".
        showAnswer(answers.indexOfFirst { it.id == args.ANSWERID }.coerceAtLeast(0))
    }

    private fun addObservers() {
        // Stored answers change after an evaluation; the shown answer is refreshed from them.
        if (!args.ISSEARCH) {
            // The shown answer is matched by id, not by position, so it stays in view if its
            // position moves. For example, if id X moves from index 2 to 3, showAnswer(3) runs. If
            // X is gone, index is -1 and nothing is redrawn.
            answersViewModel.answersList.observe(viewLifecycleOwner) { list ->
                val currentId = answers.getOrNull(currentIndex)?.id
                answers = list ?: emptyList()
                val index = answers.indexOfFirst { it.id == currentId }
                if (index >= 0) showAnswer(index)
            }
        }
        // marksResponse is shared at activity scope, so a re-created view receives the last result
        // again on registration.
        answersViewModel.marksResponse.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Resource.Success -> {
                    // A Success without data ends this callback without changing anything.
                    val request = response.data ?: return@observe
                    // A searched answer is not followed from the store, so it is updated here; stored ones
                    // are managed by the store and come back through answersList.
                    if (args.ISSEARCH) answers.find { it.id == request.answerId }?.let { answer ->
                        answer.responses.find { it.questionId == request.questionId }?.marks = request.marks?.toLong()
                        answer.evaluated = true
                        // Only the answer on screen is rebound. Other edited answers show their
                        // new marks the next time showAnswer builds an adapter from them.
                        if (answer.id == answers.getOrNull(currentIndex)?.id) adapter?.setAnswer(answer)
                    }
                }
                is Resource.Error -> context?.let {
                    // Falls back to the generic server error text when the error has no message.
                    ExtensionUtils.showShortToast(it, response.message ?: getString(R.string.server_error_alert))
                }
                is Resource.Loading -> {}
            }
        }
    }

    private fun showAnswer(index: Int) {
        // This guard must run before the clamp, because coerceIn(0, -1) on an empty list throws
        // IllegalArgumentException. On an empty list currentIndex and the adapter are left
        // unchanged.
        if (answers.isEmpty()) {
            binding.txtNoResponseView.visibility = View.VISIBLE
            binding.recycleViewFormResponseView.visibility = View.GONE
            return
        }
        // Example with 3 answers: an index of 5 becomes 2, and -1 becomes 0.
        currentIndex = index.coerceIn(0, answers.size - 1)
        val answer = answers[currentIndex]
        binding.txtNoResponseView.visibility = View.GONE
        binding.recycleViewFormResponseView.visibility = View.VISIBLE
        // The count is shown one-based, for example "3/3" for the last of three answers.
        binding.txtResponseCount.text = "${currentIndex + 1}/${answers.size}"
        binding.indexText.setText("${currentIndex + 1}")
        // The seek bar runs from 0 to size - 1, so each position maps to exactly one answer index.
        // A single answer gives a max of 0.
        binding.seekbarResponseView.max = answers.size - 1
        binding.seekbarResponseView.progress = currentIndex
        binding.buttonResponseViewPrevious.isEnabled = currentIndex > 0
        binding.buttonResponseViewNext.isEnabled = currentIndex < answers.size - 1
        binding.textEmailAddress.text = answer.responderEmail ?: ""
        binding.textEmailAddress.visibility = if (answer.responderEmail.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A submitTime that parses as a Long is formatted as epoch milliseconds with a medium date
        // and short time. Text that does not parse as a number is shown as stored.
        binding.txtFormSubmitTime.text = answer.submitTime.toLongOrNull()?.let {
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(it))
        } ?: answer.submitTime
        // A new adapter is built for each answer. This fragment is passed twice: once as the marks
        // click listener and once as the download listener.
        adapter = IndividualAnswerAdapter(context, answer, answersViewModel.quizFromServer, this, this)
        binding.recycleViewFormResponseView.adapter = adapter
    }

    /** A tap on a question's marks (position in the adapter's question list): set its marks. */
    override fun onItemClickListener(position: Int, view: View) {
        val answer = answers.getOrNull(currentIndex) ?: return
        // position indexes the adapter's questions. Questions without an id cannot be marked, so
        // the tap is ignored.
        val question = adapter?.questions?.getOrNull(position) ?: return
        val questionId = question.id ?: return
        // A roleId below 1 returns without showing a dialog.
        if (answersViewModel.roleId < 1) return
        val context = context ?: return
        // A question with no marks set allows a maximum of 1, so only 0 or 1 is accepted.
        val maxMarks = question.marks ?: 1
        val input = EditText(context)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // Prefills the dialog with the marks already stored for this question, if there are any.
        answer.responses.find { it.questionId == questionId }?.marks?.let { input.setText(it.toString()) }
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.marks))
            .setMessage("0 - $maxMarks")
            .setView(input)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                val marks = input.text.toString().toIntOrNull()
                // Example with maxMarks 5: empty text gives null and is rejected, "7" is rejected,
                // and "3" goes on to the online check.
                if (marks == null || marks < 0 || marks > maxMarks) {
                    ExtensionUtils.showShortToast(context, "0 - $maxMarks")
                } else if (!CommonUtils.isDeviceOnline(context)) {
                    ExtensionUtils.showShortToast(context, getString(R.string.no_connection))
                } else {
                    // The result comes back asynchronously through the marksResponse observer.
                    answersViewModel.setCustomMarks(answer.id, questionId, marks)
                }
                // The dialog closes in every branch, so invalid input means the dialog must be
                // opened again.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onClickedDownload(url: String) {
        try {
            // When no app can handle the URL, startActivity throws ActivityNotFoundException. It
            // is caught here and shown as a toast.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            context?.let { ExtensionUtils.showShortToast(it, getString(R.string.failed)) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

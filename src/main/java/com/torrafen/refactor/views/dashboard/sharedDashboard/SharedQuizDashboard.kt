/*
 * Shows the quizzes shared with the signed-in account in a list, backed by the activity-scoped
 * DashboardViewModel. onCreateView inflates the binding, asks the view model to load the local
 * shared-quiz list for the account email, then sets up pull-to-refresh, the RecyclerView and the
 * LiveData observers. The local-list observer replaces quizList, feeds the adapter and toggles the
 * empty-state view. The remote observer only drives the loading dialog and error toasts. Taps are
 * debounced and mapped to quizList in reverse order before QuizControl opens.
 */
package com.torrafen.refactor.views.dashboard.sharedDashboard

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.FragmentSharedQuizBinding
import com.torrafen.refactor.adapters.QuizListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.views.dashboard.DashboardViewModel
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.refactor.views.quizControl.QuizControl
import org.json.JSONException

class SharedQuizDashboard : Fragment(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin {
    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding while this is null throws.
     */
    private var _binding: FragmentSharedQuizBinding? = null
    private var lastClickedTimeInMillis: Long = 0
    /**
     * Replaced wholesale by the local-list observer; tap positions are turned into indexes into
     * this list.
     */
    private var quizList: ArrayList<Quiz> = ArrayList()
    private val binding get() = _binding!!
    private var quizListAdapter: QuizListAdapter? = null
    /**
     * Scoped to the host activity, so its LiveData is shared with anything else in that activity
     * using activityViewModels.
     */
    private val dashboardViewModel by activityViewModels<DashboardViewModel>()

    /**
     * Built on first use; it stays null if the fragment had no activity at that moment, so every
     * call goes through ?.
     */
    private val boxLoadingDialog by lazy {
        activity?.let { activity ->
            BoxLoadingDialog(activity)
        }
    }

    private val clickThresholdInMillis: Long = 1000 // 1 second


    private fun addObserver() {
        dashboardViewModel.sharedQuizListFromLocal.observe(viewLifecycleOwner) {
            quizList = it
            // The adapter receives the same list reference that quizList now holds.
            quizListAdapter?.updateList(quizList)

            if (quizList.isEmpty())
                binding.noDataContainer.visibility = View.VISIBLE
            else
                binding.noDataContainer.visibility = View.GONE

        }

        dashboardViewModel.sharedQuizListFromRemote.observe(viewLifecycleOwner) {
            // Loading shows the dialog and Success dismisses it; Error dismisses it and toasts,
            // falling back to server_error_alert when the message is null.
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    context?.let { context ->
                        ExtensionUtils.showLongToast(
                            context, it.message ?: getString(
                                R.string.server_error_alert
                            )
                        )
                    }
                }
                is Resource.Loading -> boxLoadingDialog?.show()
                is Resource.Success -> boxLoadingDialog?.dismiss()

            }

        }
    }

    private fun initUI() {
        binding.swipeRefreshLaunch.setOnRefreshListener {
            if (CommonUtils.isDeviceOnline(context)) {
                dashboardViewModel.getAllSharedQuizFromRemote()
            } else {
                Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT)
                    .show()
            }
            // The refresh spinner is cleared at once; fetch progress is shown by the loading
            // dialog instead.
            binding.swipeRefreshLaunch.isRefreshing = false
        }
    }

    private fun setRecyclerView() {
        val manager = LinearLayoutManager(context)
        binding.recyclerDashboardQuizzes.layoutManager = manager

        // Without an attached activity this is null, and the RecyclerView gets no adapter.
        quizListAdapter = activity?.let {
            QuizListAdapter(
                it, this,
                this
            )
        }
        binding.recyclerDashboardQuizzes.adapter = quizListAdapter
    }


    /**
     * formIndex is already an index into quizList. A non-null view supplies img_grid_image as the
     * shared element named formImage; a null view opens without a transition.
     */
    private fun showQuizControls(formIndex: Int, view: View?) {
        val intent = Intent(context, QuizControl::class.java)
        try {


            val options: ActivityOptions?
            intent.putExtra("INTENT_SELECTED_FORM_DATA", quizList[formIndex].id)
            if (view != null)
                options = ActivityOptions.makeSceneTransitionAnimation(
                    activity, Pair.create(
                        view.findViewById<View>(R.id.img_grid_image),
                        "formImage"
                    )
                )
            else options = null
            // Unsupported quizzes show an alert instead of opening QuizControl.
            if (QuizUtils.isQuizSupported(quizList[formIndex])) {
                startActivity(intent, options?.toBundle())
            } else {
                context?.let { QuizUtils.showQuizNotSupportedAlert(it) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSharedQuizBinding.inflate(inflater, container, false)
        // Loading is requested before observers attach; LiveData hands the latest value to a new
        // observer, so the result is not missed.
        dashboardViewModel.getAllSharedQuizFromLocal(UserRepository.getUserAccountEmail(context))
        initUI()
        setRecyclerView()
        addObserver()

        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog does not outlive the fragment.
        boxLoadingDialog?.dismiss()
    }

    override fun onItemClickListener(position: Int, parentView: View?) {

        // Taps less than clickThresholdInMillis after the previous tap are ignored.
        if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
            if (parentView != null)
                if (parentView.findViewById<View>(R.id.txt_grid_new_response) != null && parentView.findViewById<View>(
                        R.id.txt_grid_new_response
                    ).visibility == View.VISIBLE
                )
                    // Hides the new-response badge on the tapped row.
                    parentView.findViewById<View>(R.id.txt_grid_new_response)?.visibility = View.GONE

            try {
                if (quizList.isNotEmpty()) {
                    // Positions count from the end of quizList: with 5 quizzes, position 0 reads
                    // index 4 and position 4 reads index 0.
                    val quiz = quizList[quizList.size - 1 - position]
                    if (!quiz.isValid()) {
                        activity?.let {
                            QuizUtils.showInvalidQuizAlert(
                                quiz, it
                            )
                        }
                    } else showQuizControls(quizList.size - 1 - position, parentView)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }


        }
        // Updated after every tap, ignored ones included, so taps at 0, 600 and 1200 ms open only
        // once: the 1200 ms tap is just 600 ms after the last one.
        lastClickedTimeInMillis = System.currentTimeMillis()

    }

    /**
     * Long presses do nothing in this list.
     */
    override fun onItemLongPressListener(position: Int, parentView: View?) {

    }

}

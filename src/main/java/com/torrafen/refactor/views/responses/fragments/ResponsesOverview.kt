/*
 * Shows the response summary for one form: a list of per-question analytics, a blocking loading
 * dialog, a share button and a back button. onCreateView inflates the binding, asks the
 * activity-scoped view model to load the form, builds the UI and adapter, registers LiveData
 * observers, then requests local responses. Each observer either toggles view visibility or pushes
 * analytics, responses or the form into the adapter. The adapter calls back here through item
 * clicks, which navigate to question-wise responses, and status toggles, which the view model
 * applies.
 */
package com.torrafen.refactor.views.responses.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.databinding.FragmentSummaryBinding
import com.torrafen.refactor.adapters.responses.ResponsesOverviewAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.ResponseAnalytics
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.FormStatusInterFace
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.responses.ResponsesViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ResponsesOverview : Hilt_ResponsesOverview(), FormStatusInterFace, IRecyclerViewListenerKotlin {

    /**
     * Backing field for binding; it is non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentSummaryBinding? = null
    /**
     * Scoped to the host activity, so fragments of the same activity share this view model and its
     * loaded data.
     */
    private val responsesViewModel: ResponsesViewModel by activityViewModels()
    private lateinit var adapter: ResponsesOverviewAdapter
    /**
     * Created on first use only if an activity is attached; when it is null, every show and
     * dismiss call is skipped.
     */
    private val boxLoadingDialog: BoxLoadingDialog? by lazy {
        activity?.let { BoxLoadingDialog(it) }
    }
    /**
     * Holds the last non-null analytics list; item clicks look up a question by indexing into it
     * with the adapter position.
     */
    private lateinit var responseAnalytics: List<ResponseAnalytics>

    private fun addObserver() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a cleared binding.
        responsesViewModel.responseFromServer.observe(viewLifecycleOwner, Observer { it ->
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                }
                is Resource.Loading -> {
                    boxLoadingDialog?.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog?.dismiss()
                    // A null setting counts as false, which hides the share button.
                    binding.btnShareSummary.visibility = if (responsesViewModel.formFromServer.setting?.allowSummaryView == true) View.VISIBLE else View.GONE
                    // When the response limit is reached, the list, the progress bar and the
                    // calculation view are all hidden together.
                    if (responsesViewModel.isResponseLimitReached) {
                        binding.listViewSummaryResponses.visibility = View.GONE
                        binding.progressLinear.visibility = View.GONE
                        binding.responseAnalyticsCalculation.visibility = View.GONE
                    }
                }
            }
        })

        responsesViewModel.responseOverviewLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Recalculate the analytics while the calculation view is shown
                responsesViewModel.refreshResponseAnalytics()
                binding.listViewSummaryResponses.visibility = View.GONE
                binding.responseAnalyticsCalculation.visibility = View.VISIBLE

            }else{
                binding.listViewSummaryResponses.visibility = View.VISIBLE
                binding.responseAnalyticsCalculation.visibility = View.GONE

            }
        })

        responsesViewModel.statusResponse.observe(viewLifecycleOwner, Observer { it ->
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    // Falls back to the generic server error string when the error carries no
                    // message.
                    context?.let { ctx -> ExtensionUtils.showShortToast(ctx, it.message ?: getString(R.string.server_error_alert)) }
                }
                is Resource.Loading -> {
                    boxLoadingDialog?.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog?.dismiss()
                }
            }
        })

        responsesViewModel.responseAnalytics.observe(viewLifecycleOwner, Observer {analytics->
            if(analytics != null){
                responseAnalytics = analytics
                adapter.updateData(analytics, responsesViewModel.formFromServer, responsesViewModel.responsesList.value)

                // The cache size is the number of questions on the first page plus 2; for example,
                // 5 questions keep 7 item views alive without rebinding.
                binding.listViewSummaryResponses.setItemViewCacheSize((responsesViewModel.formFromServer.pages[0]).questions.size + 2)
            }else{
                // A null emission re-sends the previously stored analytics with the current form
                // and responses.
                adapter.updateData(responseAnalytics, responsesViewModel.formFromServer, responsesViewModel.responsesList.value)
            }
        })

        // Keep the answer counts in the adapter in step with the response list
        responsesViewModel.responsesList.observe(viewLifecycleOwner, Observer {
            adapter.updateResponseCount(it)
        })


        responsesViewModel.formFromLocal.observe(viewLifecycleOwner, Observer{form->
            binding.txtTorraFenFormResponseTitle.text = form?.welcomeScreen?.title
            adapter.updateForm(form)
        })

    }


    private fun boxLoadingUI() {
        // The dialog cannot be closed by the user, so it stays up until an observer dismisses it.
        boxLoadingDialog?.setCancelable(false)
        boxLoadingDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Throws NullPointerException if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private fun handleShareSummaryUI() {

        binding.btnShareSummary.setOnClickListener {
            try {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                // The shared text is SURVEY_HEART_URL followed by "/form/summary/" and the form
                // id.
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    AppConstants.SURVEY_HEART_URL + "/form/summary/" + responsesViewModel.formId
                )
                shareIntent.type = "text/plain"
                // No chooser is used; if no app handles ACTION_SEND, the catch block shows a toast
                // instead.
                startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, getString(R.string.app_not_found), Toast.LENGTH_SHORT).show()
            }
        }

    }

    private fun initUI() {

        boxLoadingUI()
        setRecyclerViewUI()
        handleShareSummaryUI()

        binding.btnResponseBack.setOnClickListener {
            activity?.finish()
        }

    }

    private fun setRecyclerViewUI() {
        binding.listViewSummaryResponses.layoutManager = LinearLayoutManager(activity)
        // Starts with empty lists and a blank Form until observers fill it; this fragment serves
        // as both the item-click and the status listener.
        adapter = ResponsesOverviewAdapter(context, emptyList(), Form(), emptyList(),this, this)
        binding.listViewSummaryResponses.hasFixedSize()
        binding.listViewSummaryResponses.adapter = adapter
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSummaryBinding.inflate(inflater,container,false)

        // initUI must run before addObserver, because the observers use the adapter that initUI
        // creates.
        responsesViewModel.getFormByIdFromDB()
        initUI()
        addObserver()

        // Runs after the observers are registered, so the loaded responses reach the adapter.
        responsesViewModel.getResponsesFromLocal()

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemClickListener(position: Int, parentView: View) {

        val navigation : NavDirections


        // Position -1 is the summary-email item; it navigates with the string "-1" as the question
        // id.
        if(position == -1){
            FirebaseUtils.logEvent(context, "response_overview_clicked_summary_email")
            navigation = ResponsesOverviewDirections.actionResponsesOverviewToQuestionWiseResponses(position.toString())

        }
        else {
            // Any other position indexes responseAnalytics, and the analytics event name includes
            // that item's question type.
            val questionId = responseAnalytics[position].questionId

            FirebaseUtils.logEvent(context, "response_overview_clicked_summary_${responseAnalytics[position].questionType}")

            navigation = ResponsesOverviewDirections.actionResponsesOverviewToQuestionWiseResponses(questionId.orEmpty())

        }

        findNavController().navigate(navigation)


    }

    override fun onStatusClickListener(activeListener: Boolean) {
        // The event name ends in true or false, matching the requested status.
        FirebaseUtils.logEvent(context, "response_overview_status_$activeListener")
        responsesViewModel.updateStatus(activeListener)
    }


}

/*
 * Lists the user's shared quizzes. It fetches them from the server when online and not yet loaded,
 * and otherwise reads the locally stored copy through LiveData. A server fetch stores the result
 * through the view model and then goes the same way as the local path: displayOfflineSharedQuiz
 * attaches an observer, which sorts the list by dateEdited and rebuilds the adapter, and then
 * handleNotificationCall runs. Adapter positions and quizList indexes are converted with size - 1
 * - position in both directions. The static NewLaunchActivity.isSharedQuizLoaded flag is shared
 * across fragment instances, and item clicks less than a second apart are ignored.
 */
package com.torrafen.views.fragments

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.torrafen.R
import com.torrafen.adapters.TorraFenQuizListAdapterKotlin
import com.torrafen.databinding.FragmentSharedQuizBinding
import com.torrafen.modules.Quiz
import com.torrafen.modules.RootQuiz
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SharedQuizFragment : Fragment() , IRecyclerViewListenerKotlin, IRecyclerViewLongPressItemListenerKotlin {


    /**
     * Minimum gap, in milliseconds, between two item clicks that are acted on.
     */
    private val clickThresholdInMillis = 1000L
    private var lastClickedTimeInMillis = 0L

    /**
     * Assigned in onCreateView before any fetch or observe call uses it.
     */
    lateinit var viewModel: QuizFragmentDashboardKotlinViewModel

    private var _binding: FragmentSharedQuizBinding? = null
    /**
     * Throws once _binding is null, so async callbacks check _binding before touching views.
     */
    private val binding get() = _binding!!

    /**
     * Latest list from the local store, sorted in place by dateEdited ascending; click positions
     * index into it reversed.
     */
    var quizList: ArrayList<Quiz>? = null
    private var tempQuizList: ArrayList<Quiz>? = null
    private var quizListAdapter: TorraFenQuizListAdapterKotlin? = null

    /**
     * The observer and the LiveData are kept together so a server fetch can detach the observer
     * before the store changes.
     */
    private var observer: Observer<List<Quiz>>? = null

    private var liveDataQuizList: LiveData<List<Quiz>>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSharedQuizBinding.inflate(inflater, container, false)

        viewModel = ViewModelProvider(this)[QuizFragmentDashboardKotlinViewModel::class.java]
        getSharedQuizzes()
        initializeSwipeView()

        return binding.root
    }

    /**
     * Opens the quiz named by a push notification. With 5 quizzes and the match at index 1,
     * convertedIndex is 4 - 1 = 3, and onItemClickListener turns 3 back into index 1.
     */
    private fun handleNotificationCall() {
        val formType = activity?.intent?.getStringExtra("FORM_TYPE")
        if (formType.equals("QUIZ", ignoreCase = true)) {
            if (activity?.intent?.getBooleanExtra("INTENT_NOTIFICATION_PUSH", false) == true) {
                val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
                val selectedForm = quizList?.find {
                    it.id.equals(formId, ignoreCase = true)
                }
                val formIndex = selectedForm?.let { quizList?.indexOf(it) }
                val lastIndex = quizList?.size?.minus(1)
                val convertedIndex =
                    if (formIndex != null && lastIndex != null) lastIndex - formIndex else null

                // This runs right after a new adapter is set, so the holder may not be laid out
                // yet; the click then goes ahead with a null view and no transition.
                val view = if (convertedIndex != null) {
                    binding.recyclerDashboardQuizzes.findViewHolderForAdapterPosition(
                        convertedIndex
                    )
                } else null

                if (convertedIndex != null) {
                    onItemClickListener(convertedIndex, view?.itemView)
                }
                // Clearing FORM_TYPE stops later list rebuilds from opening the same quiz again.
                activity?.intent?.putExtra("FORM_TYPE", "")
            }
        }
    }

    private fun initializeSwipeView() {
        // When online, a pull refetches quizzes and notifications; when offline, it re-observes
        // the local store.
        binding.swipeRefreshLaunch.setOnRefreshListener {
            if (Helper.isDeviceOnline(context)) {
                fetchSharedQuizListFromServer()
                (activity as NewLaunchActivity?)?.getNotifications()
            } else {
                binding.progressCircularLaunch.visibility = View.VISIBLE
                displayOfflineSharedQuiz()
            }
        }
    }


    private fun getSharedQuizzes() {
        // Once any instance has fetched successfully, new instances read only the local store
        // until a pull to refresh.
        if (NewLaunchActivity.isSharedQuizLoaded) {
            binding.progressCircularLaunch.visibility = View.VISIBLE
            displayOfflineSharedQuiz()
        } else {
            if (Helper.isDeviceOnline(context)) {
                fetchSharedQuizListFromServer()
            } else {
                binding.progressCircularLaunch.visibility = View.VISIBLE
                displayOfflineSharedQuiz()
            }
        }
    }

    private fun fetchSharedQuizListFromServer() {
        // The circular progress bar is shown only when the swipe spinner is not already visible.
        if (!binding.swipeRefreshLaunch.isRefreshing) {
            binding.progressCircularLaunch.visibility = View.VISIBLE
        }

        // remove observer
        observer?.let {
            // Detaching here stops the old observer from reacting to the insert below;
            // displayOfflineSharedQuiz later attaches a fresh one.
            liveDataQuizList?.removeObserver(it)
        }

        viewModel.getSharedQuizzes().enqueue(object : Callback<RootQuiz?> {
            override fun onResponse(call: Call<RootQuiz?>, response: Response<RootQuiz?>) {
                if (response.isSuccessful) {
                    // Store the server data locally
                    NewLaunchActivity.isSharedQuizLoaded = true
                    val quizResponse = response.body()
                    val quizzes = quizResponse?.result
                    // The insert runs on the IO dispatcher, and view work switches back to Main
                    // afterwards.
                    lifecycleScope.launch(Dispatchers.IO) {
                        quizzes?.let {
                            viewModel.insertSharedQuizzes(it)
                        }
                        withContext(Dispatchers.Main) {
                            // Additional checks to ensure the Fragment is still valid
                            if (_binding != null && view != null) {
                                binding.swipeRefreshLaunch.isRefreshing = false
                                // all DB operations are completed, run similar to observer
                                displayOfflineSharedQuiz()
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<RootQuiz?>, t: Throwable) {
                if (_binding != null && view != null) {
                    binding.swipeRefreshLaunch.isRefreshing = false
                    // fall back to the locally stored shared quizzes
                    displayOfflineSharedQuiz()
                }
            }
        })
    }

    fun displayOfflineSharedQuiz() {
        observer =
            Observer { formListWithEmails ->
                if (formListWithEmails != quizList || formListWithEmails.isEmpty()) {
                    // The emitted list is cast to ArrayList and sorted in place, which changes
                    // that list object.
                    quizList = formListWithEmails as ArrayList<Quiz>?
                    quizList?.let {
                        if (it.size > 1) {
                            it.sortWith { form1, form2 ->
                                compareValues(
                                    form1.dateEdited,
                                    form2.dateEdited
                                )
                            }
                        }
                    }
                    tempQuizList = quizList
                    initQuizListView()
                }
            }

        // Observing is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        if (isAdded && activity != null) {
            liveDataQuizList = viewModel.getAllSharedQuiz()
            observer?.let { observer ->
                liveDataQuizList?.observe(viewLifecycleOwner, observer)
            }
        }
        // Hidden right after subscribing, without waiting for the first emission.
        binding.progressCircularLaunch.visibility = View.GONE
    }

    /**
     * Each emission builds a new layout manager and adapter over the current quizList.
     */
    private fun initQuizListView() {
        // using rv implementation
        binding.recyclerDashboardQuizzes.layoutManager =
            LinearLayoutManager(context)

        quizListAdapter =
            activity?.let { TorraFenQuizListAdapterKotlin(it, quizList, this, this) }
        binding.recyclerDashboardQuizzes.adapter = quizListAdapter

        // The centre text is the empty-state message, shown only when the list is empty.
        if (quizList?.isEmpty() == true) {
            binding.txtCenterLaunch.visibility = View.VISIBLE
        } else {
            binding.txtCenterLaunch.visibility = View.GONE
        }
        // Runs after the adapter is set, so the notification lookup sees the newly sorted list.
        handleNotificationCall()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        // ignore clicks repeated within the threshold
        if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
            // The "new" badge in the tapped row is hidden when the row opens.
            parentView?.let { view ->
                val txtNew = view.findViewById<View>(R.id.txt_grid_new_response)
                if (txtNew != null) {
                    if (txtNew.visibility == View.VISIBLE) {
                        txtNew.visibility = View.GONE
                    }
                }
            }
            try {
                // Reverses the adapter position: with 5 quizzes, position 0 selects index 4, the
                // most recently edited quiz.
                val selectedFormIndex = quizList!!.size - 1 - position
                // get selected form
                val selectedForm = quizList?.get(quizList!!.size - 1 - position)
                // An invalid quiz shows the activity's alert instead of opening the controls.
                if (selectedForm?.isValid == false) {
                    (activity as NewLaunchActivity)
                        .showInvalidQuizAlert(selectedForm)
                } else {
                    showFormControls(selectedFormIndex, selectedForm!!, parentView)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Updated on every click, including ignored ones, so steady rapid tapping keeps being
        // ignored.
        lastClickedTimeInMillis = System.currentTimeMillis()
    }

    /**
     * Opens the quiz control screen for the selected quiz
     * */
    private fun showFormControls(
        formIndex: Int,
        selectedQuizDataQuiz: Quiz,
        view: View?
    ) {
        val formIntent =
            Intent(context, NewQuizControlActivity::class.java)

        // The receiving screen gets the quiz id and its quizList index, not the Quiz object.
        formIntent.putExtra(
            "INTENT_SELECTED_FORM_DATA",
            quizList?.get(formIndex)?.id
        )
        formIntent.putExtra("INTENT_FORM_INDEX", formIndex)
        // With a row view, the row's image becomes a shared element named "formImage"; without
        // one, options stay null and the screen opens with no transition.
        val activityOptions: ActivityOptions? =
            view?.run {
                ActivityOptions.makeSceneTransitionAnimation(
                    activity, Pair.create(
                        findViewById(R.id.img_grid_image),
                        "formImage"
                    )
                )
            }
        // Unsupported quizzes show an alert and never start the control screen.
        if (HelperKotlin().isQuizSupported(selectedQuizDataQuiz)) {
            startActivity(formIntent, activityOptions?.toBundle())
        } else {
            context?.let {
                HelperKotlin().showQuizNotSupportedAlert(it)
            }
        }
    }

    /**
     * Long presses are accepted but do nothing.
     */
    override fun onItemLongPressListener(position: Int, parentView: View) {
    }
}

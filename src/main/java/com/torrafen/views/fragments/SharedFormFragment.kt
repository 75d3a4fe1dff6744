/*
 * Shows the shared forms in a list, loading them from the server when needed and otherwise from a
 * locally stored LiveData source in the view model. Control runs from onCreateView to
 * getSharedForms, then through fetchSharedFormListFromServer, which stores the server result. It
 * then goes to displayOfflineSharedForms, which observes the local data, sorts it and rebuilds the
 * list through setRecyclerView; each rebuild also runs handleNotificationCall. The click handler
 * reads adapter position p as formList[size - 1 - p]. The binding exists only between onCreateView
 * and onDestroyView, so asynchronous callbacks check _binding first.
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
import com.torrafen.adapters.TorraFenFormListAdapterKotlin
import com.torrafen.databinding.FragmentSharedFormBinding
import com.torrafen.modules.Form
import com.torrafen.modules.RootForm
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SharedFormFragment : Fragment(), IRecyclerViewListenerKotlin, IRecyclerViewLongPressItemListenerKotlin {
    private var _binding: FragmentSharedFormBinding? = null
    private var formListAdapter: TorraFenFormListAdapterKotlin? = null

    /**
     * Must be assigned in onCreateView before getSharedForms runs, because every load path goes
     * through it.
     */
    lateinit var viewModel: FormDashboardFragmentKotlinViewModel

    /**
     * Holds the latest local emission, sorted in place by dateEdited. Clicks and notification
     * handling index into this list.
     */
    var formList: ArrayList<Form>? = null
    private var tempFormList: ArrayList<Form>? = null

    private var liveDataFormList: LiveData<List<Form>>? = null

    /**
     * Kept so the next server fetch can detach it from liveDataFormList before
     * displayOfflineSharedForms registers a new one.
     */
    private var observer: Observer<List<Form>>? = null

    /**
     * Time of the last tap, which debounces onItemClickListener against clickThresholdInMillis.
     */
    private var lastClickedTimeInMillis: Long = 0
    private val clickThresholdInMillis = 1000L

    /**
     * Throws if read outside the view's lifetime, since _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding: FragmentSharedFormBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSharedFormBinding.inflate(inflater, container, false)

        viewModel = ViewModelProvider(this).get(FormDashboardFragmentKotlinViewModel::class.java)

        getSharedForms()
        initializeSwipeView()
        return binding.root
    }

    /**
     * NewLaunchActivity.isSharedFormLoaded is a shared flag, set after one successful fetch. Once
     * it is set, this path only reads the local store, and only a swipe refresh calls the server
     * again.
     */
    private fun getSharedForms() {
        if (NewLaunchActivity.isSharedFormLoaded) {
            binding.progressCircularLaunch.visibility = View.VISIBLE
            displayOfflineSharedForms()
        } else if (Helper.isDeviceOnline(context)) {
            fetchSharedFormListFromServer()
        } else {
            binding.progressCircularLaunch.visibility = View.VISIBLE
            displayOfflineSharedForms()
        }
}

    private fun handleNotificationCall() {
        // Kotlin's nullable equals returns false when the extra is missing, so a missing FORM_TYPE
        // skips notification handling.
        val isFormType =
            activity?.intent?.getStringExtra("FORM_TYPE")
                .equals("GENERAL", true)
        if (isFormType && activity?.intent?.getBooleanExtra("INTENT_NOTIFICATION_PUSH", false) == true ) {
            val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
            val form = formList?.find { it.id.equals(formId, true) }
            val formPosition = if (form != null) {
                formList?.indexOf(form)
            } else null
            // Turns the list index into an adapter position, which onItemClickListener maps back.
            // For example, with size 5 and the form at index 1, topPosition is 3, and the click
            // handler computes 5 - 1 - 3 = 1.
            val targetPosition = formList?.let { it.size - 1 }
            val topPosition = if (formPosition != null && targetPosition != null) {
                targetPosition - formPosition
            } else null

            var childView: View? = null

            if (topPosition != null) {
                // Returns null if that row is not laid out yet. The click then goes ahead with no
                // transition view and no badge hiding.
                val view = binding.recyclerDashboardForms.findViewHolderForAdapterPosition(topPosition)
                childView =
                    view?.itemView
            }
            if (topPosition != null) onItemClickListener(topPosition, childView)
            // Cleared because every observer emission calls setRecyclerView again, which would
            // otherwise reopen the same form.
            activity?.intent?.putExtra("FORM_TYPE", "")

        }
    }

    private fun initializeSwipeView() {
        binding.swipeRefreshLaunch.setOnRefreshListener {
            // Swipe refresh feature
            if (Helper.isDeviceOnline(context)) {
                // Refresh feature call
                fetchSharedFormListFromServer()
                (activity as NewLaunchActivity?)?.getNotifications()
            } else {
                // call offline view if no network connection
                binding.progressCircularLaunch.visibility = View.VISIBLE
                displayOfflineSharedForms()
            }
        }
    }

    // Fetch shared form from server
    private fun fetchSharedFormListFromServer() {

        // During a swipe refresh the swipe spinner already shows, so the centre progress view
        // stays hidden.
        if (!binding.swipeRefreshLaunch.isRefreshing) {
            binding.progressCircularLaunch.visibility = View.VISIBLE
        }

        //Removing Observer
        if (observer != null) liveDataFormList?.removeObserver(observer!!)

        // On success the shared loaded flag is set and the result is written to the local store on
        // the IO dispatcher. Only then does the code switch to Main, where the newly registered
        // observer picks up the stored data.
        viewModel.getSharedForms().enqueue(object : Callback<RootForm?> {
            override fun onResponse(call: Call<RootForm?>, response: Response<RootForm?>) {
                if (response.isSuccessful) {
                    NewLaunchActivity.isSharedFormLoaded = true
                    val formList = response.body()?.result
                    lifecycleScope.launch(Dispatchers.IO) {
                        formList?.let { formDashBoardData ->
                            viewModel.insertSharedForms(
                                formDashBoardData
                            )
                        }

                        withContext(Dispatchers.Main) {
                            // The view may be destroyed while the insert runs, and the binding
                            // getter would throw.
                            if (_binding != null) {
                                // traversal for getting local database data and show
                                binding.swipeRefreshLaunch.isRefreshing = false
                                displayOfflineSharedForms()
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show()
                }
            }

            // On failure the refresh spinner is stopped, the stored forms are shown and a message is shown.
            override fun onFailure(call: Call<RootForm?>, t: Throwable) {
                if (_binding != null) {
                    binding.swipeRefreshLaunch.isRefreshing = false
                    displayOfflineSharedForms()
                }
                context?.let { Toast.makeText(it, t.message, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    // Getting data from local database
    fun displayOfflineSharedForms() {
        // The == check compares list contents, so an identical non-empty emission skips the
        // rebuild. An empty list always rebuilds, so the empty-state text can appear. The cast
        // assumes the LiveData emits an ArrayList, and tempFormList shares the same list object.
        observer = Observer { newData ->
            if (newData == formList && newData.isNotEmpty()) return@Observer
            formList = newData as ArrayList<Form>?
            formList?.run {
                if (size > 1) {
                    sortBy {
                        it.dateEdited
                    }
                }
            }
            tempFormList = formList

            setRecyclerView()
        }
        // viewLifecycleOwner can only be used while the fragment is attached and has a view.
        if (isAdded && activity != null) {
            liveDataFormList = viewModel.sharedFormOffline
            observer?.let {
                liveDataFormList?.observe(viewLifecycleOwner, it)
            }
        }
        // The spinner is hidden as soon as the observer is registered, not when data arrives.
        binding.progressCircularLaunch.visibility = View.GONE
    }

    /**
     * Builds a new adapter on each emission, with this fragment as both the click and long-press
     * listener.
     */
    private fun setRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerDashboardForms.layoutManager = layoutManager
        formListAdapter = activity?.let {
            TorraFenFormListAdapterKotlin(
                it,
                formList, this, this
            )
        }
        binding.recyclerDashboardForms.adapter = formListAdapter

        // A null list hides the empty-state text, the same as a non-empty list does.
        if (formList != null && formList!!.isEmpty()) {
            binding.txtCenterLaunch.visibility = View.VISIBLE
        } else binding.txtCenterLaunch.visibility = View.GONE
        handleNotificationCall()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        //preventing multiple clickable touch to get multiple pages until the first one opened.
        if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
            // Hides the new-response badge on the tapped row.
            if (parentView != null && parentView.findViewById<View?>(R.id.txt_grid_new_response) != null && parentView.findViewById<View>(
                    R.id.txt_grid_new_response
                )
                    .visibility == View.VISIBLE
            ) parentView.findViewById<View>(R.id.txt_grid_new_response).visibility = View.GONE

            try {
                formList?.let { tempInnerFormData ->
                    if (tempInnerFormData.isNotEmpty()) {
                        // Reverses the position against the ascending date sort. With 4 forms,
                        // position 0 selects index 3, which has the latest dateEdited.
                        val form = tempInnerFormData[tempInnerFormData.size - 1 - position]
                        // A null isValid counts as valid. Only an explicit false shows the
                        // invalid-form alert instead of opening the form.
                        if (form?.isValid != null) {
                            if (form.isValid == false) {
                                context?.let {
                                    HelperKotlin().showInvalidFormAlert(form, it)
                                }
                            } else showFormControls(tempInnerFormData.size - 1 - position, parentView)
                        } else showFormControls(tempInnerFormData.size - 1 - position, parentView)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        lastClickedTimeInMillis = System.currentTimeMillis()
    }

    private fun showFormControls(
        formIndex: Int,
        view: View?
    ) {
        // Passes the form id and its list index. When a row view exists, its img_grid_image is
        // shared into the next screen under the name "formImage".
        val nxtIntent = Intent(context, NewFormControlActivity::class.java)
        try {
            nxtIntent.putExtra(
                "INTENT_SELECTED_FORM_DATA",
                formList!![formIndex].id
            )
            nxtIntent.putExtra("INTENT_FORM_INDEX", formIndex)
            var options: ActivityOptions? = null
            if (view != null) {
                options = ActivityOptions.makeSceneTransitionAnimation(
                    activity,
                    android.util.Pair.create(
                        view.findViewById<View>(R.id.img_grid_image),
                        "formImage"
                    )
                )
            }
            val helper = HelperKotlin()
            // Unsupported forms show an alert instead of starting the activity.
            if (helper.isFormSupported(formList!![formIndex])) {
                startActivity(nxtIntent, options?.toBundle())
            } else context?.let { helper.showFormNotSupportedAlert(it) }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Long press has no action here.
     */
    override fun onItemLongPressListener(position: Int, parentView: View) {
    }
}

/*
 * Shows one page of the quiz dashboard as a list, lets the user open a quiz or long-press to
 * select several quizzes and delete them together. The parent dashboard fragment pushes data in
 * through updateList, searchList and sortList, and this fragment reaches back into that parent's
 * views for the toolbar, selection counter and view pager. Taps are handled in one of two modes:
 * normal taps open the quiz controls, while in long-press mode taps toggle quiz ids in a selection
 * list. Confirmed deletes go to the server first, and only after a successful result are they
 * removed locally through the view model.
 */
package com.torrafen.views.fragments

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.adapters.TorraFenQuizListAdapterKotlin
import com.torrafen.databinding.FragmentChildQuizDashboardBinding
import com.torrafen.modules.DeleteForm
import com.torrafen.modules.DeleteQuiz
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.Quiz
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.QuizDashboardSort
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin

import java.util.ArrayList

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChildQuizDashboardFragment : Fragment(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin {
    lateinit var binding: FragmentChildQuizDashboardBinding
    private var quizListAdapter: TorraFenQuizListAdapterKotlin? = null
    private var quizList: ArrayList<Quiz>? = null
    /**
     * Holds the full list last passed to updateList, while quizList may hold a search-filtered
     * subset of it. Clearing the search restores quizList from this field.
     */
    private var tempFormList: ArrayList<Quiz>? = null

    private lateinit var viewModel: QuizFragmentDashboardKotlinViewModel

    private var lastClickedTimeInMillis: Long = 0L
    /**
     * Taps closer together than this are ignored by handleFormClick.
     */
    private val clickThresholdInMillis = 1000L //1sec

    /**
     * When true, a tap toggles the quiz in multipleDeleteQuizIdList instead of opening it.
     */
    private var isQuizListLongPressEnabled: Boolean = false
    private var multipleDeleteQuizIdList: ArrayList<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChildQuizDashboardBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[QuizFragmentDashboardKotlinViewModel::class.java]
        initQuizListView()
        initializeSwipeView()
        return binding.root
    }

    private fun initializeSwipeView() {
        // The refresh always clears the parent's search and any long-press selection, whether or
        // not the device is online.
        binding.swipeRefreshLaunch.setOnRefreshListener {
            NewLaunchActivity.navigationVariable = ""
            // This cast assumes the fragment is always hosted inside QuizFragmentDashboardKotlin.
            val parentFragment = parentFragment as QuizFragmentDashboardKotlin

            Helper.sendFirebaseEvent(context, "SH_home_quiz_swipe_refresh")

            if (Helper.isDeviceOnline(context)) {
                parentFragment.fetchFromServer()

                val activity = activity as NewLaunchActivity?
                activity?.getNotifications()
            } else {
                // When offline nothing is fetched, so the spinner is stopped here. Otherwise it is
                // left running until the parent calls setSwipeRefresh.
                binding.swipeRefreshLaunch.isRefreshing = false
            }

            parentFragment.resetSearchUI()
            resetLongPressSelectionUI()
        }
    }

    /**
     * The parent can call this before onCreateView has run, so the binding check prevents touching
     * an uninitialized lateinit property.
     */
    fun setSwipeRefresh(value: Boolean) {
        if (::binding.isInitialized) binding.swipeRefreshLaunch.isRefreshing = value
    }

    private fun initQuizListView() {
        binding.recyclerDashboardQuizzes.layoutManager = LinearLayoutManager(context)
        quizListAdapter =
            activity?.let {
                TorraFenQuizListAdapterKotlin(
                    it,
                    quizList,
                    this,
                    this
                )
            }
        binding.recyclerDashboardQuizzes.adapter = quizListAdapter

        // At this point quizList is usually still null, and null?.isEmpty() is not true, so the
        // empty text is hidden until data arrives.
        if (quizList?.isEmpty() == true) {
            binding.txtCenterLaunch.visibility = View.VISIBLE
        } else {
            binding.txtCenterLaunch.visibility = View.GONE
        }
    }

    override fun onItemClickListener(position: Int, v: View?) {
        if (!isQuizListLongPressEnabled) {
            handleFormClick(position, v!!)
        }else{
            updateMultipleDeleteSelection(position)
        }
    }

    fun getLongPressed(): Boolean {
        return isQuizListLongPressEnabled
    }

    /**
     * Toggles one quiz id in the selection. Adapter positions map to the list in reverse: with 5
     * quizzes, position 0 is quizList[4] and position 4 is quizList[0]. When the last id is
     * removed, selection mode is left entirely.
     */
    private fun updateMultipleDeleteSelection(position: Int) {
        try {
            val quizId = quizList!![quizList!!.size - 1 - position].id
            if (!multipleDeleteQuizIdList!!.contains(quizId)) multipleDeleteQuizIdList!!.add(quizId) else multipleDeleteQuizIdList!!.remove(
                quizId
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        quizListAdapter?.updateLongPressSelectionData(multipleDeleteQuizIdList, position)

        if (multipleDeleteQuizIdList!!.size == 0) {
            resetLongPressSelectionUI()
        } else {
            val itemSelectedCountTxt =
                parentFragment?.view?.findViewById<TorraFenTextView>(R.id.txt_toolbar_long_press_selected_items_count)

            itemSelectedCountTxt?.text =
                multipleDeleteQuizIdList!!.size.toString() + " " + getString(R.string.selected)
        }
    }

    private fun updateLongPressToolBarUI() {
        val longPressToolbarLayout =
            parentFragment?.view?.findViewById<LinearLayout>(R.id.linear_layout_long_press_toolbar)
        longPressToolbarLayout?.visibility = View.VISIBLE
    }

    private fun hideLongPressToolBarUI() {
        val longPressToolbarLayout =
            parentFragment?.view?.findViewById<LinearLayout>(R.id.linear_layout_long_press_toolbar)
        longPressToolbarLayout?.visibility = View.GONE
    }

    /**
     * Leaves long-press mode. It turns view pager swiping back on, starts a new empty selection
     * list, tells the adapter to stop showing selection state and swaps the long-press toolbar
     * back for the normal toolbar.
     */
    fun resetLongPressSelectionUI() {
        val viewPager = parentFragment?.view?.findViewById<ViewPager2>(R.id.view_pager)

        viewPager?.isUserInputEnabled = true

        isQuizListLongPressEnabled = false
        multipleDeleteQuizIdList = ArrayList()

        quizListAdapter?.updateLongPressSelectionUI(isQuizListLongPressEnabled)

        hideLongPressToolBarUI()

        val toolBar = parentFragment?.view?.findViewById<Toolbar>(R.id.tool_bar)
        toolBar?.visibility = View.VISIBLE
    }

    /**
     * Debounces taps. The time is stored on every tap, including ignored ones, so steady taps keep
     * being ignored. For example, a tap at 0 ms opens the quiz, a tap at 600 ms is ignored and
     * stores 600, and a tap at 1200 ms is also ignored because only 600 ms have passed.
     */
    private fun handleFormClick(position: Int, v: View) {
        if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
            // Hides the new-response marker on the tapped row.
            if (v.findViewById<View>(R.id.txt_grid_new_response).visibility == View.VISIBLE) {
                v.findViewById<View>(R.id.txt_grid_new_response).visibility = View.GONE
            }

            // The same reversed mapping as in updateMultipleDeleteSelection turns the adapter
            // position into a quizList index.
            var index = 0
            var selectedQuizData: Quiz? = null
            try {
                index = quizList!!.size - 1 - position
                selectedQuizData = quizList?.get(quizList!!.size - 1 - position)
                if (selectedQuizData?.isValid == false){
                    (activity as NewLaunchActivity).showInvalidQuizAlert(selectedQuizData)
                    // Returning here also skips the timestamp update at the end, so an invalid
                    // quiz does not start the debounce window.
                    return
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            showFormControls(index, selectedQuizData!!, v)
        }
        lastClickedTimeInMillis = System.currentTimeMillis()
    }

    /**
     * Passes the quiz id and list index to the control screen, and animates the row's image as the
     * shared element named "formImage". The screen only opens when HelperKotlin reports the quiz
     * as supported. Otherwise an alert is shown.
     */
    private fun showFormControls(
        formIndex: Int,
        selectedQuizDataQuiz: Quiz,
        v: View
    ) {
        val selectedFormData = quizList?.get(formIndex)

        val intent = Intent(context, NewQuizControlActivity::class.java)
        intent.putExtra("INTENT_SELECTED_FORM_DATA", selectedFormData?.id)
        intent.putExtra("INTENT_FORM_INDEX", formIndex)

        val options =
            ActivityOptions.makeSceneTransitionAnimation(
                activity,
                Pair.create<View, String>(v.findViewById(R.id.img_grid_image), "formImage")
            )

        if (HelperKotlin().isQuizSupported(selectedQuizDataQuiz) == true) {
            startActivity(intent, options.toBundle())
        } else {
            context?.let { HelperKotlin().showQuizNotSupportedAlert(it) }
        }
    }

    /**
     * Builds a confirmation dialog whose delete button shows how many quizzes are selected. For
     * example, three selected ids give the delete label followed by " (3)". The delete itself only
     * starts from the positive button.
     */
    fun showMultipleFormDeleteAlert() {
        val pictureCardStyleModel = PictureStyleModel()
        pictureCardStyleModel.title = getString(R.string.delete)
        pictureCardStyleModel.message = getString(R.string.delete_quizzes_alert)
        pictureCardStyleModel.positiveButtonText = getString(R.string.delete) + " (" + multipleDeleteQuizIdList!!.size + ")"
        pictureCardStyleModel.negativeButtonText = getString(R.string.cancel)
        pictureCardStyleModel.imageId = R.drawable.ic_delete_vector

        val dialog = context?.let {
            PictureCardStyleDialog(it, pictureCardStyleModel)
        }

        pictureCardStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                handleMultipleQuizDelete()
                dialog?.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog?.dismiss()
            }
        }
        dialog?.show()
        dialog?.setPositiveButtonColor(Color.parseColor("#f44336"))
    }

    /**
     * Shows a loading dialog while the selected ids are sent to the server with a Bearer token.
     * Only a successful HTTP response whose body has result set to true removes the quizzes
     * locally and leaves selection mode. Any other outcome just closes the loading dialog and
     * keeps the selection.
     */
    private fun handleMultipleQuizDelete() {
        val dialog = activity?.let { BoxLoadingDialog(it) }
        dialog?.setLoadingMessage(getString(R.string.deleting))
        dialog?.show()

        val token: String = "Bearer " + UserRepository.getQuizUserAPIToken(context)

        viewModel.deleteMultipleQuiz(prepareMultipleQuizDeleteData(), token)
            .enqueue(object : Callback<DeleteResponseFormResponse?> {
                override fun onResponse(
                    call: Call<DeleteResponseFormResponse?>,
                    response: Response<DeleteResponseFormResponse?>
                ) {
                    if (response.isSuccessful) {
                        val deleteResponseFormResponse = response.body()!!
                        if (deleteResponseFormResponse.result) {
                            deleteMultipleQuizByIdLocally()
                            resetLongPressSelectionUI()
                            // The callback can arrive after the fragment is detached, so getString
                            // and the snackbar are only used while it is still added.
                            if (isAdded) Snackbar.make(
                                binding.swipeRefreshLaunch,
                                getString(R.string.deleted),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }

                    dismissLoadingDialog()
                }

                override fun onFailure(call: Call<DeleteResponseFormResponse?>, t: Throwable) {
                    dismissLoadingDialog()
                }

                private fun dismissLoadingDialog() {
                    // Dismissing is skipped when the activity is gone or finishing.
                    if (activity != null && !activity!!.isFinishing) dialog?.dismiss()
                }
            })
    }

    /**
     * A count of zero means the search text is empty, so the full list is restored. Any other
     * count filters the full list again from scratch.
     */
    fun searchList(searchString: CharSequence, count: Int) {
        if (quizList == null || quizListAdapter == null) return

        if (count == 0) {
            quizList = tempFormList
            refreshQuizList()
        } else {
            searchForm(searchString.toString())
        }
    }

    /**
     * Sorts whatever quizList currently holds, so with an active search only the filtered results
     * are reordered.
     */
    fun sortList(sortMethodDashboard: AppConstants.SORT_METHOD_DASHBOARD) {
        quizList = QuizDashboardSort().sort(quizList, sortMethodDashboard)

        if (quizList != null)
            quizListAdapter?.updateGridList(quizList!!)
    }

    /**
     * Matches the search text anywhere in the quiz's welcome screen title, ignoring case. Quizzes
     * with no welcome screen or title never match. For example, "math" matches a quiz titled
     * "Basic Maths".
     */
    private fun searchForm(searchString: String) {
        try {
            quizList = tempFormList
            var tempFilteredDashboardQuizList = tempFormList?.filter {
                it.welcomeScreen?.title?.lowercase()
                    ?.contains(searchString.lowercase()) == true
            } as ArrayList<Quiz>

            quizList = tempFilteredDashboardQuizList

            refreshQuizList()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the adapter if it does not exist yet, otherwise gives it the new list. A null list
     * or an empty list both show the center text.
     */
    private fun refreshQuizList() {
        if (quizList != null) {
            if (quizListAdapter == null) {
                quizListAdapter = activity?.let {
                    TorraFenQuizListAdapterKotlin(
                        it,
                        quizList,
                        this,
                        this
                    )
                }
                binding.recyclerDashboardQuizzes.adapter = quizListAdapter
            } else
                quizListAdapter!!.updateGridList(quizList!!)

            if (quizList!!.size == 0) {
                binding.txtCenterLaunch.visibility = View.VISIBLE
            } else binding.txtCenterLaunch.visibility = View.GONE
        } else binding.txtCenterLaunch.visibility = View.VISIBLE
    }

    /**
     * Removes the deleted ids from four local stores through the view model: the items, drafts,
     * quiz pages and form answers. This runs only after the server has confirmed the delete.
     */
    private fun deleteMultipleQuizByIdLocally() {
        if (multipleDeleteQuizIdList == null) return

        if (multipleDeleteQuizIdList!!.isNotEmpty()) {
            viewModel.deleteItemByIds(multipleDeleteQuizIdList!!.toTypedArray())
            viewModel.deleteDraft(multipleDeleteQuizIdList!!.toTypedArray())
            viewModel.deleteMultipleQuizPage(multipleDeleteQuizIdList!!.toTypedArray())
            viewModel.deleteMultipleFormAnswers(multipleDeleteQuizIdList!!.toTypedArray())
        }
    }

    private fun prepareMultipleQuizDeleteData(): DeleteQuiz {
        val deleteForm = DeleteForm()
        deleteForm.userId = UserRepository.getUserAccountEmail(context)
        deleteForm.formIds = multipleDeleteQuizIdList

        return DeleteQuiz(deleteForm)
    }

    /**
     * Each long press disables view pager swiping, so the user cannot change pages while
     * selecting. The first long press also enters selection mode and swaps in the long-press
     * toolbar. Every long press then toggles the pressed quiz, so long-pressing an already
     * selected quiz deselects it.
     */
    override fun onItemLongPressListener(position: Int, v: View) {
        val viewPager = parentFragment?.view?.findViewById<ViewPager2>(R.id.view_pager)
        viewPager?.isUserInputEnabled = false

        if (!isQuizListLongPressEnabled) {
            multipleDeleteQuizIdList = ArrayList()
            isQuizListLongPressEnabled = true

            quizListAdapter!!.updateLongPressSelectionUI(isQuizListLongPressEnabled)

            updateLongPressToolBarUI()

            val toolBar = parentFragment?.view?.findViewById<Toolbar>(R.id.tool_bar)
            toolBar?.visibility = View.GONE
        }

        updateMultipleDeleteSelection(position)
    }

    /**
     * Sets the same list object as both the shown list and the full search source, so any active
     * search filter is dropped. The empty-text visibility is only updated once the view exists.
     */
    fun updateList(arrayList: ArrayList<Quiz>) {
        quizList = arrayList
        tempFormList = arrayList
        quizListAdapter?.updateGridList(arrayList)

        if (::binding.isInitialized) if (quizList == null || quizList!!.isEmpty()) {
            binding.txtCenterLaunch.visibility = View.VISIBLE
        } else {
            binding.txtCenterLaunch.visibility = View.GONE
        }
    }

    override fun onResume() {
        // Gives the current list to the adapter again when the fragment comes back to the
        // foreground.
        if (quizList != null) {
            quizListAdapter?.updateGridList(quizList!!)
        }

        super.onResume()
    }
}

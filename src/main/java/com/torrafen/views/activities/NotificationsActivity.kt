/*
 * Shows the signed-in user's notifications about shared forms and quizzes, keeping a local
 * database copy in step with a server through NotificationActivityViewModel. On creation it
 * fetches shared forms and then shared quizzes. Only after both succeed does it build the list,
 * start observing stored notifications and mark them notified. Refreshes come from the button,
 * pull-to-refresh or a "Get_Notifications" local broadcast while the activity is started; each
 * fetches form and then quiz notifications, stores them and reruns the shared-data load. Deletes
 * call the server first and remove the database row only on a true result; the list redraws from
 * what the database LiveData emits.
 */
package com.torrafen.views.activities

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrafen.R
import com.torrafen.adapters.NotificationAdapter
import com.torrafen.databinding.ActivityNotificationsBinding
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.DeleteNotificationBody
import com.torrafen.modules.Form
import com.torrafen.modules.NotificationsBody
import com.torrafen.modules.NotificationsTable
import com.torrafen.modules.Quiz
import com.torrafen.modules.RootForm
import com.torrafen.modules.RootQuiz
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.utils.NotificationsMessageReceiver
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.interfaces.NotificationInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself to NotificationAdapter as the NotificationInterface, and its swipe handler calls
 * clickedDelete directly, so both list gestures end up in the two overridden methods below.
 */
class NotificationsActivity : AppCompatActivity(), NotificationInterface {
    companion object {
        @JvmField
        var isAppOpened = false
    }

    /**
     * Set in onCreate before any listener or callback can read it.
     */
    lateinit var binding: ActivityNotificationsBinding
    /**
     * Built in onCreate through the application-scoped factory; every network call and database
     * operation on this screen goes through it.
     */
    lateinit var notificationViewModel: NotificationActivityViewModel
    /**
     * Replaced, never mutated, whenever the database emits a different list. Positions given to
     * clickedDelete and clickToIndividual index into it, so it has to match what the adapter
     * shows.
     */
    private var notificationList = ArrayList<NotificationsTable>()
    /**
     * Stays null until initRecyclerView runs, which happens only after shared forms and quizzes
     * load successfully.
     */
    private var notificationAdapter: NotificationAdapter? = null

    /**
     * These LiveData/Observer pairs are fields so each observer lambda can remove itself after its
     * first emission; each tap overwrites the pair.
     */
    private lateinit var liveDataForm: LiveData<Form>
    private lateinit var observerForm: Observer<Form?>
    private lateinit var liveDataQuiz: LiveData<Quiz>
    private lateinit var observerQuiz: Observer<Quiz?>

    private var mMessageReceiver: NotificationsMessageReceiver? = null
    /**
     * Holds the last LiveData from getNotificationsFromDB so getNotifications can detach from it
     * before observing a new one. Without this, each refresh would stack another observer and
     * redraw the list several times.
     */
    private var notificationsLiveData: LiveData<*>? = null

    /**
     * Created with the activity as context when the object is constructed; the same instance is
     * installed by initRecyclerView and queried by clear-all to find visible rows.
     */
    val layoutManager = LinearLayoutManager(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        // The ViewModel is scoped to this activity, so it outlives configuration changes while the
        // activity stays in the back stack.
        notificationViewModel =
            ViewModelProvider(this, viewModelFactory)[NotificationActivityViewModel::class.java]

        // Must come first: the list, the notification observer and the notified update are set up
        // only on its success path.
        getSharedFormAndQuizzes() //get all the shared surveys and quiz from server first
        refreshButton()
        backButtonClick()
        setSwipeListener()
        initSwipeDelete()
        initClearAllUI()

        //For receiving the "Get_Notifications" broadcast
        mMessageReceiver = NotificationsMessageReceiver {
            // The receiver is only created here. It is registered in onStart and unregistered in
            // onStop, so broadcasts trigger a server refresh only while the activity is started.
            getNotificationsFromServer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the screen as in the foreground for any code that reads the static flag.
        isAppOpened = true
    }

    override fun onPause() {
        super.onPause()
        // Cleared on every pause, so the flag is false whenever another activity or dialog
        // activity covers this one.
        isAppOpened = false
    }

    override fun onStop() {
        // Pairs with the registration in onStart; the receiver stays non-null after onCreate, so
        // both calls always find it.
        super.onStop()
        //unregister the broadcast
        mMessageReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }
    }

    override fun onStart() {
        // Registration happens on each start, matching the unregister in onStop, so the receiver
        // is never registered twice.
        super.onStart()
        //register the broadcast
        mMessageReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver, IntentFilter("Get_Notifications")
            )
        }
    }

    private fun initClearAllUI() {
        // Clear-all clears form notifications on the server, then quiz notifications, then
        // animates the visible rows out and clears both local tables.
        binding.clearAllContainer.setOnClickListener {
            Helper.sendFirebaseEvent(this, "notification_clicked_clear_all") //firebase event
            val dialog = BoxLoadingDialog(this)
            dialog.setLoadingMessage(getString(R.string.please_wait))
            dialog.setCancelable(false)
            dialog.show()

            // The request identifies the user only by the stored account email; the same body is
            // reused for the quiz request.
            val body =
                NotificationsBody(
                    UserRepository.getUserAccountEmail(this)
                )

            notificationViewModel.clearAllFormNotification(
                body
            )
                .enqueue(object : Callback<BooleanResultResponse> {
                    override fun onResponse(
                        call: Call<BooleanResultResponse>,
                        response: Response<BooleanResultResponse>
                    ) {
                        dialog.dismiss()
                        // Quiz notifications are cleared only after the form clear succeeds. The
                        // dialog is already dismissed, so the second request and the animations
                        // run without it. Failures of the quiz call are ignored.
                        if (response.isSuccessful) {
                            //clear all quiz notifications here:
                            notificationViewModel.clearAllQuizNotification(
                                body
                            )
                                .enqueue(object : Callback<BooleanResultResponse> {
                                    override fun onResponse(
                                        call: Call<BooleanResultResponse>,
                                        response: Response<BooleanResultResponse>
                                    ) {
                                        if (response.isSuccessful) {
                                            // Row positions are read when the quiz response
                                            // arrives, not when the button was pressed, so rows
                                            // scrolled in between are the ones animated.
                                            val findFirstVisibleItemPosition =
                                                layoutManager.findFirstVisibleItemPosition()
                                            // One past the last visible row, so the loop runs one
                                            // extra step. That position usually has no view
                                            // holder, and it carries the latest delay, which is
                                            // why the database clear is attached to it.
                                            val lastItemPosition =
                                                layoutManager.findLastVisibleItemPosition() + 1

                                            val clearAllSlideOut =
                                                AnimationUtils.loadAnimation(
                                                    this@NotificationsActivity,
                                                    android.R.anim.slide_out_right
                                                )
                                            // The 500 ms duration also times the hide below. A
                                            // view animation does not change the view's real
                                            // properties, so without setting INVISIBLE afterwards
                                            // the container would snap back into view.
                                            clearAllSlideOut.duration = 500
                                            binding.clearAllContainer.startAnimation(clearAllSlideOut)
                                            Handler(
                                                Looper.getMainLooper()
                                            )
                                                .postDelayed(
                                                    {
                                                        binding.clearAllContainer.visibility =
                                                            View.INVISIBLE
                                                    },
                                                    clearAllSlideOut.duration
                                                )

                                            // Delays use the offset from the first visible row
                                            // times 100 ms. With rows 3..7 visible,
                                            // lastItemPosition is 8 and the tasks run at 0, 100 …
                                            // 500 ms. When no row is visible, both finders return
                                            // -1 (RecyclerView.NO_POSITION), so the loop covers -1
                                            // and 0 and the clear runs with a delay of 100 ms.
                                            var num = findFirstVisibleItemPosition
                                            // Each pass posts two tasks with the same delay: one
                                            // animates a row, and the other clears the database
                                            // only on the final position.
                                            while (num <= lastItemPosition) {
                                                // Copies the loop variable into a val. A Kotlin
                                                // lambda that captures a var sees later changes to
                                                // it, so every posted task would otherwise read the
                                                // final value of num.
                                                val position = num
                                                Handler(
                                                    Looper.getMainLooper()
                                                )
                                                    .postDelayed(
                                                        {
                                                            //anim for each child
                                                            val rowView =
                                                                binding.listviewNotifications.findViewHolderForAdapterPosition(
                                                                    position
                                                                )?.itemView
                                                            // A null view holder (row not laid out) makes
                                                            // rowView null, so the animation and the hide are
                                                            // skipped for that position.
                                                            val rowSlideOut =
                                                                AnimationUtils.loadAnimation(
                                                                    this@NotificationsActivity,
                                                                    android.R.anim.slide_out_right
                                                                )
                                                            rowSlideOut.duration = 500
                                                            rowView?.startAnimation(rowSlideOut)
                                                            Handler(
                                                                Looper.getMainLooper()
                                                            )
                                                                .postDelayed(
                                                                    {
                                                                        // Hides the row after its slide finishes so it does
                                                                        // not reappear before the list is redrawn from the
                                                                        // cleared database.
                                                                        rowView?.visibility =
                                                                            View.INVISIBLE
                                                                    },
                                                                    rowSlideOut.duration
                                                                )

                                                        },
                                                        ((position - findFirstVisibleItemPosition) * 100).toLong()
                                                    )

                                                // This task is posted at the same delay as the row
                                                // animation for the same position. Only the task for
                                                // lastItemPosition does work, so the clear starts
                                                // after every visible row has begun sliding.
                                                Handler(
                                                    Looper.getMainLooper()
                                                )
                                                    .postDelayed(
                                                        {
                                                            if (position == lastItemPosition) { // This is the last item
                                                                //remove data here
                                                                notificationViewModel.clearAllFormNotificationDB()
                                                                // Both local tables are cleared together, and the
                                                                // list observer then receives the emptied data.
                                                                notificationViewModel.clearAllQuizNotificationDB()
                                                            }
                                                        },
                                                        ((position - findFirstVisibleItemPosition) * 100).toLong()
                                                    )

                                                // Stops once the final position has been posted, so
                                                // num never goes past lastItemPosition.
                                                if (num == lastItemPosition) break
                                                num++
                                            }

                                        }
                                    }

                                    override fun onFailure(
                                        call: Call<BooleanResultResponse>,
                                        t: Throwable
                                    ) {}
                                })
                        }
                    }

                    // Only a failure of the first (form) request shows a message; a non-successful
                    // form response just closes the dialog.
                    override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {
                        dialog.dismiss()
                        Toast.makeText(this@NotificationsActivity, t.message.toString(), Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

    /**
     * Drag is disabled (drag flags 0, onMove returns false), and only a right swipe deletes a row.
     */
    private fun initSwipeDelete() {
        val helper: ItemTouchHelper =
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.RIGHT
            ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return false
                }

                // Passes the row's current adapter position and its view; clickedDelete plays its
                // own slide-out before deleting.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    //Delete the swiped item
                    this@NotificationsActivity.clickedDelete(
                        viewHolder.adapterPosition,
                        viewHolder.itemView
                    )
                }
            })
        helper.attachToRecyclerView(binding.listviewNotifications)
    }

    private fun setSwipeListener() {
        binding.swipeRefreshLaunch.setOnRefreshListener {
            // When offline the gesture sends nothing and only stops the indicator.
            if (Helper.isDeviceOnline(this)) {
                Helper.sendFirebaseEvent(this, "notification_swipe_refresh") //firebase event
                getNotificationsFromServer() //get the new data from the server
            }
            // The indicator stops as soon as the request is sent (or at once when offline); the
            // loading dialog shows progress instead.
            binding.swipeRefreshLaunch.isRefreshing = false
        }
    }

    private fun backButtonClick() {
        binding.btnResponseBack.setOnClickListener {
            // Leaves the screen by the same path as the system back action.
            onBackPressed()
        }
    }

    private fun refreshButton() {
        // Unlike pull-to-refresh, this runs without an online check and logs its own event name.
        binding.refresh.setOnClickListener {
            Helper.sendFirebaseEvent(this, "notification_clicked_refresh") //firebase event
            getNotificationsFromServer()
        }
    }

    /**
     * Chains two requests, shared forms and then shared quizzes, under one loading dialog. Every
     * path that ends the chain (non-success or failure at either step, or the quiz response)
     * dismisses the dialog. The quiz request is sent only after a successful form response.
     */
    fun getSharedFormAndQuizzes() {
        val dialog = BoxLoadingDialog(this)
        dialog.setLoadingMessage(getString(R.string.loading))
        dialog.setCancelable(false)
        dialog.show()
        notificationViewModel.getSharedForms().enqueue(object : Callback<RootForm> {
            override fun onResponse(call: Call<RootForm>, response: Response<RootForm>) {
                if (response.isSuccessful) {
                    // Records on NewLaunchActivity's static flag that shared forms have been
                    // loaded.
                    NewLaunchActivity.isSharedFormLoaded = true
                    val data = response.body()?.result
                    // The insert runs on the IO dispatcher and is not awaited; the quiz request
                    // starts at once, so the two can overlap.
                    lifecycleScope.launch(Dispatchers.IO) {
                        data?.let { notificationViewModel.insertSharedForms(it) }
                    }

                    notificationViewModel.getSharedQuizzes()
                        .enqueue(object : Callback<RootQuiz> {
                            override fun onResponse(
                                call: Call<RootQuiz>,
                                response: Response<RootQuiz>
                            ) {
                                // Dismissed before checking the result, so the dialog closes on
                                // both success and error of the quiz response.
                                dialog.dismiss()
                                if (response.isSuccessful) {
                                    NewLaunchActivity.isSharedQuizLoaded = true
                                    val data = response.body()?.result
                                    lifecycleScope.launch(Dispatchers.IO) {
                                        data?.let { notificationViewModel.insertSharedQuizzes(it) }
                                    }
                                    // Runs on every successful load, including each refresh, so a
                                    // new adapter is built around the current notificationList
                                    // each time.
                                    initRecyclerView()
                                    // Re-observes the database; getNotifications drops the
                                    // previous observer first.
                                    getNotifications()
                                    // Runs after each successful shared-data load, so every
                                    // refresh also marks notifications as notified.
                                    notifiedAPI() //mark as notified
                                } else {
                                    Toast.makeText(
                                        this@NotificationsActivity,
                                        response.message(),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            override fun onFailure(call: Call<RootQuiz>, t: Throwable) {
                                dialog.dismiss()
                                Toast.makeText(this@NotificationsActivity, t.message, Toast.LENGTH_SHORT).show()
                            }
                        })
                } else {
                    Toast.makeText(this@NotificationsActivity, response.message(), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            }

            override fun onFailure(call: Call<RootForm>, t: Throwable) {
                Toast.makeText(this@NotificationsActivity, t.message.toString(), Toast.LENGTH_SHORT)
                    .show()
                dialog.dismiss()
            }
        })
    }

    /**
     * Internally calling setFormNotified and setQuizNotified to update the notified status of forms and quizzes
     * We execute DB operation with a delay
     */
    fun notifiedAPI() {
        val body = NotificationsBody(UserRepository.getUserAccountEmail(this))
        // Both server calls return nothing to this method; their results, if any, are handled
        // inside the ViewModel.
        notificationViewModel.setFormNotified(
            body
        )
        notificationViewModel.setQuizNotified(
            body
        )

        // The local update runs 2500 ms later on the main looper, whether or not the two server
        // calls have finished by then.
        Handler(Looper.getMainLooper()).postDelayed({
            notificationViewModel.updateNotifiedInDB()
        }, 2500)
    }

    fun initRecyclerView() {
        // Reinstalls the same LayoutManager instance on every call, so clear-all's position
        // queries keep working after a refresh.
        binding.listviewNotifications.layoutManager = layoutManager
        notificationAdapter =
            NotificationAdapter(
                this,
                notificationList, this
            )
        binding.listviewNotifications.adapter = notificationAdapter
    }

    private fun hideClearAll() {
        // Disabling blocks clicks while the container is hidden; GONE also frees its layout space,
        // unlike the INVISIBLE set after the clear-all animation.
        binding.clearAllContainer.isEnabled = false
        binding.clearAllContainer.visibility = View.GONE
    }

    private fun showClearAll() {
        binding.clearAllContainer.isEnabled = true
        binding.clearAllContainer.visibility = View.VISIBLE
    }

    fun getNotifications() {
        // Detaches the previous database LiveData so repeated calls leave only one active
        // observer.
        notificationsLiveData?.removeObservers(this)
        notificationViewModel.getNotificationsFromDB()
            .also { notificationsLiveData = it }
            .observe(this) { list ->
                if (list != null) {
                    // List equality compares element by element with equals. Content equal to the
                    // current list only refreshes the empty and non-empty visibility, and the
                    // adapter is not updated.
                    if (list == notificationList) { //no change

                        if (notificationList.isEmpty()) {
                            binding.noNotificationContainer.visibility = View.VISIBLE
                            binding.listviewNotifications.visibility = View.GONE
                            hideClearAll()
                        } else {
                            binding.noNotificationContainer.visibility = View.GONE
                            binding.listviewNotifications.visibility = View.VISIBLE
                            showClearAll()
                        }
                    } else {
                        // The emitted list must be an ArrayList at runtime for this cast to
                        // succeed.
                        notificationList = list as ArrayList<NotificationsTable>

                        if (notificationList.isEmpty()) {
                            binding.noNotificationContainer.visibility = View.VISIBLE
                            binding.listviewNotifications.visibility = View.GONE
                            hideClearAll()
                        } else {
                            binding.noNotificationContainer.visibility = View.GONE
                            binding.listviewNotifications.visibility = View.VISIBLE
                            showClearAll()
                        }

                        // The safe call skips the update if the adapter has not been built yet.
                        notificationAdapter?.updateData(notificationList)
                    }
                } else {
                    // A null emission is treated like an empty list: the empty view is shown and
                    // clear-all is hidden.
                    binding.listviewNotifications.visibility = View.GONE
                    binding.noNotificationContainer.visibility = View.VISIBLE
                    hideClearAll()
                }
            }
    }

    /**
     * Fetches form notifications and then quiz notifications, storing each non-empty result. On
     * success of both it reruns getSharedFormAndQuizzes, which shows its own dialog and rebuilds
     * the list.
     */
    private fun getNotificationsFromServer() {
        val dialog = BoxLoadingDialog(this)
        dialog.setLoadingMessage(getString(R.string.loading))
        dialog.setCancelable(false)
        dialog.show()

        val body =
            NotificationsBody(
                UserRepository.getUserAccountEmail(this)
            )
        notificationViewModel.getFormNotifications(
            body
        )
            .enqueue(object : Callback<com.torrafen.modules.Notifications> {
                override fun onResponse(
                    call: Call<com.torrafen.modules.Notifications>,
                    response: Response<com.torrafen.modules.Notifications>
                ) {
                    if (response.isSuccessful) {
                        //forms updated successfully
                        response.body()?.result?.let {
                            // Empty results are not passed to the insert, so an empty server reply
                            // leaves stored notifications untouched.
                            if (it.isNotEmpty()) {
                                notificationViewModel.insertNotifications(it)
                            }
                        }

                        //Get quiz data, insert it, and then get forms and quiz again:
                        notificationViewModel.getQuizNotifications(
                            body
                        )
                            .enqueue(object : Callback<com.torrafen.modules.Notifications> {
                                override fun onResponse(
                                    call: Call<com.torrafen.modules.Notifications>,
                                    response: Response<com.torrafen.modules.Notifications>
                                ) {
                                    // Dismissed before the result check, so this dialog closes on
                                    // every quiz response. The dialog from getSharedFormAndQuizzes
                                    // then takes over on success.
                                    dialog.dismiss()
                                    if (response.isSuccessful) {
                                        response.body()?.result?.let {
                                            if (it.isNotEmpty()) {
                                                notificationViewModel.insertNotifications(it)
                                            }
                                        }

                                        // The refreshed notifications reach the screen through
                                        // this call, which re-creates the adapter and re-observes
                                        // the database.
                                        getSharedFormAndQuizzes() //get all the shared surveys and quiz from server first: forms and quizzes
                                    }
                                }

                                override fun onFailure(
                                    call: Call<com.torrafen.modules.Notifications>,
                                    t: Throwable
                                ) {
                                    dialog.dismiss()
                                }

                            })
                    } else {
                        // A non-successful form response skips the quiz request and closes the
                        // dialog without a message.
                        dialog.dismiss()
                    }
                }

                override fun onFailure(
                    call: Call<com.torrafen.modules.Notifications>,
                    t: Throwable
                ) {
                    dialog.dismiss()
                }
            })
    }

    /**
     * Plays a 300 ms slide-out on the row and, when it ends, deletes the notification on the
     * server through the quiz or form endpoint.
     */
    override fun clickedDelete(pos: Int, rowView: View) {
        Helper.sendFirebaseEvent(this, "clicked_delete_notification") //firebase event

        //Play slide out animation and delete the data:
        val slideOut =
            AnimationUtils.loadAnimation(
                this,
                android.R.anim.slide_out_right
            )
        slideOut.duration = 300
        rowView.startAnimation(slideOut)
        // The item is read before the delay so the delete targets the row that was swiped, even if
        // notificationList is replaced during the animation.
        val notification = notificationList[pos]
        Handler(Looper.getMainLooper()).postDelayed(
            {
                rowView.visibility = View.INVISIBLE
                // A non-null quiz_id selects the quiz endpoint; every other notification goes to
                // the form endpoint.
                if (notification.quiz_id != null) {
                    deleteQuizNotification(notification, true)
                } else {
                    deleteFormNotification(notification, true)
                }
            },
            slideOut.duration
        )
    }

    /**
     * showLoading only chooses the dialog text ("deleting" or "loading"); the dialog is shown
     * either way and blocks input until the response arrives.
     */
    private fun deleteFormNotification(notification: NotificationsTable, showLoading: Boolean) {
        val dialog = BoxLoadingDialog(this)
        if (showLoading) dialog.setLoadingMessage(getString(R.string.deleting))
        else dialog.setLoadingMessage(getString(R.string.loading))

        dialog.setCancelable(false)
        dialog.show()
        // The request body holds a list of ids; here it always has exactly one.
        val body = DeleteNotificationBody(listOf(notification.id))
        notificationViewModel.deleteFormNotification(
            body
        )
            .enqueue(object : Callback<BooleanResultResponse> {
                override fun onResponse(
                    call: Call<BooleanResultResponse>,
                    response: Response<BooleanResultResponse>
                ) {
                    if (response.isSuccessful) {
                        //deleted successfully
                        val data = response.body()
                        // The comparison with true also covers a null body, so the local row is
                        // removed only when the server confirms the delete.
                        if (data?.result == true) {
                            //remove the notification from the DB
                            notificationViewModel.deleteNotificationFromDB(notification.id)
                        }
                    }
                    dialog.dismiss()
                }

                // On failure the local row stays; the row hidden by clickedDelete stays INVISIBLE
                // until the list is redrawn.
                override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {
                    Toast.makeText(this@NotificationsActivity, t.message.toString(), Toast.LENGTH_SHORT)
                        .show()
                    dialog.dismiss()
                }
            })
    }

    /**
     * Mirrors deleteFormNotification but calls the quiz endpoint; both remove the row through the
     * same deleteNotificationFromDB call.
     */
    private fun deleteQuizNotification(notification: NotificationsTable, showLoading: Boolean) {
        val dialog = BoxLoadingDialog(this)
        if (showLoading) dialog.setLoadingMessage(getString(R.string.deleting))
        else dialog.setLoadingMessage(getString(R.string.loading))

        dialog.setCancelable(false)
        dialog.show()
        val body =
            DeleteNotificationBody(
                listOf(
                    notification.id
                )
            )
        // The local row is removed only when the server returns a true result.
        notificationViewModel.deleteQuizNotification(
            body
        )
            .enqueue(object : Callback<BooleanResultResponse> {
                override fun onResponse(
                    call: Call<BooleanResultResponse>,
                    response: Response<BooleanResultResponse>
                ) {
                    if (response.isSuccessful) {
                        //deleted successfully
                        val data = response.body()
                        if (data?.result == true) {
                            //remove the notification from the DB
                            notificationViewModel.deleteNotificationFromDB(notification.id)
                        }
                    }
                    dialog.dismiss()
                }

                override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {
                    Toast.makeText(this@NotificationsActivity, t.message.toString(), Toast.LENGTH_SHORT)
                        .show()
                    dialog.dismiss()
                }
            })
    }

    /**
     * Every tapped notification is deleted from the server, and the matching quiz or form is
     * opened only if it still exists in the local database.
     */
    override fun clickToIndividual(pos: Int) {
        Helper.sendFirebaseEvent(this, "clicked_notification_individual") //firebase event

        // A "collab_removed" notification, matched case-insensitively, is only deleted and never
        // opens anything.
        if (notificationList[pos].type.equals(
                "collab_removed", true
            )) {
            // When the row is not laid out, a fresh detached View stands in so clickedDelete can
            // still run its animation and delete.
            val rowView = if (binding.listviewNotifications.findViewHolderForAdapterPosition(pos)?.itemView != null) {
                binding.listviewNotifications.findViewHolderForAdapterPosition(pos)?.itemView
            } else View(this)
            clickedDelete(pos, rowView!!)
            return
        }
        // A non-null quiz_id means a quiz notification. The delete request and the local quiz
        // lookup run at the same time.
        if (notificationList[pos].quiz_id != null) {
            //check if the quiz is still shared from quizzes DB
            deleteQuizNotification(notificationList[pos], false) //delete the item
            val intent = Intent(this, NewQuizControlActivity::class.java)
            intent.putExtra(
                "INTENT_SELECTED_FORM_DATA",
                notificationList[pos].quiz_id
            )

            // The observer removes itself on its first emission, so a later change to that quiz
            // does not open the screen again.
            observerQuiz = Observer {
                liveDataQuiz.removeObserver(observerQuiz)

                if (it != null) {
                    // Only the quiz branch waits 300 ms before starting the next activity; the
                    // form branch starts at once.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            startActivity(intent)
                        },
                        300
                    )
                } else {
                    // A null quiz means it is no longer present in the local database, so the user
                    // sees the not_allowed message instead.
                    Toast.makeText(this, R.string.not_allowed, Toast.LENGTH_SHORT).show()
                }
            }
            liveDataQuiz =
                notificationViewModel.getQuizData(notificationList[pos].quiz_id.toString())
            liveDataQuiz.observe(this, observerQuiz)
        } else {
            //check if the form if shared from form DB
            deleteFormNotification(notificationList[pos], false) //delete the item
            // Form branch: mirrors the quiz branch, keyed by form_id and opening
            // NewFormControlActivity.
            val intent = Intent(this, NewFormControlActivity::class.java)
            intent.putExtra(
                "INTENT_SELECTED_FORM_DATA",
                notificationList[pos].form_id
            )

            // Removes itself after the first emission, as the quiz observer does.
            observerForm = Observer {
                liveDataForm.removeObserver(observerForm)

                if (it != null) {
                    startActivity(intent)
                } else {
                    Toast.makeText(this, R.string.not_allowed, Toast.LENGTH_SHORT).show()
                }
            }
            // The lookup uses form_id as a string; a null form_id becomes the text "null".
            liveDataForm = notificationViewModel.getFormData(notificationList[pos].form_id.toString())
            liveDataForm.observe(this, observerForm)
        }
    }
}

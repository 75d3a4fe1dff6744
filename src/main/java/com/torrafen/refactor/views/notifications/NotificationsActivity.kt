/*
 * Shows the user's stored notifications in a list, lets them delete rows one at a time or all at
 * once, and opens the form or quiz that a notification points to. NotificationViewModel does the
 * loading, deleting and server fetches, and this activity only reacts through four observers: the
 * local notification list, the clear-all result, and the form and quiz fetch results.
 * notificationList holds the latest list the local observer received, and every position-based
 * action indexes into it. Deletions go through the view model, and the list observer then redraws
 * the rows.
 */
package com.torrafen.refactor.views.notifications

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.ActivityNotificationsBinding
import com.torrafen.refactor.adapters.NotificationAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Notifications
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.ExtensionUtils.getNonNull
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.formControl.FormControl
import com.torrafen.refactor.views.interfaces.NotificationInterface
import com.torrafen.refactor.views.quizControl.QuizControl
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects the view model into this screen, which also serves as the adapter's
 * NotificationInterface, so row taps and delete taps call back into it.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class NotificationsActivity : Hilt_NotificationsActivity(), NotificationInterface {

	private lateinit var binding: ActivityNotificationsBinding

	private val notificationViewModel: NotificationViewModel by viewModels()

	/**
	 * Starts empty and is replaced on each local-list emission; positions passed to
	 * clickToIndividual and clickedDelete index into this list.
	 */
	private var notificationList: List<Notifications> = listOf()

	private var notificationAdapter: NotificationAdapter? = null

	/**
	 * Created on first use and shared by the clear-all, form-fetch and quiz-fetch observers, so
	 * any Loading shows it and any Success or Error dismisses it.
	 */
	private val boxLoadingDialog by lazy {
		BoxLoadingDialog(this)
	}

	/**
	 * The local load and the notified flag are requested before the UI and observers are set up;
	 * the observers then handle whatever the view model publishes.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityNotificationsBinding.inflate(layoutInflater)
		setContentView(binding.root)
		notificationViewModel.getAllNotificationsLocally()
		notificationViewModel.setNotified()
		initUI()
		addObserver()
	}

	private fun initUI() {
		with(binding) {
			btnResponseBack.setOnClickListener {
				finish()
			}
		}
		initRecyclerView()
		setSwipeListener()
		refreshButton()
		initClearAll()
		initSwipeDelete()
	}

	/**
	 * Allows swiping to the right only, with no drag directions, and routes a swipe through the
	 * same animated delete as the row's delete button.
	 */
	private fun initSwipeDelete() {
		val swipeHandler = object : ItemTouchHelper.SimpleCallback(
			0, ItemTouchHelper.RIGHT
		) {

			override fun onMove(
				recyclerView: RecyclerView,
				viewHolder: RecyclerView.ViewHolder,
				target: RecyclerView.ViewHolder
			): Boolean {
				// Returning false keeps rows from being reordered.
				return false
			}

			override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
				clickedDelete(viewHolder.adapterPosition, viewHolder.itemView)
			}
		}
		val itemTouchHelper = ItemTouchHelper(swipeHandler)
		itemTouchHelper.attachToRecyclerView(binding.listviewNotifications)
	}

	private fun initRecyclerView() {
		binding.listviewNotifications.layoutManager = LinearLayoutManager(this)
		// The adapter starts with the current, usually empty, list and receives later lists
		// through updateData in the local-list observer.
		notificationAdapter = NotificationAdapter(this, notificationList, this)
		binding.listviewNotifications.adapter = notificationAdapter
	}

	private fun initClearAll() {
		binding.clearAllContainer.setOnClickListener {
			FirebaseUtils.logEvent(this, "notification_clicked_clear_all")
			// This only starts the server-side clear; the rows are animated away and wiped locally
			// when the Success result reaches the observer.
			notificationViewModel.clearAllNotification()
		}
	}

	/**
	 * Runs after a successful server clear: it hides the clear-all bar, slides each visible row
	 * out in a stagger, and only then wipes the local store, so the rows animate before the list
	 * empties.
	 */
	private fun clearListAnimation() {
		val layoutManager = binding.listviewNotifications.layoutManager as LinearLayoutManager?
		val firstVisible = layoutManager?.findFirstVisibleItemPosition().getNonNull()
		// The extra position past the last visible row may have no view holder, in which case the
		// null-safe calls below simply skip it.
		val lastVisible = layoutManager?.findLastVisibleItemPosition().getNonNull() + 1

		val outAnimation =
			AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right)
		outAnimation.duration = 500L
		binding.clearAllContainer.startAnimation(outAnimation)
		Handler(Looper.getMainLooper()).postDelayed({
			binding.clearAllContainer.visibility = View.INVISIBLE
		}, outAnimation.duration)

		// Slide out the visible rows one after another, then clear the list
		for (i in firstVisible..lastVisible) {
			// Row i starts sliding at (i - firstVisible)*100 ms and is hidden 500 ms later; for visible rows 0 to
			// 4, lastVisible becomes 5 and the last slide starts at 500 ms.
			Handler(Looper.getMainLooper()).postDelayed({
				val holder = binding.listviewNotifications.findViewHolderForAdapterPosition(i)
				val view: View? = holder?.itemView
				val outAnimation =
					AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right)
				outAnimation.duration = 500L
				view?.startAnimation(outAnimation)
				Handler(Looper.getMainLooper()).postDelayed({
					view?.visibility = View.INVISIBLE
				}, outAnimation.duration)
			}, ((i - firstVisible).toLong() * 100))
			if (i == lastVisible) {
				// The local wipe waits for the last animation to end: with lastVisible 5 it fires
				// at 500 + 6*100 = 1100 ms, after the row that started at 500 ms finishes at 1000
				// ms.
				val clearDelay = (500 + ((i - firstVisible + 1).toLong() * 100))
				Handler(Looper.getMainLooper()).postDelayed({
					notificationViewModel.clearAllNotificationLocally()
				}, clearDelay)
			}
			if (i == lastVisible) {
				break
			}
		}
	}

	private fun setSwipeListener() {
		// When the device is online this fetches from the server and stops the spinner at once
		// rather than waiting for the result.
		binding.swipeRefreshLaunch.setOnRefreshListener {
			FirebaseUtils.logEvent(this, "notification_swipe_refresh")
			if (CommonUtils.isDeviceOnline(this@NotificationsActivity)) {
				notificationViewModel.getAllNotificationsFromServer()
			}
			binding.swipeRefreshLaunch.isRefreshing = false
		}
	}

	private fun refreshButton() {
		binding.refresh.setOnClickListener {
			FirebaseUtils.logEvent(this, "notification_clicked_refresh")
			notificationViewModel.getAllNotificationsFromServer()
		}
	}

	private fun addObserver() {
		// An empty or null list shows the empty-state view and hides the clear-all bar; a
		// non-empty list shows the rows and the bar. The adapter is updated only when the list is
		// not null.
		notificationViewModel.getNotificationListFromLocal().observe(this, {
			if (it != null) {
				notificationList = it
				if (it.isEmpty()) {
					binding.noNotificationContainer.visibility = View.VISIBLE
					binding.listviewNotifications.visibility = View.GONE
					hideClearAll()
				} else {
					binding.noNotificationContainer.visibility = View.GONE
					binding.listviewNotifications.visibility = View.VISIBLE
					showClearAll()
				}
				notificationAdapter?.updateData(notificationList)
			} else {
				binding.listviewNotifications.visibility = View.GONE
				binding.noNotificationContainer.visibility = View.VISIBLE
				hideClearAll()
			}
		})

		// Success here means the server cleared everything, so the staggered row animation is
		// started before the local wipe happens.
		notificationViewModel.getClearAllNotification().observe(this, {
			when (it) {
				is Resource.Error -> {
					boxLoadingDialog.dismiss()
					var errorString = it.message
					if (errorString == null) {
						errorString = getString(R.string.server_error_alert)
					}
					ExtensionUtils.showShortToast(this, errorString)
				}
				is Resource.Loading -> {
					boxLoadingDialog.show()
				}
				is Resource.Success -> {
					boxLoadingDialog.dismiss()
					clearListAnimation()
				}
			}
		})

		// Fetch results from clickToIndividual arrive here; a Success with a non-empty id opens
		// the form screen, and an Error shows the message or a generic server error.
		notificationViewModel.getFormResponse().observe(this, {
			when (it) {
				is Resource.Error -> {
					boxLoadingDialog.dismiss()
					var errorString = it.message
					if (errorString == null) {
						errorString = getString(R.string.server_error_alert)
					}
					ExtensionUtils.showShortToast(this, errorString)
				}
				is Resource.Loading -> {
					boxLoadingDialog.show()
				}
				is Resource.Success -> {
					boxLoadingDialog.dismiss()
					val formId = it.data?.id
					if (formId != null && formId.isNotEmpty()) {
						startFormControl(formId)
					}
				}
			}
		})

		notificationViewModel.getQuizResponse().observe(this, {
			when (it) {
				is Resource.Error -> {
					boxLoadingDialog.dismiss()
					var errorString = it.message
					if (errorString == null) {
						errorString = getString(R.string.server_error_alert)
					}
					ExtensionUtils.showShortToast(this, errorString)
				}
				is Resource.Loading -> {
					boxLoadingDialog.show()
				}
				is Resource.Success -> {
					boxLoadingDialog.dismiss()
					val quizId = it.data?.id
					if (quizId != null && quizId.isNotEmpty()) {
						startQuizControl(quizId)
					}
				}
			}
		})
	}

	/**
	 * Forms and quizzes use the same extra key; only the target activity differs.
	 */
	private fun startFormControl(formId: String?) {
		val intent = Intent(this@NotificationsActivity, FormControl::class.java)
		intent.putExtra("INTENT_SELECTED_FORM_DATA", formId)
		startActivity(intent)
	}

	private fun startQuizControl(quizId: String?) {
		val intent = Intent(this@NotificationsActivity, QuizControl::class.java)
		intent.putExtra("INTENT_SELECTED_FORM_DATA", quizId)
		startActivity(intent)
	}

	/**
	 * Besides disabling it, this removes the bar from the layout.
	 */
	private fun hideClearAll() {
		binding.clearAllContainer.isEnabled = false
		binding.clearAllContainer.visibility = View.GONE
	}

	private fun showClearAll() {
		binding.clearAllContainer.isEnabled = true
		binding.clearAllContainer.visibility = View.VISIBLE
	}

	/**
	 * A collab_removed notification opens nothing and is only deleted. For other types, a quizId
	 * decides quiz versus form. The notification is deleted first, then the item opens locally if
	 * it exists, or is fetched from the server when it is missing or the role changed, so the
	 * fetch observers open it later.
	 */
	override fun clickToIndividual(pos: Int) {
		FirebaseUtils.logEvent(this, "clicked_notification_individual")
		if (!notificationList[pos].type.equals("collab_removed", true)) {
			val type = notificationList[pos].type
			if (notificationList[pos].quizId != null) {
				deleteQuizNotification(pos)
				val quizId = notificationList[pos].quizId
				if (notificationViewModel.checkIfQuizExistLocally(quizId)
						.not() || type.equals("collab_role_changed", true)
				) {
					notificationViewModel.getQuizFromServer(quizId)
				} else {
					startQuizControl(quizId)
				}
			} else {
				deleteFormNotification(pos)
				val formId = notificationList[pos].formId
				if (notificationViewModel.checkIfFormExistLocally(formId)
						.not() || type.equals("collab_role_changed", true)
				) {
					notificationViewModel.getFormFromServer(formId)
				} else {
					startFormControl(formId)
				}
			}
		} else {
			// If the row has no bound view holder, a detached placeholder view takes the animation
			// so clickedDelete still removes the entry.
			var view: View? = View(this)
			if (binding.listviewNotifications.findViewHolderForAdapterPosition(pos)?.itemView != null)
				view = binding.listviewNotifications.findViewHolderForAdapterPosition(pos)?.itemView
			clickedDelete(pos, view!!)
		}
	}

	/**
	 * Deletes by the notification's id, not its position, so the view model receives a stable key.
	 */
	private fun deleteFormNotification(pos: Int) {
		notificationViewModel.deleteFormNotification(listOf(notificationList[pos].id))
	}

	private fun deleteQuizNotification(pos: Int) {
		notificationViewModel.deleteQuizNotification(listOf(notificationList[pos].id))
	}

	/**
	 * Waits for the 300 ms slide-out to finish before hiding the row and asking the view model to
	 * delete it. The row is routed as a quiz or form deletion by whether quizId is set.
	 */
	override fun clickedDelete(pos: Int, rowView: View) {
		FirebaseUtils.logEvent(this, "clicked_delete_notification")
		val outAnimation =
			AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right)
		outAnimation.duration = 300L
		rowView.startAnimation(outAnimation)
		val notification = notificationList[pos]
		Handler(Looper.getMainLooper()).postDelayed({
			rowView.visibility = View.INVISIBLE
			if (notification.quizId != null) {
				notificationViewModel.deleteQuizNotification(listOf(notification.id))
			} else {
				notificationViewModel.deleteFormNotification(listOf(notification.id))
			}
		}, outAnimation.duration)
	}
}

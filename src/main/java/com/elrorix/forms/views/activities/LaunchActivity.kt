/*
 * Entry screen that sends the user either to the forms app or to TorraFen's NewLaunchActivity.
 * onCreate inflates the layout and calls initBasicSetup. That method starts the tour on a first
 * launch, re-registers the periodic notification worker, builds both launch intents and starts a
 * Remote Config fetch whose callback may show an update dialog. The intents must exist before
 * giveWayForTorraFenUser runs, because a stored TorraFen choice starts that activity at once and
 * finishes this one. The View parameter of launchFormsApp and launchTorraFen is not used, and
 * launchTorraFen is also called with null from code.
 */
package com.elrorix.forms.views.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutLaunchBinding
import com.elrorix.forms.services.NotificationWorker
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.utils.PreferenceStorage
import com.torrafen.views.activities.NewLaunchActivity
import java.util.concurrent.TimeUnit

class LaunchActivity : AppCompatActivity() {
    private lateinit var binding: LayoutLaunchBinding
    /**
     * Stays null until initBasicSetup builds it, which is why launchFormsApp checks it before
     * starting.
     */
    private var formsAppLaunchIntent: Intent? = null
    private var torraFenLaunchIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutLaunchBinding.inflate(layoutInflater)
        setTheme(R.style.LaunchScreen)
        setContentView(binding.root)

        initBasicSetup()
    }


    private fun initBasicSetup() {
        FirebaseApp.initializeApp(this)
        //Show On Board Screen only for First Time Launch
        if (!PreferenceStorage.getPreferenceBoolean(this, "TOUR_KEY", false)) {
            showOnBoardScreen()
        }

        //Register NotificationWorker to poll
        registerNotificationWorker()
        //Intent for Launching FormsAppLaunchActivity
        formsAppLaunchIntent = Intent(this, FormsAppLaunchActivity::class.java)
        // Must be assigned before giveWayForTorraFenUser, which may start it straight away.
        torraFenLaunchIntent = Intent(this, NewLaunchActivity::class.java)
        //Initialize Firebase Remote Config
        Helper.initializeFireBaseRemoteConfig()
        //Check for update, if updated show Dialog
        checkForUpdate()
        // Runs last; when TorraFen is the stored default this screen finishes here, while the
        // update-check callback may still be pending.
        giveWayForTorraFenUser()
    }

    /**
     * ON_BOARD_KEY is always set in the torrafen store. A user who chose TorraFen before is
     * sent straight there on every launch.
     */
    private fun giveWayForTorraFenUser() {
        com.torrafen.utils.PreferenceStorage.setPreferenceBoolean(
            this,
            "ON_BOARD_KEY",
            true
        )
        // Written as true by launchTorraFen and by OnBoardActivity.onFinish; a missing key reads
        // as false.
        val isSelectedAsDefaultApplication = com.torrafen.utils.PreferenceStorage.getPreferenceBoolean(
            this,
            "IS_SH_SELECTED_AS_DEFAULT",
            false
        )
        if (isSelectedAsDefaultApplication) {
            launchTorraFen(null)
        }
    }

    fun launchFormsApp(view: View?) {
        if (formsAppLaunchIntent != null) {
            startActivity(formsAppLaunchIntent)
        }
        // The event is sent even when the intent is still null and nothing was started.
        Helper.sendFirebaseEvent(this, "opened_gforms")
    }

    fun launchTorraFen(view: View?) {
        // Storing the choice before starting means later launches skip this screen through
        // giveWayForTorraFenUser.
        com.torrafen.utils.PreferenceStorage.setPreferenceBoolean(
            this,
            "IS_SH_SELECTED_AS_DEFAULT",
            true
        )
        startActivity(torraFenLaunchIntent)
        // Written to the forms app's own PreferenceStorage, not the torrafen store that holds the
        // default flag.
        PreferenceStorage.setPreferenceBoolean(this, "SH_REACHED", true)
        Helper.sendFirebaseEvent(this, "opened_torrafen")
        // Finishing keeps this screen out of the back stack once TorraFen is open.
        finish()
    }

    private fun checkForUpdate() {
        val fetchAndActive =
            Helper.getFirebaseRemoteConfig()?.fetchAndActivate()
        // The listener is bound to this activity, so it is removed if the activity stops before
        // the fetch completes.
        fetchAndActive?.addOnCompleteListener(this) { task: Task<Boolean?> ->
            if (task.isSuccessful) {
                // A failed fetch shows nothing; on success the dialog appears only when
                // show_app_update_message is true, and force_app_update then controls whether it
                // can be dismissed.
                if (Helper.getFirebaseRemoteConfig()!= null &&
                    Helper.getFirebaseRemoteConfig()
                        ?.getBoolean("show_app_update_message") == true
                ) {
                    val forceUpdate =
                        Helper.getFirebaseRemoteConfig()?.getBoolean("force_app_update")
                    showForceUpdateDialog(forceUpdate)
                }
            }
        }
    }

    private fun showForceUpdateDialog(forceUpdate: Boolean?) {
        val alertDialog = AlertDialog.Builder(this, R.style.dialogTheme)
        alertDialog.setTitle(getString(R.string.update) + " " + getString(R.string.app_name))
        alertDialog.setIcon(R.drawable.ic_update_app)
        alertDialog.setMessage(R.string.new_app_update_alert)

        alertDialog.setPositiveButton(getString(R.string.update)) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            // Either way the Update button closes this screen and hands off to the store.
            finish()
            gotoGooglePlayMarket()
        }
        // With forceUpdate true there is no Not now button, and cancelling with back or an outside
        // tap closes the activity; otherwise Not now only dismisses and the launch screen stays.
        if (forceUpdate == true) {
            alertDialog.setOnCancelListener { dialog: DialogInterface ->
                dialog.dismiss()
                finish()
            }
        } else {
            alertDialog.setNegativeButton(getString(R.string.not_now)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        }
        alertDialog.show()
    }

    /**
     * Take the user to the Play Store by opening the Play Store link
     */
    private fun gotoGooglePlayMarket() {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of the history once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(intent)
        } catch (x: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }



    private fun showOnBoardScreen() {
        val onBoardIntent = Intent(this, OnBoardActivity::class.java)
        // This activity is not finished, so the tour opens on top of the launch screen.
        startActivity(onBoardIntent)
    }

    private fun registerNotificationWorker() {
        // Cancelling by tag first leaves one periodic request per install instead of adding
        // another on every launch.
        WorkManager.getInstance(this).cancelAllWorkByTag(AppConstants.NOTIFICATION_WORKER_TAG)
        //Polling Retrieving every 20 mins
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val data = Data.Builder().build()
        // Runs NotificationWorker every 20 minutes, only while a network connection is available,
        // with empty input data.
        val request =
            PeriodicWorkRequest.Builder(NotificationWorker::class.java, 20, TimeUnit.MINUTES)
                .addTag(AppConstants.NOTIFICATION_WORKER_TAG).setInputData(data)
                .setConstraints(constraints).build()
        WorkManager.getInstance(this).enqueue(request)
    }


}

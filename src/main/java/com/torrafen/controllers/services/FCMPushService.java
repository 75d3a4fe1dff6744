/*
 * Handles Firebase Cloud Messaging. It saves the device token through UserRepository when the
 * service starts and whenever the token changes, and it turns incoming data messages into response
 * alerts. A payload's sync flag selects the general-form path or the quiz path. Each path works
 * out the unseen count from the pushed total and the stored viewed count, and posts a notification
 * only for the matching user while no relevant screen is open. It then saves the new total
 * offline, records it in Helper statics and calls any registered in-app listeners. Static
 * isAppOpened, formId and responseReceiveListener fields on the screens are the shared state that
 * drives these choices.
 */
package com.torrafen.controllers.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrafen.R;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.FormDataResultModel;
import com.torrafen.quiz.repos.QuizRepository;
import com.torrafen.quiz.views.activities.AnswerAnalyzeActivity;
import com.torrafen.quiz.views.activities.QuizControlActivity;
import com.torrafen.quiz.views.fragments.QuizDashboardFragment;
import com.torrafen.repos.FormRepository;
import com.torrafen.repos.UserRepository;
import com.torrafen.views.activities.FormControlActivity;
import com.torrafen.views.activities.LaunchActivity;
import com.torrafen.views.activities.ResponseAnalyzeActivity;
import com.torrafen.views.fragments.FormDashboardFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FCMPushService extends FirebaseMessagingService {
    /**
     * Key of the data entry that holds the JSON payload. Messages without this key are ignored.
     */
    public final String FORMS_APP = "formsapp";
    /**
     * Each flag key selects a branch, and its matching data key holds an object with form_id,
     * user_id and response_count.
     */
    private static final String SYNC_SURVEY_HEART = "sync_survey_heart";
    private static final String DATA_SURVEY_HEART = "data_survey_heart";
    private static final String SYNC_QUIZ_APP = "sync_quiz_app";
    private static final String DATA_QUIZ_APP = "data_quiz_app";

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetches the current token each time the service is created, so a token that already
        // exists is saved too, not only a newly issued one.
        initiateFCM();
    }

    private void initiateFCM() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // The token is stored only when the task succeeded and the token is
                        // non-empty. A failed task is not retried here.
                        if (task.isSuccessful()) {
                            System.out.println("T*O*K*E*N");
                            if (task.getResult().getToken().length() > 0) {
                                UserRepository userRepository = new UserRepository();
                                userRepository.setFCMToken(FCMPushService.this, task.getResult().getToken());
                            }
                        }
                    }
                });
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each non-empty new token is stored through the same UserRepository call that initiateFCM
        // uses.
        if (token.length() > 0) {
            UserRepository userRepository = new UserRepository();
            userRepository.setFCMToken(FCMPushService.this, token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only data messages are handled. Notification-only messages, and data without the
        // formsapp key, do nothing here.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().get(FORMS_APP) != null) {
            try {
                // A malformed payload, a non-boolean flag, or a missing data object after a true
                // flag throws JSONException. The catch below takes it and the message is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData().get(FORMS_APP));
                System.out.println("M*e*s*s*a*g*e");
                // The general-form sync wins when both flags are true. A flag that is present but
                // false falls through to the quiz check.
                if (json.has(SYNC_SURVEY_HEART) && json.getBoolean(SYNC_SURVEY_HEART)) {
                    checkForNewResponses(json.getJSONObject(DATA_SURVEY_HEART));
                } else if (json.has(SYNC_QUIZ_APP) && json.getBoolean(SYNC_QUIZ_APP)) {
                    checkForNewQuizResponses(json.getJSONObject(DATA_QUIZ_APP));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void checkForNewQuizResponses(JSONObject jsonObject) {
        try {
            // Only forms in the local offline quiz list are handled. A push for a form this device
            // has not stored produces no notification and no update.
            JSONArray formDataArray = QuizRepository.getQuizListOffline(this);
            FormDataResultModel currentFormModel = Helper.getFormDataById(jsonObject.getString("form_id"), formDataArray);
            if (currentFormModel != null && currentFormModel.formData != null) {
                JSONObject currentFormObject = currentFormModel.formData;
                // The unseen count is the pushed total minus the stored viewed count, and any
                // stored value of -1 or below counts as nothing viewed. For example, a total of 7
                // with 5 viewed gives 2; with nothing stored it gives 7.
                int prevCount = Helper.getViewedFormResponseCount(this, jsonObject.getString("form_id"));
                int newResponseCount;
                if (prevCount > -1) {
                    newResponseCount = jsonObject.getInt("response_count") - prevCount;
                } else {
                    newResponseCount = jsonObject.getInt("response_count");
                }
                // A result of zero or below ends processing here: no notification, no offline
                // update and no listener calls.
                if (newResponseCount > 0) {
                    // Exactly one uses the singular string and anything above one uses the plural,
                    // so 1 gives "1 " + new_answer and 3 gives "3 " + new_answers.
                    String responseCountString = newResponseCount + " " + getString(R.string.new_answer);
                    if (newResponseCount > 1) {
                        responseCountString = newResponseCount + " " + getString(R.string.new_answers);
                    }

                    // A system notification needs every condition to hold. The pushed user_id must
                    // equal the stored account email, and the quiz dashboard must be closed. The
                    // answer-analysis and quiz-control screens must each be closed or showing
                    // another form. The notification preference must be on, and it counts as true
                    // when unset; this one preference gates both quiz and form notifications.
                    if (UserRepository.getUserAccountEmail(this).equals(
                            jsonObject.getString("user_id")) // Target user verification
                            && (!QuizDashboardFragment.isAppOpened) // checking in dashboard screen
                            && (!AnswerAnalyzeActivity.isAppOpened || !AnswerAnalyzeActivity.formId.equals(jsonObject.getString("form_id"))) // checking in analyze screen
                            && (!QuizControlActivity.isAppOpened || !QuizControlActivity.formId.equals(jsonObject.getString("form_id"))) // checking in form control screen
                            && PreferenceStorage.getPreferenceBoolean(this, "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", true)) // checking for notification settings off
                    {
                        sendNotification(currentFormObject, responseCountString, "QUIZ");
                    }
                    // The offline list is updated even when the notification is suppressed, so the
                    // stored total follows the pushed one. formIndex locates the entry in the same
                    // array that is saved back.
                    JSONObject formModel = formDataArray.getJSONObject(currentFormModel.formIndex);
                    formModel.put("response_count", jsonObject.getInt("response_count"));
                    QuizRepository.saveQuizListOffline(this, formDataArray);
                    // These statics keep the latest form id and its total for code outside this
                    // callback.
                    Helper.newResponseReceivedFormId = jsonObject.getString("form_id");
                    Helper.newResponseReceivedResponseCount = jsonObject.getInt("response_count");
                    // onMessageReceived runs off the main thread, so the listeners called from
                    // here run on that worker thread.
                    handleInAppQuizNotification(jsonObject.getInt("response_count"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every open quiz screen with a registered listener receives the total. The dashboard and
     * control screens also reset their Helper alert-shown flags to false, but the analysis screen
     * has no such flag.
     */
    private void handleInAppQuizNotification(int count) {
        if (QuizDashboardFragment.responseReceiveListener != null) { // dashboard screen active
            QuizDashboardFragment.responseReceiveListener.onResponseReceive(count);
            Helper.isLaunchScreenNewResponseAlertShown = false;
        }
        if (QuizControlActivity.responseReceiveListener != null) { // form control screen active
            QuizControlActivity.responseReceiveListener.onResponseReceive(count);
            Helper.isQuizControlScreenNewResponseAlertShown = false;
        }
        if (AnswerAnalyzeActivity.responseReceiveListener != null) { //analysis screen active
            AnswerAnalyzeActivity.responseReceiveListener.onResponseReceive(count);
        }
    }

    /**
     * Same steps as checkForNewQuizResponses, but it uses FormRepository's list, the new_response
     * strings, the general-form screens and the GENERAL type.
     */
    private void checkForNewResponses(JSONObject jsonObject) {
        try {
            JSONArray formDataArray = FormRepository.getFormsListOffline(this);
            FormDataResultModel currentFormModel = Helper.getFormDataById(jsonObject.getString("form_id"), formDataArray);
            if (currentFormModel != null && currentFormModel.formData != null) {
                JSONObject currentFormObject = currentFormModel.formData;
                int prevCount = Helper.getViewedFormResponseCount(this, jsonObject.getString("form_id"));
                int newResponseCount;
                if (prevCount > -1) {
                    newResponseCount = jsonObject.getInt("response_count") - prevCount;
                } else {
                    newResponseCount = jsonObject.getInt("response_count");
                }
                if (newResponseCount > 0) {
                    String responseCountString = newResponseCount + " " + getString(R.string.new_response);
                    if (newResponseCount > 1) {
                        responseCountString = newResponseCount + " " + getString(R.string.new_responses);
                    }

                    // Same gating as the quiz path, checked against the dashboard, the
                    // response-analysis screen and the form-control screen.
                    if (UserRepository.getUserAccountEmail(this).equals(
                            jsonObject.getString("user_id")) // Target user verification
                            && (!FormDashboardFragment.isAppOpened) // checking in dashboard screen
                            && (!ResponseAnalyzeActivity.isAppOpened || !ResponseAnalyzeActivity.formId.equals(jsonObject.getString("form_id"))) // checking in analyze screen
                            && (!FormControlActivity.isAppOpened || !FormControlActivity.formId.equals(jsonObject.getString("form_id"))) // checking in form control screen
                            && PreferenceStorage.getPreferenceBoolean(this, "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", true)) // checking for notification settings off
                    {
                        sendNotification(currentFormObject, responseCountString, "GENERAL");
                    }
                    JSONObject formModel = formDataArray.getJSONObject(currentFormModel.formIndex);
                    formModel.put("response_count", jsonObject.getInt("response_count"));
                    FormRepository.saveFormsListOffline(this, formDataArray);
                    Helper.newResponseReceivedFormId = jsonObject.getString("form_id");
                    Helper.newResponseReceivedResponseCount = jsonObject.getInt("response_count");
                    handleInAppNotification(jsonObject.getInt("response_count"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dispatch as handleInAppQuizNotification, using the general-form screens and the
     * form-control alert flag.
     */
    private void handleInAppNotification(int count) {
        if (FormDashboardFragment.responseReceiveListener != null) { // dashboard screen active
            FormDashboardFragment.responseReceiveListener.onResponseReceive(count);
            Helper.isLaunchScreenNewResponseAlertShown = false;
        }
        if (FormControlActivity.responseReceiveListener != null) { // form control screen active
            FormControlActivity.responseReceiveListener.onResponseReceive(count);
            Helper.isFormControlScreenNewResponseAlertShown = false;
        }
        if (ResponseAnalyzeActivity.responseReceiveListener != null) { //analysis screen active
            ResponseAnalyzeActivity.responseReceiveListener.onResponseReceive(count);
        }
    }

    private void sendNotification(JSONObject currentFormObject, String responseCountString, String formType) {
        try {
            // The stored form must have welcome_screen.title, _id and date_created. A missing key
            // throws JSONException and no notification is posted.
            String title = currentFormObject.getJSONObject("welcome_screen").getString("title");
            String formId = currentFormObject.getString("_id");
            // The id is date_created parsed as a long and cast to int, which keeps its low 32
            // bits. The same form always gets the same id, so a later alert replaces the earlier
            // one instead of stacking.
            int notificationId = (int) Long.parseLong(currentFormObject.getString("date_created"));
            Intent intent = new Intent(this, LaunchActivity.class);
            intent.putExtra("INTENT_FORM_ID", formId);
            intent.putExtra("FORM_TITLE", title);
            intent.putExtra("INTENT_RESPONSE_PUSH", true);
            intent.putExtra("FORM_TYPE", formType);
            intent.putExtra("INTENT_FORM_DATA", currentFormObject + "");
            // If LaunchActivity is already in the task, the activities above it are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A unique action makes each Intent distinct under filterEquals. With request code 0
            // and FLAG_UPDATE_CURRENT, this means a new PendingIntent is created rather than
            // overwriting the extras of one held by an earlier notification.
            intent.setAction(Long.toString(System.currentTimeMillis()));

            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from Android O. Creating one with an existing id does not reset
            // its settings, so this runs on every notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "TorraFenSync";
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        "Response Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The builder uses the same channel id. Before O the id is ignored, and setPriority
            // and setSound decide how the alert behaves.
            Notification notification = new NotificationCompat.Builder(this, "TorraFenSync")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(responseCountString)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_HIGH).build();
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }
            // The type-specific event is logged even when the NotificationManager was null and
            // nothing was posted.
            if ("QUIZ".equals(formType)) {
                Helper.sendFirebaseEvent(FCMPushService.this, "quiz_fcm_notify");
            } else {
                Helper.sendFirebaseEvent(FCMPushService.this, "SH_fcm_notify");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

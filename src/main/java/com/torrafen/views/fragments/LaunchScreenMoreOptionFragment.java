/*
 * Builds the launch screen's extra-options page. onCreateView inflates the layout into
 * fragmentRootView, which every other method reads, and then wires the buttons, the toolbar and an
 * S3 transfer client. Most rows log an analytics event through Helper and then start another
 * activity. The logo flow runs from the logo dialog through an optional storage permission
 * request, the image picker, compression and an S3 upload, and the upload listener then closes the
 * loading dialog and reloads the logo from its remote URL. transferUtility is set only when
 * AWSMobileClient finishes initializing without error, so an upload tried before then just closes
 * the loading dialog.
 */
package com.torrafen.views.fragments;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.views.interfaces.ILogoDialogButtonListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.AccountColorModel;
import com.torrafen.quiz.views.activities.QuizTemplatesActivity;
import com.torrafen.repos.UserRepository;
import com.torrafen.views.activities.LaunchActivity;
import com.torrafen.views.activities.QRCodeScanActivity;
import com.torrafen.views.activities.TemplatesActivity;
import com.torrafen.views.activities.WebViewActivity;
import com.torrafen.views.dialogs.BoxLoadingDialog;
import com.torrafen.views.dialogs.TorraFenLogoDialog;

import java.io.File;

public class LaunchScreenMoreOptionFragment extends Fragment {
    
    /* Class Members */
    private TransferUtility transferUtility;
    /**
     * Holds the most recently opened logo dialog. handleLogoUpload previews the picked image in it
     * only while it is still showing, and its done button dismisses it.
     */
    private TorraFenLogoDialog logoImageDialog;
    /**
     * Created in initializeUI and recreated in handleLogoUpload if null. It is dismissed when an
     * upload completes or fails, or when no upload is started.
     */
    private BoxLoadingDialog boxLoadingDialog;
    /**
     * Assigned in onCreateView before initializeUI runs. Every setup method looks up views through
     * it, so calling any of them earlier would throw a NullPointerException.
     */
    private View fragmentRootView;
    
    /* Constants */
    private final int REQUEST_CODE_IMAGE_LOGO = 1002;
    private final boolean isShowTorraFenWeb = false;
    
    /* Class methods */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment machinery adds the returned view
        // to the container itself.
        fragmentRootView = inflater.inflate(R.layout.layout_fragment_more_features, container, false);
        // Must run after the assignment above, since each setup step finds its views through
        // fragmentRootView.
        initializeUI();
        return fragmentRootView;
    }
    
    private void initializeUI() {
        // Created up front so that handleLogoUpload and uploadLogoToS3 normally find a dialog
        // ready to show and dismiss.
        boxLoadingDialog = new BoxLoadingDialog(getActivity());
        initializeClickListeners();
        initializeActionBar();
        // Only starts the asynchronous AWS setup; transferUtility stays null until its success
        // callback runs.
        initializeAWSS3();
    }
    
    /**
     * Wires every tappable row and switch. Each helper finds its view by id in fragmentRootView,
     * so the order of these calls does not matter.
     */
    private void initializeClickListeners() {
        setOnClickAccountLogo();
        setOnClickTorraFenWeb();
        setOnClickTemplates();
        setNotificationControl();
        setOnClickFAQ();
        setOnClickFeedback();
        setOnClickPrivacyPolicy();
        setOnClickShare();
        setOnClickGoogleForms();
    }
    
    public void setOnClickTorraFenWeb() {
        // The web button is hidden at setup, but the listener that opens the QR scanner is still
        // attached below.
        fragmentRootView.findViewById(R.id.button_launch_suveyheart_web).setVisibility(View.GONE);
        fragmentRootView.findViewById(R.id.button_launch_suveyheart_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent launchWebScanActivityIntent = new Intent(getContext(), QRCodeScanActivity.class);
                startActivity(launchWebScanActivityIntent);
    
            }
        });
    }
    
    public void setOnClickFeedback() {
        fragmentRootView.findViewById(R.id.button_launch_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Feedback opens the in-app WebViewActivity, which reads the page address from the
                // WEB_ACTIVITY_URL extra.
                Helper.sendFirebaseEvent(getContext(), "sh_home_feedback");
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("WEB_ACTIVITY_URL", AppConstants.FEEDBACK_FORM_URL);
                startActivity(intent);
            }
        });
    }
    
    public void setOnClickFAQ() {
        fragmentRootView.findViewById(R.id.button_launch_faq_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
    
                Helper.sendFirebaseEvent(getContext(), "sh_home_faq");
    
                // Unlike feedback and privacy, FAQ leaves the app with ACTION_VIEW and lets the
                // system pick a handler for the channel page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(browserIntent);
            }
        });
    }
    
    public void setOnClickPrivacyPolicy() {
        fragmentRootView.findViewById(R.id.button_launch_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
    
                Helper.sendFirebaseEvent(getContext(), "sh_home_privacy_policy");
    
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The privacy page URL is the base site constant with a fixed path appended.
                intent.putExtra("WEB_ACTIVITY_URL", AppConstants.SURVEY_HEART_URL + "/html/privacy-policy.html");
                startActivity(intent);
            }
        });
    }
    
    private void setNotificationControl() {
        final SwitchCompat switchFormNotificationControl = fragmentRootView.findViewById(R.id.switch_form_notification_control);
        // Notifications count as on (true) when this preference has never been written.
        final boolean isNotificationOn = PreferenceStorage.getPreferenceBoolean(getContext(), "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", true);
        // setChecked runs before the listener is attached, so restoring the saved state neither
        // rewrites the preference nor logs an event.
        switchFormNotificationControl.setChecked(isNotificationOn);
        switchFormNotificationControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves each toggle under the same key read above, so the next time the page is
                // built it shows this state.
                PreferenceStorage.setPreferenceBoolean(getContext(), "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", isChecked);
                Helper.sendFirebaseEvent(getContext(), "sh_home_notification_status");
            }
        });
        
        // Tapping the surrounding row flips the switch. Because the state always changes,
        // setChecked fires the listener above, so a row tap also saves the preference and logs the
        // event.
        fragmentRootView.findViewById(R.id.btn_notification_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFormNotificationControl.setChecked(!switchFormNotificationControl.isChecked());
                
            }
        });
    }
    
    /**
     * Two entry points: general form templates and quiz templates. Each logs its own event and
     * then launches its activity.
     */
    private void setOnClickTemplates() {
        fragmentRootView.findViewById(R.id.button_launch_templates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.sendFirebaseEvent(getContext(), "SH_home_templates");
                startActivity(new Intent(getContext(), TemplatesActivity.class));
            }
        });
        
        fragmentRootView.findViewById(R.id.button_launch_quiz_templates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.sendFirebaseEvent(getContext(), "SH_home_quiz_templates");
                startActivity(new Intent(getContext(), QuizTemplatesActivity.class));
            }
        });
    }
    
    public void setOnClickShare() {
        fragmentRootView.findViewById(R.id.button_launch_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // The try guards startActivity, so a device with no ACTION_SEND text handler shows
                // a toast. The share event is logged only after the activity starts.
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The share text is the app name plus a store link built at runtime from this
                    // app's package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "TorraFen - http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                    Helper.sendFirebaseEvent(getContext(), "sh_home_share_app");
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), R.string.app_not_found, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
    /**
     * Builds the logo URL from the fixed base plus Helper.getLogoFileName and loads it into the
     * header image. Memory and network caches are both bypassed, so a logo just uploaded under the
     * same name is fetched again instead of served from cache. The bundled app logo shows while
     * loading and if loading fails.
     */
    public void refreshAccountLogo() {
        final String logoFileName = "https://logo-media.example/logos/" + Helper.getLogoFileName(getContext());
        final Uri fileUri = Uri.parse(logoFileName);
        Picasso.get().load(fileUri).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.torrafen_logo).error(
                R.drawable.torrafen_logo).into((ImageView) fragmentRootView.findViewById(R.id.img_launch_account_logo));
    }
    
    /**
     * The edit button and the logo image itself both open the same logo dialog.
     */
    public void setOnClickAccountLogo() {
        fragmentRootView.findViewById(R.id.button_launch_account_logo_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoDialog();
            }
        });
        
        fragmentRootView.findViewById(R.id.img_launch_account_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoDialog();
            }
        });
    }
    
    /**
     * Builds a new dialog on each open and stores it in logoImageDialog. Its change button goes on
     * to the picker only when the device is online. Its done button only dismisses the dialog and
     * shows a toast; it uploads nothing itself.
     */
    private void showLogoDialog() {
        logoImageDialog = new TorraFenLogoDialog(getActivity(), new ILogoDialogButtonListener() {
            @Override
            public void onChangeLogoButtonClicked() {
                if (Helper.isDeviceOnline(getContext())) {
                    callImageChooserIntent();
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onDoneButtonClicked() {
                logoImageDialog.dismiss();
                Toast.makeText(getContext(), getString(R.string.logo_updated), Toast.LENGTH_SHORT).show();
            }
        });
        logoImageDialog.show();
        // Previews the current remote logo, using the same URL that refreshAccountLogo builds.
        final String logoFileName = "https://logo-media.example/logos/" + Helper.getLogoFileName(getContext());
        final Uri fileUri = Uri.parse(logoFileName);
        logoImageDialog.setLogoImage(fileUri);
    }
    
    private void callImageChooserIntent() {
        // With read permission the picker opens, and its result returns to onActivityResult under
        // REQUEST_CODE_IMAGE_LOGO.
        if (Helper.isStorageReadPermitted(getContext())) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_logo)), REQUEST_CODE_IMAGE_LOGO);
            
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up a runtime request is made, and onRequestPermissionsResult calls
            // back into this method. Below API 23, when permission is not reported, nothing
            // further happens.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is ignored, with no toast.
        if (grantResults != null && grantResults.length > 0) {
            // Only the first entry is checked, matching the single permission requested above. A
            // grant re-enters callImageChooserIntent to open the picker. A denial, or any other
            // request code with results, shows the permission toast.
            if (requestCode == AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callImageChooserIntent();
            } else {
                Toast.makeText(getContext(), getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        
        // resultCode is not checked: only non-null data decides, and handleLogoUpload also skips a
        // null Uri.
        if (requestCode == REQUEST_CODE_IMAGE_LOGO) {
            if (intentData != null) {
                handleLogoUpload(intentData);
            }
        }
    }
    
    private void handleLogoUpload(Intent data) {
        Uri logoUri = data.getData();
        if (logoUri != null) {
            // The picked image is previewed only if the dialog is still on screen; the upload goes
            // ahead either way.
            if (logoImageDialog != null && logoImageDialog.isShowing()) {
                logoImageDialog.setLogoImage(logoUri);
            }
            
            // Fallback in case the dialog from initializeUI is missing.
            if (boxLoadingDialog == null) {
                boxLoadingDialog = new BoxLoadingDialog(getActivity());
            }
            boxLoadingDialog.setLoadingMessage(getString(R.string.uploading));
            boxLoadingDialog.show();
            
            // The compressed PNG copy is uploaded, not the picked original. uploadLogoToS3 closes
            // the loading dialog and skips a null or empty path.
            final String compressImagePath = Helper.compressImage(getContext(), logoUri, 200, -1, Bitmap.CompressFormat.PNG);
            uploadLogoToS3(compressImagePath);
        }
    }
    
    private void initializeAWSS3() {
        // Initialize the Amazon Cognito credentials provider
        final CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(getActivity(), "ap-south-1:YOUR_IDENTITY_POOL_ID", Regions.AP_SOUTH_1);
        // Starts the SDK's TransferService, which TransferUtility uses to run its transfers.
        getContext().startService(new Intent(getContext(), TransferService.class));
        
        // Initializes asynchronously. On success it builds an S3 client in AP_SOUTH_1 from the
        // mobile client's credentials and stores the TransferUtility that uploadLogoToS3 needs. On
        // error it only prints, leaving transferUtility null.
        AWSMobileClient.getInstance().initialize(getContext(), new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails) {
                AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance(), Region.getRegion(
                        Regions.AP_SOUTH_1));
                transferUtility = TransferUtility.builder().context(getContext()).awsConfiguration(AWSMobileClient.getInstance().getConfiguration()).s3Client(
                        s3Client).build();
            }
            
            @Override
            public void onError(Exception e) {
                System.out.println("Initialization error.");
                System.out.println(e);
            }
        });
        
    }
    
    private void uploadLogoToS3(String imegPath) {
        // Skips the upload when the path is null or empty, or when AWS setup has not finished; the
        // else branch still closes the loading dialog.
        if (imegPath != null && imegPath.length() > 0 && transferUtility != null) {
            final File file = new File(imegPath);
            
            System.out.println(imegPath);
            
            // The object key reuses the Helper.getLogoFileName value that ends the logo URL, under
            // a logos/ prefix that mirrors that URL's path. PublicRead grants public read access
            // to the uploaded object.
            final TransferObserver uploadObserver = transferUtility.upload("logos/" + Helper.getLogoFileName(getContext()), file, CannedAccessControlList.PublicRead);
            // Attach a listener to the observer to get state update and progress notifications
            uploadObserver.setTransferListener(new TransferListener() {
                
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED closes the dialog and reloads the header logo; every other
                    // state change is ignored here.
                    if (TransferState.COMPLETED == state) {
                        boxLoadingDialog.dismiss();
                        refreshAccountLogo();
                        // Handle a completed upload.
                    }
                }
                
                @Override
                public void onProgressChanged(int id, long current, long total) {
                }
                
                @Override
                public void onError(int id, Exception ex) {
                    System.out.println("error");
                    System.out.println(ex);
                    // On failure the loading dialog closes and the user gets no message.
                    boxLoadingDialog.dismiss();
                    // Handle errors
                }
                
            });
        } else {
            // No upload was started, but the dialog opened in handleLogoUpload still has to be
            // closed.
            boxLoadingDialog.dismiss();
        }
    }
    
    private void initializeActionBar() {
        // Installs the layout's toolbar as the action bar; the cast requires the host activity to
        // be a LaunchActivity.
        Toolbar toolBar = (Toolbar) fragmentRootView.findViewById(R.id.tool_bar);
        ((LaunchActivity) getActivity()).setSupportActionBar(toolBar);
        AutoCompleteTextView edtToolbar = toolBar.findViewById(R.id.edt_toolbar_search);
        // Hides the toolbar's search icon on this page.
        toolBar.findViewById(R.id.img_toolbar_search).setVisibility(View.GONE);
        // The letter avatar opens the host activity's account dialog.
        fragmentRootView.findViewById(R.id.img_account_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LaunchActivity) getActivity()).showAccountDialog();
            }
        });
        // Fills in the avatar and loads the logo as soon as the toolbar is set up.
        updateAccountInfo();
    }
    
    public void updateAccountInfo() {
        TextView accountInfo = fragmentRootView.findViewById(R.id.img_account_info);
        final String userAccountEmail = UserRepository.getUserAccountEmail(getContext());
        // An empty email leaves the avatar text, color and logo as they are. Otherwise the first
        // character is used, for example "k" for an email that starts with "k", and both the
        // letter and its color are set.
        if (userAccountEmail.length() > 0) {
            final String userIdFirstLetter = String.valueOf(userAccountEmail.charAt(0));
            accountInfo.setText(userIdFirstLetter);
            setAccountInfoColor(accountInfo, userIdFirstLetter);
            refreshAccountLogo();
        }
    }
    
    private void setAccountInfoColor(TextView accountInfo, String userIdFirstLetter) {
        // Get and update the color for account info icon
        final StateListDrawable stateListDrawable = (StateListDrawable) accountInfo.getBackground();
        final DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        final Drawable[] children = drawableContainerState.getChildren();
        final GradientDrawable drawable = (GradientDrawable) children[0];
        drawable.mutate();
        // The fill color is looked up from AccountColorModel by the first letter.
        drawable.setColor(new AccountColorModel().getAccountColor(userIdFirstLetter));
    }
    
    public void setOnClickGoogleForms() {
        fragmentRootView.findViewById(R.id.button_launch_google_forms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the IS_SH_SELECTED_AS_DEFAULT flag, then launches an explicit activity in
                // another app package. The event is logged after that start.
                PreferenceStorage.setPreferenceBoolean(getContext(),"IS_SH_SELECTED_AS_DEFAULT",false);
                final Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.elrorix.forms", "com.elrorix.forms.views.activities.FormsAppLaunchActivity"));
                startActivity(intent);
                Helper.sendFirebaseEvent(getContext(),"jumped_to_google_forms");
            }
        });
    }
}

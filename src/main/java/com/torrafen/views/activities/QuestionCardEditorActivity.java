/*
 * Edits one form item, taken from the shared FormBuilderActivity.currentFormItems list, on a
 * full-screen card. onCreate reads the index, the form type and the response count from the intent
 * and picks the JSONObject at that index. initializeQuestionElements then inflates either a
 * section layout or a question layout chosen by Helper.getItemView. Some edits go straight into
 * questionObject through listeners, while choice options live only as child views of
 * optionContainer until saveQuestionData turns them back into a choices array and writes the
 * object back to the list. Attachments are built in attachmentObject: images come from a picker
 * dialog or the gallery and are uploaded with the shared S3 transfer utility, and video or website
 * links get a preview through FormAPIService. A question type change saves first, rewrites keys on
 * the same object and rebuilds the whole layout.
 */
package com.torrafen.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import androidx.appcompat.widget.SwitchCompat;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IFormAPIListener;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.ImageSeletionListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.AutoCompleteQuestionProvider;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.OptionDataStorage;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.views.adapters.FormItemMenusAdapter;
import com.torrafen.views.adapters.TorraFenQuestionAdapter;
import com.torrafen.views.apis.FormAPIService;
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenEditTextView;
import com.torrafen.views.customViews.TorraFenMaterialEditText;
import com.torrafen.views.customViews.TorraFenTextView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.torrafen.views.dialogs.PictureCardStyleDialog;
import com.torrafen.views.dialogs.TorraFenFormImageSelectionDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one entry of FormBuilderActivity.currentFormItems, picked by
 * INTENT_SELECTED_QUESTION_INDEX. Changes go into that shared JSONObject and are written back on
 * back press with RESULT_OK, or the activity returns RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS when
 * the item is deleted.
 */
public class QuestionCardEditorActivity extends AppCompatActivity {

    /**
     * questionContainer holds the single inflated item layout and is emptied before every rebuild.
     * optionContainer is that layout's option list; its child rows are the only source of choices
     * when saving.
     */
    private LinearLayout questionContainer, optionContainer;
    private ImageView attachmentImage;
    private EditText attachmentLink;
    private ProgressBar attachmentProgressLoader;
    /**
     * optionAutoCompleteAdapter suggests OptionDataStorage keywords on every new option field.
     * questionAutoCompleteAdapter suggests whole questions on the title field.
     */
    private ArrayAdapter<String> optionAutoCompleteAdapter,questionAutoCompleteAdapter;
    /**
     * Localized menu labels for the type-change dialog. Each position matches the icon array and
     * the upper-case type array of the same menu, so a clicked row position can be turned directly
     * into a type string.
     */
    private String[] formItemChoiceListNormalCase, formItemTextListNormalCase,
            quizItemChoiceListNormalCase, quizItemTextListNormalCase;
    /**
     * Type strings stored in questionObject, kept in the same order as formItemTextListNormalCase
     * and quizItemTextListNormalCase so that menu positions line up.
     */
    public String[] formItemTextList, quizItemTextList;
    /**
     * Row i holds the option texts that belong to keyword i of
     * OptionDataStorage.getOptionKeyWords. Picking a keyword in an option field expands it into
     * one option per word in its row.
     */
    private String[][] optionWordList;
    /**
     * selectedQuestionIndex is the position in currentFormItems. questionCardClickedViewID is the
     * id of the view tapped on the card that opened this editor; it decides focus, the required
     * toggle and the empty-option case. A responseCount above zero makes deletion ask for
     * confirmation first.
     */
    private int selectedQuestionIndex, questionCardClickedViewID, responseCount;
    private View layoutView; //This is the inflated view for any layout
    /**
     * questionObject is the reference taken from the shared list, so listener puts change the list
     * entry at once. attachmentObject is the attachment being edited; it is copied into
     * questionObject only on save, and only when it carries the URL its type needs.
     */
    private JSONObject questionObject, attachmentObject;
    private TorraFenTextView attachmentErrorText;
    private AsyncHttpClient fetchOGDataClient;
    /**
     * URL of the latest preview request. A preview reply whose URL differs from this value is
     * dropped, so a slower reply for an earlier link cannot overwrite the newer preview.
     */
    private String lastOGRequestUrl;
    private FormAPIService formAPIService;
    private String formType;
    /**
     * Kept in a field so onActivityResult can close the saved-images dialog when a gallery image
     * comes back.
     */
    private TorraFenFormImageSelectionDialog formImageSelectionDialog;

    /**
     * The attachment link is appended to this prefix, and the full string is sent as the "URL"
     * field of the preview request in setAttachmentElements.
     */
    private static final String OG_PARSE_LINK = AppConstants.SURVEY_HEART_URL + "/v2/linkpreview?url=";

    //Attachments
    private final String FORM_ITEM_ATTACHMENT = "attachment", FILE_TYPE = "file_type",
            ATTACHMENT_IMAGE_URL = "image_url", ATTACHMENT_URL = "url";

    /**
     * Upper-case choice types in the order of formItemChoiceListNormalCase and
     * quizItemChoiceListNormalCase; the quiz list has no CHECKBOX_CHOICE entry.
     */
    public static final String[] formChoiceTextList = new String[]{"MULTIPLE_CHOICE", "CHECKBOX_CHOICE",
            "DROPDOWN_CHOICE"}, quizChoiceTextList = new String[]{"MULTIPLE_CHOICE", "DROPDOWN_CHOICE"};

    /**
     * Set just before onBackPressed on a delete, so the item is not saved back and the delete
     * result code stays in place.
     */
    private boolean isQuestionDeleted = false;
    /**
     * Preference keys that record whether the type-change and attachment hints have been shown or
     * the feature has been used; both featureDiscovery and the button handlers set them to true.
     */
    private String QUESTION_TYPE_FEATURE_KEY = "QUESTION_TYPE_FEATURE_KEY";
    private String ATTACHMENT_FEATURE_KEY = "ATTACHMENT_FEATURE_KEY";

    /**
     * Icons for the text type menu, one per entry of formItemTextListNormalCase and
     * quizItemTextListNormalCase, in the same order.
     */
    private final int[] formItemTextMenuIcons = new int[]{
            R.drawable.ic_short_text,// SHORT_TEXT
            R.drawable.ic_long_text,// LONG_TEXT
            R.drawable.ic_email,//EMAIL
            R.drawable.ic_number,//NUMBER
            R.drawable.ic_date,//DATE
            R.drawable.ic_time //TIME
    }, quizItemTextMenuIcons = new int[]{
            R.drawable.ic_short_text,
            R.drawable.ic_long_text,//LONG_TEXT
    };

    /**
     * Passed as the divider argument of FormItemMenusAdapter only for the non-quiz text menu; the
     * quiz menus and the choice menus pass an empty array.
     */
    private final String[] textDividers = new String[]{
            "1",
            "3"
    };

    /**
     * Icons for the choice type menu, position-aligned with the choice label and type arrays of
     * the same form type.
     */
    private final int[] formItemChoiceMenuIcons = new int[]{
            R.drawable.ic_radio_button,//MULTIPLE_CHOICE
            R.drawable.ic_check_box,//CHECKBOX_CHOICE
            R.drawable.ic_arrow_round_drop_down//DROPDOWNCHOICE
    }, quizItemChoiceMenuIcons = new int[]{
            R.drawable.ic_radio_button,//MULTIPLE_CHOICE
            R.drawable.ic_arrow_round_drop_down//DROPDOWNCHOICE
    };

    /**
     * Reads the intent extras, binds questionObject and builds the card. When the shared list is
     * null or empty, or the index is not below its size, questionObject stays null, and
     * initializeQuestionElements and saveQuestionData then do nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_question_card_editor);

        // One service instance serves every preview request made while this activity is open.
        formAPIService = new FormAPIService(this);

        //Initialize strings
        initializeStrings();

        // Defaults to -1 when the extra is absent.
        selectedQuestionIndex = getIntent().getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1);
        formType = getIntent().getStringExtra("FORM_TYPE");
        responseCount = getIntent().getIntExtra("response_count", 0);
        questionContainer = findViewById(R.id.linear_layout_question_card_container);

        // Takes the item by reference, not a copy, so later puts on questionObject are visible in
        // the shared list before any save.
        if (FormBuilderActivity.currentFormItems != null && FormBuilderActivity.currentFormItems.size() > 0 &&
                FormBuilderActivity.currentFormItems.size() > selectedQuestionIndex) {
            questionObject = FormBuilderActivity.currentFormItems.get(selectedQuestionIndex);
        }

        // The default of -1 matches no view id, so no field gets focus, the required switch is not
        // flipped and no empty option is created.
        questionCardClickedViewID = getIntent().getIntExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", -1);

        initializeQuestionElements();

        // A tap on the area around the card acts like back, which saves the item through
        // onBackPressed.
        findViewById(R.id.linear_layout_question_card_container_parent).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Loads the localized menu labels. It runs first in onCreate because showFormItemListDialog
     * builds its menu from these arrays and maps clicked positions back through the upper-case
     * lists.
     */
    private void initializeStrings() {
        //FormItem all string values are as per the position of formItemTextMenuIcons values
        formItemTextListNormalCase = new String[]{
                getString(R.string.short_answer), getString(R.string.long_answer),
                getString(R.string.email), getString(R.string.number),
                getString(R.string.date_text), getString(R.string.time_text)
        };

        quizItemTextListNormalCase = new String[]{
                getString(R.string.short_answer), getString(R.string.long_answer)
        };

        //keep all the strings in the same manner as per needed for uppercase string
        formItemTextList = new String[]{
                "SHORT_TEXT", "LONG_TEXT", "EMAIL", "NUMBER", "DATE", "TIME"
        };

        quizItemTextList = new String[]{
                "SHORT_TEXT", "LONG_TEXT"
        };

        formItemChoiceListNormalCase = new String[]{
                getString(R.string.multiple_choice), getString(R.string.check_box), getString(R.string.drop_down)
        };

        quizItemChoiceListNormalCase = new String[]{
                getString(R.string.multiple_choice), getString(R.string.drop_down)
        };
    }

    /**
     * Builds the card for the current questionObject. It is called from onCreate and again after
     * each type change, which is why the container is cleared first. A JSONException, for example
     * a missing "type" key, is printed and leaves the container empty.
     */
    private void initializeQuestionElements() {
        try {
            if (questionContainer.getChildCount() > 0) {
                questionContainer.removeAllViews();
            }
            if (questionObject != null) {
                // Sections get their own layout and only title, description and delete handling;
                // they have no options, attachment, type change or hints.
                if (questionObject.getString("type").equals("SECTION")) {
                    layoutView = getLayoutInflater().inflate(R.layout.layout_inflate_survey_heart_form_item_section, null);
                    questionContainer.addView(layoutView);
                    setSectionUIElements();
                } else {
                    // Helper.getItemView maps the type string to the layout resource to inflate.
                    int itemView = Helper.getItemView(questionObject.getString("type"));
                    layoutView = getLayoutInflater().inflate(itemView, null);
                    questionContainer.addView(layoutView);

                    //This step is necessary! Else the onclick event of layout in this activity reoccurs
                    layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    //Initialize Adapter for all autocomplete functionality
                    initializeAutoCompleteQuestionAdapter();

                    // The option adapter and the word table come from separate OptionDataStorage
                    // instances, and getSelectedOptionKeywordPosition creates yet another. The
                    // keyword row lookup therefore depends on every instance returning its
                    // keywords in the same order.
                    OptionDataStorage optionDataStorage = new OptionDataStorage();
                    optionAutoCompleteAdapter = new ArrayAdapter<>(
                            this, R.layout.layout_inflate_survey_heart_search_text, new OptionDataStorage().getOptionKeyWords());
                    optionWordList = optionDataStorage.getOptionWordList();
                    // Runs last because it attaches the adapters created above to the title and
                    // option fields.
                    setQuestionUIElements();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the section title and description from questionObject and always focuses the title
     * with the keyboard shown. The edited text is read back only in saveQuestionData.
     */
    private void setSectionUIElements() throws JSONException {
        TorraFenMaterialEditText titleText;
        titleText = layoutView.findViewById(R.id.edt_form_item_section_title);
        titleText.setText(questionObject.getString("title"));
        // Puts the cursor after the last character so typing continues the existing title.
        titleText.setSelection(titleText.getText().length());

        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        showSoftKeyboard();

        TorraFenMaterialEditText descriptionText;
        descriptionText = layoutView.findViewById(R.id.edt_form_item_section_description);
        descriptionText.setText(questionObject.getString("description"));

        layoutView.findViewById(R.id.btn_delete_form_section).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With responses collected, the delete goes through a confirmation dialog.
                        // Otherwise the delete result is set at once and isQuestionDeleted makes
                        // onBackPressed skip the save, so the result is not replaced by RESULT_OK.
                        if (responseCount > 0) {
                            showItemDeleteAlert();
                        } else {
                            setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS);
                            isQuestionDeleted = true;
                            onBackPressed();
                        }
                    }
                });
    }

    /**
     * Binds the widgets shared by all questions, then the type-specific part, then the delete,
     * attachment and type-change buttons, and finally the first-use hints. Requires layoutView to
     * be a freshly inflated question layout and questionObject to hold "type", "title" and
     * "is_required".
     */
    private void setQuestionUIElements() throws JSONException {
        //Common elements of all questions
        TorraFenAutoCompleteEditTextView questionTitleEditText =
                layoutView.findViewById(R.id.edt_form_item_question_title);
        SwitchCompat switchIsRequired = layoutView.findViewById(R.id.switch_form_item);
        TorraFenTextView questionHintText = layoutView.findViewById(R.id.edt_form_item_hint);
        optionContainer = layoutView.findViewById(R.id.container_multiple_choice_option);

        String questionType = questionObject.getString("type");

        //set question index display text
        TextView questionIndex;
        questionIndex = layoutView.findViewById(R.id.txt_form_item_index);
        // The shown number leaves out sections placed before this item. For example, index 4 with
        // two earlier sections gives 4 + 1 - 2, shown as "3.".
        questionIndex.setText(String.valueOf((selectedQuestionIndex + 1) - getSectionCount()) + ".");

        // Concatenating with "" passes setText a String.
        questionTitleEditText.setText("" + questionObject.getString("title"));
        questionTitleEditText.setSelection(questionTitleEditText.getText().length());
        questionTitleEditText.setAdapter(questionAutoCompleteAdapter);

        //Focus the question edt
        if (questionCardClickedViewID == R.id.edt_form_item_question_title) {
            questionTitleEditText.setFocusable(true);
            questionTitleEditText.setFocusableInTouchMode(true);
            questionTitleEditText.requestFocus();
            showSoftKeyboard();
        }

        //set required toggle switch
        if (questionCardClickedViewID == R.id.switch_form_item) {
            //If this click is from switch, set the toggle
            questionObject.put("is_required", !questionObject.getBoolean("is_required"));
            // When the card was opened by tapping its switch, the stored flag is flipped first and
            // then shown, so an item that was required opens as not required. Either branch sets
            // the switch before its listener exists, so this setChecked does not write anything
            // back.
            switchIsRequired.setChecked(questionObject.getBoolean("is_required"));
        } else {
            /*This is because we can't trigger the
             * setOnCheckedChangeListener inside the adapter
             * it has to be inside an activity*/
            switchIsRequired.setChecked(questionObject.getBoolean("is_required"));
        }

        // Attached after the initial setChecked, so only user toggles reach questionObject, and
        // they are stored immediately rather than in saveQuestionData.
        switchIsRequired.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    questionObject.put("is_required", isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        ((ImageView) layoutView.findViewById(R.id.img_form_item_icon)).setImageResource(
                Helper.getQuestionIcon(questionType));

        // Looked up for every type because the SHORT_TEXT and LONG_TEXT branches below both set
        // its length filter.
        TextInputEditText correctAnswerText = layoutView.findViewById(R.id.edt_correct_answer_text);

        // In a quiz, only SHORT_TEXT and LONG_TEXT show a typed correct answer; choice types mark
        // their answer on an option instead. Marks are shown for any quiz type that already stores
        // them.
        if (formType.equals("QUIZ")) {
            //Check if any question answer exists in case of Quiz
            if (questionType.equals("SHORT_TEXT") || questionType.equals("LONG_TEXT")) {
                layoutView.findViewById(R.id.linear_layout_answer_info_container).
                        setVisibility(View.VISIBLE);

                if (questionObject.has("correct_answer")) {
                    correctAnswerText.setText(questionObject.getString("correct_answer"));
                }
            }

            //set marks
            if (questionObject.has("marks")) {
                // Fills the marks field from the stored value; saveQuestionData reads it back and
                // requires a positive integer.
                TorraFenEditTextView edtMarks =  layoutView.findViewById(R.id.edt_custom_marks);
                edtMarks.setText(questionObject.getString("marks"));
            }
        }

        //Common elements of all text elements
        int optionIcon = R.mipmap.ic_action_radio_button_checked;

        // Choice-like types, star rating included, share one branch that builds option rows. The
        // text types only set a hint or a length limit.
        switch (questionType) {
            case "STAR_RATING_SCALE":
            case "MULTIPLE_CHOICE":
            case "DROPDOWN_CHOICE":
            case "CHECKBOX_CHOICE":
                //set or remove other option
                if (formType.equals("QUIZ")) {
                    // Quizzes never offer an "other" option. Forms never show the correct-answer
                    // row, so they hide it here.
                    layoutView.findViewById(R.id.linear_layout_switch_form_other_option_container).
                            setVisibility(View.GONE);
                } else {
                    layoutView.findViewById(R.id.linear_layout_correct_answer_selection_container).setVisibility(View.GONE);

                    // Makes sure the key exists before getBoolean reads it just below, which would
                    // otherwise throw and stop the card from being built.
                    if (!questionObject.has("is_others_allowed")) {
                        questionObject.put("is_others_allowed", false); // Initialize to false (skipping not required in DB)
                    }

                    layoutView.findViewById(R.id.linear_layout_switch_form_other_option_container).
                            setVisibility(View.VISIBLE);
                    SwitchCompat otherSwitch = layoutView.findViewById(R.id.switch_form_add_other_option);
                    otherSwitch.setVisibility(View.VISIBLE);
                    otherSwitch.setChecked(questionObject.getBoolean("is_others_allowed"));
                    // Writes straight into questionObject on each toggle, like the required
                    // switch.
                    otherSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            try {
                                questionObject.put("is_others_allowed", isChecked);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // MULTIPLE_CHOICE keeps the default radio icon. Dropdown and star rating also hide
                // the "other" toggle that was shown above for forms.
                if (questionType.equals("CHECKBOX_CHOICE")) {
                    questionHintText.setHint(getString(R.string.check_box));
                    optionIcon = R.mipmap.ic_action_check_box;
                } else if (questionType.equals("DROPDOWN_CHOICE")) {
                    questionHintText.setHint(getString(R.string.drop_down));
                    optionIcon = R.mipmap.ic_action_arrow_drop_down_circle;
                    layoutView.findViewById(R.id.linear_layout_switch_form_other_option_container).
                            setVisibility(View.GONE);//Remove other options
                } else if (questionType.equals("STAR_RATING_SCALE")) {
                    // Don't allow is_other in this case by hiding the other toggle
                    questionHintText.setHint(getString(R.string.star_rating));
                    optionIcon = R.drawable.ic_star;
                    layoutView.findViewById(R.id.linear_layout_switch_form_other_option_container).
                            setVisibility(View.GONE);//Remove other options
                }

                //track whether any option is marked as the correct answer
                boolean containOptionWithCorrectAnswer = false;
                // Captured for the add button, which shows the option list again if the layout hid
                // it.
                final View optionContainerParent = layoutView.findViewById(R.id.container_multiple_choice_option_parent);

                // One option row is inflated for each stored choice. With no "choices" key, no
                // rows are built and the add button is the only way to create options.
                if (questionObject.has("choices")) {
                    final JSONArray choices = questionObject.getJSONArray("choices");
                    if (choices.length() > 0) {
                        for (int optionCount = 0; optionCount < choices.length(); optionCount++) {
                            View optionView = getLayoutInflater().inflate(
                                    R.layout.layout_inflate_survey_heart_form_sub_item_options, null);

                            //store a unique id as id tag on option view
                            optionView.setTag(R.id.DYNAMIC_OPTION_ID, java.util.UUID.randomUUID().toString());

                            final TorraFenAutoCompleteEditTextView optionEditText =
                                    optionView.findViewById(R.id.edt_form_item_multiple_choice_option);
                            final ImageView optionIconImageView = optionView.findViewById(R.id.img_form_item_multiple_choice_option_icon);

                            optionEditText.setText(choices.getJSONObject(optionCount).getString("label"));

                            // The icon is copied into a final local so the IME listener can pass
                            // it to createNewOption.
                            final int finalOptionIcon = optionIcon;

                            // The keyboard's Go action on any option appends a new blank option at
                            // the end of the list, not after this row.
                            optionEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                    switch (actionId) {
                                        case EditorInfo.IME_ACTION_GO:
                                            createNewOption("", finalOptionIcon);
                                            return true;
                                        default:
                                            return false;
                                    }
                                }
                            });

                            // Star rating options are the fixed labels from
                            // Helper.getStarRatingOptionLabels, so their delete buttons are
                            // hidden.
                            if (questionType.equals("STAR_RATING_SCALE")) {
                                optionView.findViewById(R.id.img_form_item_multiple_choice_option_delete).setVisibility(View.GONE);
                            } else {
                                optionView.findViewById(R.id.img_form_item_multiple_choice_option_delete).setVisibility(View.VISIBLE);
                            }

                            // In a quiz, the option icon becomes a tick, and the "is_answer" tag
                            // on the icon is what getOptionObjectList reads to store is_answer.
                            // The stored answer is drawn green with black text, every other option
                            // transparent with grey text.
                            if (formType.equals("QUIZ")) {
                                if (choices.getJSONObject(optionCount).has("is_answer") &&
                                        choices.getJSONObject(optionCount).getBoolean("is_answer")) {
                                    optionIconImageView.setTag("is_answer");
                                    optionIconImageView.setBackgroundResource(R.drawable.circle_background_green);
                                    optionEditText.setTextColor(getColor(android.R.color.black));
                                    containOptionWithCorrectAnswer = true;
                                    // Shows the stored answer in green and tags the label with
                                    // this row's UUID. If several options are marked, the last one
                                    // wins the label.
                                    setQuizAnswerText(choices.getJSONObject(optionCount).getString("label"), true,
                                            String.valueOf(optionView.getTag(R.id.DYNAMIC_OPTION_ID)));
                                } else {
                                    optionIconImageView.setBackgroundResource(R.drawable.circle_background_transparent_black);
                                    optionEditText.setTextColor(getColor(R.color.colorGrey));
                                }
                                optionIconImageView.setImageResource(R.drawable.ic_tick_white);

                                // The row index is looked up at click time, so it stays correct
                                // after earlier rows have been removed. Options without text
                                // cannot become the answer.
                                optionIconImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (optionEditText.getText().toString().length() > 0) {
                                            showCorrectAnswerSelectedOption(optionContainer.indexOfChild(optionView));
                                        } else {
                                            Toast.makeText(QuestionCardEditorActivity.this,
                                                    getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                optionIconImageView.setBackgroundResource(optionIcon);
                            }

                            // The row is added before the delete handlers are set; they remove
                            // this same row view.
                            optionContainer.addView(optionView);
                            ImageView deleteOptionImage = optionView.findViewById(R.id.img_form_item_multiple_choice_option_delete);

                            // Options that carry an "_id" ask for confirmation and also drop their
                            // entry from the stored choices array. Options without an "_id" are
                            // removed from the view only.
                            if (choices.getJSONObject(optionCount).has("_id")) {
                                final String currentOptionId = choices.getJSONObject(optionCount).getString("_id");

                                deleteOptionImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PictureStyleModel model = new PictureStyleModel();
                                        model.title = getString(R.string.delete);
                                        model.message = getString(R.string.delete_option_alert);
                                        model.positiveButtonText = getString(R.string.yes);
                                        model.negativeButtonText = getString(R.string.no);
                                        model.imageId = R.drawable.ic_delete_vector;
                                        final PictureCardStyleDialog pictureCardStyleDialog =
                                                new PictureCardStyleDialog(QuestionCardEditorActivity.this, model);

                                        model.pictureCardClickListener = new IPictureCardClickListener() {
                                            @Override
                                            public void triggerPositiveButtonAction() {
                                                removeExistingOptionData();
                                                handleCorrectAnswerOptionOnDelete(optionView);
                                                optionContainer.removeView(optionView);
                                                pictureCardStyleDialog.dismiss();
                                            }

                                            @Override
                                            public void triggerNegativeButtonAction() {
                                                pictureCardStyleDialog.dismiss();
                                            }

                                            // Removes the first entry whose "_id" matches. Because
                                            // the same position is gone from both the view list
                                            // and the array, getOptionObjectList still pairs each
                                            // later row with its own "_id" by position.
                                            private void removeExistingOptionData() {
                                                //loop in all options and find the id which has the option id
                                                try {
                                                    for (int count = 0; count < choices.length(); count++) {
                                                        if (choices.getJSONObject(count).getString("_id").equals(currentOptionId)) {
                                                            questionObject.getJSONArray("choices").remove(count);
                                                            break;
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        pictureCardStyleDialog.show();
                                    }
                                });
                            } else {
                                deleteOptionImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        handleCorrectAnswerOptionOnDelete(optionView);
                                        optionContainer.removeView(optionView);
                                    }
                                });
                            }
                        }
                    } else {
                        // An empty choices array gets one blank option only when the card was
                        // opened through its show-option button; otherwise the add option button
                        // is left to the user.
                        if (questionCardClickedViewID == R.id.btn_form_item_show_option) {
                            //if the click is from quiz options manual option, then create empty option,
                            //else no need to call, there is another option button below which will
                            // automatically do it in the section displaying at bottom
                            createNewOption("", optionIcon);
                        }
                    }
                }

                // A quiz question with no option marked shows the not-specified text in red and is
                // given an empty id, so the label's tag is not changed.
                if (!containOptionWithCorrectAnswer && formType.equals("QUIZ")) {
                    setQuizAnswerText(getString(R.string.not_specified), false, "");
                }

                //Set add option button
                TextView addOptionText = layoutView.findViewById(R.id.btn_form_item_add_option);

                // Star rating has no add button, and the break also skips wiring its listener.
                if (questionType.equals("STAR_RATING_SCALE")) {
                    addOptionText.setVisibility(View.GONE);
                    break;
                }

                final int optionIconId = optionIcon;
                addOptionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (optionContainerParent.getVisibility() == View.GONE) {
                            optionContainerParent.setVisibility(View.VISIBLE);
                        }
                        // Each tap appends one blank option with this type's icon.
                        createNewOption("", optionIconId);
                    }
                });
                break;
            // The 100-character limit on the quiz correct answer matches the max_value of 100 that
            // a type change sets for SHORT_TEXT.
            case "SHORT_TEXT":
                //Set counter max length
                correctAnswerText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                break;
            case "NUMBER":
                questionHintText.setHint(getString(R.string.number)); // Number will not set any filter
                break;
            // In a quiz, both the counter and the input filter allow 10000 characters, matching
            // the max_value set for LONG_TEXT on a type change.
            case "LONG_TEXT":
                questionHintText.setHint(getString(R.string.long_answer));

                if (formType.equals("QUIZ")) {
                    //Set counter max length
                    final TextInputLayout correctAnswerTextContainer =
                            layoutView.findViewById(R.id.edt_correct_answer_text_container);

                    correctAnswerTextContainer.setCounterMaxLength(10000);
                    correctAnswerText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                }
                break;
            case "DATE":
                questionHintText.setHint(getString(R.string.date_text));
                break;
            case "TIME":
                questionHintText.setHint(getString(R.string.time_text));
                break;
            case "EMAIL":
                questionHintText.setHint(getString(R.string.email));
                break;
        }

        // Same delete flow as for sections: confirmation when responses exist, otherwise the
        // delete result is set at once and the save is skipped.
        View deleteView = layoutView.findViewById(R.id.btn_delete_form_item);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (responseCount > 0) {
                    showItemDeleteAlert();
                } else {
                    setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS);
                    isQuestionDeleted = true;
                    onBackPressed();
                }
            }
        });

        //handle attachment events, here questionObject must be populated
        handleAttachmentEvents();
        // Type changes are wired after the attachment, so the whole card, including
        // optionContainer, is set up before the user can open the type menu.
        handleQuestionChangeEvent(layoutView.findViewById(R.id.button_builder_question_change));

        //Show feature discovery dialogs
        if (!PreferenceStorage.getPreferenceBoolean(this, QUESTION_TYPE_FEATURE_KEY, false) ||
                (!PreferenceStorage.getPreferenceBoolean(this, ATTACHMENT_FEATURE_KEY, false) &&
                        questionObject.getString("title").length() > 0)
                ) {
            // Runs when the type hint has not been shown, or when the attachment hint has not been
            // shown and the title is not empty. After 1500 ms, the type hint is shown only if the
            // attachment flag is already set, and the attachment hint is offered every time but
            // skipped by featureDiscovery once its flag is set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Delay required to avoid slow animation effect during view layout
                    if (PreferenceStorage.getPreferenceBoolean(QuestionCardEditorActivity.this, ATTACHMENT_FEATURE_KEY, false)) {
                        featureDiscovery(QUESTION_TYPE_FEATURE_KEY, getString(R.string.question_type),
                                getString(R.string.change_question_type_alert),
                                layoutView.findViewById(R.id.button_builder_question_change), 0);
                    }

                    //featureDiscovery checks if already shown, if yes, then skips
                    featureDiscovery(ATTACHMENT_FEATURE_KEY, getString(R.string.attachment),
                            getString(R.string.attachment_add_alert),
                            layoutView.findViewById(R.id.btn_attachment_form_item), 20);
                }
            }, 1500);
        }
    }

    /**
     * Resets the answer label to not specified only when the removed row's UUID equals the label's
     * tag, which setQuizAnswerText last set when an answer was chosen.
     */
    private void handleCorrectAnswerOptionOnDelete(View optionView) {
        //check and set the answer content as not specified
        if (String.valueOf(optionView.getTag(R.id.DYNAMIC_OPTION_ID)).equals(
                String.valueOf(layoutView.findViewById(R.id.txt_quiz_correct_answer_selected).getTag()))) {
            setQuizAnswerText(getString(R.string.not_specified), false, "");
        }
    }

    /**
     * Marks the row at correctSelectedPosition as the only answer and clears the tag and colour of
     * every other row. If no row has that index, no row is marked and the label gets empty text,
     * which hides the answer row.
     */
    private void showCorrectAnswerSelectedOption(int correctSelectedPosition) {
        String foundOptionText = "", foundOptionId = "";

        if (optionContainer != null && optionContainer.getChildCount() > 0) {
            for (int position = 0; position < optionContainer.getChildCount(); position++) {
                // Each child of optionContainer is cast to LinearLayout, so option rows must keep
                // a LinearLayout root.
                LinearLayout optionView = (LinearLayout) optionContainer.getChildAt(position);
                ImageView optionImage = optionView.findViewById(R.id.img_form_item_multiple_choice_option_icon);
                TorraFenAutoCompleteEditTextView optionText = optionView.findViewById(R.id.edt_form_item_multiple_choice_option);

                if (position == correctSelectedPosition) {
                    optionImage.setBackgroundResource(R.drawable.circle_background_green);
                    optionImage.setImageResource(R.drawable.ic_tick_white);
                    optionImage.setTag("is_answer");
                    optionText.setTextColor(getColor(android.R.color.black));
                    foundOptionText = optionText.getText().toString();
                    foundOptionId = (String) optionView.getTag(R.id.DYNAMIC_OPTION_ID);
                } else {
                    optionImage.setBackgroundResource(R.drawable.circle_background_transparent_black);
                    optionImage.setImageResource(R.drawable.ic_tick_white);
                    optionText.setTextColor(getColor(R.color.colorGrey));
                    optionImage.setTag(null);
                }
            }

            setQuizAnswerText(foundOptionText, true, foundOptionId);
        }
    }

    /**
     * Empty answerText hides the answer row. Otherwise the text is shown in green when
     * isValidAnswerSelected is true and in red when it is false. The tag changes only for a
     * non-empty id, so an empty id leaves the previous option id on the label.
     */
    private void setQuizAnswerText(String answerText, boolean isValidAnswerSelected, String correctAnswerId) {
        TorraFenBoldTextView correctAnswerSelectedText =
                layoutView.findViewById(R.id.txt_quiz_correct_answer_selected);

        if (answerText.length() > 0) {
            correctAnswerSelectedText.setText(answerText);
            layoutView.findViewById(R.id.linear_layout_correct_answer_selection_container).
                    setVisibility(View.VISIBLE);

            if (isValidAnswerSelected) {
                correctAnswerSelectedText.setTextColor(getColor(R.color.colorCorrectGreen));
            } else {
                correctAnswerSelectedText.setTextColor(getColor(R.color.colorWrongRed));
            }

            if (correctAnswerId != null && correctAnswerId.length() > 0) {
                //set the correct answer id, so that it can be verified while handling option delete
                correctAnswerSelectedText.setTag(correctAnswerId);
            }
        } else {
            layoutView.findViewById(R.id.linear_layout_correct_answer_selection_container).
                    setVisibility(View.GONE);
        }
    }

    /**
     * A tap marks the type hint as used. An already saved item (with "_id") on a form with
     * responses may change type only within the text category; choice types and any other type get
     * a not-allowed alert. Every other case opens the type menu.
     */
    private void handleQuestionChangeEvent(View questionTypeChangeButton) {
        questionTypeChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStorage.setPreferenceBoolean(QuestionCardEditorActivity.this,
                        QUESTION_TYPE_FEATURE_KEY, true);
                //show question type change alert
                try {
                    // This reads the INTENT_FORM_RESPONSE_COUNT extra, which is separate from the
                    // response_count extra held in responseCount.
                    if (questionObject.has("_id") &&
                            getIntent().getIntExtra("INTENT_FORM_RESPONSE_COUNT", 0) > 0) {
                        if (getQuestionCategory(questionObject.getString("type")) == 0) {
                            showFormItemListDialog();
                            Helper.sendFirebaseEvent(QuestionCardEditorActivity.this, "changed_q_type_exist");
                        } else {
                            Helper.sendFirebaseEvent(QuestionCardEditorActivity.this, "not_allow_q_type_change");
                            showQuestionChangeAlert(getString(R.string.not_allowed),
                                    getString(R.string.choice_question_change_alert), getString(R.string.ok));
                        }
                    } else {
                        Helper.sendFirebaseEvent(QuestionCardEditorActivity.this, "changed_q_type");
                        showFormItemListDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a one-button warning card. Both callbacks only dismiss it, so the question is not
     * changed.
     */
    private void showQuestionChangeAlert(String title, String message, String positiveButton) {
        PictureStyleModel model = new PictureStyleModel();
        model.title = title;
        model.message = message;
        model.positiveButtonText = positiveButton;
        model.imageId = R.drawable.ic_warning_white_vector;

        final PictureCardStyleDialog pictureCardStyleDialog =
                new PictureCardStyleDialog(QuestionCardEditorActivity.this, model);

        model.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss();
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };

        pictureCardStyleDialog.show();
    }

    /**
     * Binds the attachment views, adds a watcher that requests a preview for typed links, restores
     * any saved attachment, and wires the add, close and open handlers. Needs questionObject to be
     * set and layoutView to be the question layout.
     */
    private void handleAttachmentEvents() throws JSONException {
        //Initialize parts of this activity
        attachmentImage = layoutView.findViewById(R.id.img_form_item_attachment_link);
        attachmentLink = layoutView.findViewById(R.id.edt_form_item_attachment_link);
        attachmentProgressLoader = layoutView.findViewById(R.id.progress_circular_form_item_attachment);
        attachmentErrorText = layoutView.findViewById(R.id.txt_attachment_error_text);

        //handle attachment edit text
        attachmentLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                // Links of four characters or fewer are ignored, so the error text does not flash
                // while the first characters are typed.
                if (charSequence.toString().length() > 4) {
                    //handle link working here
                    if (isValidURL(charSequence.toString())) {
                        if (Helper.isDeviceOnline(QuestionCardEditorActivity.this)) {
                            // Cancel if any previous requests are running
                            if (fetchOGDataClient != null) {
                                fetchOGDataClient.cancelAllRequests(true);
                            }

                            // Only VIDEO and WEBSITE attachments request a preview. An IMAGE type
                            // does nothing, and a missing type key raises a JSONException that is
                            // swallowed.
                            try {
                                switch (attachmentObject.getString(FILE_TYPE)) {
                                    case "VIDEO":
                                        setAttachmentElements("VIDEO", charSequence.toString());
                                        break;
                                    case "WEBSITE":
                                        setAttachmentElements("WEBSITE", charSequence.toString());
                                        break;
                                }
                            } catch (JSONException e) {
                            }

                            // The error text is hidden as soon as the request is sent; the reply
                            // may show it again for an invalid link.
                            attachmentErrorText.setVisibility(View.GONE);
                        } else {
                            attachmentErrorText.setVisibility(View.VISIBLE);
                            attachmentErrorText.setText(getString(R.string.no_connection));
                        }
                    } else {
                        //not a valid url
                        attachmentErrorText.setVisibility(View.VISIBLE);
                        attachmentErrorText.setText(getString(R.string.invalid_link));
                        layoutView.findViewById(R.id.linear_layout_attachment_container).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //check if it has attachment added or not.
        if (questionObject.has(FORM_ITEM_ATTACHMENT)) {
            // attachmentObject now refers to the stored attachment object itself, so later puts
            // from previews change the saved attachment directly.
            attachmentObject = questionObject.getJSONObject("attachment");

            //Set attachment here
            switch (attachmentObject.getString(FILE_TYPE)) {
                // The image view is shown only once Picasso loads the stored URL and is hidden if
                // loading fails.
                case "IMAGE":
                    if (attachmentObject.has(ATTACHMENT_IMAGE_URL)) {
                        Picasso.get()
                                .load(attachmentObject.getString(ATTACHMENT_IMAGE_URL))
                                .placeholder(R.drawable.loading)
                                .fit()
                                .centerCrop()
                                .into(attachmentImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        attachmentImage.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        attachmentImage.setVisibility(View.GONE);
                                    }
                                });
                    }
                    break;
                // The stored title, description and link are shown first; setAttachmentElements
                // then requests the preview again, and its reply may update the stored fields.
                case "VIDEO":

                    setAttachmentUIElements();
                    setAttachmentElements("VIDEO", attachmentObject.getString(ATTACHMENT_URL));

                    break;
                case "WEBSITE":

                    setAttachmentUIElements();
                    setAttachmentElements("WEBSITE", attachmentObject.getString(ATTACHMENT_URL));

                    break;
            }
            //End attachment set

            //Show attachment by type
            prepareAttachmentViews(attachmentObject.getString(FILE_TYPE));

        }

        // A tap marks the attachment hint as used. The type chooser opens only while the device is
        // online; otherwise a toast reports no connection.
        layoutView.findViewById(R.id.btn_attachment_form_item).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferenceStorage.setPreferenceBoolean(QuestionCardEditorActivity.this,
                                ATTACHMENT_FEATURE_KEY, true);
                        if (Helper.isDeviceOnline(QuestionCardEditorActivity.this)) {
                            Helper.sendFirebaseEvent(QuestionCardEditorActivity.this, "clicked_attachment");
                            showItemAttachmentAddOption();
                        } else {
                            Toast.makeText(QuestionCardEditorActivity.this,
                                    getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // Clears the working attachment and the stored one. Because attachmentObject is null
        // afterwards, saveQuestionData adds no attachment and pending preview replies are dropped.
        layoutView.findViewById(R.id.img_form_item_attachment_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attachmentObject = null; // Delete all previous data, if any
                        attachmentLink.setVisibility(View.GONE);
                        layoutView.findViewById(R.id.linear_layout_attachment_container).setVisibility(View.GONE);

                        if (questionObject.has("attachment")) {
                            questionObject.remove("attachment");
                        }
                    }
                });

        // A tap on the preview opens the stored "url" with ACTION_VIEW. An error while reading it
        // or a missing handler app is caught and printed.
        layoutView.findViewById(R.id.linear_layout_attachment_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //open attachment url page if available
                        if (attachmentObject.has(ATTACHMENT_URL)) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(attachmentObject.getString(ATTACHMENT_URL))));
                            } catch (JSONException | ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Redraws a saved VIDEO or WEBSITE attachment from its stored fields without a network call. A
     * stored image goes into attachmentImage; otherwise the link icon is placed on the web preview
     * view. "url" must exist, or the JSONException reaches the caller.
     */
    private void setAttachmentUIElements() throws JSONException {
        if (attachmentObject.has("image_url") && attachmentObject.getString("image_url").length() > 0) {
            Picasso.get()
                    .load(attachmentObject.getString("image_url"))
                    .placeholder(R.drawable.ic_insert_link)
                    .fit()
                    .centerCrop()
                    .into(attachmentImage);
        } else {
            ((ImageView) layoutView.findViewById(R.id.img_form_item_attachment_web_link_preview)).
                    setImageResource(R.drawable.ic_insert_link);
        }

        if (attachmentObject.has("title")) {
            showTextDataViewOnlyAvailable((TextView) layoutView.findViewById(R.id.txt_attachment_web_title),
                    attachmentObject.getString("title"));
        }

        if (attachmentObject.has("description")) {
            showTextDataViewOnlyAvailable((TextView) layoutView.findViewById(R.id.txt_attachment_web_description),
                    attachmentObject.getString("description"));
        }

        showTextDataViewOnlyAvailable((TextView) layoutView.findViewById(R.id.txt_attachment_web_link),
                attachmentObject.getString("url"));
    }

    /**
     * Accepts http or https URLs and anything that matches Patterns.WEB_URL, so a bare host name
     * without a scheme can also pass.
     */
    private boolean isValidURL(String urlString) {
        return URLUtil.isHttpUrl(urlString) || URLUtil.isHttpsUrl(urlString) || Patterns.WEB_URL.matcher(urlString).matches();
    }

    /**
     * Switches the preview between image, video and website layouts. IMAGE shows only the picture
     * and hides the link field. VIDEO shows the picture with the play icon and the text block
     * without its link icon. WEBSITE shows the text block with its preview image. null hides the
     * whole container, and an unknown type shows the container with no other change.
     */
    private void prepareAttachmentViews(String fileType) {
        if (fileType != null) {
            layoutView.findViewById(R.id.linear_layout_attachment_container).setVisibility(View.VISIBLE);

            switch (fileType) {
                case "IMAGE":
                    attachmentImage.setVisibility(View.VISIBLE);
                    layoutView.findViewById(R.id.img_form_item_attachment_video_icon).setVisibility(View.GONE);
                    //Remove web link viewer
                    layoutView.findViewById(R.id.linear_layout_attachment_web_container).setVisibility(View.GONE);
                    attachmentLink.setVisibility(View.GONE);
                    break;
                case "VIDEO":
                    attachmentImage.setVisibility(View.VISIBLE);
                    layoutView.findViewById(R.id.img_form_item_attachment_video_icon).setVisibility(View.VISIBLE);

                    layoutView.findViewById(R.id.linear_layout_attachment_web_container).setVisibility(View.VISIBLE);
                    layoutView.findViewById(R.id.img_form_item_attachment_web_link_preview).setVisibility(View.GONE);
                    break;
                case "WEBSITE":
                    attachmentImage.setVisibility(View.GONE);
                    layoutView.findViewById(R.id.img_form_item_attachment_video_icon).setVisibility(View.GONE);

                    layoutView.findViewById(R.id.linear_layout_attachment_web_container).setVisibility(View.VISIBLE);
                    layoutView.findViewById(R.id.img_form_item_attachment_web_link_preview).setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            layoutView.findViewById(R.id.linear_layout_attachment_container).setVisibility(View.GONE);
        }
    }

    /**
     * Sends the link to the preview service and, when the reply is still current, fills
     * attachmentObject and the preview views from the returned Open Graph data. lastOGRequestUrl
     * is set before sending so later replies can be checked against it.
     */
    private void setAttachmentElements(final String fileType, final String url) {
        //First parse data to set link properties
        lastOGRequestUrl = url;
        JSONObject ogParsePostObject = new JSONObject();
        try {
            ogParsePostObject.put("URL", OG_PARSE_LINK + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onFailure shows a toast, onErrorResponse does nothing, and only onSuccess touches
        // attachmentObject or the views.
        formAPIService.getOGDataFromUrl(ogParsePostObject, new IFormAPIListener() {
            @Override
            public void onFailure(Integer err) {
                Toast.makeText(QuestionCardEditorActivity.this, getString(R.string.preview_not_available), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(JSONObject responseData) {
                try {
                    // The reply is parsed again from its string form, and every read below works
                    // on this separate copy.
                    JSONObject ogParsedData = new JSONObject(String.valueOf(responseData));

                    // attachmentObject is null when the attachment was closed while the request
                    // was running. The result is then dropped and no views change. A reply for
                    // an older link than the latest request is dropped as well.
                    if (attachmentObject != null && url.equals(lastOGRequestUrl)) {
                        // Lays out the preview for the attachment's current type; the steps below
                        // may later switch a VIDEO to the website layout.
                        prepareAttachmentViews(attachmentObject.getString(FILE_TYPE));

                        // A successful reply with data fills the preview. A successful reply
                        // without data changes nothing more. An unsuccessful reply shows the
                        // invalid link error.
                        if (ogParsedData.getBoolean("success") && ogParsedData.has("data")) {
                            // Storing "url" is what lets saveQuestionData keep a VIDEO or WEBSITE
                            // attachment, so a link without a successful preview is never saved.
                            attachmentObject.put(ATTACHMENT_URL, url);

                            JSONObject data = ogParsedData.getJSONObject("data");
                            // Without an og title the host name is shown instead, but it is not
                            // stored in attachmentObject.
                            if (data.has("ogTitle")) {
                                attachmentObject.put("title", data.getString("ogTitle"));
                                layoutView.findViewById(R.id.txt_attachment_web_title).setVisibility(View.VISIBLE);
                                showTextDataViewOnlyAvailable((TextView) layoutView.findViewById(R.id.txt_attachment_web_title),
                                        attachmentObject.getString("title"));
                            } else {
                                showTextDataViewOnlyAvailable((TextView) layoutView.findViewById(R.id.txt_attachment_web_title),
                                        getHostName(url));
                            }

                            if (data.has("ogDescription")) {
                                attachmentObject.put("description", data.getString("ogDescription"));
                                layoutView.findViewById(R.id.txt_attachment_web_description).setVisibility(View.VISIBLE);
                                showTextDataViewOnlyAvailable((TextView) layoutView.findViewById(R.id.txt_attachment_web_description),
                                        attachmentObject.getString("description"));
                            } else {
                                layoutView.findViewById(R.id.txt_attachment_web_description).setVisibility(View.GONE);
                            }

                            showTextDataViewOnlyAvailable((TextView) layoutView.findViewById(R.id.txt_attachment_web_link),
                                    attachmentObject.getString("url"));

                            // Padding is reset to zero because the link icon fallback below sets
                            // 30 on every side, and a real image should fill the view.
                            ImageView attachmentImageView;
                            ImageView webImagePreview = ((ImageView) layoutView.findViewById(R.id.img_form_item_attachment_web_link_preview));
                            webImagePreview.setPadding(0, 0, 0, 0);

                            // For a video, the preview image goes on the large picture under the
                            // play icon; for a website it goes on the small link preview.
                            if (fileType.equals("VIDEO")) {
                                //Preview OG images on the video preview
                                attachmentImageView = attachmentImage;
                            } else {
                                //Preview on the link preview image view
                                attachmentImageView = webImagePreview;
                            }

                            // A page with no ogVideo is saved as WEBSITE even when the user picked
                            // video, and its picture moves to the link preview.
                            if (!data.has("ogVideo")) {
                                //Since no video is present, treat this as a WEBSITE type attachment not VIDEO
                                attachmentObject.put(FILE_TYPE, "WEBSITE");

                                attachmentImage.setVisibility(View.GONE);
                                layoutView.findViewById(R.id.img_form_item_attachment_video_icon).setVisibility(View.GONE);

                                //override the current attachmentImageView to be shown in the link preview
                                attachmentImageView = webImagePreview;
                                webImagePreview.setVisibility(View.VISIBLE);
                            }

                            // getImageURL returns an empty string when there is no usable image,
                            // which selects the link icon branch below.
                            try {
                                final String attachedImageURL = getImageURL(data, url);

                                if (attachedImageURL.length() > 0) {
                                    final ImageView finalAttachmentImageView = attachmentImageView;

                                    Picasso.get()
                                            .load(attachedImageURL)
                                            .placeholder(R.drawable.loading)
                                            .fit()
                                            .centerCrop()
                                            .into(attachmentImageView, new Callback() {
                                                // image_url is stored only after the picture
                                                // actually loads. The null check covers an
                                                // attachment closed while loading was still running.
                                                @Override
                                                public void onSuccess() {
                                                    try {
                                                        if (attachmentObject != null) {
                                                            attachmentObject.put(ATTACHMENT_IMAGE_URL, attachedImageURL);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    finalAttachmentImageView.setVisibility(View.VISIBLE);
                                                }

                                                // A failed video thumbnail hides the large picture
                                                // and the play icon. Both types then show the padded
                                                // link icon in the web preview.
                                                @Override
                                                public void onError(Exception e) {
                                                    if (fileType.equals("VIDEO")) {
                                                        finalAttachmentImageView.setVisibility(View.GONE);
                                                        layoutView.findViewById(R.id.img_form_item_attachment_video_icon).setVisibility(View.GONE);
                                                    }
                                                    webImagePreview.setVisibility(View.VISIBLE);
                                                    webImagePreview.setPadding(30, 30, 30, 30);
                                                    webImagePreview.setImageResource(R.drawable.ic_insert_link);
                                                }
                                            });
                                } else {
                                    // No image at all also turns the attachment into WEBSITE,
                                    // shown with the link icon.
                                    attachmentObject.put(FILE_TYPE, "WEBSITE");
                                    webImagePreview.setVisibility(View.VISIBLE);
                                    webImagePreview.setPadding(30, 30, 30, 30);
                                    webImagePreview.setImageResource(R.drawable.ic_insert_link);
                                }
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                            layoutView.findViewById(R.id.txt_attachment_error_text).setVisibility(View.GONE);
                        } else if (!ogParsedData.getBoolean("success")) {
                            attachmentErrorText.setVisibility(View.VISIBLE);
                            attachmentErrorText.setText(getString(R.string.invalid_link));
                            layoutView.findViewById(R.id.linear_layout_attachment_container).setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError err) {

            }
        });
    }

    private String getImageURL(JSONObject data, String url) {

        String imageURL = null;

        if (data.has("ogImage")) {
            try {
                imageURL = data.getJSONObject("ogImage").getString("url");
            } catch (JSONException e) {
                try {
                    imageURL = data.getJSONArray("ogImage").getJSONObject(0).getString("url");
                } catch (JSONException e1) {
                    try {
                        imageURL = data.getString("ogImage");
                    } catch (JSONException e2) {
                    }
                }
            }
        }

        if (imageURL != null && imageURL.length() > 0) {

            //IF valid image URL, return this URL
            if (isValidURL(imageURL)) {
                return imageURL;
            }

            String fallbackImageURL = "https://" + getHostName(url) + imageURL;

            //Check if this URL is valid or not
            if (isValidURL(fallbackImageURL)) {
                return fallbackImageURL;
            }

        }

        return "";
    }

    private String getHostName(String url) {
        try {
            URI uri = new URI(url);
            String domain = uri.getHost();

            if (domain != null) {
                return domain.startsWith("www.") ? domain.substring(4) : domain;
            } else {
                return "";
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Empty text hides the view. Non-empty text is set but does not make the view visible again,
     * so callers that may have hidden it set it visible themselves.
     */
    private void showTextDataViewOnlyAvailable(TextView attachmentTextView, String attachmentText) {
        if (attachmentText.length() > 0) {
            attachmentTextView.setText(attachmentText);
        } else {
            attachmentTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard, then opens a bottom sheet with image, video and website buttons. Each
     * button shares AttachmentClickListener, which builds the attachment and closes the sheet.
     */
    private void showItemAttachmentAddOption() {
        hideSoftKeyboard();
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.layout_inflate_survey_heart_form_attachment_chooser, null);

        view.findViewById(R.id.btn_attachment_form_item_image).setOnClickListener(new AttachmentClickListener(dialog));
        view.findViewById(R.id.btn_attachment_form_item_video).setOnClickListener(new AttachmentClickListener(dialog));
        view.findViewById(R.id.btn_attachment_form_item_website).setOnClickListener(new AttachmentClickListener(dialog));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Starts a fresh attachment of the chosen type and drops any unsaved one. The attachment
     * already stored in questionObject stays until a save puts a complete new one in its place.
     */
    private void createQuestionAttachment(View view) throws JSONException {

        //Set attachment type
        attachmentObject = new JSONObject();

        switch (view.getId()) {
            case R.id.btn_attachment_form_item_image:

                Helper.sendFirebaseEvent(this, "clicked_attachment_image");

                attachmentObject.put(FILE_TYPE, "IMAGE"); // A very important step to set the type for this object to be stored.
                //get user json data
                if (FormBuilderActivity.userImageJSONServerData != null) {
                    if (FormBuilderActivity.userImageJSONServerData.has("form_images")
                            && FormBuilderActivity.userImageJSONServerData.getJSONArray("form_images").length() == 0) {
                        callImageChooserIntent();
                    } else {
                        showImageSelectionDialog();
                    }
                }

                attachmentErrorText.setVisibility(View.GONE);
                attachmentLink.setVisibility(View.GONE);
                break;
            // Video and website both clear the preview and show an empty, focused link field; the
            // text watcher then requests the preview as the user types or pastes.
            case R.id.btn_attachment_form_item_video:
                Helper.sendFirebaseEvent(this, "clicked_attachment_video");

                attachmentObject.put(FILE_TYPE, "VIDEO");
                attachmentImage.setVisibility(View.GONE);
                layoutView.findViewById(R.id.linear_layout_attachment_container).setVisibility(View.GONE); //Hide all container views

                attachmentLink.setVisibility(View.VISIBLE);
                attachmentLink.setText(""); //Delete all previous link data if previous attachment type was web link
                attachmentLink.setFocusable(true);
                attachmentLink.setFocusableInTouchMode(true);
                attachmentLink.requestFocus();
                showSoftKeyboard();

                break;
            case R.id.btn_attachment_form_item_website:
                Helper.sendFirebaseEvent(this, "clicked_attachment_website");

                attachmentObject.put(FILE_TYPE, "WEBSITE");
                attachmentImage.setVisibility(View.GONE);
                layoutView.findViewById(R.id.linear_layout_attachment_container).setVisibility(View.GONE); //Hide all container views

                attachmentLink.setVisibility(View.VISIBLE);
                attachmentLink.setText(""); //Delete all previous link data if previous attachment type was web link
                attachmentLink.setFocusable(true);
                attachmentLink.setFocusableInTouchMode(true);
                attachmentLink.requestFocus();
                showSoftKeyboard();
                break;
        }
    }

    /**
     * Opens the dialog of previously uploaded images. Choosing one shows it as an IMAGE preview
     * and stores its URL as image_url, which is what lets saveQuestionData keep the attachment.
     */
    private void showImageSelectionDialog() {
        formImageSelectionDialog = new TorraFenFormImageSelectionDialog(this,
                "IMAGE_CHOOSER_DIALOG",
                new ImageSeletionListener() {
                    @Override
                    public void onImageSelection(Dialog dialog, String imageURL) {
                        prepareAttachmentViews("IMAGE");

                        Picasso.get()
                                .load(imageURL)
                                .placeholder(R.drawable.loading)
                                .fit()
                                .centerCrop()
                                .into(attachmentImage);

                        try {
                            attachmentObject.put(ATTACHMENT_IMAGE_URL, imageURL);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }
        );
        formImageSelectionDialog.show();
    }

    /**
     * Builds the title suggestion adapter from AutoCompleteQuestionProvider; it is recreated on
     * each layout rebuild.
     */
    private void initializeAutoCompleteQuestionAdapter() {
        AutoCompleteQuestionProvider autoCompleteQuestionProvider = new AutoCompleteQuestionProvider();
        questionAutoCompleteAdapter = new ArrayAdapter<>(
                this, R.layout.layout_inflate_survey_heart_search_text,
                autoCompleteQuestionProvider.getAutoCompleteQuestions(this));
    }

    /**
     * Appends one option row with its own UUID tag and no "_id"; any "_id" is assigned by position
     * in getOptionObjectList. In a quiz the row starts as a grey, unmarked tick; otherwise it
     * shows the type's icon. The new field takes focus and the keyboard is shown.
     */
    private void createNewOption(final String optionText, final int optionIcon) {
        final View optionView = getLayoutInflater().inflate(
                R.layout.layout_inflate_survey_heart_form_sub_item_options, null);

        final TorraFenAutoCompleteEditTextView optionText_editText =
                optionView.findViewById(R.id.edt_form_item_multiple_choice_option);

        final ImageView optionIconImageView =
                optionView.findViewById(R.id.img_form_item_multiple_choice_option_icon);
        ImageView optionDelete =
                optionView.findViewById(R.id.img_form_item_multiple_choice_option_delete);

        if (formType.equals("QUIZ")) {
            optionIconImageView.setBackgroundResource(R.drawable.circle_background_transparent_black);
            optionIconImageView.setImageResource(R.drawable.ic_tick_white);
            optionText_editText.setTextColor(getColor(R.color.colorGrey));
        } else {
            optionIconImageView.setBackgroundResource(optionIcon);
        }
        //store a unique id as id tag on option view
        optionView.setTag(R.id.DYNAMIC_OPTION_ID, java.util.UUID.randomUUID().toString());

        optionContainer.addView(optionView);
        optionText_editText.requestFocus();
        //Show soft keyboard automatically
        showSoftKeyboard();

        optionText_editText.setText(optionText);
        optionText_editText.setAdapter(optionAutoCompleteAdapter); //Add smart quick options

        final int finalOptionIcon = optionIcon;
        // Choosing a keyword suggestion replaces this row with one new row per word in that
        // keyword's row of optionWordList, all appended at the end. For example, a keyword with
        // three words removes this row and adds three options. Each new row gets its own listeners
        // through createNewOption.
        optionText_editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                String optionValue = ((TextView) view).getText().toString();
                int optionWordPosition = getSelectedOptionKeywordPosition(optionValue);

                for (int optionCount = 0; optionCount < optionWordList[optionWordPosition].length; optionCount++) {
                    createNewOption(optionWordList[optionWordPosition][optionCount], finalOptionIcon);
                }

                optionContainer.removeView(optionView);
                Helper.sendFirebaseEvent(QuestionCardEditorActivity.this, "used_smart_option");
                hideSoftKeyboard();
            }
        });

        if (formType.equals("QUIZ")) {
            // Same answer marking as for stored options: the row index is read at click time, and
            // empty rows are refused with a toast.
            optionIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (optionText_editText.getText().toString().length() > 0) {
                        showCorrectAnswerSelectedOption(optionContainer.indexOfChild(optionView));
                    } else {
                        Toast.makeText(QuestionCardEditorActivity.this,
                                getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        optionText_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        createNewOption("", finalOptionIcon);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // New rows are removed without confirmation; the answer label is reset first if this row
        // was the marked answer.
        optionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCorrectAnswerOptionOnDelete(optionView);
                optionContainer.removeView(optionView);
            }
        });
    }

    /**
     * Scans the keywords in order and returns the index of the first exact, case-sensitive match,
     * or -1 when none matches.
     */
    private int getSelectedOptionKeywordPosition(String optionKeyword) {
        OptionDataStorage optionDataStorage = new OptionDataStorage();
        String keywordArray[] = optionDataStorage.getOptionKeyWords();

        for (int keywordPositionCount = 0; keywordPositionCount < keywordArray.length;
             keywordPositionCount++) {

            if (keywordArray[keywordPositionCount].equals(optionKeyword)) {
                return keywordPositionCount;
            }
        }
        return -1;
    }

    /**
     * Asks for confirmation before deleting. The message depends on the INTENT_EDIT_FORM extra.
     * Confirming sets the delete result and the deleted flag before onBackPressed, so the activity
     * closes without saving.
     */
    private void showItemDeleteAlert() {
        PictureStyleModel model = new PictureStyleModel();
        model.title = getString(R.string.delete_question);

        //Show an alert text message based on this intent value
        if (getIntent().getBooleanExtra("INTENT_EDIT_FORM", false)) {
            model.message = getString(R.string.delete_response_collected_question_alert);
        } else {
            model.message = getString(R.string.delete_question_alert);
        }
        model.positiveButtonText = getString(R.string.yes);
        model.negativeButtonText = getString(R.string.no);
        model.imageId = R.drawable.ic_delete_vector;

        final PictureCardStyleDialog pictureCardStyleDialog =
                new PictureCardStyleDialog(QuestionCardEditorActivity.this, model);
        model.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS);
                isQuestionDeleted = true;
                onBackPressed();
                pictureCardStyleDialog.dismiss();
            }

            @Override
            public void triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };

        pictureCardStyleDialog.show();
    }

    /**
     * Saves the on-screen edits into questionObject first, so the rebuild after a type change
     * starts from the current text and options. The menu offers only types from the current
     * category; any other category returns after the save without showing a dialog.
     */
    private void showFormItemListDialog() throws JSONException {
        //Every time the user clicks the question type form menu, save the data done until now
        saveQuestionData();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View inflateView =
                getLayoutInflater().inflate(R.layout.layout_inflate_survey_heart_form_items, null);
        builder.setView(inflateView);

        final AlertDialog dialog = builder.create();
        ListView formItemListView;
        formItemListView = inflateView.findViewById(R.id.listView_inflate_form_items);

        // A divider height of zero removes the list's own separators.
        formItemListView.setDividerHeight(0);

        final int questionCategory = getQuestionCategory(questionObject.getString("type"));
        FormItemMenusAdapter formItemMenusAdapter;

        switch (questionCategory) {
            case 0: // TEXT Form Items
                if (formType.equals("QUIZ")) {
                    formItemMenusAdapter = new FormItemMenusAdapter(
                            this, quizItemTextListNormalCase, quizItemTextMenuIcons, new String[]{});
                } else {
                    formItemMenusAdapter = new FormItemMenusAdapter(
                            this, formItemTextListNormalCase, formItemTextMenuIcons, textDividers);
                }
                break;

            case 1: //CHOICE Form Items
                if (formType.equals("QUIZ")) {
                    formItemMenusAdapter = new FormItemMenusAdapter(
                            this, quizItemChoiceListNormalCase, quizItemChoiceMenuIcons, new String[]{});
                } else {
                    formItemMenusAdapter = new FormItemMenusAdapter(
                            this, formItemChoiceListNormalCase, formItemChoiceMenuIcons, new String[]{});
                }
                break;
            default:
                return;
        }

        formItemListView.setAdapter(formItemMenusAdapter);
        formItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes the same upper-case array as the label array the menu was built
            // from, for the same category and form type. newQuestionObject is the same object as
            // questionObject, so every put changes the item in place and keys of the old type,
            // such as correct_answer or marks, stay on it.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String formItemType = "";
                try {
                    JSONObject newQuestionObject = questionObject;
                    switch (questionCategory) {
                        case 0: // Text Items
                            String type;
                            if (formType.equals("QUIZ")) {
                                type = quizItemTextList[position];
                            } else {
                                type = formItemTextList[position];
                            }

                            switch (type) {
                                case "SHORT_TEXT":
                                    formItemType = "SHORT_TEXT";
                                    //Set max_text_length attribute
                                    newQuestionObject.put("max_value", 100); // Maximum limit of text range is allowed at 100
                                    break;
                                case "LONG_TEXT":
                                    formItemType = "LONG_TEXT";
                                    //Set max_text_length attribute
                                    newQuestionObject.put("max_value", 10000); // Maximum limit of text range is allowed at 10000
                                    break;
                                case "EMAIL":
                                    formItemType = "EMAIL";
                                    // The types without a length limit drop any max_value left
                                    // from an earlier SHORT_TEXT or LONG_TEXT type.
                                    newQuestionObject.remove("max_value");
                                    break;
                                case "NUMBER":
                                    formItemType = "NUMBER";
                                    newQuestionObject.remove("max_value");
                                    break;
                                case "DATE":
                                    formItemType = "DATE";
                                    newQuestionObject.remove("max_value");
                                    break;
                                case "TIME":
                                    formItemType = "TIME";
                                    newQuestionObject.remove("max_value");
                                    break;
                                default:
                                    formItemType = type;
                                    newQuestionObject.remove("max_value");
                                    break;
                            }
                            break;
                        case 1: // Choice Items
                            String choiceType;
                            if (formType.equals("QUIZ")) {
                                choiceType = quizChoiceTextList[position];
                            } else {
                                choiceType = formChoiceTextList[position];
                            }

                            switch (choiceType) {
                                case "MULTIPLE_CHOICE":
                                case "CHECKBOX_CHOICE":
                                case "DROPDOWN_CHOICE":
                                    formItemType = choiceType;

                                    if (questionObject.has("choices")) {
                                        newQuestionObject.put("choices", questionObject.getJSONArray("choices"));
                                    }
                                    break;
                                case "STAR_RATING_SCALE":
                                    formItemType = "STAR_RATING_SCALE";

                                    //Add star rating options here in this object
                                    newQuestionObject.put("choices", Helper.getStarRatingOptionLabels(QuestionCardEditorActivity.this));
                                    break;
                                default:
                                    formItemType = choiceType;
                                    break;
                            }
                            break;
                    }
                    //First take the form type, then the title, then choices etc data

                    //Put the new question type after the current data is put to the new object, this will override any old type string
                    newQuestionObject.put("type", formItemType);
                    // Title, description and required flag are copied onto the same object. The
                    // "description" key must exist, or the JSONException skips the rebuild and
                    // leaves the dialog open.
                    newQuestionObject.put("title", questionObject.getString("title"));
                    newQuestionObject.put("description", questionObject.getString("description"));
                    newQuestionObject.put("is_required", questionObject.getBoolean("is_required"));

                    questionObject = newQuestionObject;

                    //Refresh UI
                    initializeQuestionElements();

                    //"position" is the index in the shown menu list, not a question category
                    Helper.sendFirebaseEvent(QuestionCardEditorActivity.this, "SH_change_question_" + String.valueOf(position));
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns 1 for the three choice types, 0 for the six text types and -1 for anything else,
     * such as STAR_RATING_SCALE or SECTION. The type-change handler and the menu use -1 to block a
     * change.
     */
    private int getQuestionCategory(String questionType) {
        switch (questionType) {
            case "MULTIPLE_CHOICE":
            case "CHECKBOX_CHOICE":
            case "DROPDOWN_CHOICE":
                return 1; //Choice category
            case "NUMBER":
            case "EMAIL":
            case "SHORT_TEXT":
            case "LONG_TEXT":
            case "TIME":
            case "DATE":
                return 0; //Text category
            default:
                return -1;
        }
    }

    @Override
    public void onBackPressed() {
        // A deleted question is not written back, so the RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS
        // result set just before remains in place.
        if (!isQuestionDeleted) {
            saveQuestionData();
        }
        // super.onBackPressed finishes the activity with whichever result was set last: RESULT_OK
        // from the save or the delete code.
        super.onBackPressed();

        // Runs after finishing starts, so the keyboard of the closing window is dismissed.
        hideSoftKeyboard();
    }

    /**
     * Copies the screen into questionObject, puts it at selectedQuestionIndex and sets RESULT_OK.
     * It is called on back and before the type menu opens. A JSONException at any step stops the
     * remaining steps, including the write-back and RESULT_OK.
     */
    private void saveQuestionData() {
        if (questionObject != null) {
            try {
                if (questionObject.getString("type").equals("SECTION")) {
                    String sectionTitle, sectionDescription;
                    sectionTitle = ((TorraFenMaterialEditText)
                            layoutView.findViewById(R.id.edt_form_item_section_title)).getText().toString();

                    sectionDescription = ((TorraFenMaterialEditText)
                            layoutView.findViewById(R.id.edt_form_item_section_description)).getText().toString();

                    questionObject.put("title", sectionTitle);
                    questionObject.put("description", sectionDescription);
                } else {
                    // The title is always taken from the field, even when empty.
                    questionObject.put("title", ((TorraFenAutoCompleteEditTextView) layoutView.findViewById(R.id.edt_form_item_question_title)).getText().toString());

                    switch (questionObject.getString("type")) {
                        case "MULTIPLE_CHOICE":
                        case "CHECKBOX_CHOICE":
                        case "DROPDOWN_CHOICE":
                        case "STAR_RATING_SCALE":
                            // The whole choices array is rebuilt from the option rows, so deleted
                            // rows and edits to existing rows all take effect here.
                            if (optionContainer != null) {
                                questionObject.put("choices", getOptionObjectList());
                            }
                    }

                    //Add attachment in last step
                    if (attachmentObject != null &&
                            (
                                    (attachmentObject.getString("file_type").equals("IMAGE")
                                            && attachmentObject.has("image_url"))
                                            || (attachmentObject.getString("file_type").equals("VIDEO")
                                            && attachmentObject.has("url"))
                                            || (attachmentObject.getString("file_type").equals("WEBSITE")
                                            && attachmentObject.has("url"))
                            )
                            ) {
                        // Stored only when it is complete: IMAGE needs image_url, while VIDEO and
                        // WEBSITE need url, which only a successful preview sets. Otherwise any
                        // attachment already in questionObject is left unchanged.
                        questionObject.put("attachment", attachmentObject);
                    }

                    //Put answer data if available
                    if (formType.equals("QUIZ")) {
                        String marks = ((TorraFenEditTextView) layoutView.findViewById(R.id.edt_custom_marks)).getText().toString();

                        // Only a positive whole number is stored; for example "0" shows the toast
                        // and keeps the previous marks.
                        if (marks.length() > 0 && Integer.parseInt(marks) > 0) {
                            questionObject.put("marks", Integer.parseInt(marks));
                        } else {
                            Toast.makeText(this, "Please enter valid marks", Toast.LENGTH_SHORT).show();
                        }

                        //Check if this is Text Type, then set correct answer
                        if (questionObject.getString("type").equals("SHORT_TEXT") ||
                                questionObject.getString("type").equals("LONG_TEXT")) {
                            TextInputEditText correctAnswerText =
                                    layoutView.findViewById(R.id.edt_correct_answer_text);

                            //Check if correct answer exists, then save this answer in the questionObject
                            if (correctAnswerText.getText().toString().length() > 0) {
                                // An emptied answer field removes any stored correct answer
                                // instead of saving an empty string.
                                questionObject.put("correct_answer", correctAnswerText.getText().toString());
                            } else {
                                questionObject.remove("correct_answer");
                            }
                        }
                    }

                }

                //Put the question data on its correct stored position
                if (FormBuilderActivity.currentFormItems.size() > selectedQuestionIndex) {
                    // The size check keeps set from throwing when the list has shrunk since
                    // onCreate. set stores the reference that questionObject holds now.
                    FormBuilderActivity.currentFormItems.set(selectedQuestionIndex, questionObject);
                }
                setResult(RESULT_OK);

            } catch (JSONException e) {
                //Do nothing
            }
        }
    }

    /**
     * Builds a new choices array in on-screen row order. A blank row gets the default label: the
     * third blank row becomes the option string followed by " 3". "_id" values are taken from the
     * previous choices by the same position, and only when FormBuilderActivity.isEditForm is true.
     * is_answer is added only in a quiz, for the row whose icon is tagged. With no rows the array
     * is empty.
     */
    private JSONArray getOptionObjectList() {
        JSONArray choices = new JSONArray();
        try {
            if (optionContainer != null && optionContainer.getChildCount() > 0) {
                for (int position = 0; position < optionContainer.getChildCount(); position++) {
                    JSONObject choice = new JSONObject();
                    LinearLayout optionView = (LinearLayout) optionContainer.getChildAt(position);
                    TorraFenAutoCompleteEditTextView optionText = optionView.findViewById(R.id.edt_form_item_multiple_choice_option);

                    String label = getString(R.string.option) + " " + String.valueOf(position + 1); //Default label used when the option text is blank

                    if (optionText != null && optionText.getText().toString().length() > 0) {
                        label = optionText.getText().toString();
                    }

                    //check if id already existed in previous options
                    if (questionObject.has("choices")) {
                        JSONArray optionArray = questionObject.getJSONArray("choices");

                        if (optionArray.length() > position) {
                            if (optionArray.getJSONObject(position).has("_id")) {
                                String existingOptionId = optionArray.getJSONObject(position).getString("_id");

                                if (FormBuilderActivity.isEditForm) {
                                    choice.put("_id", existingOptionId);
                                }
                            }
                        }
                    }

                    choice.put("label", label);

                    if (formType.equals("QUIZ")) {
                        ImageView optionCorrectImage =
                                optionView.findViewById(R.id.img_form_item_multiple_choice_option_icon);

                        if (optionCorrectImage.getTag() != null &&
                                optionCorrectImage.getTag().equals("is_answer")) {
                            choice.put("is_answer", true);
                        }
                    }

                    choices.put(choice);
                }
            }
        } catch (JSONException e) {
            //Do nothing
        }
        return choices;
    }

    /**
     * Counts the entries of TorraFenQuestionAdapter.sectionCountList that are smaller than
     * selectedQuestionIndex. For example, a list of 0 and 3 with index 5 gives 2.
     */
    private int getSectionCount() {
        int sectionCount = 0;
        for (int count = 0; count < TorraFenQuestionAdapter.sectionCountList.size(); count++) {
            if (selectedQuestionIndex > TorraFenQuestionAdapter.sectionCountList.get(count)) {
                sectionCount++;
            }
        }
        return sectionCount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_IMAGE_UPLOAD_SELECTION is the request code passed to the chooser in
        // callImageChooserIntent.
        if (requestCode == AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION && data != null) {
            // Closes the saved-images dialog, shows the picked bitmap at once, then uploads a
            // compressed JPEG copy from Helper.compressImage. image_url is set only when that
            // upload completes, so leaving before then saves no image.
            Uri imageUri = data.getData();
            if (imageUri != null) {
                try {
                    if (formImageSelectionDialog != null && formImageSelectionDialog.isShowing()) {
                        formImageSelectionDialog.dismiss();
                    }

                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    prepareAttachmentViews("IMAGE");
                    attachmentImage.setImageBitmap(bitmap);
                    uploadImageToS3(
                            Helper.compressImage(this, imageUri, 512, -1,
                                    Bitmap.CompressFormat.JPEG)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads the file under "images/" with its own name and public read access. On completion it
     * stores the public image URL in attachmentObject, so the attachment can be saved, and adds
     * the same URL to form_images before re-uploading the user image data. A failed upload only
     * hides the loader. Nothing happens without a transfer utility or with an empty path.
     */
    private void uploadImageToS3(String filePath) {
        if (FormBuilderActivity.transferUtility != null && filePath.length() > 0) {
            attachmentProgressLoader.setVisibility(View.VISIBLE);
            final File file = new File(filePath);

            FormBuilderActivity.transferUtility.upload(
                    "images/" + file.getName(), file, CannedAccessControlList.PublicRead
            ).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int i, TransferState transferState) {
                    if (TransferState.COMPLETED == transferState) {
                        attachmentProgressLoader.setVisibility(View.GONE);

                        try {
                            if (attachmentObject != null) {
                                attachmentObject.put("image_url", "https://media.example/images/" + file.getName());
                            }

                            if (FormBuilderActivity.userImageJSONServerData != null
                                    && FormBuilderActivity.userImageJSONServerData.has("form_images")) {
                                //Add a copy to the in-memory json so the same image is not collected twice in a session
                                FormBuilderActivity.userImageJSONServerData.getJSONArray("form_images").put(
                                        "https://media.example/images/" + file.getName()
                                );

                                //Upload data to server all data in only one single time
                                uploadUserFormImageJSONData(FormBuilderActivity.userImageJSONServerData);

                                Helper.sendFirebaseEvent(QuestionCardEditorActivity.this,
                                        "image_uploaded_success");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onProgressChanged(int i, long l, long l1) {
                }

                @Override
                public void onError(int i, Exception e) {
                    System.out.println("error");
                    System.out.println(e);
                    attachmentProgressLoader.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Writes the user image data to a local file named after the stored account key and uploads it
     * under "users-json/" with public read access. Every backslash is removed from the JSON text,
     * so the "\/" that org.json writes for slashes becomes "/". A write failure is ignored, and
     * the upload is still attempted.
     */
    public void uploadUserFormImageJSONData(JSONObject torraFenUserJSONObject) {

        String SURVEY_HEART_CURRENT_ACCOUNT_KEY =
                PreferenceStorage.getPreferenceString(this,
                        "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "");
        File file = new File(getApplicationContext().getFilesDir(), SURVEY_HEART_CURRENT_ACCOUNT_KEY + ".json");

        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.append(torraFenUserJSONObject.toString().replaceAll("\\\\", ""));
            bufferedWriter.close();
        } catch (Exception e) {
            // Do nothing
        }

        if (FormBuilderActivity.transferUtility != null) {
            FormBuilderActivity.transferUtility.upload(
                    "users-json/" + file.getName(),
                    file,
                    CannedAccessControlList.PublicRead
            ).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int i, TransferState transferState) {
                    if (TransferState.COMPLETED == transferState) {
                        Helper.sendFirebaseEvent(QuestionCardEditorActivity.this,
                                "image_url_recorded");
                    }
                }

                @Override
                public void onProgressChanged(int i, long l, long l1) {
                }

                @Override
                public void onError(int i, Exception e) {
                    System.out.println("error");
                    System.out.println(e);
                }
            });
        }
    }

    /**
     * Opens the system image picker when storage reading is allowed; the picked image returns in
     * onActivityResult. Otherwise it asks for the storage permission, and
     * onRequestPermissionsResult calls this method again if the permission is granted.
     */
    private void callImageChooserIntent() {
        //Check the lower level storage permission
        if (Helper.isStorageReadPermitted(this)) {
            //Permission granted lower level
            Intent getIntent = new Intent();
            getIntent.setType("image/*");
            getIntent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(getIntent, getString(R.string.select_image)), AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION);
        } else {
            //Permission not granted ask Permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // REQUEST_CODE_RUN_TIME_PERMISSION must match the check in
                // onRequestPermissionsResult. Below Android M nothing is requested and the picker
                // does not open.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION);
            }
        }
    }

    /**
     * A grant for the storage request opens the picker again. A denial, or any other request code,
     * shows the permission toast. An empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults != null && grantResults.length > 0) {
            //Storage Permissions
            if (requestCode == AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Now open the image chooser
                callImageChooserIntent();
            } else {
                Toast.makeText(this, getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When the user comes back with the link field focused, the first clipboard item is pasted if
     * it passes isValidURL. Setting the text fires the watcher, which requests the preview.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //Check if the attachment has any clipboard text pasted
        if (attachmentLink != null && attachmentLink.isFocused()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard.getPrimaryClip() != null) {
                String clipboardPasteText = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
                if (isValidURL(clipboardPasteText)) {
                    attachmentLink.setText(clipboardPasteText);
                }
            }
        }
    }

    /**
     * Uses the focused view's window token to close the keyboard; the fallback view only keeps the
     * call from failing when nothing has focus.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(this); // To prevent from null pointer exception
        }
        inputMethodManager.hideSoftInputFromWindow(
                currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Callers request focus on the target field first, so the focused view is the field the forced
     * keyboard should serve.
     */
    private void showSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(this); // To prevent from null pointer exception
        }
        inputMethodManager.showSoftInput(currentFocusedView, InputMethodManager.SHOW_FORCED);

    }

    /**
     * One class serves all three attachment buttons; the clicked view's id selects the type in
     * createQuestionAttachment. The sheet is dismissed even if building the attachment throws.
     */
    private class AttachmentClickListener implements View.OnClickListener {
        private BottomSheetDialog bottomDialog;

        AttachmentClickListener(BottomSheetDialog bottomDialog) {
            this.bottomDialog = bottomDialog;
        }

        @Override
        public void onClick(View view) {
            try {
                createQuestionAttachment(view);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bottomDialog.dismiss();
        }
    }

    /**
     * Shows a one-time spotlight over targetView. The preference is set before showing, so the
     * hint never repeats, even if it is dismissed. A tap on the target or on the outer circle
     * closes the spotlight and forwards a click to the real view.
     */
    private void featureDiscovery(
            String prefKey, String featureName, String featureDescription, View targetView,
            int circleRadius) {

        if (!PreferenceStorage.getPreferenceBoolean(this, prefKey, false)) {

            PreferenceStorage.setPreferenceBoolean(this, prefKey, true);

            TapTarget targetToUser = TapTarget.forView(
                    targetView, featureName, featureDescription)
                    .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                    .descriptionTextColor(android.R.color.white)  // Specify a color for the description text
                    .transparentTarget(true)
                    .targetRadius(circleRadius); //Set Radius of touch circle

            TapTargetView.showFor(this, targetToUser,
                    new TapTargetView.Listener() {
                        @Override
                        public void onOuterCircleClick(TapTargetView view) {
                            // The outer circle also calls the target-click handling of the base
                            // listener, so it closes the spotlight the same way a target tap does.
                            super.onOuterCircleClick(view);
                            super.onTargetClick(view);
                            targetView.performClick();
                        }

                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            targetView.performClick();
                        }
                    });

        }
    }

    /**
     * Wraps the base context with the selected language before the activity uses it, so every
     * getString in this screen returns text in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        /*The preferredLocaleLanguage is initially set by application, hence appear here in correct language*/
        newBase = Helper.setLocaleLanguage(newBase, Helper.getSelectedLanguage(newBase));
        super.attachBaseContext(newBase);
    }
}

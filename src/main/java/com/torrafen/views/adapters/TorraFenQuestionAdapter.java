/*
 * Renders the form builder's form items, JSON objects held in the static list
 * FormBuilderActivity.currentFormItems, as section cards or question cards in a RecyclerView.
 * getItemViewType picks a layout from each item's "type", onCreateViewHolder inflates that layout
 * id, and onBindViewHolder fills the card with validation errors, attachment previews, option
 * counts and, for quizzes, correct answers and marks. Duplicating, deleting and drag reordering
 * change the shared list directly, then recompute the static sectionCountList used for question
 * numbering and notify the adapter. Other edits are handed to the
 * IRecyclerQuestionListViewListener with the item's position and the id of the tapped view. A drag
 * mode flag and a pending inserted index are instance state that lasts across binds.
 */
package com.torrafen.views.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;
import com.torrafen.controllers.interfaces.IRecyclerQuestionListViewListener;
import com.torrafen.controllers.interfaces.RecyclerItemTouchListener;
import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.models.PictureStyleModel;
import com.torrafen.views.activities.FormBuilderActivity;
import com.torrafen.views.customViews.TorraFenBoldTextView;
import com.torrafen.views.customViews.TorraFenTextView;
import com.torrafen.views.dialogs.PictureCardStyleDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for displaying the form items (questions and sections) in the form builder
 */
public class TorraFenQuestionAdapter extends RecyclerView.Adapter<TorraFenQuestionAdapter.ViewHolder>
        implements RecyclerItemTouchListener {

    // Keys used for reading JSON fields of the form items
    private final String ITEM_TYPE = "type";

    /**
     * Key of the boolean that sets the required switch; getBoolean throws if it is absent, which
     * ends the bind of that card.
     */
    private final String IS_REQUIRED = "is_required";

    /**
     * Key inside the attachment object whose value, IMAGE, VIDEO or WEBSITE, chooses which preview
     * is shown.
     */
    private final String FILE_TYPE = "file_type";

    /**
     * Key of the preview image URL in an attachment; an empty value means nothing is loaded with
     * Picasso.
     */
    public static final String ATTACHEMENT_IMAGE_URL = "image_url";

    /**
     * True while cards show only their drag handle; set by the move button and cleared by
     * onItemMoved after a drop.
     */
    private boolean isDragDropEnabled = false;

    /**
     * Key of the optional attachment object on a question item.
     */
    public static final String FORM_ITEM_ATTACHMENT = "attachment";

    // Indices of the section items in the form item list
    public static ArrayList<Integer> sectionCountList = new ArrayList<>();

    // Hints for empty section title and description respectively
    private String HINT_SECTION_TITLE;

    /**
     * Both hints are read from string resources in the constructor and applied only when the
     * section's own text is empty.
     */
    private String HINT_SECTION_DESCRIPTION;

    // Index of the item inserted
    private int insertedItemIndex = -1;

    /**
     * Decides whether deleting asks for confirmation first: any value above zero shows the alert
     * dialog.
     */
    private int responseCount;

    /**
     * Used for strings, colours, the delete dialog, analytics events and preferences.
     */
    private Activity activity;

    /**
     * Compared with QUIZ to decide whether the correct answer and marks row is shown and filled.
     */
    private String formType;

    // Listener notified of clicks on the form item views
    private IRecyclerQuestionListViewListener recyclerViewListener;


    /**
     * Builds the section index list from the current form items right away, so question numbers
     * are correct on the first bind.
     */
    public TorraFenQuestionAdapter(Activity activity, String formType, int responseCount,
                                      IRecyclerQuestionListViewListener recyclerViewListener) {

        this.activity = activity;
        this.formType = formType;
        this.recyclerViewListener = recyclerViewListener;
        // sectionCountList is static, so this assignment replaces the list for every instance of
        // the adapter.
        this.sectionCountList = getSectionIndexList();
        this.HINT_SECTION_TITLE = activity.getString(R.string.section_title);
        this.HINT_SECTION_DESCRIPTION = activity.getString(R.string.section_description);
        this.responseCount = responseCount;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout resource id from getItemViewType, so it is inflated directly,
        // and the ViewHolder uses it again to choose which child views to look up.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Items are read from the shared list by position; the adapter keeps no copy of its own.
        final JSONObject formItemObject = FormBuilderActivity.currentFormItems.get(position);
        // validate and update section item views and question item views
        try {
            // A JSONException from a missing key is printed and the binding of this card stops at
            // that point.
            if (formItemObject.getString(ITEM_TYPE).equals("SECTION")) {
                setSectionUIElements(holder, formItemObject, position);
            } else {
                setQuestionElements(holder, formItemObject, position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a question card: numbered title, error text, icon, drag mode or attachment preview,
     * options button, quiz answer and marks, then the click handlers. Every listener captures
     * position at bind time, which is why edits rebind whole ranges so the captured positions stay
     * current.
     */
    private void setQuestionElements(final ViewHolder holder, final JSONObject formItemObject, final int position) {
        try {
            // Set the question number with the title
            String title = formItemObject.getString("title");

            // This logic will avoid adding section question number to next question automatically
            int questionNum = (position + 1) - getSectionCount(position);
            // For items Q, S, Q, Q with a section at index 1, position 3 gives (3 + 1) - 1 = 3, so
            // sections never use up a question number.
            holder.questionTitle.setText(String.valueOf(questionNum) + ". " + title);

            // An empty title shows title_required; this error wins, because the options error
            // below is only shown while the error text is still hidden.
            if (title.length() == 0) {
                holder.formItemErrorText.setVisibility(View.VISIBLE);
                holder.formItemErrorText.setText(R.string.title_required);
            } else {
                holder.formItemErrorText.setVisibility(View.GONE);
            }

            // Forward clicks on the title to the listener
            holder.questionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the title's own view id so the listener can tell which part of the
                    // card was tapped.
                    recyclerViewListener.onItemClickListener(position, holder.itemView, v.getId());
                }
            });

            // Get question item type and get reference to the correct icon from the icon sets
            String itemType = formItemObject.getString(ITEM_TYPE);
            holder.questionItemIcon.setImageResource(Helper.getQuestionIcon(itemType));

            // set the hint text based on input type
            holder.questionType.setHint(Helper.getItemName(activity, itemType));

            // In drag mode the card keeps only its title and drag handle, and attachment previews
            // are neither shown nor loaded.
            if (isDragDropEnabled) {
                holder.dragFormItemButton.setVisibility(View.VISIBLE);
                holder.questionControlContainer.setVisibility(View.GONE);
                holder.separatorFormItem.setVisibility(View.GONE);
                holder.questionImage.setVisibility(View.GONE);
            } else {
                // Display question controls to user unless drag drop is enabled
                holder.dragFormItemButton.setVisibility(View.GONE);
                holder.questionControlContainer.setVisibility(View.VISIBLE);
                holder.separatorFormItem.setVisibility(View.VISIBLE);
                holder.questionImage.setVisibility(View.VISIBLE);

                // Without an attachment both preview areas are hidden by the else branch below.
                if (formItemObject.has(FORM_ITEM_ATTACHMENT)) {
                    final JSONObject attachmentObject = formItemObject.getJSONObject(FORM_ITEM_ATTACHMENT);
                    // Show the image for IMAGE attachments, and a link preview with title and
                    // description for VIDEO and WEBSITE attachments
                    if (attachmentObject.getString(FILE_TYPE).equals("IMAGE")) {
                        // Load the image in the image preview view with Picasso
                        holder.questionImage.setVisibility(View.VISIBLE);
                        holder.questionAttachmentWebContainer.setVisibility(View.GONE);
                        // Cancelling the earlier request and clearing the drawable keep a recycled
                        // holder from showing another item's image or receiving its late load.
                        Picasso.get().cancelRequest(holder.questionImage);
                        holder.questionImage.setImageDrawable(null);
                        if (attachmentObject.has(ATTACHEMENT_IMAGE_URL)) {
                            // An empty URL leaves the image view cleared instead of starting a
                            // load.
                            if (attachmentObject.getString(ATTACHEMENT_IMAGE_URL).length() > 0) {
                                Picasso.get()
                                        .load(attachmentObject.getString(ATTACHEMENT_IMAGE_URL))
                                        .placeholder(R.drawable.loading)
                                        .fit()
                                        .centerCrop()
                                        .into(holder.questionImage);
                            }
                        }
                    } else if (attachmentObject.getString(FILE_TYPE).equals("VIDEO") ||
                            attachmentObject.getString(FILE_TYPE).equals("WEBSITE")) {
                        // Show the web container with a preview image, or the link icon if there is none
                        holder.questionImage.setVisibility(View.GONE);
                        holder.questionAttachmentWebContainer.setVisibility(View.VISIBLE);
                        if (attachmentObject.has(ATTACHEMENT_IMAGE_URL)) {
                            if (attachmentObject.getString(ATTACHEMENT_IMAGE_URL).length() > 0) {
                                Picasso.get()
                                        .load(attachmentObject.getString(ATTACHEMENT_IMAGE_URL))
                                        .placeholder(R.drawable.ic_insert_link)
                                        .fit()
                                        .centerCrop()
                                        .into(holder.questionAttachmentLinkPreview);
                            } else {
                                holder.questionAttachmentLinkPreview.setImageResource(R.drawable.ic_insert_link);
                            }
                        } else {
                            holder.questionAttachmentLinkPreview.setImageResource(R.drawable.ic_insert_link);
                        }

                        // title and description are optional keys, and
                        // showTextDataViewOnlyAvailable also hides them when their text is blank.
                        if (attachmentObject.has("title")) {
                            holder.attachmentWebTitle.setVisibility(View.VISIBLE);
                            showTextDataViewOnlyAvailable(holder.attachmentWebTitle, attachmentObject.getString("title"));
                        } else {
                            holder.attachmentWebTitle.setVisibility(View.GONE);
                        }

                        if (attachmentObject.has("description")) {
                            holder.attachmentWebDescription.setVisibility(View.VISIBLE);
                            showTextDataViewOnlyAvailable(holder.attachmentWebDescription, attachmentObject.getString("description"));
                        } else {
                            holder.attachmentWebDescription.setVisibility(View.GONE);
                        }
                        // url is read with getString, so a link attachment without it throws and
                        // the rest of this bind is skipped.
                        showTextDataViewOnlyAvailable(holder.attachmentWebLink, attachmentObject.getString("url"));
                    }
                } else {
                    holder.questionAttachmentWebContainer.setVisibility(View.GONE);
                    holder.questionImage.setVisibility(View.GONE);
                }
            }

            // Choice based question types show the option button and validate their options
            int selective = -1;
            // The selective codes only mark the four choice types; their values are not used
            // beyond the check below.
            switch (itemType) {
                case "STAR_RATING_SCALE":
                    selective = 3;
                    break;
                case "MULTIPLE_CHOICE":
                    selective = 0;
                    break;
                case "DROPDOWN_CHOICE":
                    selective = 2;
                    break;
                case "CHECKBOX_CHOICE":
                    selective = 1;
                    break;
                default:
                    break;
            }

            // Filled from the correct choices for quiz choice questions or from correct_answer for
            // text questions; if it stays empty the quiz row shows not_specified in red.
            String answerPreviewText = "";

            if (selective == 0 || selective == 1 || selective == 2 || selective == 3) {
                if (formItemObject.has("choices")) {
                    if (title.length() > 0) {
                        holder.formItemErrorText.setVisibility(View.GONE);
                    }
                    // optionCount drives the button label: three choices give show_options
                    // followed by (3), while zero choices give add_options together with the
                    // options error.
                    int optionCount = formItemObject.getJSONArray("choices")
                            .length();

                    holder.showOptionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recyclerViewListener.onItemClickListener(position, holder.itemView, view.getId());
                        }
                    });

                    if (optionCount > 0) {
                        holder.showOptionButton.setVisibility(View.VISIBLE);
                        holder.showOptionButton.setText(activity.getString(R.string.show_options) + " (" + optionCount + ")");
                    } else {
                        // The options error appears only when no title error is showing, so a card
                        // shows at most one message.
                        if (holder.formItemErrorText.getVisibility() == View.GONE) {
                            holder.formItemErrorText.setVisibility(View.VISIBLE);
                            holder.formItemErrorText.setText(R.string.options_required);
                        }
                        holder.showOptionButton.setVisibility(View.VISIBLE);
                        holder.showOptionButton.setText(activity.getString(R.string.add_options));
                    }

                    // FormBuilderActivity.getCorrectAnswerText turns the choices array into the
                    // answer preview text.
                    if (formType.equals("QUIZ")) {
                        answerPreviewText = FormBuilderActivity
                                .getCorrectAnswerText(formItemObject.getJSONArray("choices"));
                    }
                } else {
                    holder.showOptionButton.setVisibility(View.VISIBLE);
                    holder.showOptionButton.setText(activity.getString(R.string.add_options));
                    if (holder.formItemErrorText.getVisibility() == View.GONE) {
                        holder.formItemErrorText.setVisibility(View.VISIBLE);
                        holder.formItemErrorText.setText(activity.getString(R.string.options_required));
                    }
                }
            } else {
                // Non choice types hide the options button; the quiz row is hidden here but shown
                // again below when formType is QUIZ.
                holder.showOptionButton.setVisibility(View.GONE);
                holder.correctAnswerContainer.setVisibility(View.GONE);
            }

            // Shows text from answer field
            if (itemType.equals("LONG_TEXT") || itemType.equals("SHORT_TEXT")) {
                // For text questions a stored correct_answer becomes the preview text.
                if (formItemObject.has("correct_answer")) {
                    answerPreviewText = formItemObject.getString("correct_answer");
                }
            }

            // Shows the correct answer and marks for quizzes
            if (formType.equals("QUIZ")) {
                holder.correctAnswerContainer.setVisibility(View.VISIBLE);

                if (answerPreviewText.length() > 0) {
                    holder.correctAnswerText.setText(answerPreviewText);
                    holder.correctAnswerText.setTextColor(
                            activity.getColor(R.color.colorCorrectGreen));
                } else {
                    holder.correctAnswerText.setText(activity.getString(R.string.not_specified));
                    holder.correctAnswerText.setTextColor(activity.getColor(R.color.colorWrongRed));
                }

                String customMark = "";
                if (formItemObject.has("marks")) {
                    customMark = formItemObject.getString("marks");
                }

                // marks is parsed with Integer.parseInt, so it must hold an integer string; only
                // values above 1 take the plural label, so 1 gives mark and 2 gives marks.
                if (customMark.length() > 0) {
                    String marksOrMark = Integer.parseInt(customMark) > 1 ? activity.getString(R.string.marks)
                            : activity.getString(R.string.mark);
                    holder.customMarkText.setText(customMark + " " + marksOrMark);
                    holder.customMarkText.setTextColor(activity.getColor(R.color.colorNearlyBlack));
                } else {
                    holder.customMarkText.setText(activity.getString(R.string.no_marks));
                    holder.customMarkText.setTextColor(activity.getColor(R.color.colorWrongRed));
                }
            } else {
                holder.correctAnswerContainer.setVisibility(View.GONE);
            }

            // Set the inputs's validation
            holder.requiredSwitch.setChecked(formItemObject.getBoolean(IS_REQUIRED));
            // The click is passed on 200 ms later through the same callback as other taps, with
            // the switch's id rather than the clicked view's id.
            holder.requiredSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewListener.onItemClickListener(position, holder.itemView, holder.requiredSwitch.getId());
                        }
                    }, 200);
                }
            });

            // Set events for move question button and delete question button
            holder.moveQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first press changes state; every card is rebound so each one
                    // switches to its drag handle layout.
                    if (!isDragDropEnabled) {
                        isDragDropEnabled = true;
                        notifyItemRangeChanged(0, FormBuilderActivity.currentFormItems.size());
                    }
                }
            });

            holder.deleteQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is checked against the current list size.
                    // When the form has responses the user confirms first; otherwise the item is
                    // removed at once.
                    if (position < FormBuilderActivity.currentFormItems.size()) {
                        if (responseCount > 0) {
                            showItemDeleteAlert(position);
                        } else {
                            removeQuestionCard(position);
                        }
                    }
                }
            });

            holder.duplicateQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    duplicateFormItem(position);
                }
            });

            // Card taps and the delayed auto click for new items are wired by
            // handleItemClickEvent, which section cards use too.
            handleItemClickEvent(holder, position, itemType);
            holder.questionParentContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long press is recorded as an analytics event and a stored preference
                    // flag; returning false leaves it unconsumed, so other long press handling
                    // still runs.
                    Helper.sendFirebaseEvent(activity, "used_long_press_drag");
                    PreferenceStorage.setPreferenceBoolean(activity, "LONG_PRESS_FEATURE_KEY", true);
                    return false;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Method to get the Section count based on question number
    private int getSectionCount(int questionCurrentPosition) {
        // Store the section count to be subtracted for the question positions after the position
        int sectionCounter = 0;
        // Counts section indices strictly below the position; with sections at 1 and 4, position 5
        // counts 2, so its number is 6 - 2 = 4.
        for (int i = 0; i < sectionCountList.size(); i++) {
            if (questionCurrentPosition > sectionCountList.get(i)) {
                sectionCounter++;
            }
        }
        return sectionCounter;
    }

    /**
     * Binds a section card: title and description, with hints and the title_required error when
     * they are empty. handleItemClickEvent sits after the try block, so click handling is set even
     * when a JSON key is missing.
     */
    private void setSectionUIElements(final ViewHolder holder, final JSONObject formItemObject, int position) {
        // Validate section item object and update section UI elements
        try {
            holder.sectionTitle.setText(formItemObject.getString("title"));
            if (formItemObject.getString("title").length() > 0) {
                holder.formItemErrorText.setVisibility(View.GONE);
            } else {
                holder.sectionTitle.setHint(HINT_SECTION_TITLE);
                holder.formItemErrorText.setVisibility(View.VISIBLE);
                holder.formItemErrorText.setText(activity.getString(R.string.title_required));
            }

            // description is read with getString; a missing key throws here and skips the hint,
            // though the click handling below is still set.
            holder.sectionDescription.setText(formItemObject.getString("description"));

            if (formItemObject.getString("description").length() == 0) {
                holder.sectionDescription.setHint(HINT_SECTION_DESCRIPTION);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handleItemClickEvent(holder, position, "SECTION");
    }

    /**
     * Sets the card's click handler and, for the card at insertedItemIndex, simulates a tap 500 ms
     * after binding. While an insert is pending, taps report the title's id instead of the
     * container's, so the listener treats the new card as if its title were tapped.
     */
    private void handleItemClickEvent(final ViewHolder holder, final int position, final String questionType) {
        // Forward clicks anywhere on the card to the listener
        holder.questionParentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (insertedItemIndex > -1) {
                    if (questionType.equals("SECTION")) {
                        recyclerViewListener.onItemClickListener(position, holder.itemView, holder.sectionTitle.getId());
                    } else {
                        recyclerViewListener.onItemClickListener(position, holder.itemView, holder.questionTitle.getId());
                    }
                } else {
                    recyclerViewListener.onItemClickListener(position, holder.itemView, view.getId());
                }
            }
        });

        // Automatically click a newly inserted item after a short delay
        if (insertedItemIndex == position) {
            // Example: duplicating position 2 sets insertedItemIndex to 3; when position 3 binds,
            // the click fires 500 ms later while the index is still 3, so it reports the title id,
            // and then the index goes back to -1.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.questionParentContainer.performClick();
                    insertedItemIndex = -1;
                }
            }, 500);
        }
    }

    /**
     * Returns a layout resource id as the view type, which onCreateViewHolder inflates and the
     * ViewHolder inspects; a missing type key falls back to the question layout.
     */
    @Override
    public int getItemViewType(int position) {

        // Sections use their own layout
        try {
            JSONObject formItemObject = FormBuilderActivity.currentFormItems.get(position);
            if (formItemObject.getString(ITEM_TYPE).equals("SECTION")) {
                return R.layout.layout_inflate_survey_heart_form_item_section_preview;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All other items use the question layout
        return R.layout.layout_inflate_survey_heart_form_item_preview;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes whenever items are inserted,
        // removed or moved before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return FormBuilderActivity.currentFormItems.size();
    }

    /**
     * Holds the views of either card layout; fields absent from the inflated layout stay null, so
     * section cards leave every question field null and are bound only by setSectionUIElements.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View questionParentContainer;
        TorraFenTextView sectionTitle, sectionDescription, formItemErrorText, questionTitle, questionType, correctAnswerText, customMarkText, attachmentWebTitle, attachmentWebDescription, attachmentWebLink;
        ImageView deleteQuestionButton, moveQuestionButton, duplicateQuestionButton, dragFormItemButton, questionImage, questionItemIcon, questionAttachmentLinkPreview;
        SwitchCompat requiredSwitch, otherAnswerSwitch;
        TorraFenBoldTextView showOptionButton;
        LinearLayout deleteSectionButton, questionParent, questionControlContainer, questionAttachmentWebContainer, correctAnswerContainer;
        View separatorFormItem;

        ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Both layouts use this container id, and the card click handler is attached to it.
            questionParentContainer = itemView.findViewById(R.id.card_view_question_container);

            if (viewType == R.layout.layout_inflate_survey_heart_form_item_section_preview) {
                sectionTitle = itemView.findViewById(R.id.txt_form_item_section_title);
                sectionDescription = itemView.findViewById(R.id.txt_form_item_section_description);
                formItemErrorText = itemView.findViewById(R.id.txt_form_item_section_error);
            } else {
                questionParent = itemView.findViewById(R.id.linear_layout_question_parent);
                questionTitle = itemView.findViewById(R.id.edt_form_item_question_title);
                formItemErrorText = itemView.findViewById(R.id.txt_form_item_question_error);
                questionType = itemView.findViewById(R.id.edt_form_item_hint);
                deleteQuestionButton = itemView.findViewById(R.id.btn_delete_form_item);
                moveQuestionButton = itemView.findViewById(R.id.btn_drag_drop_form_item);
                duplicateQuestionButton = itemView.findViewById(R.id.btn_duplicate_form_item);
                requiredSwitch = itemView.findViewById(R.id.switch_form_item);

                if (viewType == R.layout.layout_inflate_survey_heart_form_item_options) {
                    otherAnswerSwitch = itemView.findViewById(R.id.switch_form_add_other_option);
                }

                showOptionButton = itemView.findViewById(R.id.btn_form_item_show_option);
                questionControlContainer = itemView.findViewById(R.id.linear_layout_question_control_container);
                dragFormItemButton = itemView.findViewById(R.id.btn_drag_form_item);
                questionItemIcon = itemView.findViewById(R.id.img_form_item_icon);
                questionImage = itemView.findViewById(R.id.img_form_item_attachment_link);
                questionAttachmentLinkPreview = itemView.findViewById(R.id.img_form_item_attachment_web_link_preview);
                separatorFormItem = itemView.findViewById(R.id.separator_form_item);
                questionAttachmentWebContainer = itemView.findViewById(R.id.linear_layout_attachment_web_container);
                attachmentWebTitle = itemView.findViewById(R.id.txt_attachment_web_title);
                attachmentWebDescription = itemView.findViewById(R.id.txt_attachment_web_description);
                attachmentWebLink = itemView.findViewById(R.id.txt_attachment_web_link);
                correctAnswerContainer = itemView.findViewById(R.id.linear_layout_form_item_answer_container);
                correctAnswerText = itemView.findViewById(R.id.txt_quiz_correct_answer_selected);
                customMarkText = itemView.findViewById(R.id.txt_quiz_custom_mark_preview);
            }
        }
    }

    /* This method duplicates the question item into a separate item in the same index position
     in the next adapter position*/
    private void duplicateFormItem(int selectedPosition) {
        // The item is copied by turning it into a string and parsing it again, so the copy shares
        // no nested objects with the original and an edit to one leaves the other unchanged.
        try {
            JSONObject duplicateQuestionItemObject = new JSONObject(FormBuilderActivity.currentFormItems
                    .get(selectedPosition).toString());

            // Remove the ids of the question and of its choice options from the copy

            duplicateQuestionItemObject = removeQuestionIds(duplicateQuestionItemObject);

            // Duplication is allowed only while the list holds fewer than 100 items; otherwise the
            // maximum reached alert is shown and nothing is added. The copy goes right after the
            // original, becomes the pending inserted item, and cards from the original onward are
            // rebound so their numbers and captured positions update.
            if (FormBuilderActivity.currentFormItems.size() < 100) {
                FormBuilderActivity.currentFormItems.add(selectedPosition + 1, duplicateQuestionItemObject);
                sectionCountList = getSectionIndexList();
                insertedItemIndex = selectedPosition + 1;
                notifyItemInserted(insertedItemIndex);
                notifyItemRangeChanged(selectedPosition, FormBuilderActivity.currentFormItems.size());
            } else {
                Helper.showMaximumQuestionsReachedAlert(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before removing an item from a form that already has responses; the
     * message changes when FormBuilderActivity.isEditForm is set, and only the positive button
     * removes the card.
     */
    private void showItemDeleteAlert(int selectedPosition) {
        PictureStyleModel model = new PictureStyleModel();
        model.title = activity.getString(R.string.delete_question);

        if (FormBuilderActivity.isEditForm) {
            model.message = activity.getString(R.string.delete_response_collected_question_alert);
        } else {
            model.message = activity.getString(R.string.delete_question_alert);
        }

        model.positiveButtonText = activity.getString(R.string.yes);
        model.negativeButtonText = activity.getString(R.string.cancel);
        model.imageId = R.drawable.ic_delete_vector;

        final PictureCardStyleDialog pictureCardStyleDialog = new PictureCardStyleDialog(activity, model);

        // The listener is attached after the dialog is built because both of its actions dismiss
        // that dialog instance.
        model.pictureCardClickListener = new IPictureCardClickListener() {
            @Override
            public void triggerPositiveButtonAction() {
                removeQuestionCard(selectedPosition);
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
     * Removes _id from the question and, for the four choice types, from each choice, so the copy
     * carries none of the original's ids. For those types choices is read with getJSONArray, so an
     * item without it throws and duplicateFormItem adds nothing.
     */
    private JSONObject removeQuestionIds(JSONObject duplicateQuestionItemObject) throws JSONException {
        duplicateQuestionItemObject.remove("_id");

        if (duplicateQuestionItemObject.getString(ITEM_TYPE).equals("MULTIPLE_CHOICE") ||
                duplicateQuestionItemObject.getString(ITEM_TYPE).equals("DROPDOWN_CHOICE") ||
                duplicateQuestionItemObject.getString(ITEM_TYPE).equals("CHECKBOX_CHOICE") ||
                duplicateQuestionItemObject.getString(ITEM_TYPE).equals("STAR_RATING_SCALE")) {

            JSONArray duplicateOptionArray = duplicateQuestionItemObject.getJSONArray("choices");
            // reset the id so it doesn't get reflected along with the previous question item
            for (int i = 0; i < duplicateOptionArray.length(); i++) {
                if (duplicateOptionArray.getJSONObject(i).has("_id")) {
                    duplicateOptionArray.getJSONObject(i).remove("_id");
                }
            }
            duplicateQuestionItemObject.put("choices", duplicateOptionArray);
        }

        return duplicateQuestionItemObject;
    }


    /**
     * Removes particular question card item in the question list
     */
    public void removeQuestionCard(int selectedPosition) {
        // Removes the item, recomputes section indices, then rebinds every card, because numbers
        // and captured positions after the removed item all shift. An out of range position throws
        // IndexOutOfBoundsException, which is caught with nothing done, so the list stays as it
        // was.
        try {
            FormBuilderActivity.currentFormItems.remove(selectedPosition);
            sectionCountList = getSectionIndexList();
            notifyItemRemoved(selectedPosition);
            notifyItemRangeChanged(0, FormBuilderActivity.currentFormItems.size());
        } catch (IndexOutOfBoundsException e) {
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // no need to implement here
    }

    @Override
    public void onItemDragStarted() {
        // No need to implement here
    }

    @Override
    public void onItemDragging(boolean isCurrentlyActive, RecyclerView.ViewHolder viewHolder) {
        // No need to implement here
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps so the others keep their order: moving 1 to 4 swaps
        // (1,2), (2,3), (3,4), which puts the item at 4 and shifts items 2 to 4 down to 1 to 3.
        // Returning true accepts the move; numbers are redrawn only after the drop.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(FormBuilderActivity.currentFormItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(FormBuilderActivity.currentFormItems, i, i - 1);
            }
        }

        // Section indices are recomputed at each step so they match the list while the drag is
        // still going on.
        sectionCountList = getSectionIndexList();
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    // Refreshes all items once the item is moved
    @Override
    public void onItemMoved(int position) {
        // After a drop, every card is rebound, because the question numbers and the positions held
        // by click listeners change for all items between the two ends. The drop also ends drag mode.
        isDragDropEnabled = false;
        refreshQuestionItemstoNormalView();
    }

    /**
     * Update all the question item cards in the question list
     */
    public void updateAllData() {
        // For changes that may touch the whole list; sections are recomputed first so the full
        // rebind numbers questions from the current list.
        sectionCountList = getSectionIndexList();
        notifyDataSetChanged();
    }

    /**
     * Rebinds the changed item and then every card, since changing an item to or from SECTION
     * renumbers all the questions after it.
     */
    public void updateQuestionCard(int selectedPosition) {
        sectionCountList = getSectionIndexList();
        notifyItemChanged(selectedPosition);
        refreshQuestionItemstoNormalView();
    }

    /**
     * The caller has already added the item to the shared list; this marks it for the delayed auto
     * click, recomputes sections and rebinds every card so later numbers shift.
     */
    public void insertQuestionCard(int insertedPosition) {
        insertedItemIndex = insertedPosition;
        sectionCountList = getSectionIndexList();
        notifyItemInserted(insertedPosition);
        refreshQuestionItemstoNormalView();
    }

    /**
     * getSectionCount reads the static list during binding, so the list is recomputed before the
     * range rebind is requested.
     */
    private void refreshQuestionItemstoNormalView() {
        sectionCountList = getSectionIndexList();
        notifyItemRangeChanged(0, FormBuilderActivity.currentFormItems.size());
    }

    /**
     * This method is used for getting indices of the section items and adding it to list for
     * further question number generation in adapter
     */
    private ArrayList<Integer> getSectionIndexList() {
        // Items of other types are skipped; a missing type key ends the scan, returning only the
        // indices found before it.
        ArrayList<Integer> indexList = new ArrayList<>();
        try {
            for (int i = 0; i < FormBuilderActivity.currentFormItems.size(); i++) {
                JSONObject object = FormBuilderActivity.currentFormItems.get(i);
                if (object.getString("type")
                        .equals("SECTION")) {
                    indexList.add(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indexList;
    }

    private void showTextDataViewOnlyAvailable(TextView textView, String textData) {
        // The view is shown only when the text is not blank after trimming, so text made only of
        // whitespace hides it.
        if (textData.trim().length() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(textData);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}

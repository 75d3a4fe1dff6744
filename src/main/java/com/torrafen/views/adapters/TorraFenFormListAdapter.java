/*
 * Binds a JSONArray of form objects into RecyclerView rows and reverses the index, so the last
 * entry in the array is shown at the top. For each row, onBindViewHolder runs helpers in a fixed
 * order: the response count, then the edit date appended to the same subtitle, the active status,
 * support status, publish status, theme thumbnail and click handlers. The form array, the
 * long-press flag and the selected id list are shared state. Callers replace them through the
 * update methods, which trigger rebinds. Clicks and long presses report the display position, not
 * the array index, to the listeners.
 */
package com.torrafen.views.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.interfaces.IRecyclerViewLongPressItemListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.views.customViews.TorraFenTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is built only from its JSON object plus the selection state. Because holders are
 * recycled, every helper sets both the visible and hidden states of the views it touches.
 */
public class TorraFenFormListAdapter extends RecyclerView.Adapter<TorraFenFormListAdapter.FormListViewHolder> {

    private final Activity activity;
    private IRecyclerViewListener recyclerViewListener;
    private IRecyclerViewLongPressItemListener recyclerViewLongPressItemListener;
    /**
     * When true, every bound row shows the selection circle. updateLongPressSelectionUI flips it
     * and rebinds all rows.
     */
    private boolean isLongPressSelectionEnabled = false;
    /**
     * Holds the "_id" values of the forms drawn with a tick. updateLongPressSelectionData replaces
     * it with the caller's list reference.
     */
    private List<String> multipleDeleteFormIdList = new ArrayList<>();

    /**
     * Looks up the row's child views once, when the row is inflated, so binding does not search
     * the view tree each time.
     */
    static class FormListViewHolder extends RecyclerView.ViewHolder {
        TorraFenTextView titleText;
        TorraFenTextView subTitleText;
        TorraFenTextView newResponse;
        TorraFenTextView formStatus;
        ImageView formThumbNailImage;
        ImageView formLongPressSelectionImage;
        TorraFenTextView formAvailability;
        View parentLayout;
        LinearLayout publishStatusContainer;
        TorraFenTextView publishStatusText;
        ImageView publishStatusIcon;

        FormListViewHolder(View rootLayout) {
            super(rootLayout);

            parentLayout = rootLayout;

            titleText = rootLayout.findViewById(R.id.txt_grid_title);
            subTitleText = rootLayout.findViewById(R.id.txt_grid_sub_title);
            newResponse = rootLayout.findViewById(R.id.txt_grid_new_response);
            formStatus = rootLayout.findViewById(R.id.txt_survey_heart_form_status);
            formThumbNailImage = rootLayout.findViewById(R.id.img_grid_image);
            formLongPressSelectionImage = rootLayout.findViewById(R.id.img_long_press_selection);
            publishStatusContainer = rootLayout.findViewById(R.id.linear_layout_quiz_published_status_container);
            publishStatusText = rootLayout.findViewById(R.id.txt_publish_status);
            publishStatusIcon = rootLayout.findViewById(R.id.img_published_status_icon);
            formAvailability = rootLayout.findViewById(R.id.txt_survey_heart_form_availability);
        }
    }

    private final LayoutInflater inflater;
    private JSONArray forms;

    public TorraFenFormListAdapter(Activity activity, JSONArray forms, IRecyclerViewListener recyclerViewListener, IRecyclerViewLongPressItemListener recyclerViewLongPressItemListener) {
        this.forms = forms;
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.recyclerViewListener = recyclerViewListener;
        this.recyclerViewLongPressItemListener = recyclerViewLongPressItemListener;
    }

    /**
     * Replaces the whole array and redraws every row. A null array makes getItemCount return 0.
     */
    public void updateGridList(JSONArray jsonArray) {
        this.forms = jsonArray;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FormListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_survey_heart_form_single_list_view_adapter,
                        parent, false);
        return new FormListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FormListViewHolder holder, final int position) {

        try {
            // The index is reversed: with 5 forms, position 0 reads index 4 and position 4 reads
            // index 0. A missing "welcome_screen" or "title" throws and jumps to the catch.
            JSONObject jsonObject = forms.getJSONObject(forms.length() - 1 - position);
            holder.titleText.setText(jsonObject.getJSONObject("welcome_screen").getString("title"));
            String answerSingular = activity.getString(R.string.answer_s),
                    answersPlural = activity.getString(R.string.answers),
                    newAnswer = activity.getString(R.string.new_answer),
                    response = activity.getString(R.string.response),
                    responses = activity.getString(R.string.responses),
                    newResponse = activity.getString(R.string.new_response);
            // Quiz forms are labelled as answers and all others as responses. A missing IS_QUIZ
            // key counts as not a quiz.
            if (jsonObject.has(AppConstants.IS_QUIZ) && jsonObject.getBoolean(AppConstants.IS_QUIZ)) {
                setResponseCountUI(holder, jsonObject, answerSingular, answersPlural, newAnswer);
            } else {
                setResponseCountUI(holder, jsonObject, response, responses, newResponse);
            }
            // setDate appends to the subtitle text that setResponseCountUI has just set. Running
            // it first would let the count overwrite the date.
            setDate(holder, jsonObject);
            // This throws when "setting" or "is_active" is missing, which skips every later helper
            // for this row.
            setFormStatusUI(holder, jsonObject);
            setFormAvailability(holder, jsonObject);
            setPublishStatusUI(holder, jsonObject);
            setTheme(holder, jsonObject);
            handleClickEvents(holder, position, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }
    }

    /**
     * Writes "<count> <label> - " into the subtitle and sets the new-response badge. The count
     * combines the server count, locally stored offline responses and the viewed count kept by
     * Helper.
     */
    private void setResponseCountUI(@NonNull FormListViewHolder holder, JSONObject jsonObject, String singularResponse,
                                    String pluralResponse, String newResponse) throws JSONException {
        if (jsonObject.has("response_count")) {
            int responseCount = jsonObject.getInt("response_count");
            JSONArray offlineJsonArray = Helper.getOfflineResponseList(activity, jsonObject.getString("_id"));
            int offlineResponseCount = offlineJsonArray.length();
            String totalResponse = String.valueOf(responseCount);
            if (offlineResponseCount > 0) {
                // For example, response_count 3 with 2 offline entries gives "(3 + 2)". With no
                // offline entries it is just "3".
                totalResponse = "(" + totalResponse + " + " + String.valueOf(offlineResponseCount) + ")";
            }
            // The singular or plural label depends only on the server count. With 1 server
            // response and 2 offline ones the text is "(1 + 2) " followed by the singular label.
            if (responseCount > 1) {
                holder.subTitleText.setText(String.valueOf(totalResponse) + " " + pluralResponse + " - ");
            } else {// singular case
                holder.subTitleText.setText(String.valueOf(totalResponse) + " " + singularResponse + " - ");
            }
            // viewed response count
            int viewedResponseCount = Helper.getViewedFormResponseCount(activity, jsonObject.getString("_id"));
            // A negative viewed count hides the badge. For example, 7 responses with 4 viewed
            // shows "3" followed by the new-response label, and 4 responses with 4 viewed hides
            // it.
            if (viewedResponseCount > -1) {
                if (responseCount > viewedResponseCount) {
                    holder.newResponse.setVisibility(View.VISIBLE);
                    int newResponseCount = responseCount - viewedResponseCount;
                    holder.newResponse.setText(String.valueOf(newResponseCount));
                    holder.newResponse.append(" " + newResponse);
                } else {
                    holder.newResponse.setVisibility(View.GONE);
                }
            } else {
                holder.newResponse.setVisibility(View.GONE);
            }
        } else {
            // Without "response_count", the text is "0 " with the singular label, and the badge is
            // hidden.
            holder.subTitleText.setText("0 " + singularResponse + " - ");
            holder.newResponse.setVisibility(View.GONE);
        }
    }

    private void setDate(@NonNull FormListViewHolder holder, JSONObject jsonObject) throws JSONException {
        String modified = activity.getString(R.string.modified);
        // The date is appended only when "date_edited" exists. Otherwise the subtitle ends with
        // the trailing " - ".
        if (jsonObject.has("date_edited")) {
            holder.subTitleText.append(modified + ": " + Helper.convertMillisToDateTime(activity, jsonObject.getLong("date_edited"), false));
        }
    }

    /**
     * The captured position is the display position. A listener must apply the same reversal as
     * onBindViewHolder to find the form in the array.
     */
    private void handleClickEvents(@NonNull FormListViewHolder holder, final int position, JSONObject jsonObject) throws JSONException {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewListener.onItemClickListener(position, holder.itemView);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                recyclerViewLongPressItemListener.onItemLongPressListener(position, holder.itemView);
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });
        if (isLongPressSelectionEnabled) {
            holder.formLongPressSelectionImage.setVisibility(View.VISIBLE);
            // Matches by the form's "_id". Both the image and the background are set in each
            // branch so that a recycled row loses its previous tick.
            if (multipleDeleteFormIdList.contains(jsonObject.getString("_id"))) {
                // change background
                holder.formLongPressSelectionImage.setBackgroundResource(R.drawable.circle_background_primary);
                // change image resource
                holder.formLongPressSelectionImage.setImageResource(R.drawable.ic_tick_white);
            } else {
                // change image transparent resource
                holder.formLongPressSelectionImage.setImageResource(R.color.transparent);
                // change background
                holder.formLongPressSelectionImage.setBackgroundResource(R.drawable.circle_background_transparent_black);
            }
        } else {
            holder.formLongPressSelectionImage.setVisibility(View.GONE);
        }
    }

    private void setTheme(@NonNull FormListViewHolder holder, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("theme")) {
            String theme = jsonObject.getString("theme");
            // setting theme image
            if (theme.startsWith("http")) {
                Picasso.get().load(theme)
                        .fit().centerCrop().placeholder(R.drawable.loading)
                        .error(R.drawable.classic).into(holder.formThumbNailImage);
            } else {
                if (theme.equals("dark_theme")) {
                    holder.formThumbNailImage.setImageResource(R.drawable.dark_mode_icon);
                } else if (theme.equals("classic_theme")) {
                    holder.formThumbNailImage.setImageResource(R.drawable.classic);
                } else {
                    // Any other theme name is treated as a file name under the thumbnail path on
                    // the base URL.
                    String imageUrl = AppConstants.SURVEY_HEART_URL + "/images/thumbnail_512_342/" + theme;
                    Picasso.get().load(imageUrl).fit().centerCrop().into(holder.formThumbNailImage);
                }
            }
        }
    }

    private void setFormStatusUI(@NonNull FormListViewHolder holder, JSONObject jsonObject) throws JSONException {
        boolean formIsActive = jsonObject.getJSONObject("setting")
                .getBoolean("is_active");

        // Only inactive forms show the status label. Active forms hide it.
        if (!formIsActive) {
            holder.formStatus.setVisibility(View.VISIBLE);
        } else {
            holder.formStatus.findViewById(R.id.txt_survey_heart_form_status).setVisibility(View.GONE);
        }
    }

    private void setFormAvailability(@NonNull FormListViewHolder holder, JSONObject jsonObject) {
        // Unsupported forms get the availability label, a darkened thumbnail and half-transparent
        // text. The supported branch resets all of these because holders are recycled.
        if (Helper.isFormSupported(jsonObject)) {
            // hide available status text
            holder.formAvailability.setVisibility(View.GONE);

            // reset alpha of image title and sub title
            holder.formThumbNailImage.setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            holder.titleText.setAlpha(1.0f);
            holder.subTitleText.setAlpha(1.0f);
            holder.newResponse.setAlpha(1.0f);
        } else {
            // show available status text
            holder.formAvailability.setVisibility(View.VISIBLE);

            // Darken image
            holder.formThumbNailImage.setColorFilter(Color.argb(155, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);

            // Dim title and sub title
            holder.titleText.setAlpha(0.5f);
            holder.subTitleText.setAlpha(0.5f);
            holder.newResponse.setAlpha(0.5f);
        }
    }

    /**
     * The publish row appears only when "is_quizzory_v2" is true, "response_count" exceeds 0 and
     * Helper.isFormSupported passes. A missing "is_publish" key shows the unpublished state.
     */
    private void setPublishStatusUI(@NonNull FormListViewHolder holder, JSONObject jsonObject) throws JSONException {
        // if (is_quizzory_v2 && response_count > 0 && form supported) display publish status
        if (jsonObject.has("is_quizzory_v2") && jsonObject.getBoolean("is_quizzory_v2")
                && jsonObject.has("response_count")
                && jsonObject.getInt("response_count") > 0
                && Helper.isFormSupported(jsonObject)) {
            holder.publishStatusContainer.setVisibility(View.VISIBLE);
            if (jsonObject.has("is_publish") && jsonObject.getBoolean("is_publish")) {
                holder.publishStatusIcon.setImageResource(R.drawable.ic_published_status);
                holder.publishStatusText.setText(activity.getString(R.string.published));
            } else {
                holder.publishStatusIcon.setImageResource(R.drawable.ic_unpublished_status);
                holder.publishStatusText.setText(activity.getString(R.string.unpublished));
            }
        } else {
            holder.publishStatusContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row, because each row's circle must appear or disappear together with the
     * flag.
     */
    public void updateLongPressSelectionUI(boolean selectionUIEnabled) {
        isLongPressSelectionEnabled = selectionUIEnabled;
        notifyDataSetChanged();
    }

    /**
     * Only the row at this display position is redrawn, so the list passed in must already reflect
     * that row's change.
     */
    public void updateLongPressSelectionData(List<String> multipleDeleteFormIdList, int position) {
        this.multipleDeleteFormIdList = multipleDeleteFormIdList;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        if (forms != null)
            return forms.length();
        else
            return 0;
    }

    /**
     * The id is the display position, so it follows a row's place in the list and not a particular
     * form.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

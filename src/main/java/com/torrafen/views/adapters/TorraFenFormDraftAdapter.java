/*
 * Shows draft forms, each a JSON object, as rows with a title, creation time, a Quiz or Form label
 * and a theme thumbnail. Rows are recycled, so getView clears text and image and cancels any
 * pending image load before filling what the draft's JSON provides. updateDraftList swaps the
 * backing list and redraws.
 */
package com.torrafen.views.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.Helper;
import com.torrafen.views.customViews.TorraFenTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TorraFenFormDraftAdapter extends BaseAdapter {

    private Activity activity;
    private List<JSONObject> draftForms;
    private final LayoutInflater inflater;
    /**
     * Label texts and colors are read from resources once in the constructor rather than on each
     * row.
     */
    private String quizText, formText;
    private int formTypeBgColor, formTypeTextColor;

    public TorraFenFormDraftAdapter(Activity activity, List<JSONObject> draftForms) {
        this.activity = activity;
        this.draftForms = draftForms;
        this.inflater = activity.getLayoutInflater();
        this.quizText = activity.getString(R.string.quiz);
        this.formText = activity.getString(R.string.form);

        formTypeBgColor = activity.getColor(R.color.colorNearlyBlack);
        formTypeTextColor = activity.getColor(android.R.color.white);
    }

    @Override
    public int getCount() {
        return draftForms.size();
    }

    @Override
    public Object getItem(int position) {
        return draftForms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_survey_heart_form_single_list_view_adapter, null);
        }
        TorraFenTextView formTitle = convertView.findViewById(R.id.txt_grid_title);
        TorraFenTextView formSubTitle = convertView.findViewById(R.id.txt_grid_sub_title);
        TorraFenTextView formStatus = convertView.findViewById(R.id.txt_survey_heart_form_status);

        ImageView formImage = convertView.findViewById(R.id.img_grid_image);

        // The label is always shown with a black rounded background and white text.
        formStatus.setVisibility(View.VISIBLE);
        formStatus.setBackgroundResource(R.drawable.round_corner_background_black);
        formStatus.setTextColor(formTypeTextColor);

        // Title, creation time and image are cleared first so a reused row keeps nothing from
        // an earlier draft.
        formTitle.setText("");
        formSubTitle.setText("");
        // Cancelling first keeps an image still loading for an earlier draft from landing on this
        // reused row.
        Picasso.get().cancelRequest(formImage);
        formImage.setImageDrawable(null);

        try {
            JSONObject formJSonObject = draftForms.get(position);
            // welcome_screen and its title are required; without them the JSONException leaves the
            // title and image cleared and the rest of the row unfilled.
            JSONObject welcomeScreen = formJSonObject.getJSONObject("welcome_screen");
            formTitle.setText(welcomeScreen.getString("title"));

            if (formJSonObject.has("date_created")) { // Date Created:
                String dateCreated = formJSonObject.getString("date_created");
                // date_created holds a number as a string, parsed to long and formatted by
                // Helper.convertMillisToDateTime; without the key the subtitle stays empty.
                formSubTitle.setText(Helper.convertMillisToDateTime(activity, Long.parseLong(dateCreated), true));
            }

            // A missing is_quiz key counts as a form.
            if (formJSonObject.has("is_quiz") && formJSonObject.getBoolean("is_quiz")) {
                formStatus.setText(this.quizText);
            } else {
                formStatus.setText(this.formText);
            }

            if (formJSonObject.has("theme")) {
                String themeName = formJSonObject.getString("theme");
                // A value starting with "http" is loaded as a full image URL with a loading
                // placeholder and classic fallback; "dark_theme" and "classic_theme" use bundled
                // drawables; any other name is appended to the server's thumbnail path, e.g.
                // "ocean.jpg" becomes SURVEY_HEART_URL + "/images/thumbnail_512_342/ocean.jpg".
                // Without a theme key the image stays empty.
                if (themeName.startsWith("http")) {
                    Picasso.get().load(themeName).fit().centerCrop()
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.classic).into(formImage);
                } else {
                    switch (themeName) {
                        case "dark_theme":
                            formImage.setImageResource(R.drawable.dark_mode_icon);
                            break;
                        case "classic_theme":
                            formImage.setImageResource(R.drawable.classic);
                            break;
                        default: // Hosted theme
                            Picasso.get().load(AppConstants.SURVEY_HEART_URL + "/images/thumbnail_512_342/" + themeName).fit().centerCrop().into(formImage);
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Replaces the list reference instead of copying entries, then redraws all rows.
     */
    public void updateDraftList(List<JSONObject> updatedDraftList) {
        this.draftForms = updatedDraftList;
        notifyDataSetChanged();
    }
}

/*
 * Backs a grid of form themes: each cell shows a theme name and a thumbnail, and a tick marks the
 * theme currently chosen in FormBuilderActivity.themeImage. The first three positions are fixed
 * slots (user image, classic, dark) with their own images. Later positions load server thumbnails
 * by file name. The constructor reads the user's uploaded theme images from FormBuilderActivity's
 * static server data once, so the first slot's fallback image reflects that data as it was at
 * construction.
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
import com.torrafen.views.activities.FormBuilderActivity;
import com.torrafen.views.customViews.TorraFenTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorraFenThemeSelectionListAdapter extends BaseAdapter {
    private JSONArray themes;
    /**
     * recentlyAddedImageURL stays null unless the server data lists at least one theme image.
     */
    private String recentlyAddedImageURL = null, formTitle, startButtonText;
    private final LayoutInflater inflater;

    public TorraFenThemeSelectionListAdapter(Activity context, JSONArray themes, String formTitle, String startButtonText) {
        this.themes = themes;
        inflater = context.getLayoutInflater();
        this.formTitle = formTitle;
        this.startButtonText = startButtonText;
        try {
            if (FormBuilderActivity.userImageJSONServerData != null && FormBuilderActivity.userImageJSONServerData.has("theme_images")) {
                JSONArray jsonArray = FormBuilderActivity.userImageJSONServerData.getJSONArray("theme_images");
                if (jsonArray.length() > 0) {
                    // The last entry of theme_images is taken as the most recent upload.
                    recentlyAddedImageURL = jsonArray.getString(jsonArray.length() - 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when no recycled one is passed in. Otherwise the old cell's
        // views are reused, so each branch below must reset what an earlier position set on them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_survey_heart_theme_list_view_adapter, null);
        }
        TorraFenTextView titleText = convertView.findViewById(R.id.txt_grid_title);
        final ImageView thumbNailImage = convertView.findViewById(R.id.img_grid_image);
        final ImageView addImage = convertView.findViewById(R.id.img_grid_image_add);
        try {
            final JSONObject themeObject = themes.getJSONObject(position);
            titleText.setText(themeObject.getString("name"));
            // Position 0 is the user's own image, 1 the classic theme, 2 the dark theme
            switch (position) {
                case 0:
                    // The add icon shows by default and is swapped for a tick when the chosen
                    // theme is a remote user image. Otherwise the slot falls back to the latest
                    // uploaded image, or to an empty thumbnail if there is none.
                    addImage.setVisibility(View.VISIBLE);
                    addImage.setImageResource(R.drawable.ic_vector_add_white);
                    if (FormBuilderActivity.themeImage.startsWith("http")) {
                        Picasso.get().load(FormBuilderActivity.themeImage).fit().centerCrop().into(thumbNailImage);
                        addImage.setImageResource(R.drawable.ic_tick_white);
                    }
                    else if(recentlyAddedImageURL != null) {
                        Picasso.get().load(recentlyAddedImageURL).fit().centerCrop().into(thumbNailImage);
                    }
                    else {
                        // The thumbnail is cleared twice: now, and again after any work already
                        // posted to this view. A recycled cell may still hold a posted load from
                        // its earlier position, and that load would otherwise draw over the empty
                        // slot.
                        Picasso.get().cancelRequest(thumbNailImage);
                        thumbNailImage.setImageDrawable(null);
                        thumbNailImage.post(new Runnable() {
                            @Override
                            public void run() {
                                Picasso.get().cancelRequest(thumbNailImage);
                                thumbNailImage.setImageDrawable(null);
                            }
                        });
                    }
                    break;
                case 1:
                    addImage.setVisibility(View.GONE);
                    // The load is posted, so it runs after anything already queued on this view's
                    // message queue.
                    thumbNailImage.post(new Runnable() {
                        @Override
                        public void run() {
                            Picasso.get().load(R.drawable.classic).fit().centerCrop().into(thumbNailImage);
                        }
                    });
                    break;
                case 2:
                    addImage.setVisibility(View.GONE);
                    thumbNailImage.post(new Runnable() {
                        @Override
                        public void run() {
                            Picasso.get().load(R.drawable.dark_mode_icon).fit().centerCrop().into(thumbNailImage);
                        }
                    });
                    break;
                default:
                    addImage.setVisibility(View.GONE);
                    thumbNailImage.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Server themes resolve to the base URL plus the thumbnail folder
                                // and the theme's file name, with the loading drawable shown until
                                // the image arrives.
                                Picasso.get().load(AppConstants.SURVEY_HEART_URL + "/images/thumbnail/" + themeObject.getString("file")).fit().centerCrop().placeholder(R.drawable.loading).into(thumbNailImage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
            // This check runs for every position after the switch, so any theme whose file equals
            // the chosen themeImage gets the tick, including a fixed slot if its file matches. A
            // theme without a file entry throws here, and the catch only logs it.
            if (FormBuilderActivity.themeImage.equals(themeObject.getString("file"))) {
                addImage.setVisibility(View.VISIBLE);
                addImage.setImageResource(R.drawable.ic_tick_white);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return themes.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            return themes.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a bad index, the boxed integer 0 is returned instead of a theme object.
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

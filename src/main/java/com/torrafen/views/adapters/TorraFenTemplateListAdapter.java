/*
 * Shows a list of form templates from a JSON array, one row per template. Each row has the
 * template's welcome-screen title and description, the question count of its first page and a
 * thumbnail loaded with Picasso. Taps are forwarded to the supplied IRecyclerViewListener with the
 * row position and item view.
 */
package com.torrafen.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torrafen.R;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.views.customViews.TorraFenTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorraFenTemplateListAdapter extends RecyclerView.Adapter<TorraFenTemplateListAdapter.TemplateListViewHolder> {
    private Context context;
    private JSONArray templatesDataList;
    private IRecyclerViewListener recyclerViewListener;

    static class TemplateListViewHolder extends RecyclerView.ViewHolder {
        TorraFenTextView titleText, subTitleText, newResponse, formStatus;
        ImageView formThumbNailImage;
        TemplateListViewHolder(View rootLayout) {
            super(rootLayout);
            titleText = rootLayout.findViewById(R.id.txt_grid_title);
            subTitleText = rootLayout.findViewById(R.id.txt_grid_sub_title);
            newResponse = rootLayout.findViewById(R.id.txt_grid_new_response);
            formStatus = rootLayout.findViewById(R.id.txt_survey_heart_form_status);
            formThumbNailImage = rootLayout.findViewById(R.id.img_grid_image);
        }
    }

    public TorraFenTemplateListAdapter(Context context, JSONArray templatesDataList, IRecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.templatesDataList = templatesDataList;
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public TemplateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_survey_heart_template_single_list_view_adapter, parent, false);
        return new TemplateListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TemplateListViewHolder holder, final int position) {
        try {
            // Each template needs welcome_screen, pages with at least one page holding questions,
            // and theme. A missing key throws and ends the text and image setup for that row, and
            // the catch only logs it.
            JSONObject jsonObject = templatesDataList.getJSONObject(position);
            holder.titleText.setText(jsonObject.getJSONObject("welcome_screen").getString("title"));
            holder.subTitleText.setText(jsonObject.getJSONObject("welcome_screen").getString("description"));
            holder.formStatus.setVisibility(View.VISIBLE);
            // Only the first page is counted: a template whose first page has 7 questions shows "7
            // " followed by the localized questions label.
            holder.formStatus.setText(String.valueOf(jsonObject.getJSONArray("pages").getJSONObject(0).getJSONArray("questions").length()));
            holder.formStatus.append(" ");
            holder.formStatus.append(context.getString(R.string.questions));
            String imgThumbDirectory = jsonObject.getString("theme");
            // Built-in themes are file names relative to the thumbnail folder
            if (!(imgThumbDirectory.startsWith("http"))) {
                imgThumbDirectory = AppConstants.SURVEY_HEART_URL + "/images/thumbnail_512_342/" + imgThumbDirectory;
            }
            // fit() waits until the ImageView is measured and sizes the image to it, and
            // centerCrop fills the view by cropping the overflow.
            Picasso.get().load(imgThumbDirectory).fit().centerCrop().into(holder.formThumbNailImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is set outside the try, so a row still reacts to taps even when its JSON
        // fails to bind. It reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewListener.onItemClickListener(position, holder.itemView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templatesDataList.length();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items shift.
        return position;
    }
}

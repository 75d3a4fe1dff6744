/*
 * Lists available languages in a RecyclerView and marks the selected one with a tick on a filled
 * circle and a primary-colored title. The selection starts from the saved language, falling back
 * to English when that language is not supported, and updateLanguageSelection moves it and redraws
 * all rows. Taps go to the listener with the row's position; the listener decides what happens
 * next.
 */
package com.torrafen.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IRecyclerViewListener;
import com.torrafen.controllers.util.Helper;
import com.torrafen.models.LanguageModel;
import com.torrafen.views.customViews.TorraFenTextView;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageListViewHolder> {

    private ArrayList<LanguageModel> languageList;
    private Context context;
    private IRecyclerViewListener recyclerViewListener;
    /**
     * Compared with each LanguageModel.languageCode; holds "en" from Locale.ENGLISH when the saved
     * language is not supported.
     */
    private String selectedLanguage;

    public LanguageListAdapter(@NonNull Context context, ArrayList<LanguageModel> languageList, IRecyclerViewListener recyclerViewListener) {
        this.languageList = languageList;
        this.recyclerViewListener = recyclerViewListener;
        selectedLanguage = Helper.getSelectedLanguage(context);
        if (!Helper.isDefaultLanguageSupported(selectedLanguage)) {
            selectedLanguage = Locale.ENGLISH.getLanguage();
        }
        this.context = context;
    }

    @NonNull
    @Override
    public LanguageListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_language_list_view_adapter, parent, false);
        return new LanguageListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final LanguageListViewHolder holder, final int position) {
        holder.languageTitle.setText(languageList.get(position).languageTitle);

        // Both branches set the background, image and text color, because a recycled holder may
        // still carry the other state.
        if (selectedLanguage.equals(languageList.get(position).languageCode)) {
            holder.languageSelectionImage.setBackgroundResource(R.drawable.circle_background_primary);
            holder.languageSelectionImage.setImageResource(R.drawable.ic_tick_white);
            holder.languageTitle.setTextColor(context.getColor(R.color.colorPrimary));
        } else {
            holder.languageSelectionImage.setBackgroundResource(R.drawable.circle_background_grey_stroke);
            // A transparent color resource replaces the tick, leaving only the grey ring.
            holder.languageSelectionImage.setImageResource(R.color.transparent);
            holder.languageTitle.setTextColor(context.getColor(R.color.colorNearlyBlack));
        }

        // The position is captured at bind time; this stays current because notifyDataSetChanged
        // in updateLanguageSelection rebinds every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewListener.onItemClickListener(position, holder.itemView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    /**
     * Only changes which row shows as selected and does not store the language, e.g. passing "fr"
     * ticks the row whose code is "fr" and unticks the rest; if no row matches, none is ticked.
     */
    public void updateLanguageSelection(String languageCode) {
        selectedLanguage = languageCode;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class LanguageListViewHolder extends RecyclerView.ViewHolder {
        TorraFenTextView languageTitle;
        ImageView languageSelectionImage;

        LanguageListViewHolder(@NonNull View itemView) {
            super(itemView);
            languageTitle = itemView.findViewById(R.id.txt_language_title);
            languageSelectionImage = itemView.findViewById(R.id.img_language_selection);
        }
    }
}

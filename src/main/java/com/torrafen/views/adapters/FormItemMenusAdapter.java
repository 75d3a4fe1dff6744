/*
 * Backs a menu list whose rows show a title and an icon taken from two parallel arrays, with a
 * divider shown on rows whose index appears in a string array. Row views are recycled, so getView
 * sets every part of the row on each call.
 */
package com.torrafen.views.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrafen.R;
import com.torrafen.views.customViews.TorraFenTextView;

import java.util.Arrays;

public class FormItemMenusAdapter extends BaseAdapter {

    private String[] formItemListNormalCase;
    private int[] formItemMenuIcons;
    private String[] dividers;
    private final LayoutInflater inflater;

    /**
     * formItemMenuIcons needs at least as many entries as formItemListNormalCase, since getCount
     * uses the title count; dividers holds row indexes written as strings.
     */
    public FormItemMenusAdapter(Activity activity, String[] formItemListNormalCase, int[] formItemMenuIcons, String[] dividers) {
        this.inflater = activity.getLayoutInflater();
        this.formItemListNormalCase = formItemListNormalCase;
        this.formItemMenuIcons = formItemMenuIcons;
        this.dividers = dividers;
    }

    @Override
    public int getCount() {
        return formItemListNormalCase.length;
    }

    @Override
    public Object getItem(int i) {
        return formItemListNormalCase[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_inflate_survey_heart_icon_menu, null);
        }
        TorraFenTextView title = convertView.findViewById(R.id.txt_inflate_menu_title);
        ImageView imageView = convertView.findViewById(R.id.img_inflate_menu_icon);

        title.setText(formItemListNormalCase[i]);
        imageView.setImageResource(formItemMenuIcons[i]);

        // Show dividers
        if (Arrays.asList(dividers).contains(String.valueOf(i))) {
            convertView.findViewById(R.id.view_inflate_divider).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.view_inflate_divider).setVisibility(View.GONE);
        }
        return convertView;
    }
}

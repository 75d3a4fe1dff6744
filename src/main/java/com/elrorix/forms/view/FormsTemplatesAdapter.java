/*
 * Feeds a grid of form templates, where each cell shows a title from the template_titles string
 * array and the drawable at the same index. Views handed back by the grid are reused, and a new
 * one is inflated only when none is given.
 */
package com.elrorix.forms.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrorix.forms.R;

public class FormsTemplatesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] formTitles;

    /**
     * Read by the same index as formTitles, so it needs at least as many entries as that string
     * array; otherwise getView throws ArrayIndexOutOfBoundsException.
     */
    private final int[] formTitleImages = {
            R.drawable.add_template, R.drawable.job_application, R.drawable.contact_information,
            R.drawable.event_registration, R.drawable.event_feedback, R.drawable.order_request,
            R.drawable.time_off, R.drawable.work_request, R.drawable.customer_feedback,
            R.drawable.exit_ticket, R.drawable.assessment, R.drawable.course_evaluation,
            R.drawable.assessment, R.drawable.party_invite, R.drawable.event_participation
    };

    public FormsTemplatesAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        formTitles = activity.getResources().getStringArray(R.array.template_titles);
    }

    @Override
    public int getCount() {
        return formTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return formTitles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled cell only needs its text and image replaced below.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_grid_view_templates_adapter, null);
        }

        UbuntuTextView txtTitle = (UbuntuTextView) view.findViewById(R.id.txt_template_title);
        ImageView imgTitlePreview = (ImageView) view.findViewById(R.id.img_template_preview);

        txtTitle.setText(formTitles[position]);
        imgTitlePreview.setImageResource(formTitleImages[position]);

        return view;
    }
}

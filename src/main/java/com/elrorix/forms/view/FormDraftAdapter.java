/*
 * Lists saved draft forms from an in-memory list of JSON objects and reuses the response row
 * layout. The title goes in the title slot, the description in the time slot, and the title's
 * first character in the index badge. The adapter keeps the caller's list by reference, so a
 * caller that changes the list must call notifyDataSetChanged.
 */
package com.elrorix.forms.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrorix.forms.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormDraftAdapter extends BaseAdapter {

    private final List<JSONObject> draftForms;
    private final LayoutInflater inflater;

    public FormDraftAdapter(Activity activity, List<JSONObject> jsonObjectList){

        draftForms=jsonObjectList;
        inflater=activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            convertView=inflater.inflate(R.layout.layout_inflate_form_reponse_view,null);
        }

        UbuntuTextView responseTitle=convertView.findViewById(R.id.txt_response_title);
        UbuntuTextView responseTime=convertView.findViewById(R.id.txt_response_time);

        UbuntuTextView titleImage=convertView.findViewById(R.id.txt_title_index);

        try {
            // Rows follow the list order, so a position maps directly to a list index, and getItem
            // returns that same object.
            JSONObject object=draftForms.get(position);
            responseTitle.setText(object.getString("title"));
            responseTime.setText(object.getString("description"));
            // The first character of the title is the index badge. An empty title leaves
            // the badge blank.
            String title=object.getString("title");
            titleImage.setText(title.isEmpty()?"":title.substring(0,1));

        }catch (JSONException e){
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return draftForms.size();
    }

    @Override
    public Object getItem(int pos) {
        return draftForms.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
}

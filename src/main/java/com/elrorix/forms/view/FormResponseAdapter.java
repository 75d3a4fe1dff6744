/*
 * Lists a form's responses newest first from a JSON array. Each row shows the submitter's email, a
 * 1-based number and the date part of the submit time. The constructor counts how many responses
 * are stored for this form in the activity's private preferences, and getView highlights rows
 * whose number exceeds that count as new. getItem uses the same reversed index as getView.
 */
package com.elrorix.forms.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elrorix.forms.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormResponseAdapter extends BaseAdapter {

    private final JSONArray formResponseDetail;
    private final LayoutInflater inflater;
    private final int defaultListColor, newResponseListColor;
    private int existingResponsesCount;

    public FormResponseAdapter(Activity activity, JSONArray array, String formID){

        formResponseDetail=array;
        inflater=activity.getLayoutInflater();
        defaultListColor=R.drawable.square_background_light_grey;
        newResponseListColor=R.drawable.square_background_white;

        try {

            SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
            // The preference stored under formID holds a JSON array, and only its length is used.
            // If the array fails to parse, existingResponsesCount stays 0 and every row counts as
            // new.
            JSONArray seenResponses = new JSONArray(preferences.getString(formID, "[]"));
            existingResponsesCount=seenResponses.length();

        }catch (JSONException e){
            e.printStackTrace();
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder filled here is used only for a freshly inflated row; a reused row takes the
        // holder stored in its tag.
        ViewHolder viewHolder=new ViewHolder();

        if(convertView==null){
            convertView=inflater.inflate(R.layout.layout_inflate_form_reponse_view,null);

            viewHolder.layoutContainer=convertView.findViewById(R.id.linear_layout_response_view_container);
            viewHolder.responseTitle=convertView.findViewById(R.id.txt_response_title);
            viewHolder.responseTime=convertView.findViewById(R.id.txt_response_time);
            viewHolder.titleImage=convertView.findViewById(R.id.txt_title_index);

            convertView.setTag(viewHolder);
        }

        else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        try {
            // The index is reversed: with 5 responses, position 0 reads index 4 and is numbered 5,
            // and position 4 reads index 0 and is numbered 1.
            JSONObject object=formResponseDetail.getJSONObject(formResponseDetail.length()-1-position);
            String responseTitle="Response";

            //if JSONObject has email
            if(object.getString("email").length()>0){
                responseTitle=object.getString("email");
            }


            viewHolder.responseTitle.setText(responseTitle);
            viewHolder.titleImage.setText(String.valueOf(formResponseDetail.length()-position));
            // Only the text before the first "T" is shown, which is the date part of an ISO-style
            // timestamp.
            String[] str=object.getString("submitTime").split("T");
            viewHolder.responseTime.setText(str[0]);


            // Example: with 5 responses and 3 stored, numbers 5 and 4 (positions 0 and 1) get the
            // white new-response background, and the rest stay light grey.
            if(formResponseDetail.length()-position>existingResponsesCount){
                viewHolder.layoutContainer.setBackgroundResource(newResponseListColor);
            }else {
                viewHolder.layoutContainer.setBackgroundResource(defaultListColor);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return formResponseDetail.length();
    }

    @Override
    public Object getItem(int pos) {

        Object value=0;

        try {
            value= formResponseDetail.get(formResponseDetail.length()-1-pos);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    static class ViewHolder{
        LinearLayout layoutContainer;
        UbuntuTextView titleImage,responseTitle,responseTime;
    }
}

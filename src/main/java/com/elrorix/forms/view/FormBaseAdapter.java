/*
 * Feeds a grid of forms from a JSON array, showing each form's name, a thumbnail loaded through
 * Universal Image Loader, and a badge counting new responses. The badge compares each form's
 * current responseCount with the count saved in the "gforms" shared preferences under
 * formOfflineData. getOfflineForms loads that saved snapshot in the constructor and again in
 * updateGridList, and getSavedResponseCount searches it by form id.
 */
package com.elrorix.forms.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorix.forms.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormBaseAdapter extends BaseAdapter {

    private JSONArray forms;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayImageOptions;
    private JSONArray offlineForms;
    private final Activity activity;
    private final String FORM_OFFLINE_DATA="formOfflineData";

    public FormBaseAdapter(Activity activity, JSONArray array){

        forms=array;
        inflater = activity.getLayoutInflater();
        this.activity=activity;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity).build();

        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so only the first adapter configures it and
        // later adapters reuse that setup.
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }

        // The same loading drawable covers both the in-progress and the failed state. Images are
        // cached in memory and on disk, and they fade in over 1000 ms.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(1000)).build();

        //load offline forms to check for number of responses
        getOfflineForms();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            convertView=inflater.inflate(R.layout.layout_grid_view_adapter,null);
        }

        UbuntuTextView titleText=convertView.findViewById(R.id.txt_grid_title);
        TextView responseCountText=convertView.findViewById(R.id.txt_launch_unread_response_count);
        ImageView formThumbNail=convertView.findViewById(R.id.img_grid_image);

        try {
            JSONObject object=forms.getJSONObject(position);
            titleText.setText(object.getString("name"));
            // Backslashes are stripped from the URL before loading, so an escaped "\/" becomes
            // "/".
            imageLoader.displayImage(object.getString("thumbNailURL").replaceAll("\\\\",""),
                    formThumbNail,displayImageOptions);

            //unread response code
            int responseCount=object.getInt("responseCount");
            // Returns -1 when this form has no saved entry, which fails the oldResponseCount>-1
            // test below and hides the badge.
            int oldResponseCount=getSavedResponseCount(object.getString("id"));

            //to view unread response count
            if(responseCount>0 && oldResponseCount>-1 && responseCount>oldResponseCount){

                responseCount=responseCount-oldResponseCount;

                if(responseCount>99){
                    responseCountText.setText("99+ New Responses");
                }
                else if(responseCount==1){
                    responseCountText.setText(String.valueOf(responseCount)+" New Response");
                }
                else{
                    responseCountText.setText(String.valueOf(responseCount)+" New Responses");
                }

                responseCountText.setVisibility(View.VISIBLE);
            }
            else{
                responseCountText.setVisibility(View.GONE);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public int getCount() {
        return forms.length();
    }

    @Override
    public Object getItem(int i) {
        // Falls back to Integer 0 when the index can't be read, so callers must check the type of
        // the returned object.
        Object value=0;
        try {
            value=forms.get(i);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The saved snapshot is reloaded before the array is swapped, so the badges recomputed after
     * notifyDataSetChanged compare against the latest stored counts.
     */
    public void updateGridList(JSONArray arr){
        //again loading offline forms to know what is the offline data we have.
        getOfflineForms();

        forms=arr;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Searches the saved array in order and returns the responseCount of the first entry whose
     * "id" equals formID; entries without an id are skipped. No match, a null or empty snapshot,
     * or a JSON error all give -1.
     */
    private int getSavedResponseCount(String formID){

        try{

            if (offlineForms!=null && offlineForms.length()>0){

                for (int i=0;i<offlineForms.length();i++){

                    JSONObject formObj=offlineForms.getJSONObject(i);
                    if(formObj.has("id") && formID.equals(formObj.getString("id"))){
                        return formObj.getInt("responseCount");
                    }
                }
            }
        }catch (JSONException e){
        }
        return -1;
    }

    private void getOfflineForms(){
        try{
            SharedPreferences preferences=activity.getSharedPreferences("gforms", Activity.MODE_PRIVATE);
            // A missing preference parses as an empty array. On a parse failure offlineForms keeps
            // its previous value, which is null before any successful load, and
            // getSavedResponseCount treats null as no saved data.
            offlineForms=new JSONArray(preferences.getString(FORM_OFFLINE_DATA, "[]").replaceAll("\\\\", ""));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }//end method getOfflineForms
}

/*
 * Shows one form response at a time from a JSON array held by the application object, lets the
 * user step between responses with buttons or horizontal swipes, and shares the shown response as
 * text or as a PNG image. onCreate reads the starting index from the intent. displayResponses then
 * picks that response's item array and binds it to the list through the inner adapter. The adapter
 * both renders rows and appends each question and answer to a shared StringBuilder, which
 * shareAsText clears and refills. Image sharing attaches a header and a footer to the list, draws
 * every row into one tall bitmap, and detaches them again when the share activity returns.
 */
package com.elrorix.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elrorix.forms.util.OnSwipeListener;
import com.elrorix.forms.view.UbuntuTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseViewActivity extends AppCompatActivity {

    /**
     * Item array of the response currently shown; each element is an object with "itemTitle" and
     * "itemResponse", which the adapter reads by position.
     */
    private JSONArray formItems;
    /**
     * Zero-based position of the shown response within formResponses; the count label shows it
     * plus one, so index 2 of 5 reads "3 of 5".
     */
    private int responseIndex;
    private ListView listView;
    /**
     * All responses of the form, each one a JSON array of items, taken from the application's
     * temporary store.
     */
    private JSONArray formResponses;
    /**
     * Plain-text form of the response, built up by the adapter's getView and cleared before text
     * sharing.
     */
    private StringBuilder responseData;
    private FormsApplication application;
    /**
     * Header and footer rows are inflated once in onCreate but are attached to the list only while
     * the share image is built.
     */
    private TextView headerView;
    private TextView footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_response_view);

        application = (FormsApplication) getApplication();
        responseData = new StringBuilder("");
        listView = findViewById(R.id.listView_form_response_view);
        headerView = (UbuntuTextView) getLayoutInflater().inflate(R.layout.layout_inflate_text_view, null);
        footerView = (UbuntuTextView) getLayoutInflater().inflate(R.layout.layout_inflate_text_view, null);

        ((UbuntuTextView) findViewById(R.id.txt_form_title)).setText(getIntent().getStringExtra("FORM_TITLE"));
        headerView.setText(getIntent().getStringExtra("FORM_TITLE"));
        footerView.setText("Powered by 'FormsApp'");

        // Defaults to 0, the first response, when the caller passes no index.
        responseIndex = getIntent().getIntExtra("SELECTED_RESPONSES_INDEX", 0);


        // With a null or empty store nothing is bound and no swipe handler is installed, so the
        // list stays empty.
        if (application.getTempJSONArrayStore() != null && application.getTempJSONArrayStore().length() > 0) {
            formResponses = application.getTempJSONArrayStore();
            displayResponses();
            handleSwipeEvents();

        }

    }

    /**
     * Handling the OnSwipe event (Left and Right) within ListView, and
     * passing the respective event to its caller
     */
    private void handleSwipeEvents() {
        // A right swipe goes back and a left swipe goes forward, the same as the navigation
        // buttons; null is passed because those methods do not use their View argument.
        listView.setOnTouchListener(new OnSwipeListener(ResponseViewActivity.this) {
            @Override
            public void onSwipeRight() {
                moveToPreviousResponse(null);
            }

            @Override
            public void onSwipeLeft() {
                moveToNextResponse(null);
            }
        });
    }

    /**
     * Displaying the Individual Form Items stored in the JsonArray.
     * Checking whether the Array is null or empty, if the condition
     * is valid, then the FormItemResponseAdapter is used for handling the ListView
     * or else, the "no response" view is shown.
     */
    private void displayResponses() {

        try {
            // If the index is out of range, getJSONArray throws, formItems keeps its earlier value
            // (null on the first call), and the count label is not refreshed.
            formItems = formResponses.getJSONArray(responseIndex);
            setResponseCount();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A response with no items shows the no-response text and hides the floating button
        // instead of binding an empty list.
        if (formItems != null && formItems.length() > 0) {

            // A new adapter is created on every navigation so that the list rebinds to the newly
            // selected formItems.
            FormItemResponseAdapter adapter = new FormItemResponseAdapter(this);
            listView.setAdapter(adapter);
            findViewById(R.id.txt_no_response_view).setVisibility(View.GONE);
            findViewById(R.id.btn_float).setVisibility(View.VISIBLE);


        } else {
            findViewById(R.id.txt_no_response_view).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_float).setVisibility(View.GONE);
        }


    }

    /**
     * Positional Dynamic Response for Current Response and Total Response Count
     * for Navigational Response swipe, the response text view is refreshed to the current
     * index of the Response.
     */
    private void setResponseCount() {
        ((UbuntuTextView) findViewById(R.id.txt_response_count)).setText(String.valueOf(responseIndex + 1) + " of " +
                String.valueOf(formResponses.length()));
    }

    /**
     * The View parameter matches the signature of a layout onClick handler. It opens a dialog with
     * a text and an image share choice, and each choice dismisses the dialog once its share has
     * started.
     */
    public void shareOption(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.SlideUpDownDialogTheme1);
        View dailogView = getLayoutInflater().inflate(R.layout.layout_inflate_share_style_menu, null);
        alertDialog.setView(dailogView);
        final Dialog dialog = alertDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogView.findViewById(R.id.btn_share_as_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAsText();
                dialog.dismiss();
            }
        });

        dailogView.findViewById(R.id.btn_share_as_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAsImage();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void shareAsText() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Ordinary list rendering also appends to responseData, so it is emptied here before
        // getView runs once per item of the current response. The rows built by those calls are
        // thrown away; only their side effect on the text is used.
        responseData.setLength(0);
        if (formItems != null) {
            FormItemResponseAdapter textAdapter = new FormItemResponseAdapter(this);
            for (int i = 0; i < formItems.length(); i++) {
                textAdapter.getView(i, null, listView);
            }
        }
        // The text is rebuilt by getView for every item of the current response.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("FORM_TITLE") +
                "\nResponses:-\n" + " " + getResponseData() + "\nShared from \"FormsApp\"");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
        sendFirebaseEvent("used_share_text_response");
    }

    /**
     * Create a bitmap which is used to shared as image
     *
     * @return - List View as bitmap
     */
    public Bitmap getWholeListViewItemsAsBitmap() {

        // Adding a header and a footer makes the list wrap its adapter, so the count below
        // includes these two extra rows. They stay attached until onActivityResult removes them.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        ListAdapter adapter = listView.getAdapter();

        int itemscount = adapter.getCount();
        int allitemsheight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        for (int i = 0; i < itemscount; i++) {

            // Each row is built fresh and laid out off screen at the list's width with unlimited
            // height, so its measured height is its full content height.
            View childView = adapter.getView(i, null, listView);
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());

            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            bmps.add(childView.getDrawingCache());
            // The running total gives the height of the final bitmap. For example, a 60 px header,
            // rows of 120 and 80 px and a 40 px footer give a bitmap 300 px tall.
            allitemsheight += childView.getMeasuredHeight();
        }

        Bitmap bigbitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), allitemsheight, Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bigbitmap);

        Paint paint = new Paint();
        int iHeight = 0;

        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            // Rows are stacked top to bottom at the running offset. With the heights above, the
            // first row is drawn at y=60 and the second at y=180.
            bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();

        }

        return bigbitmap;
    }


    private void shareAsImage() {
        Bitmap imageBitmap = getWholeListViewItemsAsBitmap();

        try {
            if (imageBitmap != null) {
                // A millisecond timestamp gives each shared image its own file name in the app's
                // cache directory.
                File mFile = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".png");

                FileOutputStream mFileOutputStream = new FileOutputStream(mFile);

                // Write the list bitmap to the cache file as PNG

                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
                mFileOutputStream.flush();
                mFileOutputStream.close();
                mFile.setReadable(true, false);
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri imageURI;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    imageURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", mFile);
                } else {
                    imageURI = Uri.fromFile(mFile);
                }

                intent.putExtra(Intent.EXTRA_STREAM, imageURI);
                intent.setType("image/png");
                // Grants the receiving app read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Started for a result so that onActivityResult can detach the header and footer
                // once the share activity returns.
                startActivityForResult(intent, 1989);

                sendFirebaseEvent("used_response_image_share");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code used by shareAsImage triggers removal; results for any other
        // request leave the list unchanged.
        if (requestCode == 1989) {
            listView.removeHeaderView(headerView);
            listView.removeFooterView(footerView);
        }
    }

    /**
     * InnerClass accepting a target context and composing
     * and displaying Form Questions and Responses dynamically.
     */
    private class FormItemResponseAdapter extends BaseAdapter {

        private final LayoutInflater inflater;


        private FormItemResponseAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        /**
         * Inflating the Response Layout for a Question and its
         * corresponding Response items, and appending them to the shared response text.
         *
         * @param position    Current Position of the Question
         * @param convertView Recycled view to reuse, or null to inflate a new one
         * @param parent      Parent view group
         * @return Composed Layout with Question and their respective
         * Responses
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row stores the response view's original text colours in its tag. A reused row
            // can then be reset after a "Not answered" row has turned it to the accent colour.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_inflate_form_item_responses, null);
                TextView responseView = (TextView) convertView.findViewById(R.id.txt_inflate_item_response);
                responseView.setTag(responseView.getTextColors());
            }

            final UbuntuTextView itemTitle = (UbuntuTextView) convertView.findViewById(R.id.txt_inflate_item_title);
            final UbuntuTextView itemResponse = (UbuntuTextView) convertView.findViewById(R.id.txt_inflate_item_response);

            try {
                JSONObject formItem = formItems.getJSONObject(position);

                itemTitle.setText(formItem.getString("itemTitle"));

                // Every call appends to responseData. An item titled "Name" with the answer "Ann"
                // adds "\nName: Ann\n", and an array answer ["A","B"] adds "\nName: * A\n* B\n".
                responseData.append('\n').append(formItem.getString("itemTitle")).append(": ");
                itemResponse.setText("");
                itemResponse.setTextColor((ColorStateList) itemResponse.getTag());

                try {

                    // itemResponse may be an array or a plain string. getJSONArray throws when it
                    // is not an array, and the catch block then treats it as text. An empty array
                    // leaves the answer blank and adds nothing after the title.
                    if (formItem.getJSONArray("itemResponse").length() > 0) {
                        JSONArray arrayItems = formItem.getJSONArray("itemResponse");
                        String items = "";
                        for (int i = 0; i < arrayItems.length(); i++) {

                            // Entries whose text ends in "null" are left out of both the row and
                            // the shared text.
                            if (!arrayItems.getString(i).endsWith("null")) {
                                items += ("* " + arrayItems.getString(i)) + '\n';
                            }

                        }

                        itemResponse.setText(items);
                        responseData.append(items);
                    }

                } catch (JSONException je) {

                    // An empty string shows "Not answered" in the accent colour and adds no answer
                    // to the text. If the key is missing, getString throws here and the outer
                    // catch leaves the row with its title only.
                    if (formItem.getString("itemResponse").length() > 0) {
                        itemResponse.setText(formItem.getString("itemResponse"));
                        responseData.append(formItem.getString("itemResponse")).append('\n');
                    } else {
                        itemResponse.setText("Not answered");
                        itemResponse.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }


            } catch (JSONException je) {
                je.printStackTrace();
            }


            return convertView;
        }

        /**
         * Number of Question/Response Items
         *
         * @return Returns JSON Array length
         */
        @Override
        public int getCount() {
            // Counts only the items of the current response; the header and footer rows are added
            // by the list's wrapper, not by this adapter.
            return formItems.length();

        }

        /**
         * Item at the given position
         *
         * @param position Denotes the Question/Response
         * @return Returns the item at the position, or 0 if it cannot be read
         */
        @Override
        public Object getItem(int position) {
            // Falls back to the Integer 0 when the position cannot be read.
            Object item = 0;
            try {
                item = formItems.get(position);
            } catch (JSONException je) {
                je.printStackTrace();
            }
            return item;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Returns an empty string rather than null when no text has been built yet.
     */
    public String getResponseData() {
        return ((responseData != null) && (responseData.length() > 0)) ? responseData.toString() : "";

    }

    /**
     * Logs a SELECT_CONTENT event that carries the given value as its content type.
     */
    private void sendFirebaseEvent(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    public void jumpToResponse(View view) {

    }

    public void moveToNextResponse(View view) {
        // Moves forward only while a later response exists. With 5 responses and index 4, 5-1 > 4
        // is false, so nothing changes. The slide animation starts before the list is rebound.
        if ((formResponses != null && formResponses.length() > 0) && formResponses.length() - 1 > responseIndex) {
            listView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swipe_right_to_left));
            responseIndex++;
            displayResponses();
        }
    }

    public void moveToPreviousResponse(View view) {

        // Stops at the first response. The slide runs in the opposite direction to moving forward.
        if (responseIndex > 0) {
            listView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swipe_left_to_right));
            responseIndex--;
            displayResponses();
        }
    }
}

/*
 * Feature spotlight (More tab): cards about the app's features, read from the bundled
 * feature_spotlight/feature_spotlight_<language>.json (English when missing). Each card has a
 * banner, a title and a description; the banner opens full screen in ZoomImageViewActivity, and
 * the play button opens the feature's video when it has one.
 */
package com.torrafen.refactor.views.dashboard.others.featureSpotlight

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ActivityFeatureSpotLightBinding
import com.torrafen.databinding.SpotLightRecyclerBinding
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hilt generates Hilt_FeatureSpotlightActivity, which extends AppCompatActivity. The class must
 * extend that generated base for injection to work.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FeatureSpotlightActivity : Hilt_FeatureSpotlightActivity() {

    private lateinit var binding: ActivityFeatureSpotLightBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeatureSpotLightBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener { finish() }

        // The asset name is built from the current app language. If that file yields null, the
        // English file is read instead. If both are null, the list stays empty and no cards are
        // shown.
        val json = CommonUtils.getJsonDataFromAsset(
            this, "feature_spotlight/feature_spotlight_" + CommonUtils.getAppLanguage() + ".json"
        ) ?: CommonUtils.getJsonDataFromAsset(this, "feature_spotlight/feature_spotlight_en.json")
        val features = ArrayList<JSONObject>()
        if (json != null) {
            // The asset text must be a top-level JSON array whose elements are objects, because
            // getJSONObject throws for any other element.
            val array = JSONArray(json)
            for (i in 0 until array.length()) features.add(array.getJSONObject(i))
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = SpotlightAdapter(features)
    }

    /** The banner is a drawable name or a web address. */
    private fun loadBanner(image: String, target: android.widget.ImageView) {
        // Any value that starts with "http", https included, is loaded by Picasso, which shows the
        // loading drawable first and the classic drawable on failure. Every other value is taken
        // as a drawable resource name.
        if (image.startsWith("http")) {
            Picasso.get().load(image).placeholder(R.drawable.loading).error(R.drawable.classic).into(target)
        } else {
            // Recycled rows may still have a pending Picasso request for an earlier web banner.
            // Cancelling it stops that image from landing on top of the drawable set below.
            Picasso.get().cancelRequest(target)
            // getIdentifier returns 0 for an unknown name, including an empty "image" field. A 0
            // result falls back to the classic drawable.
            val id = resources.getIdentifier(image, "drawable", packageName)
            target.setImageResource(if (id != 0) id else R.drawable.classic)
        }
    }

    private inner class SpotlightAdapter(private val features: List<JSONObject>) :
        RecyclerView.Adapter<SpotlightAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: SpotLightRecyclerBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(SpotLightRecyclerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = features.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val feature = features[position]
            // optString returns "" for a missing key. A missing title or description shows empty
            // text, and a missing video hides the play button.
            val image = feature.optString("image")
            val video = feature.optString("video")
            holder.binding.headerTitle.text = feature.optString("title")
            holder.binding.description.text = feature.optString("description")
            loadBanner(image, holder.binding.imageViewBanner)
            // The zoom screen gets the same raw image string and makes the http-or-drawable choice
            // again on its own.
            holder.binding.imageViewBanner.setOnClickListener {
                FirebaseUtils.logEvent(this@FeatureSpotlightActivity, "feature_spotlight_clicked_image")
                startActivity(
                    Intent(this@FeatureSpotlightActivity, ZoomImageViewActivity::class.java)
                        .putExtra("IMAGE", image)
                )
            }
            // Visibility is set on every bind because a recycled holder keeps the previous row's
            // visibility.
            holder.binding.playButton.visibility = if (video.isEmpty()) View.GONE else View.VISIBLE
            holder.binding.playButton.setOnClickListener {
                FirebaseUtils.logEvent(this@FeatureSpotlightActivity, "feature_spotlight_clicked_video")
                // When no app handles the URI, startActivity throws. The catch turns the tap into
                // a printed stack trace only.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(video)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

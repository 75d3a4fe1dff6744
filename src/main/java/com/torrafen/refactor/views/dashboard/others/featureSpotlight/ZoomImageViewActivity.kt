/*
 * Shows one picture full screen (extra IMAGE: a drawable name or a web address) in a
 * TouchImageView, which pinches and double-taps to zoom. The close icon leaves.
 */
package com.torrafen.refactor.views.dashboard.others.featureSpotlight

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ActivityZoomImageViewBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ZoomImageViewActivity : Hilt_ZoomImageViewActivity() {

    private lateinit var binding: ActivityZoomImageViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZoomImageViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imageViewClose.setOnClickListener { finish() }

        val image = intent.getStringExtra("IMAGE").orEmpty()
        if (image.startsWith("http")) {
            Picasso.get().load(image).placeholder(R.drawable.loading).error(R.drawable.classic).into(binding.imageView)
        } else {
            val id = resources.getIdentifier(image, "drawable", packageName)
            binding.imageView.setImageResource(if (id != 0) id else R.drawable.classic)
        }
    }
}

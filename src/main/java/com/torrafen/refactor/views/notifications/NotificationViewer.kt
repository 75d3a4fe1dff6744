/*
 * Fills the title and body text views from the intent extras "title" and "description", and
 * finishes the activity when the back card is tapped; it keeps no other state.
 */
package com.torrafen.refactor.views.notifications

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torrafen.databinding.ActivityNotificationViewerBinding

/**
 * Shows a general push message: the "title" and "description" extras. The back card closes it.
 */
class NotificationViewer : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationViewerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives null here, which leaves that text view empty.
        binding.textViewTitle.text = intent.getStringExtra("title")
        binding.textViewDesc.text = intent.getStringExtra("description")
        binding.cardViewBack.setOnClickListener { finish() }
    }
}

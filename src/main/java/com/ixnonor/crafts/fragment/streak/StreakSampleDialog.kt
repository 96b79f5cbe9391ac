/*
 * Shows a popup card for a locked streak milestone with its title, its description and the
 * milestone's own badge from the share-card assets, plus a button that closes it. StreaksAdapter
 * creates it and passes the item's realImage as icon.
 */
package com.ixnonor.crafts.fragment.streak

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.ixnonor.crafts.R

class StreakSampleDialog(
    context: Context,
    private val title: String,
    private val count: Int,
    private val description: String,
    private val icon: String
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.streak_sample_dialog_layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Initialize the views
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        val contentTextView = findViewById<TextView>(R.id.contentTextView)
        val goBackButton = findViewById<TextView>(R.id.goBackButton)
        val iconImageView = findViewById<ImageView>(R.id.iconImageView)

        // Set the title and content based on the provided variables
        titleTextView.text = title
        // Every occurrence of 10 in the text is replaced with the count, so a count of 30 turns
        // each 10 into 30. Text without 10 is shown as given.
        contentTextView.text = if(description.contains("10")){
            description.replace("10",count.toString())
        }else{
            description
        }

        Glide.with(context)
            .load("file:///android_asset/shareCard/assets/$icon") // Specify the load URL
            .placeholder(ResourcesCompat.getDrawable(context.resources, R.drawable.tile_default, null)) // Placeholder drawable
            .into(iconImageView)

        // Set the click listener for the "Go Back" button
        goBackButton.setOnClickListener {
            dismiss() // Dismiss the dialog

        }
    }
}

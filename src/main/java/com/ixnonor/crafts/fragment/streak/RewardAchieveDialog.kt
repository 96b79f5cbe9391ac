/*
 * Shows a reward popup with an applause sound, a five-second confetti stream, the achievement
 * title, an icon from app assets and, for listed counts, a matching message from string resources.
 * Its Go Back button opens StreakRewardActivity with the count, stops the sound and closes the
 * dialog. The player is released in onStop.
 */
package com.ixnonor.crafts.fragment.streak

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.ixnonor.crafts.R

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class RewardAchieveDialog(
    context: Context,
    private val activity: Activity,
    private val title: String,
    private val count: Int,
    private val icon: String
) :
    Dialog(context) {
    private var mediaPlayer: MediaPlayer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Set the content view to the custom layout
        setContentView(R.layout.reward_achieve_dialog_layout)

        val window = window
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        val contentTextView = findViewById<TextView>(R.id.contentTextView)
        val goBackButton = findViewById<TextView>(R.id.goBackButton)
        val iconImageView = findViewById<ImageView>(R.id.iconImageView)
        val konfettiView = findViewById<KonfettiView>(R.id.konfettiView)
        val itemRelativeLayout = findViewById<RelativeLayout>(R.id.itemRelativeLayout)
        // MediaPlayer.create returns null when it cannot prepare the sound, so every later use
        // goes through the ?. operator.
        mediaPlayer = MediaPlayer.create(context, R.raw.applause)

        mediaPlayer?.start()


        // Emits 50 particles per second for 5000 ms from a horizontal line between x 50 and 750 at
        // y 50, in any direction; each particle fades out within 3000 ms.
        val konfettiView2 = findViewById<KonfettiView>(R.id.konfettiView).build()
            .addColors(listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
            .setDirection(0.0, 359.0)
            .setSpeed( 3f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(3000L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(Size(12, 5f))
            .setPosition(50f, 750f, 50f, null)
            .streamFor(50, 5000L)
        // Optionally, set text or handle button clicks
        titleTextView.text = title
        // Loads the named file from the app's assets under shareCard/assets and shows tile_default
        // while it loads.
        Glide.with(context)
            .load("file:///android_asset/shareCard/assets/${icon}")
            .placeholder(ResourcesCompat.getDrawable(context.resources, R.drawable.tile_default, null))
            .into(iconImageView)
        // Only these exact counts have a message; for any other count, the content text keeps its
        // layout value.
        val numbers = listOf(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365)

        if (numbers.contains(count)) {
            val index = numbers.indexOf(count)
            val index1 = index + 1
            // Worked example: count 7 is at index 4, so index1 is 5 and the string success_Desc_5
            // is shown.
            val resourceId = context.resources.getIdentifier("success_Desc_$index1", "string", context.packageName)
            // Get the string value using the resource ID
            val message = context.resources.getString(resourceId)
            
            contentTextView.text = message
        }

        // Starts the reward page with the writerPageName and writerPageCount extras before
        // stopping the sound and dismissing.
        goBackButton.setOnClickListener {
            // Handle "Go Back" button click
            val intent = Intent(activity, StreakRewardActivity::class.java)
            intent.putExtra("writerPageName", "openSharePage")
            intent.putExtra("writerPageCount", count)
            activity.startActivity(intent)
            // Check if mediaPlayer is not null and that it's currently playing
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.stop() // Stop the sound
                }
            }


            dismiss()
        }

    }

    override fun onStop() {
        super.onStop()
        // Dismissing the dialog leads here, so the player's native resources are freed when the
        // popup closes.
        mediaPlayer?.release() // Release resources when done
    }

}

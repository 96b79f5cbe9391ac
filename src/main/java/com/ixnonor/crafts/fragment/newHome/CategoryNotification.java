/*
 * Background work job that turns its input data (a category, a short description and an image
 * address) into a single big-picture notification that opens MainActivity when tapped. doWork
 * reads the inputs and hands them to sendNotification only when the notification permission is
 * granted. sendNotification prepares the tap intent, the channel and the large icon, then asks
 * Glide for the image. The notification itself is built inside Glide's callback after the image
 * arrives, so it is posted asynchronously and can come after doWork has already returned.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

public class CategoryNotification extends Worker {

    public CategoryNotification(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Log.d("categoryNotification", "in constructor");
    }

    /**
     * Reports success in every case, including missing permission or a failed post, so WorkManager
     * does not retry this job. Input keys that were never set come back as null.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.d("categoryNotification", "in do work");
        String category = getInputData().getString("category");
        String shortDescription = getInputData().getString("short_description");
        String imageUrl = getInputData().getString("imgurl");

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            sendNotification(getApplicationContext(), category, shortDescription, imageUrl);
        }

        return Result.success();
    }

    /**
     * Any exception while preparing the intent, channel or icon is logged and swallowed. Nothing
     * is posted when imageUrl is null or empty, because the builder only runs inside the Glide
     * callback.
     */
    private void sendNotification(Context context, String category, String shortDescription, String imageUrl) {
        try {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent userIntent = new Intent(context, MainActivity.class);
            // The category is appended as is, so a null category puts the text "null" at the end
            // of the link.
            userIntent.putExtra("link", "http://craftsapp.example/category/" + category);

            // With CLEAR_TOP and SINGLE_TOP, a MainActivity already at the top of its task
            // receives this intent through onNewIntent instead of being created again.
            userIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The fixed request code 100 plus FLAG_UPDATE_CURRENT means every run reuses the same
            // pending intent and overwrites its link extra. FLAG_IMMUTABLE is required for pending
            // intents on Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100,
                    userIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String CHANNEL_ID = "16969";

            // Channels exist only from Android 8.0. Creating a channel again with an existing ID
            // leaves that channel's settings as they were, so this runs on every call without
            // resetting user changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Video Reminder";

                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mAppUpdateChannel =
                        new NotificationChannel(CHANNEL_ID, name, importance);
                notificationManager.createNotificationChannel(mAppUpdateChannel);
            }

            Bitmap appBigIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher1);

            // Glide loads and decodes the image apart from this call, and the callback below fires
            // later.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                try {
                                    NotificationCompat.Builder builder =
                                            new NotificationCompat.Builder(context, CHANNEL_ID)
                                                    .setSmallIcon(R.drawable.video_player_ic)
                                                    .setContentTitle(category)
                                                    .setContentText(shortDescription)
                                                    .setLargeIcon(appBigIcon)
                                                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource))
                                                    .setAutoCancel(true)
                                                    .setSound(notificationSound)
                                                    .setContentIntent(pendingIntent)
                                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

                                    // The fixed id 169 makes each new notification replace the
                                    // previous one instead of stacking.
                                    notificationManager.notify(169, builder.build());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            // Only the superclass method is called here, so a failed image load
                            // posts no notification at all.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }
                        });
            }
            Log.d("enterLastPage", "notification endgame");
        } catch (Exception e) {
            Log.d("enterLastPage", "notification error: " + e.getMessage());
            e.printStackTrace();
        }
    }


}

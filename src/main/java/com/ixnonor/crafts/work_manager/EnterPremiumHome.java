/*
 * Shows a single "Free access" notification when WorkManager runs this job. doWork opens the
 * package-named preferences, checks that notification posting is granted and that the
 * "notification" preference is on, and then calls sendNotification. A missing "notification" key
 * counts as on. sendNotification builds a tap intent to MainActivity carrying the
 * fromEnterPremiumHome extra, makes sure channel "16467" exists on Android O and later, and posts
 * the notification under ID 1. Exceptions from either method are caught and printed, and the job
 * still reports success.
 */
package com.ixnonor.crafts.work_manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

public class EnterPremiumHome extends Worker {
    SharedPreferences sharedPreferences;

    public EnterPremiumHome(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        try {
            sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            Log.d("enterintroPage", "notification finished");

            // Both gates must pass. If the permission is not granted, or the user has stored false
            // under "notification", the job ends quietly with nothing posted.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS) ==  PackageManager.PERMISSION_GRANTED) {
                if(sharedPreferences.getBoolean("notification", true)) {
                    sendNotification(getApplicationContext());
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Returned even after a caught exception, so WorkManager never retries this job, and a
        // skipped or failed notification is simply dropped.
        return Result.success();
    }

    private void sendNotification(Context context)
    {
        try {
            Log.d("enterLastPage", "notification top");

            // A sound set on the builder applies only before Android O. On O and later, the
            // channel's own sound settings decide what plays.
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("fromEnterPremiumHome", true);
            // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already at the top of its
            // task instead of stacking a new one. That existing instance then receives the extra
            // through onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 100 is shared by every worker here; PendingIntents that differ only in
            // extras match, so FLAG_UPDATE_CURRENT puts this notification's extras in.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    100, intent, PendingIntent

                            .FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                String NOTIFICATION_CHANNEL_ID = "16467";
                String channelName = "Notification";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

                // Creating a channel whose ID already exists leaves its importance unchanged.
                // Calling this on every run keeps the channel present, but IMPORTANCE_HIGH only
                // counts on the first creation.
                notificationManager.createNotificationChannel(notificationChannel);

            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "16467")

                    .setSmallIcon(R.mipmap.ic_notification)

                    .setContentTitle("Free access")

                    .setContentText("Hurray, check out the videos.")

                    .setColor(Color.RED)

                    .setAutoCancel(true)

                    .setSound(alarmSound)

                    .setContentIntent(pendingIntent)

                    .setWhen(System.currentTimeMillis())

                    .setPriority(NotificationCompat.PRIORITY_MAX);

            // Every worker in this package posts under ID 1, so this notification replaces
            // whichever one of theirs is still showing.
            notificationManager

                    .notify(1, notificationBuilder.build());

            Log.d("enterLastPage", "notification endgame");

        }catch (Exception e)
        {
            Log.d("enterLastPage", "notification error: "+ e.getMessage());
            e.printStackTrace();
        }



    }
}

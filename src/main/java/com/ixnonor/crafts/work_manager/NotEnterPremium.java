/*
 * Posts a "Select your goals" notification that opens OnBoardingMainActivity with the fromNotEnter
 * extra. doWork loads the package-named preferences and posts only when notification permission is
 * granted and the "notification" preference is not false. sendNotification makes sure channel
 * "16466" exists on Android O and later, chooses one of two message texts by package name, and
 * posts under ID 1. Exceptions are caught and printed, and the job reports success regardless.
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
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

public class NotEnterPremium extends Worker {
    SharedPreferences sharedPreferences;

    public NotEnterPremium(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        try {
            sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            Log.d("enterLastPage", "notification finished");

            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS) ==  PackageManager.PERMISSION_GRANTED) {
                if(sharedPreferences.getBoolean("notification", true)) {
                    sendNotification(getApplicationContext());
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Success is returned even on failure, so WorkManager never retries; a missed notification
        // is not sent again by this job.
        return Result.success();
    }

    private void sendNotification(Context context) {
        try {
            Log.d("enterLastPage", "notification top");

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Because PendingIntent matching includes the target activity, this intent matches
            // only the other OnBoardingMainActivity intent with code 100, the one in
            // WmPremiumlNotify.
            Intent intent = new Intent(context, OnBoardingMainActivity.class);
            intent.putExtra("fromNotEnter", true);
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


                String NOTIFICATION_CHANNEL_ID = "16466";
                String channelName = "Notification";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

                // Re-creating an existing channel ID does not change its importance, so
                // IMPORTANCE_HIGH only counts when the channel is first made.
                notificationManager.createNotificationChannel(notificationChannel);

            }

            // Default text; it is replaced only when the package name is exactly
            // com.ixnonor.ketorecipes.
            String message= "Select your goals to get a personalized creative learning experience.";

            try{
                // equals needs the full package name. WmPremiumlNotify tests the same name with
                // contains, so a package that merely contains it gets the recipe wording there but
                // this default wording here.
                if(getApplicationContext().getPackageName().equals("com.ixnonor.ketorecipes"))
                {
                    message= "Select your goals to get personalized keto diet recipes.";
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "16466")

                    .setSmallIcon(R.mipmap.ic_notification)

                    .setContentTitle("Select your goals")

                    .setContentText(message)

                    .setColor(Color.RED)

                    .setAutoCancel(true)

                    .setSound(alarmSound)

                    .setContentIntent(pendingIntent)

                    .setWhen(System.currentTimeMillis())

                    .setPriority(NotificationCompat.PRIORITY_MAX);

            // ID 1 is shared with the other workers, so this notification replaces whichever of
            // theirs is showing.
            notificationManager

                    .notify(1, notificationBuilder.build());

            Log.d("enterLastPage", "notification endgame");

        }catch (Exception e)
        {
            // Only the message goes to the log and the stack trace follows; nothing retries the
            // post.
            Log.d("enterLastPage", "notification error: "+ e.getMessage());
            e.printStackTrace();
        }
    }
}

/*
 * Runs a self-rescheduling daily premium reminder. Each doWork first enqueues another one-shot
 * WmPremiumNewNotify, delayed 24 hours and tagged newPremiumNotify, so the chain continues whether
 * or not a notification is posted. It then reads the package-named preferences and posts only when
 * none of the four purchase flags and not premiumTaken is set, notification permission is granted,
 * and the "notification" preference is on. sendNotification picks one of seven title and message
 * pairs at random, posts it as expandable text on channel "16465", and logs an analytics event.
 */
package com.ixnonor.crafts.work_manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class WmPremiumNewNotify extends Worker {
    SharedPreferences sharedPreferences;

    public WmPremiumNewNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.d("ewofjaowo", " doWork ");

        // schedule the next run a day from now
        try {
            // Scheduling comes before the purchase check, so after a purchase the chain still runs
            // every day but posts nothing. Constraints.NONE lets each run happen regardless of
            // network, charging or battery state.
            OneTimeWorkRequest wmrequest =
                    new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class)
                            .setInitialDelay(24, TimeUnit.HOURS)
                            .setConstraints(Constraints.NONE)
                            .addTag("newPremiumNotify")
                            .build();
            // This is a plain enqueue rather than unique work, so each run adds exactly one new
            // request. If a second chain were ever started, both would keep running side by side.
            WorkManager
                    .getInstance(getApplicationContext())
                    .enqueue(wmrequest);
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

            // A true value under any of these four keys counts as paid, and a missing key counts
            // as not paid.
            if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                Log.d("ewofjaowo", " else :"+ sharedPreferences.getBoolean("premiumTaken", false));
                if (!sharedPreferences.getBoolean("premiumTaken", false)) {
                    Log.d("ewofjaowo", " premiumTaken ");
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        if (sharedPreferences.getBoolean("notification", true)) {
                            sendNotification(getApplicationContext());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even when scheduling or posting threw, so WorkManager does not retry. The next
        // day's request is the only follow-up, and it exists only if its enqueue succeeded.
        return Result.success();
    }

    private void sendNotification(Context context) {
        try {

            Log.d("ewofjaowo", " sendNotification ");

            // Titles and messages are paired by index, so both lists must stay the same length; n
            // is drawn from the titles' size and used for both lists.
            ArrayList<String> titlesList = new ArrayList<>();
            ArrayList<String> messagesList = new ArrayList<>();

            {
                titlesList.add(0, "Exclusive premium offer" + "\uD83D\uDCAB");
                titlesList.add(1, "Limited time offer" + "\uD83D\uDD14");
                titlesList.add(2, "Unlock everything" + "\uD83D\uDD13");
                titlesList.add(3, "Flash offer" + "\u26A1");
                titlesList.add(4, "Buy premium now" + "\u2728");
                titlesList.add(5, "Unlock premium \uD83D\uDD13");
                titlesList.add(6, "Ready to go premium" + "\u2753");

                messagesList.add(0, "Grab the best premium offers before it ends.");
                messagesList.add(1, "Best premium deals of the day ends soon.");
                messagesList.add(2, "Grab our limited offer soon.");
                messagesList.add(3, "Hurry up to get the best premium plans.");
                messagesList.add(4, "Experience more exclusive benefits.");
                messagesList.add(5, "Hurry up! Special premium offer ends soon.");
                messagesList.add(6, "Upgrade now to unlock all workouts.");
            }

            Random rn = new Random();
            // With seven titles this is nextInt(7), which yields 0 to 6, one index per pair.
            int n = rn.nextInt(titlesList.size());

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The extra here is a String, while the other MainActivity workers pass booleans.
            // Because extras do not affect PendingIntent matching, it replaces theirs on request
            // code 100.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("fromCardView", "fromCardNotifyPremium");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    100, intent, PendingIntent

                            .FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String NOTIFICATION_CHANNEL_ID = "16465";
                String channelName = "Notification";
                // This is the only channel here created with IMPORTANCE_DEFAULT. On Android O and
                // later that importance, fixed at first creation, governs alerting; PRIORITY_MAX
                // below only applies on earlier versions.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(notificationChannel);

            }

            // BigTextStyle lets the full message show when the notification is expanded, whereas
            // the content text alone is a single collapsed line.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "16465")
                    .setSmallIcon(R.drawable.premium_notify_icon)
                    .setContentTitle(titlesList.get(n))
                    .setContentText(messagesList.get(n))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(messagesList.get(n)))
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            // Posting under ID 1 replaces any notification from the other workers that is still
            // showing.
            notificationManager.notify(1, notificationBuilder.build());

            try {
                Bundle params = new Bundle();
                String deviceLanguage = Locale.getDefault().getLanguage();
                params.putString("language", deviceLanguage);
                // Only the device language is sent. A failed log is caught without affecting the
                // notification already posted.
                FirebaseAnalytics.getInstance(context).logEvent("premiumNewNotifyShown", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.d("ewofjaowo", " sendNotification error: "+e.getMessage());
            e.printStackTrace();
        }
    }
}

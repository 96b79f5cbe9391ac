/*
 * Posts a three-days-free premium reminder that opens OnBoardingMainActivity. doWork loads the
 * package-named preferences and calls sendNotification only when none of the purchase flags or
 * premiumTaken is set, notification permission is granted, and the "notification" preference is
 * on. sendNotification fills paired title and message lists by package name: two pairs when the
 * name contains the checked text, three otherwise. It then picks one pair at random, posts it on
 * channel "16463" under ID 1, and logs an analytics event. Unlike WmPremiumNewNotify, it enqueues
 * no follow-up run.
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

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class WmPremiumlNotify extends Worker {
    SharedPreferences sharedPreferences;

    public WmPremiumlNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        try {
            sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

            // A true value in any of these four keys counts as paid, and a missing key counts as
            // not paid.
            if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {

                if (!sharedPreferences.getBoolean("premiumTaken", false)) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS) ==  PackageManager.PERMISSION_GRANTED) {
                        if(sharedPreferences.getBoolean("notification", true)) {
                            sendNotification(getApplicationContext());
                        }
                    }
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Success is returned even after a caught exception, so WorkManager does not retry a
        // skipped or failed post.
        return Result.success();
    }

    private void sendNotification(Context context) {
        try {

            ArrayList<String> titlesList = new ArrayList<>();
            ArrayList<String> messagesList = new ArrayList<>();

            // contains accepts any package name that includes this text, a wider test than the
            // equals check in NotEnterPremium.
            if(getApplicationContext().getPackageName().contains("com.ixnonor.ketorecipes"))
            {
                titlesList.add(0,"Expiring Soon: 3 days free of Premium");
                titlesList.add(1,"Grab Your Offer - 3 days of Premium for free");

                messagesList.add(0,"You are eligible for 3 free days of Personalized Premium Experience. Tap to start your diet plans.");
                messagesList.add(1,"Tap here to start your free Premium now, and get personalized diet plans perfect for you.");
            }
            else
            {
                titlesList.add(0,"Expiring Soon: 3 free days of Premium Learning ");
                titlesList.add(1,"Happy Learning: 3 days of Premium for free");
                titlesList.add(2,"Enjoy a special gift from us");

                messagesList.add(0,"You are eligible for three days of Premium learning experience for free. Tap here to start your lessons.");
                messagesList.add(1,"Tap here to start your free Premium and get a personalized learning experience.");
                messagesList.add(2,"Get 3 days free to explore creative content and ideas that we have to offer.");
            }

            Random rn = new Random();
            // The bound is the list size: nextInt(2) in the first branch and nextInt(3) otherwise.
            // Each branch's two lists must therefore stay the same length.
            int n = rn.nextInt(titlesList.size());

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(context, OnBoardingMainActivity.class);
            // This is the same extra key as in WmPremiumNewNotify, but with a different value and
            // a different target activity.
            intent.putExtra("fromCardView", "fromCardView");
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

                String NOTIFICATION_CHANNEL_ID = "16463";
                String channelName = "Notification";
                // Re-creating an existing channel ID keeps its original importance, so
                // IMPORTANCE_HIGH only applies when the channel is first made.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(notificationChannel);

            }

            // The collapsed view shows the content text on one line, and BigTextStyle shows the
            // full message when expanded.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "16463")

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

            // ID 1 is shared with the other workers, so this notification replaces whichever of
            // theirs is showing.
            notificationManager.notify(1, notificationBuilder.build());

            try {
                Bundle params = new Bundle();
                String deviceLanguage = Locale.getDefault().getLanguage();
                params.putString("language", deviceLanguage);
                // Analytics failures are caught here, so they never affect the notification
                // already posted.
                FirebaseAnalytics.getInstance(context).logEvent("premiumNotifyShown", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

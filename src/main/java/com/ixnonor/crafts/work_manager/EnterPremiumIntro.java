/*
 * Starts the one-time offer. It records two preference flags, arms a daily broadcast alarm to
 * sendNotification, and posts a "Claim one-time offer" notification whose text carries a discount
 * percentage. doWork assigns the sharedPreferences field before anything else, and
 * sendingNotification reads its prices from that same field, so it must only run after doWork has
 * set it. The percentage comes from two stored price strings and is then adjusted for zero,
 * negative and over-99 results.
 */
package com.ixnonor.crafts.work_manager;

import android.app.AlarmManager;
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
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;

import java.text.DecimalFormat;
import java.util.Locale;

public class EnterPremiumIntro extends Worker {
    SharedPreferences sharedPreferences;

    public EnterPremiumIntro(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        try {
            sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            Log.d("enterintroPage", "notification finished");
            // Both writes happen before the alarm and the notification, so they are kept even when
            // posting is later skipped or throws.
            sharedPreferences.edit().putInt("appOpenedtime",1).apply();
            sharedPreferences.edit().putBoolean("alarmset",true).apply();
            // The one-time offer's daily alarm (sendNotification): its first ring only arms
            // "alarmring"; later rings notify while the offer is unseen.
            ((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                    PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(getApplicationContext(), sendNotification.class), PendingIntent.FLAG_IMMUTABLE));

            // Only the notification depends on the permission and the opt-out flag; the alarm
            // above is set either way.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS) ==  PackageManager.PERMISSION_GRANTED) {
                if(sharedPreferences.getBoolean("notification", true)) {
                    sendingNotification(getApplicationContext());
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return Result.success();
    }


    private void sendingNotification(Context context)
    {
        try {

            String get_it_now = context.getResources().getString(R.string.get_it_now);
            // The prices are stored as strings. parseDouble throws on non-numeric text, and the
            // outer catch then skips the whole notification, while the alarm has already been set.
            String priceOneTimeOffer = sharedPreferences.getString("actualIntroprice","37");
            String priceOriginal = sharedPreferences.getString("actualmonthprice","100");
            double d1 = 10;
            // getString returns its default for a missing key, so the fallbacks 10 and 100 are
            // used only when null comes back.
            if(priceOneTimeOffer!= null)
            {
                d1= Double.parseDouble(priceOneTimeOffer);
            }
            double d2 = 100;
            if(priceOriginal!= null) {
                d2= Double.parseDouble(priceOriginal);
            }
            // discount percentage of the one-time offer against the monthly price
            double d3 = d1/d2;
            // Worked example with the defaults: 37 / 100 = 0.37, times 100 gives 37, which rounds
            // to 37, so the offer value is 100 - 37 = 63.
            double d4= d3*100;
            int actualOfferValue= 10;
            try {
                long rounded = Math.round(d4);
                // A zero monthly price makes d4 Infinity for a positive offer price. That rounds
                // to Long.MAX_VALUE, whose int cast is -1, giving 101. NaN rounds to 0, giving
                // 100. Both cases land in the >99 branch below.
                actualOfferValue= 100 - (int) rounded;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // An offer priced at or above the monthly price gives zero or less. For example, 150
            // against 100 gives -50, which is shown as 50, and equal prices give 0, which is
            // replaced by 84. The negated value is not checked again, so 500 against 100 gives
            // -400 and ends as 400.
            if (actualOfferValue <=0)
            {
                actualOfferValue = actualOfferValue * -1;
                if(actualOfferValue==0)
                {
                    actualOfferValue= 84;
                }
            }else if(actualOfferValue>99)
            {
                actualOfferValue= 84;
            }

            // The "00" pattern pads single digits, so 5 becomes "05", while three-digit values
            // print in full.
            DecimalFormat df=new DecimalFormat("00");
            String percentageValue = df.format(actualOfferValue);

            String notificationContent = "You've won 10% off on premium. Get it now.";
            // replace swaps every "10" in the template, and the template holds exactly one, inside
            // "10%". With the defaults, the text reads "You've won 63% off on premium. Get it
            // now."
            String notifyContentWithPercentage = notificationContent.replace("10",percentageValue);






            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("fromEnterPremiumIntro", true);
            intent.putExtra("fromOneTimeNotifiacation", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // This uses the same request code and target activity as the other MainActivity
            // workers, so FLAG_UPDATE_CURRENT swaps in this intent's two extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
            {

                // This worker posts on its own channel ID, separate from the channels of the other
                // workers here.
                String NOTIFICATION_CHANNEL_ID = "102";
                String channelName = "Notification";
                NotificationChannel notificationChannel = new  NotificationChannel(NOTIFICATION_CHANNEL_ID,channelName,NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);

            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "102")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Claim one-time offer")
                    .setContentText(notifyContentWithPercentage)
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
                params.putString("title", get_it_now);
                // The event records the untouched template containing "10", not the percentage
                // text actually shown.
                params.putString("message", notificationContent);
                // Analytics failures are caught separately, so they cannot undo a notification
                // that was already posted.
                FirebaseAnalytics.getInstance(context).logEvent("oneTimeOfferNotificationShown", params);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}

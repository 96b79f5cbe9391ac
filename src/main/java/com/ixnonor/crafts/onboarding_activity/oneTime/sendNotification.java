/*
 * Decides, each time the broadcast arrives, whether to post a one-time discount notification, and
 * then builds it. onReceive loads the app's private SharedPreferences into the sharedPreferences
 * field and checks a chain of stored flags plus the notification permission. Only when every check
 * passes does it call sendingNotification, which reads prices from that same field, so it depends
 * on onReceive having set it first. sendingNotification turns the stored prices into a percentage,
 * posts the notification with a tap intent to MainActivity, and logs an analytics event.
 */
package com.ixnonor.crafts.onboarding_activity.oneTime;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

 public class sendNotification extends BroadcastReceiver {
     SharedPreferences sharedPreferences;
     public sendNotification(){

     }

     @Override
     public void onReceive(Context context, Intent intent) {
         sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
         Log.d("calendartime",sharedPreferences.getInt("appOpenedtime",0)+" " +
                 "number from the class "+sharedPreferences.getBoolean("alarmring",false)+
                 " premium discount : "+context.getString(R.string.premium_discount)+
                 " , locale: "+ Locale.getDefault().getLanguage());

         // the first alarm only arms the flag; later alarms may notify
         if(sharedPreferences.getBoolean("alarmring",false)) {
             // To notify, four checks must pass: the offer is not yet viewed, the stored app-open
             // count is below 2 (0 when unset), the notification permission is granted, and the
             // notification preference is on (true when absent). If any check fails, this
             // broadcast does nothing.
             if (!sharedPreferences.getBoolean("onTimeOfferViewed", false)) {
                 if (sharedPreferences.getInt("appOpenedtime", 0) < 2) {
                     if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
                             if (sharedPreferences.getBoolean("notification", true)) {
                                 sendingNotification(context);
                             }
                     }
                 }
             }
         }
         else {
             // Only a broadcast that finds the flag unset reaches this branch. Every later
             // broadcast runs the checks above, so the earliest notification comes with the second
             // broadcast.
             sharedPreferences.edit().putBoolean("alarmring", true).apply();
         }
    }

     private void sendingNotification(Context context) {
         Log.d("calendartime","sendOneTimeNotification is inside sendingNotification ");
         try{
             String title=context.getString(R.string.get_it_now);

             // Prices are stored as strings. A value that is not a number makes parseDouble throw,
             // the outer catch takes it, and no notification is posted.
             String introPrice = sharedPreferences.getString("actualIntroprice","37");
             String monthPrice = sharedPreferences.getString("actualmonthprice","100");
             double dintroPrice;
             double dmonthPrice;
             if(introPrice!=null){
                 dintroPrice = Double.parseDouble(introPrice);
             }
             else {
                 dintroPrice = 10.0;
             }
             if(monthPrice!=null){
                 dmonthPrice = Double.parseDouble(monthPrice);
             }
             else {
                 dmonthPrice = 100.0;
             }

             // With the defaults, 37 / 100 * 100 = 37.0, which rounds to 37 and gives a percentage
             // of 63. A monthly price of 0 gives an infinite ratio, Math.round returns
             // Long.MAX_VALUE, and its int cast is -1, so the percentage is 101 and is then reset
             // to 84 below.
             double ratio = (dintroPrice / dmonthPrice) * 100;
             int percentage=10;
             try {
                 percentage=100-(int)Math.round(ratio);
             }
             catch (Exception e){
                 e.printStackTrace();
             }

             // An intro price above the monthly price gives a negative result, which is flipped:
             // 105 against 100 gives -5, then 5. Equal prices give 0 and fall back to 84, as do
             // results above 99.
             if(percentage<=0){
                 percentage = percentage*-1;
                 if(percentage==0){
                     percentage = 84;
                 }
             }
             else if(percentage>99){
                 percentage= 84;
             }
             //formatting single digit
             NumberFormat formatter = new DecimalFormat("00");
             String options= String.valueOf(formatter.format(percentage));

             // Every occurrence of "10" in the resource text is replaced, not only the first.
             String body=context.getString(R.string.premium_discount).replace("10",options);
             Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
             Intent i = new Intent(context, MainActivity.class);
             i.putExtra("fromOneTimeNotifiacation",true);
             i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
             // Request code 100 is shared with the workers' MainActivity intents, which match this
             // one but for extras, so FLAG_UPDATE_CURRENT puts this notification's extra in.
             PendingIntent pi = PendingIntent.getActivity(context,100,i,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


             NotificationManager  manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
             // Notification channels exist only from Android O. Creating a channel whose ID
             // already exists does not fail, so this runs on every post.
             if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O && manager!=null) {
                 NotificationChannel channel = new NotificationChannel("1012","Notification", NotificationManager.IMPORTANCE_HIGH);
                 manager.createNotificationChannel(channel);
             }
             NotificationCompat.Builder zNoti = new NotificationCompat.Builder(context,"1012")
                     .setSmallIcon(R.mipmap.ic_notification )
                     .setContentTitle(title)
                     .setContentText(body)
                     .setAutoCancel(true)
                     .setSound(alarmSound)
                     .setContentIntent(pi)
                     .setWhen(System.currentTimeMillis())
                     .setPriority(NotificationCompat.PRIORITY_MAX);
             // The fixed ID 1 means a later post replaces one still shown instead of adding
             // another.
             manager.notify(1, zNoti.build());

             try{
                 Bundle Bun = new Bundle();
                 // Analytics failures have their own catch, so they cannot undo or block the
                 // notification already posted.
                 Bun.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                 FirebaseAnalytics.getInstance(context).logEvent("oneTimeNotificationSend", Bun);
             }
             catch (Exception e){
                 e.printStackTrace();
             }
         }catch (Exception e){
             e.printStackTrace();
         }

     }

}

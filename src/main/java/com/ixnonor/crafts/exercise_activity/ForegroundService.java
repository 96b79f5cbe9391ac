/*
 * Runs as a started service that turns a "walkingName" extra into a foreground notification.
 * onStartCommand skips a null or blank extra; otherwise sendNotification creates the channel and
 * promotes the service to the foreground, with the text as body and the stored categoryName as
 * title. Tapping the notification opens ExerciseActivity. The notification is built only on
 * Android 8.0 and later.
 */
package com.ixnonor.crafts.exercise_activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixnonor.crafts.R;

public class ForegroundService extends Service {
    private Looper serviceLooper;
    private ServiceHandler serviceHandler;

    SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {

        // Preferences are opened before super.onCreate and read by sendNotification for the title.
        sharedPreferences=getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);

        super.onCreate();
    }

    // Handler bound to the given looper
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start request with a non-blank extra posts the notification again with the new
        // text.
        String inputTitle=intent.getStringExtra("walkingName");
        Log.d("walkingprogress","started inputTitle : "+inputTitle);
        if(inputTitle!=null) {
            if(!inputTitle.trim().equals("")) {
                sendNotification(this, inputTitle);
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until another start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void sendNotification(Context context, String inputText) {
        try {
            // Falls back to "Your Plan" when no categoryName has been stored.
            String categoryName=sharedPreferences.getString("categoryName", "Your Plan");
            NotificationManager notificationManager;
            // Set the notification sound
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(context, ExerciseActivity.class);
            Log.d("walkingservice","started : "+inputText);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_IMMUTABLE stops other apps from changing the wrapped intent; from Android 12 a
            // PendingIntent must declare its mutability.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "102";
                // Creating a channel whose id already exists changes only its name and
                // description, so later calls keep the first settings of channel 102.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Game Notifications");
                notificationChannel.enableLights(true);
                // A non-null vibration pattern turns vibration on, so enableVibration(false) must
                // come after it to leave the channel without vibration.
                notificationChannel.setVibrationPattern(new long[]{200L});
                notificationChannel.enableVibration(false);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                    Notification notification = new NotificationCompat.Builder(ForegroundService.this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.workout_notify)
                            .setContentTitle(categoryName)
                            .setContentText(inputText)
                            .setSound(alarmSound)
                            .setContentIntent(pendingIntent)
                            .build();
                    // Each call uses the same id 1, so the shown notification is replaced rather
                    // than a second one added.
                    startForeground(1, notification);
                }
            }
        } catch (Exception e) {
            Log.d("Tokenmessage", "error : " + e.getMessage());
            e.printStackTrace();
        }
    }
}

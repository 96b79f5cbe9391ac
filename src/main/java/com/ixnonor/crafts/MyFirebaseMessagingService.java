/*
 * Turns incoming Firebase Cloud Messaging data messages that carry a "link" key into system
 * notifications that open SplashScreen with that link. onMessageReceived stores the raw payload in
 * the app's private preferences, checks the user's "notification" preference and the
 * POST_NOTIFICATIONS grant, then calls sendNotification. sendNotification derives the title, body,
 * link, id and channel from the payload and builds a PendingIntent. It then posts a plain
 * notification at once, or passes the image URL to Glide, whose callbacks post a big-picture or
 * plain notification under the same id. Exceptions are caught and printed at each step, so a
 * malformed payload ends in a fallback notification or in nothing, not in a crash.
 */
package com.ixnonor.crafts;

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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.activity.SplashScreen;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Written by the Glide callback from the image it receives, and read only after that write
     * within the same callback, so a bitmap left from an earlier message is never shown for a new
     * one.
     */
    Bitmap bitmap=null;
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            boolean notificationEnabled;
            try {
                // The default of true means a user who never touched the setting gets
                // notifications, and a failure to read the preference is treated the same way.
                notificationEnabled = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("notification", true);
            } catch (Exception e) {
                e.printStackTrace();
                notificationEnabled = true;
            }
            try {
                // Each message replaces the previous "notifyreceive" value, and apply() writes in
                // the background. The payload is stored even when no notification is shown
                // afterwards.
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("notifyreceive", remoteMessage.getData().toString()).apply();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Messages without a "link" key are only stored, never displayed.
            if (data.containsKey("link")) {

                if (notificationEnabled)
                    if (ContextCompat.checkSelfPermission(MyFirebaseMessagingService.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        // Reads the same preference again, this time outside a local try, so a
                        // failure here reaches the outer catch and no notification is sent.
                        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("notification", true))
                            sendNotification(remoteMessage);

                    }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {

        try {
            // Logs a fixed text rather than the token value before handing the token on.
            Log.d(TAG, "Refreshed token");
            sendRegistrationToServer(token);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }




    private void sendNotification(final RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            Boolean displaytitle = false;
            try {
                Log.e("datanotify", data + " ");
            } catch (Exception e) {
                e.printStackTrace();

            }
            //get notification title and body
            String title;
            String body;
            // A message that also has a notification block takes its title from that block and
            // leaves the body empty. Otherwise title and body come from the data map, and a
            // missing key makes get() return null, so toString() throws and the value falls back
            // to "". Example: data {"title":"Hi"} with no "body" gives title "Hi" and body "".
            if (remoteMessage.getNotification()!=null) {
                title = remoteMessage.getNotification().getTitle();
                body = "";
            }else {
                try {
                    title = data.get("title").toString();
                } catch (Exception e) {
                    e.printStackTrace();

                    title = "";
                }
                try {
                    body = data.get("body").toString();
                } catch (Exception e) {
                    e.printStackTrace();

                    body = "";
                }
            }
            final String finalTitle = title;
            final String finalBody = body;
            //get url
            String decrptedurl = "";
            try {
                // A missing "link" throws here and leaves the link as "". If only the decode
                // fails, the raw value assigned on this line is kept.
                decrptedurl = data.get("link").toString();
                // The one-argument decode uses the platform default charset. Example: "a%2Fb"
                // becomes "a/b".
                decrptedurl = URLDecoder.decode(decrptedurl);
            } catch (Exception e) {
                e.printStackTrace();

            }
            //get notification id
            int id1 = 0;
            try {
                // A missing, non-numeric or out-of-range "id" leaves id1 at 0, which the check
                // below then replaces.
                id1 = Integer.parseInt(data.get("id").toString());

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Zero or negative ids are replaced by a time-based one. Example: "id":"-5" or no "id"
            // both lead to createID(), while "id":"42" is kept as 42. Posting with an id already
            // in use replaces the notification shown under it.
            if (id1 <= 0) {
                try {
                    id1 = createID();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            final int finalId = id1;
            try {
                if (data.get("displaytitle")!= null) {
                    // Only the exact text "1" turns this on; "true" or "yes" leave it false.
                    displaytitle = data.get("displaytitle").toString().equals("1");

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            final String channelforapps;
            String channel = "Others";
            try {
                // Links containing "article" go to the "BeautyTips" channel and all others go to
                // "Others". On API 26+ the channel is created below before posting, or the system
                // would not show the notification.
                if (decrptedurl.contains("article")) {
                    channel = "BeautyTips";
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            channelforapps = channel;
            // Creating the channel on every message is harmless, because for an existing channel
            // id the system keeps the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(channelforapps, channelforapps, NotificationManager.IMPORTANCE_HIGH));
            }
            //notification intent
            final Intent intent;
            final RemoteViews[] contentViewsmall;
            final RemoteViews contentView;
            final PendingIntent pendingIntent;
            final Uri defaultSoundUri;
            // One-element arrays let the anonymous Glide target below assign a new builder or
            // view, since captured locals must be effectively final.
            final NotificationCompat.Builder[] notificationBuilder= new NotificationCompat.Builder[1];
            try {
                intent = new Intent(this, SplashScreen.class);
                intent.putExtra("link", decrptedurl);
                intent.putExtra("notifyID", finalId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The cast to int happens before the mask, and the mask keeps the low 28 bits, so
                // the code always lies in 0..268435455. A different request code per message keeps
                // the system from reusing an earlier PendingIntent that carries another link and
                // notifyID.
                int requestCode = (int) System.currentTimeMillis() & 0xfffffff;

                // FLAG_IMMUTABLE stops the receiving side from changing the link and notifyID
                // extras set above.
                pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                        PendingIntent.FLAG_IMMUTABLE);

                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                contentView = new RemoteViews(getPackageName(), R.layout.notification_large);
                if(displaytitle) {
                    contentView.setTextViewText(R.id.notification_message, finalTitle);
                    contentView.setViewVisibility(R.id.notification_message, View.VISIBLE);
                }

                contentViewsmall = new RemoteViews[1];
                contentViewsmall[0] = new RemoteViews(getPackageName(), R.layout.notification_small);
                contentViewsmall[0].setTextViewText(R.id.content_title, finalTitle);
            } catch (Exception e) {
                // Rethrowing sends any setup failure to the outer catch, so no notification is
                // posted. It also lets the compiler treat the final locals as definitely assigned
                // in all the code below.
                throw e;
            }
            try {

                if (data.get("image")!=null) {
                    String imageUrl = data.get("image").toString();
                    // drop the query part of the image url
                    if (imageUrl.contains("?")) {
                        String[] parts = imageUrl.split("\\?");
                        if (parts.length > 0 && parts[0] != null) {
                            imageUrl = parts[0];
                        }

                    }
                    Log.e("datanotify", imageUrl + " ");
                    if (imageUrl != null && !imageUrl.equals("")) {

                        // Glide loads the bitmap asynchronously using the application context. The
                        // notification is posted from onResourceReady or onLoadFailed, so the
                        // analytics event at the end of sendNotification may be logged before it
                        // appears.
                        Glide.with(this.getApplicationContext())
                                .asBitmap()
                                .load(imageUrl)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap>transition) {


                                        try {
                                            Log.e("datanotify", "onResourceReady ");

                                            // Kept in the field so that the steps below, and the
                                            // null check that picks the plain branch, all read the
                                            // bitmap Glide just delivered.
                                            bitmap = resource;
                                            try {
                                                Log.e("datanotify", "after loading ");
                                                if (bitmap != null) {
                                                    contentView.setImageViewBitmap(R.id.notification_img, bitmap);
                                                } else {
                                                    contentView.setViewVisibility(R.id.notification_img, View.GONE);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (bitmap != null) {
                                                    // With a bitmap, the small view is rebuilt from a
                                                    // second layout that has an image slot. The title is
                                                    // set again because the new RemoteViews starts
                                                    // empty.
                                                    contentViewsmall[0] = new RemoteViews(getPackageName(), R.layout.notification_small_new);
                                                    contentViewsmall[0].setImageViewBitmap(R.id.notification_img, bitmap);
                                                    contentViewsmall[0].setTextViewText(R.id.content_title, finalTitle);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // A null resource falls back to a plain notification
                                            // with the launcher icon, and the return skips the
                                            // big-picture build below.
                                            if (bitmap == null) {
                                                try{
                                                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                                                    notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelforapps)
                                                            .setSmallIcon(R.drawable.notifications_icon)
                                                            .setContentTitle(finalTitle)
                                                            .setContentText(finalBody)
                                                            .setLargeIcon(icon)
                                                            .setAutoCancel(true)
                                                            .setSound(defaultSoundUri)
                                                            .setContentIntent(pendingIntent);
                                                    NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                    notificationManager1.notify(finalId, notificationBuilder[0].build()); }catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Returns without posting anything when the steps
                                            // above throw outside their own inner catches.
                                            return;
                                        }
                                        try {

                                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);

                                            // The downloaded image becomes the expanded big
                                            // picture, while the launcher icon stays as the
                                            // collapsed large icon. The same id, channel, sound
                                            // and PendingIntent are used as in every other branch.
                                            notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelforapps)
                                                    .setSmallIcon(R.drawable.notifications_icon)
                                                    .setContentTitle(finalTitle)
                                                    .setContentText(finalBody)
                                                    .setLargeIcon(icon)
                                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                                            .bigPicture(resource))

                                                    .setAutoCancel(true)
                                                    .setSound(defaultSoundUri)
                                                    .setContentIntent(pendingIntent);
                                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            notificationManager.notify(finalId, notificationBuilder[0].build());


                                        } catch (Exception e) {
                                            // If the first attempt fails, for example while
                                            // decoding the launcher icon, it retries once with the
                                            // big picture but without a large icon. Failures of
                                            // that retry are only printed.
                                            Log.d("datanotify", "2: " + e.getMessage());
                                            try {
                                                notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelforapps)
                                                        .setSmallIcon(R.drawable.notifications_icon)
                                                        .setContentTitle(finalTitle)
                                                        .setContentText(finalBody)
                                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                                .bigPicture(resource))

                                                        .setAutoCancel(true)
                                                        .setSound(defaultSoundUri)
                                                        .setContentIntent(pendingIntent);
                                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                notificationManager.notify(finalId, notificationBuilder[0].build());
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // A failed download still yields a notification. It is the
                                        // same plain form used when there is no image, so the user
                                        // still gets the title, body and link.
                                        try {
                                            Log.d("datanotify", "on load failed normal notifiation");
                                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                                            notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelforapps)
                                                    .setSmallIcon(R.drawable.notifications_icon)
                                                    .setContentTitle(finalTitle)
                                                    .setContentText(finalBody)
                                                    .setLargeIcon(icon)
                                                    .setAutoCancel(true)
                                                    .setSound(defaultSoundUri)
                                                    .setContentIntent(pendingIntent);

                                            NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            notificationManager1.notify(finalId, notificationBuilder[0].build());
                                        } catch (Exception e) {

                                            e.printStackTrace();

                                        }
                                    }
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });


                    } else {
                        // The "image" key was present but empty, or became empty after its query
                        // was removed, so a plain notification is posted at once.
                        Log.d("datanotify", "4");
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                        notificationBuilder[0] = new NotificationCompat.Builder(this, channelforapps)
                                .setSmallIcon(R.drawable.notifications_icon)
                                .setContentTitle(finalTitle)
                                .setContentText(finalBody)
                                .setLargeIcon(icon)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(finalId, notificationBuilder[0].build());

                    }
                } else {
                    // Messages with no "image" key skip Glide entirely and post synchronously.
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                    notificationBuilder[0] = new NotificationCompat.Builder(this, channelforapps)
                            .setSmallIcon(R.drawable.notifications_icon)
                            .setContentTitle(finalTitle)
                            .setContentText(finalBody)
                            .setLargeIcon(icon)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(finalId, notificationBuilder[0].build());
                }
            } catch (Exception e) {
                // Also covers failures while starting the Glide request. This posts the same plain
                // notification, so an image problem alone never suppresses the message.
                e.printStackTrace();
                // fall back to a plain notification
                try{
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                    notificationBuilder[0] = new NotificationCompat.Builder(this, channelforapps)
                            .setSmallIcon(R.drawable.notifications_icon)
                            .setContentTitle(finalTitle)
                            .setContentText(finalBody)
                            .setLargeIcon(icon)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(finalId, notificationBuilder[0].build());

                }catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            try {
                // Logged once per sendNotification call that gets this far, tagged with the stored
                // "languageset" preference, or "en" when none is stored.
                Bundle params = new Bundle();
                params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("notificationShown", params);

            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a blocking HTTP connection and decodes the whole response into a bitmap. It returns
     * null on any exception or when the stream cannot be decoded, and the network call must run
     * off the main thread.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Formats the current time as day, hour, minute and second, then parses the digits. Example:
     * the 25th at 14:03:09 gives "25140309", which becomes 25140309. Day 01 at 00:00:00 gives
     * 1000000 and the largest value is 31235959, so the result is positive and fits in an int. It
     * returns 0 only if the formatting or parsing throws.
     */
    public  int createID() {
        int id = 0;
        try {
            Date now = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("ddHHmmss", Locale.US);
            id = Integer.parseInt(formatter.format(now));

        } catch (Exception e) {
            e.printStackTrace();

        }

        return id;
    }
}

/*
 * Robolectric tests of what reaches the notification shade: Firebase push messages, the
 * premium-reminder WorkManager workers and where onboarding enqueues them, the one-time-offer
 * alarm receiver, plus the FileProvider paths and the install-referrer receiver. setUp starts
 * ContentServer, resets FreshFileProvider, grants POST_NOTIFICATIONS and takes the WorkManager
 * from Track. Notifications are read from the shadow NotificationManager; tapped pulls out a
 * notification's tap intent, and landsOn replays that intent through SplashScreen and MainActivity
 * to the screen finally started. Preferences such as purchased, appOpened, onTimeOfferViewed and
 * appOpenedtime steer which receivers and workers post.
 */
package com.ixnonor.crafts.track;

import static com.ixnonor.crafts.track.Track.app;
import static com.ixnonor.crafts.track.Track.idle;
import static com.ixnonor.crafts.track.Track.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.CTReceiver;
import com.ixnonor.crafts.MyFirebaseMessagingService;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;
import com.ixnonor.crafts.standin.ContentServer;
import com.ixnonor.crafts.work_manager.EnterPremiumHome;
import com.ixnonor.crafts.work_manager.EnterPremiumIntro;
import com.ixnonor.crafts.work_manager.NotEnterPremium;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/** Push messages, the workers and where they are enqueued, the one-time-offer alarm, the referrer. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Set from Track in setUp before each test; run enqueues on it and the tests query its work
     * infos by id, tag and unique name.
     */
    private WorkManagerImpl workManager;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        com.ixnonor.crafts.FreshFileProvider.reset();
        // Granted before each test so code that checks POST_NOTIFICATIONS before posting goes
        // ahead.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        workManager = Track.workManager();
    }

    private static List<Notification> shown() {
        // Every notification posted so far in this test; tests take the first as the one just
        // posted.
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The intent a tap sends; the PendingIntent is then let go, as the system does once it is replaced. */
    private static Intent tapped(Notification notification) {
        // After the saved intent is read, the PendingIntent is cancelled, so a later notification
        // asking for an equal PendingIntent does not get this one back with its old extras.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        notification.contentIntent.cancel();
        return intent;
    }

    /** Follows a notification's tap (through SplashScreen where it opens that) to the screen MainActivity opens. */
    private static Intent landsOn(Intent tap) {
        // appOpened makes SplashScreen treat the user as returning and forward to MainActivity.
        prefs().edit().putBoolean("appOpened", true).commit();
        Intent main = tap;
        // Only a tap aimed at SplashScreen is replayed through it; a tap aimed at MainActivity is
        // used as it stands.
        if (SplashScreen.class.getName().equals(tap.getComponent().getClassName())) {
            main = shadowOf(Robolectric.buildActivity(SplashScreen.class, tap).setup().get()).getNextStartedActivity();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Returns what MainActivity starts next from the tap's extras, or null if it starts
        // nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void pushPostsOnItsChannelAndItsTapLandsOnTheLink() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A data message with no image is posted on the BeautyTips channel, which the service also
        // creates; its tap goes to SplashScreen and on through MainActivity to SecondMainActivity
        // with the link as deeplink.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("title", "Read this")
                .addData("body", "A new article").addData("link", "https://articles.example/article/12").build());
        Notification plain = shown().get(0);
        assertEquals("BeautyTips", plain.getChannelId());
        assertEquals("Read this", plain.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(app().getSystemService(NotificationManager.class).getNotificationChannel("BeautyTips"));
        Intent tap = tapped(plain);
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        Intent content = landsOn(tap);
        assertEquals(SecondMainActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("https://articles.example/article/12", content.getStringExtra("deeplink"));

        // With an image and id 77 the notification is posted under id 77 on the Others channel;
        // the image is fetched away from this call, hence the wait below.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("title", "Offer").addData("id", "77")
                .addData("link", "https://craftsapp.example/category/yoga").addData("image", "https://content.example/push/offer.png?w=1").build());
        // Polls up to 200 times, 50 ms apart (about 10 s), pumping the main looper each time,
        // until a second notification shows.
        for (int i = 0; i < 200 && shown().size() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        Notification withImage = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(77);
        assertEquals("Others", withImage.getChannelId());
        assertEquals("Offer", withImage.extras.getString(Notification.EXTRA_TITLE));
    }

    private Notification run(Class<? extends ListenableWorker> worker) throws Exception {
        // Enqueues one run of the worker, blocks until the enqueue is accepted, idles the looper
        // so the work completes, and asserts SUCCEEDED; it returns the notification under id 1, or
        // null when none was posted.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        workManager.enqueue(request).getResult().get();
        idle();
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.getId()).get().getState());
        // Every worker run here that posts uses id 1, so each run replaces the previous one in the
        // shade.
        return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void eachWorkerPostsWhatOpensItsScreenAndPremiumUsersGetNoOffers() throws Exception {
        Intent newOffer = tapped(run(WmPremiumNewNotify.class));
        // The tap carries fromCardView=fromCardNotifyPremium, and MainActivity passes the same
        // extra on to OnBoardingMainActivity.
        assertEquals("fromCardNotifyPremium", newOffer.getStringExtra("fromCardView"));
        Intent premiumPage = landsOn(newOffer);
        assertEquals(OnBoardingMainActivity.class.getName(), premiumPage.getComponent().getClassName());
        assertEquals("fromCardNotifyPremium", premiumPage.getStringExtra("fromCardView"));
        // The worker enqueues another request tagged newPremiumNotify, so exactly one is waiting
        // after its run.
        assertEquals(1, workManager.getWorkInfosByTag("newPremiumNotify").get().size());   // the next day's run

        Notification trial = run(WmPremiumlNotify.class);
        assertEquals("16463", trial.getChannelId());
        assertEquals(OnBoardingMainActivity.class.getName(), tapped(trial).getComponent().getClassName());

        Notification free = run(EnterPremiumHome.class);
        assertEquals("Free access", free.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("fromCardView", landsOn(tapped(free)).getStringExtra("fromCardView"));

        Notification goals = run(NotEnterPremium.class);
        assertEquals("16466", goals.getChannelId());
        assertTrue(tapped(goals).getBooleanExtra("fromNotEnter", false));

        Notification offer = run(EnterPremiumIntro.class);
        assertEquals("Claim one-time offer", offer.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(tapped(offer).getBooleanExtra("fromEnterPremiumIntro", false));
        // EnterPremiumIntro also schedules an alarm whose PendingIntent targets the
        // sendNotification receiver, which is tested on its own below.
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        Intent ring = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(sendNotification.class.getName(), ring.getComponent().getClassName());

        // The shade is cleared so a null from run means nothing was posted for the premium user,
        // not that an old id 1 was gone.
        app().getSystemService(NotificationManager.class).cancelAll();
        prefs().edit().putBoolean("purchased", true).commit();
        assertEquals(null, run(WmPremiumNewNotify.class));
        assertEquals(null, run(WmPremiumlNotify.class));
    }

    @Test
    public void onboardingEnqueuesTheRemindersAndThePremiumSlideSwapsThem() throws Exception {
        // With notLangLoaded false and no appOpened, SplashScreen's next activity is the
        // onboarding, which is then built from that intent.
        prefs().edit().putBoolean("notLangLoaded", false).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        OnBoardingMainActivity onboarding = Robolectric.buildActivity(OnBoardingMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        // Onboarding leaves three requests under the unique name firstRunNotify and one tagged
        // notEnterLastPage, all still waiting.
        List<WorkInfo> firstRun = workManager.getWorkInfosForUniqueWork("firstRunNotify").get();
        assertEquals(3, firstRun.size());
        for (WorkInfo info : firstRun) assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosByTag("notEnterLastPage").get().get(0).getState());

        WebView web = onboarding.findViewById(R.id.webView);
        // Simulates the WebView finishing the premium slide (pageType=premium, #slide6): the
        // notEnterLastPage reminder is cancelled and unique work enterPremium, tagged with
        // EnterPremiumHome's class name, is enqueued in its place.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/onboarding/weight.html?pageType=premium#slide6");
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosByTag("notEnterLastPage").get().get(0).getState());
        WorkInfo follow = workManager.getWorkInfosForUniqueWork("enterPremium").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, follow.getState());
        assertTrue(follow.getTags().contains(EnterPremiumHome.class.getName()));
    }

    @Test
    public void oneTimeOfferAlarmArmsFirstThenNotifiesWhileUnseen() {
        sendNotification receiver = new sendNotification();
        // The first receive only arms: it sets alarmring and posts nothing; the second posts the
        // offer on channel 1012 with a tap flagged fromOneTimeNotifiacation.
        receiver.onReceive(app(), new Intent());
        assertTrue(prefs().getBoolean("alarmring", false));
        assertTrue(shown().isEmpty());
        receiver.onReceive(app(), new Intent());
        Notification offer = shown().get(0);
        assertEquals("1012", offer.getChannelId());
        assertEquals("Get 63% off premium, today only.", offer.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(tapped(offer).getBooleanExtra("fromOneTimeNotifiacation", false));

        app().getSystemService(NotificationManager.class).cancelAll();
        // With the offer already viewed, nothing is posted.
        prefs().edit().putBoolean("onTimeOfferViewed", true).commit();
        receiver.onReceive(app(), new Intent());
        assertTrue(shown().isEmpty());
        // Unviewed but with appOpenedtime at 2, nothing is posted either, so the count of app
        // opens also gates the offer.
        prefs().edit().putBoolean("onTimeOfferViewed", false).putInt("appOpenedtime", 2).commit();
        receiver.onReceive(app(), new Intent());
        assertTrue(shown().isEmpty());
    }

    @Test
    public void fileProviderServesTheSharedImagePaths() {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's declared
        // paths, so each assertion also proves that path is declared under this authority.
        String authority = app().getPackageName() + ".my.package.name.provider";
        File cached = new File(new File(app().getExternalCacheDir(), "my_images/"), "Image_123.png");
        assertEquals("content://" + authority + "/my_images/Image_123.png", FileProvider.getUriForFile(app(), authority, cached).toString());
        // The article share image sits under external storage's Android/data/<package>/Files; only
        // the URI's tail is checked.
        File article = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app().getPackageName() + "/Files/Article_share_image.jpg");
        assertTrue(FileProvider.getUriForFile(app(), authority, article).toString().endsWith("/Files/Article_share_image.jpg"));
    }

    @Test
    public void installReferrerIsStrippedAndHandedOn() {
        ShadowLog.clear();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=play&utm_medium=organic");
        // queryBroadcastReceivers finding a match shows a receiver is registered for
        // INSTALL_REFERRER; onReceive is then called directly and the first GACampaign log line
        // must carry the referrer string.
        assertFalse(app().getPackageManager().queryBroadcastReceivers(referrer, 0).isEmpty());
        new CTReceiver().onReceive(app(), referrer);
        assertTrue(ShadowLog.getLogsForTag("GACampaign").get(0).msg.contains("utm_source=play&utm_medium=organic"));
    }
}

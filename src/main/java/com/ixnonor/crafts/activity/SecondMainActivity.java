/*
 * Hosts a secondary screen whose single navigation host shows one of several web view, video,
 * article or search destinations, chosen from launch extras or from a deep-link string. onCreate
 * applies the stored theme and language, builds the shared BaseValues helper, then passes the
 * first matching intent flag to an openFragment or openSearch method. Each of those posts a short
 * delayed task that either installs the nav2 graph with that destination as its start (the first
 * time, tracked by firstFragment) or navigates to it. openDeepLink normalises a link and routes it
 * by substring to navigation, sharing, short-link generation, text-to-speech, premium onboarding
 * or an external browser, and several routes call back into the top CookbookWebViewFragment.
 * Static helpers build plain-text send intents for one app or a sorted chooser, and the rest of
 * the class handles the premium dialog, the locale switch and the speech engine's lifecycle.
 */
package com.ixnonor.crafts.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.Constants;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.fragment.CookbookWebViewFragment;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Several flows depend on state kept between calls: firstFragment decides between graph setup and
 * navigate, shortUrlForShare carries a generated link into a later newshare link, and tts must be
 * created by initTTS before the speech routes do more than log.
 */
public class SecondMainActivity extends AppCompatActivity {

    /**
     * Event category logged when the premium dialog is shown; the two click handlers pass the same
     * text as a literal instead.
     */
    private static final String TAG_ANALYTICS_PREMIUM = "premium_iap";
    static int interadCount = 1;
    /**
     * Counts openFragmentVideos calls across every instance in the process, since it is static;
     * its parity picks between the short-delay path (even) and the path that may show the premium
     * dialog (odd).
     */
    static int interadCount2 = 0;
    /**
     * Controller of the main_content_fragment2 host, looked up in onCreate after the layout is
     * set; the delayed navigation tasks call setGraph and navigate on this field, so if that
     * lookup threw, those tasks fail inside their own catch.
     */
    public NavController navController;
    /**
     * Created once in onCreate, with analytics trackers or with nulls if that fails; the search
     * extra in onCreate and openFragmentReader read URL parameters from it.
     */
    public BaseValues mBaseValues = null;
    /**
     * True until the first delayed navigation task installs the nav2 graph; after that, tasks
     * navigate to their destination instead, so only the first screen opened becomes the graph's
     * start destination.
     */
    private boolean firstFragment = true;
    /**
     * Created only by initTTS; while it is null, the speak and stop routes just log.
     */
    public TextToSpeech tts = null;
    /**
     * Last short link produced by the generateshortlink route, appended to text shared through the
     * newshare route; it stays empty until a link generation succeeds.
     */
    String shortUrlForShare = "";

    public SecondMainActivity() {
    }

    /**
     * Routes a link string: url1 is the link, url2 an optional title that a catdisplayname value
     * overrides, and context1 starts any activities. Outcomes are picked by substring tests in a
     * fixed order, so a link matching two tests takes the earlier branch. Every failure, including
     * the bare throws for malformed links, ends in the outer catch and is only printed.
     */
    public void openDeepLink(String url1, String url2, Context context1) {
        try {
            Log.d("shareitems", url1 + " -url " + url2);
            String url = url1;
            // Normalize legacy and scheme-based links to the in-app host form
            if (url.contains("http://links.example/")) {
                url = url.replace("http://links.example/", "deeplinks.example");
            }

            if (url.contains("deeplinkscheme://app")) {
                url = url.replace("deeplinkscheme://app", "deeplinks.example");
            }

            Log.d("shareitems", url + " -url " + url2);
            try {
                // The text between the first catdisplayname= and any later one is URL-decoded and
                // becomes the title, e.g. catdisplayname=Paper%20Crafts gives Paper Crafts; any
                // parameters after it stay part of the decoded title.
                if (url.contains("catdisplayname=")) {
                    String[] postparts = url.split("catdisplayname=");
                    url2 = URLDecoder.decode(postparts[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Analytics sits in its own try so a logging failure cannot stop the routing
                // below.
                BaseValues.logAnalytics("Deeplink", url, BaseValues.simcountry, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean found;
            // A string without the in-app host is treated as a web address and handed to the
            // browser.
            if (!url.contains("deeplinks.example")) {
                openUrlExternally(url, context1);
            } else {
                String everythingbutapilevel;
                Intent intent;
                // Referral links open MainActivity's webview fragment, using the piece after the
                // first Referrer_URL_pattern match as its URL; a link with no such piece throws to
                // the outer catch and opens nothing.
                if (url.contains("deeplinks.example/referralurl/")) {
                    String[] postparts = Constants.Referrer_URL_pattern.split(url);
                    if (postparts != null) {
                        if (postparts.length > 1) {
                            everythingbutapilevel = postparts[1];
                            intent = new Intent(context1, MainActivity.class);

                            intent.putExtra("fragment", "webview");
                            Bundle b = new Bundle();
                            b.putString("url", everythingbutapilevel);

                            try {
                                b.putString("title", context1.getString(R.string.referFriendsTitle));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A #noparams marker anywhere in the piece turns off the params flag
                            // passed to the web view; without the marker, params is true.
                            if (postparts[1].contains("#noparams")) {
                                found = false;
                            } else {
                                found = true;
                            }

                            b.putBoolean("params", found);
                            b.putBoolean("referal", true);
                            // A non-empty title from url2 or catdisplayname wins; otherwise the
                            // app name title is used.
                            if (url2 != null && !url2.isEmpty()) {
                                b.putString("title", url2);
                            } else {
                                b.putString("title", BaseValues.appnameTitle);
                            }

                            intent.putExtra("args", b);
                            context1.startActivity(intent);
                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                } else {
                    Uri uri;
                    // Share links have the form share/<destination>/<content>: the first path
                    // segment after the pattern is the destination key for sharechooser, and the
                    // rest is the text to send.
                    if (url.contains("deeplinks.example/share/")) {
                        String[] postparts = Constants.SHareURL_pattern.split(url);
                        if (postparts != null) {
                            if (postparts.length > 1) {
                                everythingbutapilevel = postparts[1];
                                // Example: the piece all/hello/world gives referrer all and
                                // shareitem hello/world. A piece with no slash has only one
                                // segment and shares nothing. replace removes every occurrence of
                                // referrer plus slash, not only the leading one.
                                String[] postparts2 = everythingbutapilevel.split("/");
                                if (postparts2 != null && postparts2.length > 1) {
                                    String referrer = postparts2[0];
                                    String shareitem = everythingbutapilevel.replace(referrer + "/", "");
                                    sharechooser(context1, referrer, shareitem);
                                }
                            } else {
                                throw new Exception();
                            }
                        } else {
                            throw new Exception();
                        }
                    } else if (url.contains("deeplinks.examplescreenshotshare")) {
                        try {
                            // The last fragment in the host's child list is taken as the visible
                            // one; an empty list gives index -1, and the exception that follows is
                            // caught, so nothing is shared.
                            NavHostFragment navHostFragment = (NavHostFragment) this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                            int index = navHostFragment.getChildFragmentManager().getFragments().size() - 1;
                            Fragment mCurrentFrag = (Fragment) navHostFragment.getChildFragmentManager().getFragments().get(index);
                            if (mCurrentFrag != null && mCurrentFrag instanceof CookbookWebViewFragment) {
                                ((CookbookWebViewFragment) mCurrentFrag).createShareIntent();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("deeplinks.examplegenerateshortlink")) {
                        try {
                            // The rest of the link after generateshortlink/ is decoded as UTF-8
                            // and becomes the long link to shorten; a link lacking that marker
                            // throws on index 1 and is caught below.
                            everythingbutapilevel = URLDecoder.decode(url.split("generateshortlink/")[1], StandardCharsets.UTF_8.name());
                            String uriPrefix = "https://share.example";
                            try {
                                // The resource prefix replaces the literal fallback whenever the
                                // string resource resolves.
                                uriPrefix = this.getString(R.string.prefixurl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The short link is built asynchronously by the dynamic-link library,
                            // and its result arrives after openDeepLink has returned. The listener
                            // is registered with this activity, so the Tasks API scopes it to the
                            // activity.
                            FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(everythingbutapilevel)).setDomainUriPrefix(uriPrefix).setAndroidParameters((new DynamicLink.AndroidParameters.Builder()).build()).buildShortDynamicLink().addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                                public void onComplete(Task<ShortDynamicLink> task) {
                                    try {
                                        if (task.isSuccessful()) {
                                            if (task.getResult() != null) {
                                                // Stored first, so a later newshare link can append
                                                // it even when the visible fragment is not a
                                                // CookbookWebViewFragment.
                                                SecondMainActivity.this.shortUrlForShare = task.getResult().getShortLink().toString();
                                                NavHostFragment navHostFragment = (NavHostFragment) SecondMainActivity.this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                                                // The top-fragment lookup is repeated when the task
                                                // completes, so the link goes to whichever fragment
                                                // is visible at that moment.
                                                int index = navHostFragment.getChildFragmentManager().getFragments().size() - 1;
                                                Fragment mCurrentFrag = (Fragment) navHostFragment.getChildFragmentManager().getFragments().get(index);
                                                if (mCurrentFrag != null && mCurrentFrag instanceof CookbookWebViewFragment) {
                                                    ((CookbookWebViewFragment) mCurrentFrag).generateShortLink(task.getResult().getShortLink());
                                                }
                                            }
                                        } else {
                                            Log.d("fewafew", "task error ");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("deeplinks.examplestopspeak")) {
                        try {
                            // Stops any current speech; it only logs when tts has not been
                            // created.
                            this.stopSpeakOut();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("deeplinks.examplespeakwithcallback/")) {
                        try {
                            // The speech text is the URL-decoded piece after the pattern. A decode
                            // or speak failure is caught inside and does not reach the fallback
                            // below.
                            String[] postparts = Constants.speak_withcallback_pattern.split(url);
                            if (postparts != null) {
                                if (postparts.length > 1) {
                                    String everythingbutapilevela = postparts[1];
                                    try {
                                        String text = URLDecoder.decode(everythingbutapilevela);
                                        this.speakOutWithCallBack(text);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    throw new Exception();
                                }
                            } else {
                                throw new Exception();
                            }
                        } catch (Exception e) {
                            Log.d("deeplink", "error is " + e.getMessage());

                            // When the link carries no text piece, the fragment still receives the
                            // same end-of-speech call that the utterance listener's onDone makes,
                            // so it is told that speech ended even though none started.
                            try {
                                NavHostFragment navHostFragment = (NavHostFragment) this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                                int index = navHostFragment.getChildFragmentManager().getFragments().size() - 1;
                                Fragment mCurrentFrag = (Fragment) navHostFragment.getChildFragmentManager().getFragments().get(index);
                                if (mCurrentFrag != null && mCurrentFrag instanceof CookbookWebViewFragment) {
                                    ((CookbookWebViewFragment) mCurrentFrag).ttsEndCallBack();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (url.contains("deeplinks.examplebuypremiumannual")) {
                        try {
                            // This route and the buypremium and premium routes below all open
                            // onboarding through buyPremiumIntent.
                            this.buyPremiumIntent(BaseValues.premiumID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("deeplinks.examplenewshare/")) {
                        Constants.NewSHareURL_pattern.split(url);
                        // The JSON payload is the UTF-8-decoded remainder after newshare/, e.g.
                        // {"text":"Try this"}; a link lacking newshare/ throws on index 1 and
                        // reaches the outer catch.
                        everythingbutapilevel = URLDecoder.decode(url.split("newshare/")[1], StandardCharsets.UTF_8.name());
                        if (everythingbutapilevel != null) {
                            try {
                                // A payload that is not valid JSON throws and is caught here, so
                                // nothing is shared.
                                JSONObject jobj = new JSONObject(everythingbutapilevel);
                                if (jobj.has("text")) {
                                    // Only the text field is read. The empty destination falls to
                                    // the chooser built by shareText, and shortUrlForShare goes on
                                    // the next line; it is empty unless an earlier
                                    // generateshortlink link succeeded.
                                    sharechooser(this, "", jobj.getString("text") + "\n" + this.shortUrlForShare);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            throw new Exception();
                        }
                    } else if (url.contains("deeplinks.example/category/")) {
                        // Category links need a segment after the category:
                        // category/paper/anything opens videos with paper as both code and name,
                        // while category/paper alone does nothing.
                        String[] postparts = Constants.Category_pattern.split(url);
                        if (postparts != null) {
                            if (postparts.length > 1) {
                                everythingbutapilevel = postparts[1];
                                String[] postparts2 = everythingbutapilevel.split("/");
                                if (postparts2 != null && postparts2.length > 1) {
                                    String videocategory = postparts2[0];
                                    this.openFragmentVideos(videocategory, videocategory, false, true);
                                }
                            } else {
                                throw new Exception();
                            }
                        } else {
                            throw new Exception();
                        }
                    } else if (url.contains("deeplinks.example/article/")) {
                        // Article links have the same shape: article/<id>/<more> opens the article
                        // pager for that id, and without the trailing segment nothing opens.
                        String[] postparts = Constants.article_pattern.split(url);
                        if (postparts != null) {
                            if (postparts.length > 1) {
                                everythingbutapilevel = postparts[1];
                                String[] postparts2 = everythingbutapilevel.split("/");
                                if (postparts2 != null && postparts2.length > 1) {
                                    String articleID = postparts2[0];
                                    this.openFragmentArticles(articleID, false);
                                }
                            } else {
                                throw new Exception();
                            }
                        } else {
                            throw new Exception();
                        }
                    } else if (url.contains("deeplinks.example/articles")) {
                        try {
                            this.openFragmentArticles("", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("deeplinks.example/buypremium")) {
                        try {
                            this.buyPremiumIntent(BaseValues.premiumID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("deeplinks.example/premium")) {
                        try {
                            this.buyPremiumIntent(BaseValues.premiumID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Bundle b;
                        // openurl and openurl2 differ only in their split pattern. Both open the
                        // in-activity web view player with the piece after the pattern, the
                        // #noparams flag, and a title that falls back to appnameTitle.
                        if (url.contains("deeplinks.example/openurl/")) {
                            String[] postparts = Constants.URL_pattern.split(url);
                            if (postparts != null) {
                                if (postparts.length > 1) {
                                    String postb = postparts[1];
                                    b = new Bundle();
                                    b.putString("url", postb);

                                    try {
                                        if (postparts[1].contains("#noparams")) {
                                            found = false;
                                        } else {
                                            found = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        found = false;
                                    }

                                    if (url2 != null && !url2.isEmpty()) {
                                        b.putString("title", url2);
                                    } else {
                                        url2 = BaseValues.appnameTitle;
                                        b.putString("title", url2);
                                    }

                                    // Only the URL, title and params flag are passed on; the
                                    // player method adds its own query suffixes before navigating.
                                    this.openFragmentVideoPlayer(postb, url2, found);
                                } else {
                                    throw new Exception();
                                }
                            } else {
                                throw new Exception();
                            }
                        } else if (url.contains("deeplinks.example/openurl2/")) {
                            String[] postparts = Constants.URL_pattern2.split(url);
                            if (postparts != null) {
                                if (postparts.length > 1) {
                                    String str2 = postparts[1];
                                    b = new Bundle();
                                    b.putString("url", str2);
                                    try {
                                        if (postparts[1].contains("#noparams")) {
                                            found = false;
                                        } else {
                                            found = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        found = false;
                                    }

                                    if (url2 != null && !url2.isEmpty()) {
                                        b.putString("title", url2);
                                    } else {
                                        url2 = BaseValues.appnameTitle;
                                        b.putString("title", url2);
                                    }

                                    this.openFragmentVideoPlayer(str2, url2, found);
                                } else {
                                    throw new Exception();
                                }
                            } else {
                                throw new Exception();
                            }
                        } else if (url.contains("deeplinks.example/openurlexternally/")) {
                            // Both externally branches use the same split pattern; the second
                            // catches the form in which the links.example normalisation removed
                            // the slash.
                            String[] postparts = Constants.URLExternal_pattern.split(url);
                            Log.d("efawf", "" + postparts.length);
                            if (postparts != null) {
                                if (postparts.length > 1) {
                                    everythingbutapilevel = postparts[1];
                                    Log.d("efawf", "" + everythingbutapilevel);
                                    this.openUrlExternally(everythingbutapilevel, context1);
                                } else {
                                    throw new Exception();
                                }
                            } else {
                                throw new Exception();
                            }
                        } else if (url.contains("deeplinks.exampleopenurlexternally/")) {
                            String[] postparts = Constants.URLExternal_pattern.split(url);
                            if (postparts != null) {
                                if (postparts.length > 1) {
                                    everythingbutapilevel = postparts[1];
                                    this.openUrlExternally(everythingbutapilevel, context1);
                                } else {
                                    throw new Exception();
                                }
                            } else {
                                throw new Exception();
                            }
                        } else if (url.contains("deeplinks.example/review")) {
                            try {
                                // Opens this app's store details page through the market scheme.
                                // The toast is shown first, and the empty inner catch silently
                                // ignores a device with no app for that scheme.
                                uri = Uri.parse("market://details?id=" + context1.getPackageName());
                                intent = new Intent("android.intent.action.VIEW", uri);
                                Toast.makeText(context1, context1.getString(R.string.review_on_play), Toast.LENGTH_LONG).show();

                                try {
                                    context1.startActivity(intent);
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (url.contains("deeplinks.example/feedback")) {
                            // Feedback opens MainActivity's web view fragment with the feedback
                            // flag set, an empty URL and the title Feedback.
                            intent = new Intent(context1, MainActivity.class);

                            intent.putExtra("fragment", "webview");
                            everythingbutapilevel = "";
                            b = new Bundle();
                            b.putBoolean("feedback", true);
                            b.putString("url", everythingbutapilevel);
                            b.putString("title", "Feedback");
                            intent.putExtra("args", b);
                            context1.startActivity(intent);
                        } else if (url.contains("deeplinks.example/goback")) {
                            // This works only when context1 is an Activity; any other context
                            // raises a ClassCastException, which is caught.
                            try {
                                ((Activity) context1).onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Unrecognised in-app links go to the browser unchanged, host
                            // included.
                            this.openUrlExternally(url, context1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a destination key to a fixed package and sends data straight to it through share. The
     * key all and any unknown value, including the empty string, fall back to the chooser from
     * shareText, while a null dest makes the switch throw and nothing is shared. The referral
     * event is logged after the share starts, with dest as its third argument.
     */
    public static void sharechooser(Context context1, String dest, String data) {
        Log.e("webview here ", dest);

        try {
            switch(dest) {
                case "messenger":
                    share(context1, "com.facebook.orca", data);
                    break;
                case "telegram":
                    share(context1, "org.telegram.messenger", data);
                    break;
                case "whatsapp":
                    share(context1, "com.whatsapp", data);
                    break;
                case "instagram":
                    share(context1, "com.instagram.android", data);
                    break;
                case "viber":
                    share(context1, "com.viber.voip", data);
                    break;
                case "line":
                    share(context1, "jp.naver.line.android", data);
                    break;
                case "imo":
                    share(context1, "com.imo.android.imoim", data);
                    break;
                case "snapchat":
                    share(context1, "com.snapchat.android", data);
                    break;
                case "hangout":
                    share(context1, "com.google.android.talk", data);
                    break;
                case "skype":
                    share(context1, "com.skype.raider", data);
                    break;
                case "BBM":
                    share(context1, "com.bbm", data);
                    break;
                case "wechat":
                    share(context1, "com.tencent.mm", data);
                    break;
                case "tumbler":
                    share(context1, "com.tumblr", data);
                    break;
                case "twitter":
                    share(context1, "com.twitter.android", data);
                    break;
                case "kick":
                    share(context1, "kik.android", data);
                    break;
                case "pinterest":
                    share(context1, "com.pinterest", data);
                    break;
                case "vk":
                    share(context1, "com.vkontakte.android", data);
                    break;
                case "flicker":
                    share(context1, "com.yahoo.mobile.client.android.flickr", data);
                    break;
                case "plus":
                    share(context1, "com.google.android.apps.plus", data);
                    break;
                case "gmail":
                    share(context1, "com.google.android.gm", data);
                    break;
                case "facebook":
                    share(context1, "com.facebook.katana", data);
                    break;
                case "all":
                    shareText(context1, data);
                    break;
                default:
                    shareText(context1, data);
            }

            try {
                BaseValues.logAnalytics("Referral", "User shared referal url", dest, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a chooser of every activity that accepts a plain-text SEND, leaving out packages
     * whose names contain riatech, translate or nfc; each entry is an explicit intent that carries
     * the text.
     */
    public static void shareText(Context context, String contained) {
        try {
            Resources resources = context.getResources();
            Intent queryIntent = new Intent("android.intent.action.SEND");
            queryIntent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            // The raw lists hold ResolveInfo entries from the query and the LabeledIntent entries
            // built below.
            List resInfo = pm.queryIntentActivities(queryIntent, 0);
            List intentList = new ArrayList();

            for(int i = 0; i < resInfo.size(); ++i) {
                ResolveInfo ri = (ResolveInfo)resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                if (!packageName.contains("riatech") && !packageName.contains("translate") && !packageName.contains("nfc")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction("android.intent.action.SEND");
                    // The two names tested first and ordinary apps get text/plain, while the two
                    // mail package names get message/rfc822 plus a fixed subject.
                    if (!packageName.contains("facebook") && !packageName.contains("twitter")) {
                        if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                            intent.setAction("android.intent.action.SEND");
                            intent.putExtra("android.intent.extra.TEXT", contained);
                            intent.putExtra("android.intent.extra.SUBJECT", "Check out this app");
                            intent.setType("message/rfc822");
                        } else {
                            try {
                                intent.setType("text/plain");
                            } catch (Exception e) {
                                intent.setType("text/plain");
                                e.printStackTrace();
                            }

                            intent.putExtra("android.intent.extra.TEXT", contained);
                        }
                    } else {
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", contained);
                    }

                    // Ordering: bluetooth entries go to the front, messaging apps go to position 1
                    // once the list has an entry, and others are appended. E.g. A, then messaging
                    // app M, then B, then bluetooth T gives T, A, M, B. A messaging app seen first
                    // simply starts the list.
                    if (packageName.contains("bluetooth")) {
                        intentList.add(0, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    } else if (intentList.size() <= 0 || (!packageName.contains("messaging") && !packageName.contains("whatsapp") && !packageName.contains("android.talk") && !packageName.contains("com.facebook.orca") && !packageName.contains("telegram.messenger") && !packageName.contains("com.bsb.hike") && !packageName.contains("viber.voip") && !packageName.contains("com.tencent.mm") && !packageName.contains("line.android") && !packageName.contains(".android.talk"))) {
                        intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    } else {
                        intentList.add(1, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }
            }

            // The first entry becomes the chooser's main intent and the rest are passed as initial
            // intents, so the order above is the order shown. With no matching app, get(0) throws
            // and no chooser appears.
            Intent chooser = Intent.createChooser((Intent)intentList.get(0), resources.getString(R.string.share_with_friends));
            intentList.remove(0);
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (LabeledIntent[])intentList.toArray(new LabeledIntent[intentList.size()]));
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends dataToShare as plain text; the special value share opens the system chooser, and any
     * other value targets that package directly.
     */
    public static void share(Context context, String desiredPackageName, String dataToShare) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", dataToShare);
            intent.setType("text/plain");

            try {
                if (desiredPackageName.equals("share")) {
                    context.startActivity(Intent.createChooser(intent, "Share Lune"));
                } else {
                    // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION.
                    intent.addFlags(1);
                    intent.setPackage(desiredPackageName);
                    // If the package is not installed, this throws ActivityNotFoundException,
                    // which is caught, so the user sees nothing.
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openUrlExternally(String urlToShow, Context context1) {
        if (!urlToShow.contains("deeplinkscheme://app")) {
            try {
                if (!urlToShow.startsWith("http://") && !urlToShow.startsWith("https://")) {
                    urlToShow = "http://" + urlToShow;
                }

                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlToShow));
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when context1 is not an
                // Activity.
                intent.setFlags(268435456);
                context1.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The theme and locale are applied before super.onCreate and setContentView so the inflated
     * views use them. The nav controller is then looked up from the inflated layout, and finally
     * the launch intent picks the first screen.
     */
    protected void onCreate(Bundle savedInstanceState) {
        boolean premiumapp;
        try {
            // Mode 0 is MODE_PRIVATE. The package name is the preferences file name, the same file
            // that the language and player branches below read.
            premiumapp = this.getSharedPreferences(this.getPackageName(), 0).getBoolean("premiumapp", false);
            if (premiumapp) {
                this.setTheme(R.style.Base_Theme_JuneDesignPremium);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The stored language defaults to en. For any other code, fixupLocale switches
            // resources, but only when the device language is English.
            String displayname = this.getSharedPreferences(this.getPackageName(), 0).getString("languageset", "en");
            Locale localeevd = new Locale(displayname);
            if (!displayname.equals("en")) {
                this.fixupLocale(this, localeevd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_secondmain_fragmented);

        try {
            // If the application cast or the analytics lookup throws, a BaseValues without
            // trackers is created instead, so later code still has an instance.
            if (this.mBaseValues == null) {
                this.mBaseValues = new BaseValues(this, ((AnalyticsApplication)this.getApplication()).getDefaultTracker(), FirebaseAnalytics.getInstance(this));
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                this.mBaseValues = new BaseValues(this, null, null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            // Needs the content view set above, because the controller belongs to the host
            // fragment in that layout.
            this.navController = Navigation.findNavController(this, R.id.main_content_fragment2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle mFireBundle = new Bundle();
            String language = this.getSharedPreferences(this.getPackageName(), 0).getString("languageset", "en");
            mFireBundle.putString("language", language);
            FirebaseAnalytics.getInstance(this).logEvent("secondMainActivityOpened", mFireBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            boolean tag;
            // Intent flags are tested in this fixed order and only the first true one acts; the
            // deeplink string is used only when no flag is set.
            if (this.getIntent().getBooleanExtra("videofragment", false)) {
                tag = this.getIntent().getBooleanExtra("tag", true);
                // tag defaults to true when absent; code and name come straight from the extras.
                this.openFragmentVideos(this.getIntent().getStringExtra("code"), this.getIntent().getStringExtra("name"), tag, true);
            }else if (this.getIntent().getBooleanExtra("articlefragment", false)) {
                // push defaults to false, which gives non-premium users the short 10 ms open.
                this.openFragmentArticles(this.getIntent().getStringExtra("id"), this.getIntent().getBooleanExtra("push", false));
            }else if (this.getIntent().getBooleanExtra("playerfragment", false)) {
                // Extras are URL-encoded into the local player page's query. A missing code, title
                // or channel extra makes encode throw a NullPointerException, caught below, and no
                // screen opens. The randomCategory preference goes in without encoding.
                String url = "file:///android_asset/player/playUnified.html?lurl=" + this.getSharedPreferences(this.getPackageName(), 0).getString("randomCategory", "") + "&ycode=" + URLEncoder.encode(this.getIntent().getStringExtra("code"), "UTF-8") + "&ytitle=" + URLEncoder.encode(this.getIntent().getStringExtra("title"), "UTF-8") + "&ypub=" + URLEncoder.encode(this.getIntent().getStringExtra("channel"), "UTF-8");
                this.openFragmentVideoPlayer(url, "", true);
            }else if (this.getIntent().getBooleanExtra("playercategoryfragment", false)) {
                String url = "file:///android_asset/player/playUnified.html?lurl=" + URLEncoder.encode(this.getIntent().getStringExtra("category"), "UTF-8");
                this.openFragmentVideoPlayer(url, "", true);
            }else if (this.getIntent().getBooleanExtra("playerShortsfragment", false)) {
                String url = "file:///android_asset/reel/playVertical.html?lurl=" + URLEncoder.encode(this.getIntent().getStringExtra("category"), "UTF-8");
                this.openFragmentVideoPlayer(url, "", true);
            }else if (this.getIntent().getBooleanExtra("playerShortsFavfragment", false)) {
                String url = "file:///android_asset/reel/playVertical.html?lurl=" + URLEncoder.encode(this.getIntent().getStringExtra("category"), "UTF-8") + "&ycode=" + URLEncoder.encode(this.getIntent().getStringExtra("code"), "UTF-8");
                this.openFragmentVideoPlayer(url, "", true);
            }else if (this.getIntent().getBooleanExtra("playerLearningfragment", false)) {
                // Learning playback reads currentPlanName, which the yoga branch writes, and
                // appends flags for series, autoplay and lesson-module mode plus the videoPos
                // position (0 if absent).
                String url = "file:///android_asset/player/playUnified.html?lurl=" + URLEncoder.encode(this.getSharedPreferences(this.getPackageName(), 0).getString("currentPlanName", ""), "UTF-8") + "&ycode=" + URLEncoder.encode(this.getIntent().getStringExtra("code"), "UTF-8") + "&ytitle=" + URLEncoder.encode(this.getIntent().getStringExtra("title"), "UTF-8") + "&ypos=" + this.getIntent().getIntExtra("videoPos", 0) + "&learnSeries&autoPlay&fromLessonModule";
                this.openFragmentVideoPlayer(url, "", true);
            }else if (this.getIntent().getBooleanExtra("playerYogafragment", false)) {
                if (this.getIntent().getStringExtra("category") != null) {
                    // The category is saved as the current plan before the looping player URL is
                    // built, so a later learning-player launch uses it.
                    this.getSharedPreferences(this.getPackageName(), 0).edit().putString("currentPlanName", this.getIntent().getStringExtra("category")).apply();
                }

                String urlyoga = "file:///android_asset/player/playLoop.html?lurl=" + URLEncoder.encode(this.getIntent().getStringExtra("category"), "UTF-8") + "&workoutSeries&learnSeries";
                this.openFragmentVideoPlayer(urlyoga, "", true);
            }else if (this.getIntent().getBooleanExtra("readerfragment", false)) {
                // The articlereader extra is the page URL; openFragmentReader appends parameters
                // to it.
                openFragmentReader(this.getIntent().getStringExtra("articlereader"), true);
            }else if (this.getIntent().getBooleanExtra("searchFragment", false)) {
                // Search uses the universal search page with BaseValues URL parameters appended;
                // if mBaseValues is null the call throws and is caught.
                openSearch("file:///android_asset/player/searchUniversal.html" + this.mBaseValues.getUrlParameters(this), true);
            }else if (this.getIntent().getBooleanExtra("botArticles", false)) {
                // botArticleUrl is opened as given, apart from the dark-mode and stream suffixes
                // that openSearch adds.
                openSearch(this.getIntent().getStringExtra("botArticleUrl"), true);
            }else if (this.getIntent().getStringExtra("deeplink") != null) {
                // The deeplink extra runs through the same routing as in-app links, with this
                // activity as the context.
                openDeepLink(this.getIntent().getStringExtra("deeplink"), this.getIntent().getStringExtra("deeplinkTitle"), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens videoSlidingFragment for a category code after a short delay; on every other call it
     * may show the premium dialog before the open.
     */
    public void openFragmentVideos(final String code, final String effect_name, final boolean tag, final boolean skipbackstack) {
        int delay = (int)50.0F;

        try {
            Log.e("secondmain","openFragmentVideos");
            // Parity of the shared counter: call 1 (count 0) uses a 10 ms delay; call 2 (count 1)
            // keeps 50 ms and shows the premium dialog about one time in three when
            // MainActivity.showpremium is set; call 3 is quick again, and so on.
            if (interadCount2 % 2 == 0) {
                Log.e("secondmain","showinginter");
                delay = (int)10.0F;
            }else {
                try {
                    Log.e("secondmain","else");
                    Random rand = new Random();
                    // nextInt(3) yields 0, 1 or 2, so the dialog branch runs with a one-in-three
                    // chance.
                    int randomNumber = rand.nextInt(3);
                    if (randomNumber == 1) {
                        if (MainActivity.showpremium) {
                            this.showPremiumOptions();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            interadCount2++;
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // new Handler() binds to the calling thread's looper, so navigation runs on that
            // thread after the delay and after the current callback, such as onCreate, has
            // returned.
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Bundle arguments = new Bundle();
                        arguments.putString("code", code);
                        arguments.putString("name", effect_name);
                        arguments.putString("sliding", "true");
                        arguments.putBoolean("tag", tag);
                        // The first navigation in this activity inflates nav2 and makes this
                        // destination its start with the arguments; later calls push the
                        // destination onto the existing graph.
                        if (SecondMainActivity.this.firstFragment) {
                            NavHostFragment navHostFragment = (NavHostFragment) SecondMainActivity.this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                            NavController navController = navHostFragment.getNavController();
                            NavInflater navInflater = navController.getNavInflater();
                            NavGraph graph = navInflater.inflate(R.navigation.nav2);
                            navHostFragment.setArguments(arguments);
                            graph.setStartDestination(R.id.videoSlidingFragment);
                            SecondMainActivity.this.navController.setGraph(graph, arguments);
                            SecondMainActivity.this.firstFragment = false;
                        } else {
                            SecondMainActivity.this.navController.navigate(R.id.videoSlidingFragment, arguments);
                        }

                        try {
                             // Logged inside the delayed task, only after navigation has been
                             // attempted.
                             BaseValues.logAnalytics("Video page opened", code, "category page", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, (long)delay);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens articleSlidingFragment with the given id after a delay that depends on premium status
     * and on push.
     */
    public void openFragmentArticles(final String id, final boolean push) {
        int delay = (int)30.0F;

        try {
            // Premium users keep 30 ms. Non-premium opens that are not from a push use 10 ms.
            // Non-premium push opens keep 30 ms and show the premium dialog about one time in
            // three when MainActivity.showpremium is set.
            if (!BaseValues.premium) {
                if(!push) {
                    delay=10;
                }else {
                    try {
                        Random rand = new Random();
                        int randomNumber = rand.nextInt(3);
                        if (randomNumber == 1) {
                            if (MainActivity.showpremium) {
                                this.showPremiumOptions();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Bundle arguments = new Bundle();
                        arguments.putString("id", id);

                        if (SecondMainActivity.this.firstFragment) {
                            NavHostFragment navHostFragment = (NavHostFragment) SecondMainActivity.this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                            NavController navController = navHostFragment.getNavController();
                            NavInflater navInflater = navController.getNavInflater();
                            NavGraph graph = navInflater.inflate(R.navigation.nav2);
                            navHostFragment.setArguments(arguments);
                            graph.setStartDestination(R.id.articleSlidingFragment);
                            SecondMainActivity.this.navController.setGraph(graph, arguments);
                            SecondMainActivity.this.firstFragment = false;
                        } else {
                            SecondMainActivity.this.navController.navigate(R.id.articleSlidingFragment, arguments);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, (long)delay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Unlike openFragmentVideos, this event is logged straight away, before the delayed
            // navigation has run.
            BaseValues.logAnalytics("Article page opened", id, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the in-activity web view destination with the URL decorated for dark mode and
     * playback, plus the title and the params flag.
     */
    public void openFragmentVideoPlayer(final String arg, final String title, final boolean params) {
        String url = arg;
        try {
            Handler handler = new Handler();

            try {
                // Masking uiMode isolates the night bits. In dark mode &android&dark is appended,
                // e.g. ...html?lurl=abc becomes ...lurl=abc&android&dark, before the fixed suffix.
                int nightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightMode == Configuration.UI_MODE_NIGHT_YES)
                    url = arg + "&android&dark";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Suffixes are joined with &, so arg is expected to carry a query string already, as
            // the asset player URLs built in onCreate do.
            url = url + "&autoPlay&rstream&videos&backstack=true";
            Log.d("afewfawaw","url: "+url);
            // A final copy is needed for the anonymous Runnable to capture.
            final String finalUrl = url;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Bundle bundles = new Bundle();
                        bundles.putString("url", finalUrl);
                        bundles.putString("title", title);
                        bundles.putBoolean("params", params);
                        if (SecondMainActivity.this.firstFragment) {
                            NavHostFragment navHostFragment = (NavHostFragment) SecondMainActivity.this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                            NavController navController = navHostFragment.getNavController();
                            NavInflater navInflater = navController.getNavInflater();
                            NavGraph graph = navInflater.inflate(R.navigation.nav2);
                            navHostFragment.setArguments(bundles);
                            graph.setStartDestination(R.id.webviewSecondMainactivityFragment);
                            SecondMainActivity.this.navController.setGraph(graph, bundles);
                            SecondMainActivity.this.firstFragment = false;
                        } else {
                            SecondMainActivity.this.navController.navigate(R.id.webviewSecondMainactivityFragment, bundles);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, (long)30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Logs the decorated URL; if an exception stopped the decoration early, the partly
            // built URL is logged instead.
            BaseValues.logAnalytics("Player page opened", url, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like openFragmentVideoPlayer, but first appends BaseValues URL parameters, leaves out
     * &autoPlay, and passes only the URL.
     */
    public void openFragmentReader(String arg, boolean param) {
        String url = arg;
        try {
            Handler handler = new Handler();

            // append_UrlParameters runs before the dark-mode and stream suffixes, so those always
            // come after it. A null mBaseValues throws here, navigation is skipped, and the raw
            // arg is logged.
            url = arg + this.mBaseValues.append_UrlParameters(this);

            try {
                int nightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                    url = url + "&android&dark";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            url = url + "&rstream&videos&backstack=true";
            final String finalUrl = url;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Bundle bundles = new Bundle();
                        bundles.putString("url", finalUrl);
                        if (SecondMainActivity.this.firstFragment) {
                            NavHostFragment navHostFragment = (NavHostFragment) SecondMainActivity.this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                            NavController navController = navHostFragment.getNavController();
                            NavInflater navInflater = navController.getNavInflater();
                            NavGraph graph = navInflater.inflate(R.navigation.nav2);
                            navHostFragment.setArguments(bundles);
                            graph.setStartDestination(R.id.webviewSecondMainactivityFragment);
                            SecondMainActivity.this.navController.setGraph(graph, bundles);
                            SecondMainActivity.this.firstFragment = false;
                        } else {
                            SecondMainActivity.this.navController.navigate(R.id.webviewSecondMainactivityFragment, bundles);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, (long)30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseValues.logAnalytics("Player page opened", url, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the same web view destination for search pages, adds fromSearch=true to the arguments,
     * and appends the stream suffix without autoplay.
     */
    public void openSearch(String arg, boolean param) {
        String url = arg;
        try {
            Handler handler = new Handler();

            try {
                int nightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                    url = arg + "&android&dark";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            url = url + "&rstream&videos&backstack=true";
            final String finalUrl = url;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Bundle bundles = new Bundle();
                        bundles.putString("url", finalUrl);
                        bundles.putBoolean("fromSearch", true);
                        if (SecondMainActivity.this.firstFragment) {
                            NavHostFragment navHostFragment = (NavHostFragment) SecondMainActivity.this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                            NavController navController = navHostFragment.getNavController();
                            NavInflater navInflater = navController.getNavInflater();
                            NavGraph graph = navInflater.inflate(R.navigation.nav2);
                            navHostFragment.setArguments(bundles);
                            graph.setStartDestination(R.id.webviewSecondMainactivityFragment);
                            SecondMainActivity.this.navController.setGraph(graph, bundles);
                            SecondMainActivity.this.firstFragment = false;
                        } else {
                            SecondMainActivity.this.navController.navigate(R.id.webviewSecondMainactivityFragment, bundles);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, (long)30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseValues.logAnalytics("Player page opened", url, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the font from assets on every call; the premium dialog calls this twice each time it
     * is shown.
     */
    public Typeface regular_getTypeface(Context mContext) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        return font;
    }

    /**
     * Shows the premium upsell dialog to non-premium users, filled from BaseValues pricing; both
     * the premium card and the main card open onboarding and close the dialog.
     */
    public void showPremiumOptions() {

        Log.e("secondmain","showing premium options");

        if (!BaseValues.premium) {

            try {
                Bundle mFireBundle = new Bundle();
                String language = this.getSharedPreferences(this.getPackageName(), 0).getString("languageset", "en");
                mFireBundle.putString("language", language);
                // Logged before the dialog is built, so the event also counts cases where the
                // price check below keeps the dialog hidden.
                FirebaseAnalytics.getInstance(this).logEvent("premiumDialogSecondMainActivity", mFireBundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                try {
                    BaseValues.logAnalytics(TAG_ANALYTICS_PREMIUM, "premium dialog shown", " Country- " + BaseValues.simcountry, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final Dialog flashdialog = new Dialog(this);
                // Back presses and outside taps dismiss the dialog.
                flashdialog.setCancelable(true);

                try {
                    // Must come before setContentView, because a window feature has to be
                    // requested before content is added.
                    flashdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                flashdialog.setContentView(R.layout.flash_dialog_premium);
                CardView premiumcardView = (CardView)flashdialog.findViewById(R.id.premiumcardview);
                CardView premiumcardImage = (CardView)flashdialog.findViewById(R.id.premiumcardImage);
                CardView maincardImage = (CardView)flashdialog.findViewById(R.id.maincardview);
                TextView flashText = (TextView)flashdialog.findViewById(R.id.textFlash);
                flashText.setTypeface(this.regular_getTypeface(this));
                TextView flashText2 = (TextView)flashdialog.findViewById(R.id.textFlash2);
                Typeface tpmain2 = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
                flashText2.setTypeface(tpmain2);
                tpmain2 = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
                TextView textView = (TextView)flashdialog.findViewById(R.id.textView);
                textView.setTypeface(tpmain2);
                textView.setText("Get " + this.getString(R.string.app_name_new) + " Gold");
                TextView premiumText = (TextView)flashdialog.findViewById(R.id.topchiptext);
                premiumText.setTypeface(this.regular_getTypeface(this));
                TextView textPrice = (TextView)flashdialog.findViewById(R.id.textPrice);
                tpmain2 = Typeface.createFromAsset(this.getAssets(), "Roboto-Black_2.ttf");
                textPrice.setTypeface(tpmain2);
                TextView textPriceOFF = (TextView)flashdialog.findViewById(R.id.textPriceOFF);
                tpmain2 = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
                textPriceOFF.setTypeface(tpmain2);
                // The inflated original price is drawn struck through.
                textPriceOFF.setPaintFlags(textPriceOFF.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView textPriceOFFpercentage = (TextView)flashdialog.findViewById(R.id.textPriceOFFpercentage);
                tpmain2 = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
                textPriceOFFpercentage.setTypeface(tpmain2);

                String priceFinal = null;
                try {
                    priceFinal = BaseValues.premiumPrice;
                    // Whole prices lose their .00, e.g. $5.00 shows as $5, while prices containing
                    // ,00 are left as they are. If premiumPrice is null this throws, priceFinal
                    // stays null, and the price view gets null text.
                    if (priceFinal.contains(".00") && !priceFinal.contains(",00")) {
                        priceFinal = priceFinal.replace(".00", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                textPrice.setText(priceFinal);
                // macroPrice is parsed and divided by 1,000,000, e.g. 4990000 gives 4.99. A null
                // or non-numeric value throws here, and the outer catch means no dialog is shown.
                float macro_price_actual = Float.parseFloat(BaseValues.macroPrice) / 1000000.0F;
                // With the fixed 50 percent discount, the original price shown is actual / 0.5,
                // e.g. 4.99 becomes 9.98. That exceeds the actual price for any positive amount,
                // and zero or a negative amount hides the percentage label.
                float discountt = Float.parseFloat("50") / 100.0F;
                float diviser = 1.0F - discountt;
                float macro_price_finale = macro_price_actual / diviser;
                if (macro_price_finale > macro_price_actual) {
                    textPriceOFFpercentage.setText(String.format("%.0f", Float.parseFloat("50")) + "% OFF");
                    // The currency text comes from premiumPrice with dots and digits removed, e.g.
                    // $4.99 leaves $, giving $9.98. String.format uses the default locale, so some
                    // locales produce a comma decimal and keep their ,00.
                    priceFinal = BaseValues.premiumPrice.replace(".", "").replaceAll("\\d", "") + String.format("%.2f", macro_price_finale);
                    if (priceFinal.contains(".00") && !priceFinal.contains(",00")) {
                        priceFinal = priceFinal.replace(".00", "");
                    }

                    textPriceOFF.setText(priceFinal);
                } else {
                    textPriceOFFpercentage.setVisibility(8);
                }

                // Each click handler logs, starts onboarding through buyPremiumIntent, and then
                // dismisses the dialog.
                premiumcardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            BaseValues.logAnalytics("premium_iap", "buy premium from dialog", " Country- " + BaseValues.simcountry, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Random rand = new Random();
                            rand.nextInt(3);
                            SecondMainActivity.this.buyPremiumIntent(BaseValues.premiumID);

                            try {
                                flashdialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                maincardImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            BaseValues.logAnalytics("premium_iap", "buy premium from dialog", " Country- " + BaseValues.simcountry, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Random rand = new Random();
                            rand.nextInt(3);
                            SecondMainActivity.this.buyPremiumIntent(BaseValues.premiumID);

                            try {
                                flashdialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // The dialog is shown only when a real price is known: not null, not empty and not
                // 0.
                if (BaseValues.premiumPrice != null && !BaseValues.premiumPrice.isEmpty() && !BaseValues.premiumPrice.equals("0")) {
                    flashdialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the onboarding activity with the fromCardView extra instead of starting a purchase
     * from this screen.
     */
    void buyPremiumIntent(String sku) {
        try {
            Intent intent = new Intent(this, OnBoardingMainActivity.class);
            intent.putExtra("fromCardView", "fromCardView");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * From API 24 the first entry of the configuration's locale list is used, and before that the
     * single locale field; returns null if reading fails.
     */
    private Locale getLocale(Configuration config) {
        Locale locale = null;

        try {
            locale = Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0) : config.locale;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locale;
    }

    /**
     * Switches resources to newLocale only when the current locale differs from it and has English
     * as its language: en_US with fr switches, de_DE with fr does not, and a null current locale
     * changes nothing. The JVM default locale is updated as well.
     */
    public void fixupLocale(Context ctx, Locale newLocale) {
        try {
            Resources res = ctx.getResources();
            Configuration config = res.getConfiguration();
            Locale currentSysDefaultLocale = this.getLocale(config);
            if (currentSysDefaultLocale != null && !currentSysDefaultLocale.equals(newLocale)) {
                String currentLang = currentSysDefaultLocale.getLanguage();
                Locale defaultLocale = new Locale("en");
                String defaultLang = defaultLocale.getLanguage();
                if (currentLang.equals(defaultLang)) {
                    Locale.setDefault(newLocale);
                    Configuration configNew = new Configuration(config);
                    if (Build.VERSION.SDK_INT >= 17) {
                        configNew.setLocale(newLocale);
                    }

                    // updateConfiguration changes the Resources of ctx in place; onCreate calls
                    // this before inflation, so layouts load strings for the new locale.
                    res.updateConfiguration(configNew, res.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logs after the superclass has handled the change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            Log.e("changed", "config changed");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Speaks the text with QUEUE_FLUSH, which drops anything still queued, under the utterance id
     * article_speak, so the listener from initTTS reports its end. Null or empty text, or a
     * missing engine, only logs, and then no end callback reaches the fragment.
     */
    private void speakOutWithCallBack(String spoken_text) {
        try {
            Log.e("tts callback text", spoken_text);
            if (this.tts != null && spoken_text != null && !spoken_text.isEmpty()) {
                this.tts.speak(spoken_text, TextToSpeech.QUEUE_FLUSH, (Bundle) null, "article_speak");
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Interrupts current speech without releasing the engine, so later speak calls can reuse it.
     */
    public void stopSpeakOut() {
        try {
            if (this.tts != null) {
                this.tts.stop();
            } else {
                Log.e("ttsval", "tts is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the engine asynchronously. onInit runs later, picks the language and installs the
     * listener whose onDone notifies the top CookbookWebViewFragment.
     */
    public void initTTS() {
        try {
            this.tts = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
                public void onInit(int status) {
                    // Status 0 is TextToSpeech.SUCCESS.
                    if (status == 0) {
                        int result = 0;
                        try {
                            // A stored language of en means the device default locale; any other
                            // code is lowercased and used as the engine language.
                            if (SecondMainActivity.this.getSharedPreferences(SecondMainActivity.this.getPackageName(), 0).getString("languageset", "en").equals("en")) {
                                result = SecondMainActivity.this.tts.setLanguage(Locale.getDefault());
                            } else {
                                result = SecondMainActivity.this.tts.setLanguage(new Locale(SecondMainActivity.this.getSharedPreferences(SecondMainActivity.this.getPackageName(), 0).getString("languageset", "en").toLowerCase()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // setLanguage returns -1 (LANG_MISSING_DATA) or -2
                            // (LANG_NOT_SUPPORTED) on failure. The listener is registered either
                            // way, and result stays 0 if the lookup threw.
                            if (result != -1 && result != -2) {
                                Log.e("TTS", "Initilization Success!");
                            } else {
                                Log.e("TTS", "This Language is not supported");
                            }

                            SecondMainActivity.this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                public void onStart(String utteranceId) {
                                }

                                // onDone fires for each completed utterance, here article_speak.
                                // The top child fragment is told that speech finished, the same
                                // call the speakwithcallback fallback makes.
                                public void onDone(String utteranceId) {
                                    try {
                                        NavHostFragment navHostFragment = (NavHostFragment) SecondMainActivity.this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                                        int index = navHostFragment.getChildFragmentManager().getFragments().size() - 1;
                                        Fragment mCurrentFrag = (Fragment) navHostFragment.getChildFragmentManager().getFragments().get(index);
                                        if (mCurrentFrag != null && mCurrentFrag instanceof CookbookWebViewFragment) {
                                            ((CookbookWebViewFragment) mCurrentFrag).ttsEndCallBack();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                public void onError(String utteranceId) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Log.e("TTS", "Initilization Failed!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops and shuts down the engine before the superclass teardown, releasing it, and clears the
     * field so the speech routes fall back to logging.
     */
    protected void onDestroy() {
        try {
            if (this.tts != null) {
                this.tts.stop();
                this.tts.shutdown();
                this.tts = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}

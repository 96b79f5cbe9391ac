/*
 * Shows a premium offer for a course and handles its two buttons. onCreate sizes the window, fills
 * a six-month price line and button texts from the package-named SharedPreferences file, then
 * attaches listeners. The action button logs an analytics event, records where the purchase began
 * and passes the six-month product to GetPremium.callIAP. The cancel text dismisses the dialog,
 * logs an event and opens SecondMainActivity to play the course. Before that it writes the course
 * and current-video state into the same preferences, which the branches below read back on later
 * openings.
 */
package com.ixnonor.crafts.courses_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.GetPremium;

import org.json.JSONArray;

/**
 * Dialog built from the poup_premium_message layout; all of its work happens in onCreate and the
 * two click listeners, which read the fields set by the constructor.
 */
public class PremiumCourseDialog extends Dialog {

    /**
     * Course name; it is stored as currentPlanName and sent as the category extra to the yoga
     * player.
     */
    String finalPlanName;
    /**
     * Chapters of the course, each a JSON object that may carry video, title, thumbnailUrl and
     * description; it is saved as text under chapterListArray and used to pick the chapter to
     * open.
     */
    JSONArray finalChapterListArray;
    /**
     * Used for preferences, string resources, the purchase helper and the failure toast, apart
     * from the Dialog's own context.
     */
    Activity activity;
    /**
     * Available width in pixels; only used to set the dialog layout's minimum width.
     */
    int width;

    /**
     * Stores the values for onCreate and the listeners; nothing is checked here, so a null
     * activity or chapter array fails later inside the try blocks that use them.
     */
    public PremiumCourseDialog(@NonNull Context context, String finalPlanName, JSONArray finalChapterListArray, Activity activity, int width) {
        super(context);
        this.finalPlanName = finalPlanName;
        this.finalChapterListArray = finalChapterListArray;
        this.activity = activity;
        this.width = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Clears the default window background so only the inflated layout is drawn; failure
            // is logged and the dialog still shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Window spans the full width and takes only the height its content needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.poup_premium_message);

        try {
            // Both views are looked up inside one try block, so a missing or differently typed
            // view only skips the width setting.
            CardView cardViewItem = (CardView) findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog = (LinearLayout) findViewById(R.id.mainLayoutDialog);
            // Leaves 120 pixels less than the given width, for example 1080 becomes a minimum
            // width of 960.
            mainLayoutDialog.setMinimumWidth(width - 120);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The price line depends on two stored strings: 6month, whose text before the first b;b
        // separator is the price, and 6month_trial, whose presence selects the trial wording.
        TextView vPriceMessage = (TextView) findViewById(R.id.vPriceMessage);
        try {
            // When 6month is missing or empty the fixed fallback price at the else branch below is
            // shown with the trial wording.
            if (!activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month", "").equals("")) {
                // For a stored value such as 499b;bextra the split gives 499 as the first element,
                // which becomes the price shown.
                String[] priceWithinfo = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month", "").split("b;b");
                if (priceWithinfo.length > 0 && priceWithinfo[0] != null) {
                    // The trial sentence is built every time but only shown when 6month_trial is
                    // non-empty; with the price 499 it reads as the three_days_free string, then
                    // 499 / 6 months.
                    String atextVal = activity.getResources().getString(R.string.three_days_free) + ", then " + priceWithinfo[0] + " / 6 " + activity.getResources().getString(R.string.months) + ".";
                    Log.d("premiumcalling", "atextVal : " + atextVal);
                    // With no trial stored the line is just the price and period, for example 499
                    // / 6 months.
                    vPriceMessage.setText(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "").equals("") ? priceWithinfo[0] + " / 6 " + activity.getResources().getString(R.string.months) + "." : atextVal);
                } else {
                    vPriceMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then \u20b91999 / 6 " + activity.getResources().getString(R.string.months)+".");
                }
            } else {
                vPriceMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then \u20b91999 / 6 "+activity.getResources().getString(R.string.months)+".");
            }
        } catch (Exception e) {
            // Any failure while reading preferences or resources hides the price line instead of
            // leaving placeholder text.
            vPriceMessage.setVisibility(View.GONE);
            Log.d("freesixer", e.getMessage());
            e.printStackTrace();
        }

        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        Button buttonAction = (Button) findViewById(R.id.buttonAction);
        TextView textView16 = (TextView) findViewById(R.id.textView16);

        // When no trial is stored the button and heading switch to the plain premium strings;
        // otherwise the texts from the layout stay.
        try {
            if (activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "").equals("")) {
                buttonAction.setText(activity.getResources().getString(R.string.get_premium));
                textView16.setText(activity.getResources().getString(R.string.start_premium));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Records this dialog as the purchase source under PremiumBuyFrom before the
                    // purchase flow starts, so the value is in place for code reading that key.
                    activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromCourseDialog").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Bundle params6 = new Bundle();
                    // The event carries the stored UI language, or en when none was saved.
                    params6.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext())
                            .logEvent("CoursePremiumCardTryItButton", params6);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.d("premiumcalling", "button clicked");
                    GetPremium getPremium1 = new GetPremium(getContext(), activity);
                    // The product id comes from six_month_premiumId with a fixed default, and the
                    // 6month plan key matches the key the price line was read from.
                    getPremium1.callIAP(getContext(), getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("six_month_premiumId", "6month_premium_ios3"), "6month");
                } catch (Exception e) {
                    // A failure creating the helper or starting the purchase is reported to the
                    // user with a toast rather than leaving the tap silent.
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first; the rest of the listener still runs and uses the
                // dialog's context to start the player.
                dismiss();

                try {
                    Bundle params6 = new Bundle();
                    params6.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext())
                            .logEvent("CoursePremiumCardLaterButton", params6);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Branches on the stored currentPlanName: empty, equal to this course, or another
                // course. The first and last branches do the same work and always start at chapter
                // 0, while the middle one tries to resume the stored video. A null chapter array
                // throws in toString, and the outer catch then skips opening the player.
                try {
                    if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("currentPlanName", "").equals("")) {
                        // Each branch stores the chapter list and course name, clears the current
                        // title and copies imageTop into homeWorkoutTop, using a fixed default
                        // image when imageTop is absent.
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("chapterListArray", finalChapterListArray.toString()).apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentPlanName", finalPlanName).apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", "").apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("homeWorkoutTop", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("imageTop", "http://media.example/wellness/Packs/w-keto-diet-p.png")).apply();
                        // Equal firstVideoUrl and secondVideoUrl select the yoga player with the
                        // course as category; this includes the case where neither key is stored,
                        // since both then read as "" and match.
                        if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("firstVideoUrl", "").equals(getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("secondVideoUrl", ""))) {
                            try {
                                Intent intent = new Intent(getContext(), SecondMainActivity.class);
                                intent.putExtra("playerYogafragment", true);
                                intent.putExtra("category", finalPlanName);
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(getContext(), SecondMainActivity.class);
                                intent.putExtra("playerLearningfragment", true);
                                // Each key of the first chapter is checked with has, so a missing
                                // one is simply left out; an empty chapter array makes
                                // getJSONObject(0) throw, the catch below logs it and no activity
                                // starts.
                                if (finalChapterListArray.getJSONObject(0).has("video")) {
                                    intent.putExtra("code", finalChapterListArray.getJSONObject(0).getString("video"));
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoId", finalChapterListArray.getJSONObject(0).getString("video")).apply();
                                }
                                if (finalChapterListArray.getJSONObject(0).has("title")) {
                                    intent.putExtra("title", finalChapterListArray.getJSONObject(0).getString("title"));
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", finalChapterListArray.getJSONObject(0).getString("title")).apply();
                                }
                                if (finalChapterListArray.getJSONObject(0).has("thumbnailUrl")) {
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoImage", finalChapterListArray.getJSONObject(0).getString("thumbnailUrl")).apply();
                                }
                                if (finalChapterListArray.getJSONObject(0).has("description")) {
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoDesc", finalChapterListArray.getJSONObject(0).getString("description")).apply();
                                }
                                // The stored currentVideo values mirror the intent extras, so the
                                // middle branch can later find this chapter by currentVideoId and
                                // resume it.
                                getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putInt("currentVideoPos", 0).apply();
                                intent.putExtra("videoPos", 0);
                                Log.d("playunifie", "one");
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("currentPlanName", "").equals(finalPlanName)) {
                        // Same setup as the first branch; because currentVideoTitle is cleared
                        // here, it only gets a value again if a chapter is chosen below.
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("chapterListArray", finalChapterListArray.toString()).apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentPlanName", finalPlanName).apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", "").apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("homeWorkoutTop", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("imageTop", "http://media.example/wellness/Packs/w-keto-diet-p.png")).apply();
                        // Same yoga-or-learning choice as in the first branch, based on the two
                        // stored video URLs.
                        if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("firstVideoUrl", "").equals(getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("secondVideoUrl", ""))) {
                            try {
                                Intent intent = new Intent(getContext(), SecondMainActivity.class);
                                intent.putExtra("playerYogafragment", true);
                                intent.putExtra("category", finalPlanName);
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(getContext(), SecondMainActivity.class);
                                intent.putExtra("playerLearningfragment", true);
                                // A stored currentVideoId is searched for among the chapters. The
                                // first chapter whose "video" matches supplies the code, title and
                                // position, and its metadata is saved. Unlike the first-chapter
                                // path, getString here requires "video" and "title" on every
                                // chapter it reads. A missing key throws, and the activity is not
                                // started. If no chapter matches,
                                // the first chapter is used, as when no id is stored.
                                if (!getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("currentVideoId", "").equals("")) {
                                    // The stored id is reread on each pass; the loop stops at the
                                    // first match, so duplicate video ids resolve to the earliest
                                    // chapter.
                                    for (int i = 0; i < finalChapterListArray.length(); i++) {
                                        Log.d("playunifie", "currentVideoId id: " + getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("currentVideoId", ""));
                                        Log.d("playunifie", "finalChapterListArray id: " + finalChapterListArray.getJSONObject(i).getString("video"));
                                        if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("currentVideoId", "").equals(finalChapterListArray.getJSONObject(i).getString("video"))) {
                                            intent.putExtra("code", finalChapterListArray.getJSONObject(i).getString("video"));
                                            intent.putExtra("title", finalChapterListArray.getJSONObject(i).getString("title"));
                                            intent.putExtra("videoPos", i);
                                            Log.d("playunifie", "two: " + i);
                                            getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoId", finalChapterListArray.getJSONObject(i).getString("video")).apply();
                                            getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", finalChapterListArray.getJSONObject(i).getString("title")).apply();
                                            // optString stores an empty string when thumbnailUrl
                                            // or description is missing, whereas the fallback path
                                            // leaves the previous stored value in place.
                                            getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoImage", finalChapterListArray.getJSONObject(i).optString("thumbnailUrl")).apply();
                                            getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoDesc", finalChapterListArray.getJSONObject(i).optString("description")).apply();
                                            getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putInt("currentVideoPos", i).apply();
                                            break;
                                        }
                                    }
                                }
                                // The videoPos extra serves as the found flag, because only a
                                // match puts it. For example, with chapter videos A, B and C and a
                                // stored id of B, the loop sets videoPos 1 and this block is
                                // skipped; a stored id of D leaves it unset and chapter 0 is used.
                                if (!intent.hasExtra("videoPos")) {
                                    if (finalChapterListArray.getJSONObject(0).has("video")) {
                                        intent.putExtra("code", finalChapterListArray.getJSONObject(0).getString("video"));
                                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoId", finalChapterListArray.getJSONObject(0).getString("video")).apply();
                                    }
                                    if (finalChapterListArray.getJSONObject(0).has("title")) {
                                        intent.putExtra("title", finalChapterListArray.getJSONObject(0).getString("title"));
                                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", finalChapterListArray.getJSONObject(0).getString("title")).apply();
                                    }
                                    if (finalChapterListArray.getJSONObject(0).has("thumbnailUrl")) {
                                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoImage", finalChapterListArray.getJSONObject(0).getString("thumbnailUrl")).apply();
                                    }
                                    if (finalChapterListArray.getJSONObject(0).has("description")) {
                                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoDesc", finalChapterListArray.getJSONObject(0).getString("description")).apply();
                                    }
                                    // The position is reset to 0 together with the extra, keeping
                                    // the stored position and the intent in agreement.
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putInt("currentVideoPos", 0).apply();
                                    intent.putExtra("videoPos", 0);
                                    Log.d("playunifie", "three");
                                }
                                Log.d("afewfawaw", "hreere");
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A different course was in progress, so its state is replaced by this
                        // course and playback starts from its first chapter, as in the first
                        // branch.
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("chapterListArray", finalChapterListArray.toString()).apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentPlanName", finalPlanName).apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", "").apply();
                        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("homeWorkoutTop", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("imageTop", "http://media.example/wellness/Packs/w-keto-diet-p.png")).apply();
                        // Same URL comparison decides between the yoga and learning players.
                        if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("firstVideoUrl", "").equals(getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("secondVideoUrl", ""))) {
                            try {
                                Intent intent = new Intent(getContext(), SecondMainActivity.class);
                                intent.putExtra("playerYogafragment", true);
                                intent.putExtra("category", finalPlanName);
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(getContext(), SecondMainActivity.class);
                                intent.putExtra("playerLearningfragment", true);
                                // As in the first branch, optional keys are checked with has, and
                                // an empty chapter array throws before startActivity, so nothing
                                // opens.
                                if (finalChapterListArray.getJSONObject(0).has("video")) {
                                    intent.putExtra("code", finalChapterListArray.getJSONObject(0).getString("video"));
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoId", finalChapterListArray.getJSONObject(0).getString("video")).apply();
                                }
                                if (finalChapterListArray.getJSONObject(0).has("title")) {
                                    intent.putExtra("title", finalChapterListArray.getJSONObject(0).getString("title"));
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", finalChapterListArray.getJSONObject(0).getString("title")).apply();
                                }
                                if (finalChapterListArray.getJSONObject(0).has("thumbnailUrl")) {
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoImage", finalChapterListArray.getJSONObject(0).getString("thumbnailUrl")).apply();
                                }
                                if (finalChapterListArray.getJSONObject(0).has("description")) {
                                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoDesc", finalChapterListArray.getJSONObject(0).getString("description")).apply();
                                }
                                // Position 0 is written both to preferences and to the intent, so
                                // a later opening of this course can resume from here.
                                getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putInt("currentVideoPos", 0).apply();
                                intent.putExtra("videoPos", 0);
                                Log.d("playunifie", "four");
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Builds the settings screen: it inflates one layout, reads purchase, notification and theme state
 * from the app's private preferences, styles the labels with a bundled Roboto font, and attaches a
 * click listener to each card. State flows from the preferences file named after the package into
 * label text and card visibility when the view is created. The theme and notification listeners
 * later write back to the same file and update label views kept as fields. Premium status is the
 * OR of four stored flags; it relabels and disables the remove-ads card and gates the theme
 * switcher. Most cards start another activity, a share sheet or the store listing, some logging an
 * analytics event, with steps wrapped in try/catch blocks that print the stack trace and carry on.
 */
package com.ixnonor.crafts.fragment.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.keto.KetoExplore;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

public class SettingsFragment extends Fragment {
    private static final String TAG = "SettingsFragment";
    /**
     * Inflated layout tree; every view lookup below searches it, and it is the value onCreateView
     * returns.
     */
    View rootView;


    Boolean automayBool = true;

    /**
     * Computed once in onCreateView from four stored flags; the theme listener reads the flags
     * again at click time instead of trusting this snapshot.
     */
    boolean isPurchased = false;
    /**
     * Preferences file named after the package, opened in private mode; the click listeners read
     * and write it after creation, so it must be assigned before any listener can run.
     */
    SharedPreferences sharedPreferences;
    ImageView RemoveAdsarrow;
    ScrollView scrollView;
    boolean hdout;
    /**
     * Notification setting as stored at creation, true when the key was never written; the toggle
     * listener reads the stored value again rather than this field.
     */
    boolean notification = true;
    /**
     * Kept as a field because the toggle listener changes its text after onCreateView has
     * returned.
     */
    TextView notificationOnOff;

    /**
     * darkThemeText is a field for the same reason: the theme listener relabels it on each click.
     */
    TextView darkThemeText,highqualityText1, waterNotificationText;

    public SettingsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings2, container, false);

        // The analytics blocks below open this same file by the same package name when they read
        // languageset, so they see the same values as this field.
        sharedPreferences = requireContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // Any one of the four flags is enough; for example, with only monthlySubscribed stored as
        // true the result is true. A missing key counts as false. This must run before the
        // remove-ads label and card are set further down.
        isPurchased = sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false);
        notification = sharedPreferences.getBoolean("notification", true);


        CardView tellFriendCard = rootView.findViewById(R.id.tellFriendRelative);
        CardView privacyPolicyCard = rootView.findViewById(R.id.privacyPolicy);
        CardView termsOfUseCard = rootView.findViewById(R.id.TermsOfUse);
        CardView rateAppCard = rootView.findViewById(R.id.RateApp);
        CardView moreAppsCard = rootView.findViewById(R.id.moreappsRelative);
        CardView removeAdsCard = rootView.findViewById(R.id.RemoveAds);
        CardView autoMayCard = rootView.findViewById(R.id.autoMay);
        CardView changePrefsCard = rootView.findViewById(R.id.changePrefs);
        CardView favsCard = rootView.findViewById(R.id.favs);
        CardView changeLanguageCard = rootView.findViewById(R.id.changelanguage);
        CardView newCategoryCard = rootView.findViewById(R.id.newCategory);
        CardView darkThemeCard = rootView.findViewById(R.id.darkTheme);
        CardView ketoRecipeCard = rootView.findViewById(R.id.ketoRecipe);
        // Hidden at creation; its click listener and ripple below are still attached.
        ketoRecipeCard.setVisibility(View.GONE);
        CardView needHelpCard = rootView.findViewById(R.id.NeedHelpRelative);

        RemoveAdsarrow = rootView.findViewById(R.id.RemoveAdsarrow);

        scrollView = rootView.findViewById(R.id.scrollView);


        try {

            // Hidden and given an empty click handler; the try keeps a failed lookup from stopping
            // the rest of the setup.
            needHelpCard.setVisibility(View.GONE);
            needHelpCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A substring test on the package id, so a package name containing kids anywhere hides the
        // request-category card.
        if(getActivity().getPackageName().contains("kids")) {
            newCategoryCard.setVisibility(View.GONE);
        }
        else {
            newCategoryCard.setVisibility(View.VISIBLE);
        }


        try {
            // Flags of 0 ask only for basic package data; if the name is not found, the error is
            // logged and the version label keeps its layout text.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            // For a versionName of 2.3 this produces Version 2.3.
            String verText =  "Version "+version;
            TextView versionText = rootView.findViewById(R.id.version);
            versionText.setText(verText);
            versionText.setTypeface(regular_getTypeface(getContext()));
            Log.d("versionnum", "no: " + verText);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("versionnum", "error: " + e.getMessage());
            e.printStackTrace();
        }




//        PRIVACY POLICY
        try {
            // All label styling sits in one try, so the first lookup or typeface call that throws
            // also skips every later line in this block, including the premium text and the
            // notification label.
            TextView privacyPolicyText = rootView.findViewById(R.id.privacyPolicyText1);
            privacyPolicyText.setTypeface(regular_getTypeface(getContext()));

            TextView changelanguageText = rootView.findViewById(R.id.changelanguageText);
            changelanguageText.setTypeface(regular_getTypeface(getContext()));


//    TERMS OF USE
            TextView termsOfUseText = rootView.findViewById(R.id.TermsOfUseText1);
            termsOfUseText.setTypeface(regular_getTypeface(getContext()));

            TextView tellFriendText = rootView.findViewById(R.id.text1);
            tellFriendText.setTypeface(regular_getTypeface(getContext()));


            TextView newCategoryText = rootView.findViewById(R.id.newCategoryText);
            newCategoryText.setTypeface(regular_getTypeface(getContext()));

            TextView ketoText = rootView.findViewById(R.id.ketoText);
            ketoText.setTypeface(regular_getTypeface(getContext()));

            darkThemeText = rootView.findViewById(R.id.darkThemearrow);
            darkThemeText.setTypeface(regular_getTypeface(getContext()));
            TextView tex3 = rootView.findViewById(R.id.text4);
            tex3.setTypeface(regular_getTypeface(getContext()));


//    REMOVE ADS
            TextView removeAdsText = rootView.findViewById(R.id.RemoveAdsText);
            removeAdsText.setTypeface(regular_getTypeface(getContext()));

            // Uses the snapshot taken at creation, so a purchase made while this view exists shows
            // only once the view is built again.
            if (isPurchased) {
                removeAdsText.setText(getString(R.string.premium_user));
            }



            notificationOnOff = rootView.findViewById(R.id.autoMayarrow);
            notificationOnOff.setTypeface(regular_getTypeface(getContext()));

            // The label follows the stored setting before the permission check below can override
            // it.
            if (notification) notificationOnOff.setText(getString(R.string.notify_on));
            else notificationOnOff.setText(getString(R.string.notify_off));

            try {
                // The runtime notification permission only exists from API 33 on
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // On API 33 and above without the permission, the label is forced to off and
                    // the stored setting set to false, whatever was stored before.
                    notificationOnOff.setText(getContext().getResources().getString(R.string.off));
                    sharedPreferences.edit().putBoolean("notification", false).apply();
                }
            }catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            TextView autoMayText = rootView.findViewById(R.id.autoMayText);
            autoMayText.setTypeface(regular_getTypeface(getContext()));

            TextView favsText = rootView.findViewById(R.id.favsText);
            favsText.setTypeface(regular_getTypeface(getContext()));

            TextView changePrefsText = rootView.findViewById(R.id.changePrefsText);
            changePrefsText.setTypeface(regular_getTypeface(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A disabled card no longer takes clicks, so its premium listener does not fire for
        // purchased users; the arrow is removed to match.
        if (isPurchased) {
            RemoveAdsarrow.setVisibility(View.GONE);
            removeAdsCard.setEnabled(false);
        }



        try {
            // The stored theme is read with a default of -1, which equals AppCompat's
            // MODE_NIGHT_FOLLOW_SYSTEM; MODE_NIGHT_YES is 2 and MODE_NIGHT_NO is 1. A stored value
            // other than these three matches no branch, and the label keeps its layout text.
            if (sharedPreferences.getInt("themeOfApp", -1) == -1){
                darkThemeText.setText("Auto");
            }

            else if(sharedPreferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_YES){
                darkThemeText.setText("Dark");
            }

            else if (sharedPreferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_NO){
                darkThemeText.setText("Light");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            darkThemeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the four premium flags again at click time, so a purchase recorded
                    // after this view was built still unlocks the theme cycle.
                    if(!(sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false) )) {

                        try {
                            // Only a positive button is set; otherwise the dialog closes through
                            // the usual cancel gestures and nothing changes.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(getString(R.string.discovered_premium));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.get_it_now),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        try {
                                            // Opens the same premium screen, with the same
                                            // fromCardView extra, as the remove-ads card.
                                            Intent intent = new Intent(getContext(), OnBoardingMainActivity.class);
                                            intent.putExtra("fromCardView","fromCardView");
                                            getContext().startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Cycle the theme: Auto -> Dark -> Light -> Auto
                        try {
                            // Worked cycle: a stored -1 becomes 2 (dark), 2 becomes 1 (light), and
                            // 1 becomes -1 with follow-system. Each branch writes the preference
                            // before applying the mode, so the stored value already matches when
                            // AppCompat recreates the running activities.
                            if (sharedPreferences.getInt("themeOfApp",-1) == -1){
                                sharedPreferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_YES).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                                darkThemeText.setText("Dark");

                            }
                            else if (sharedPreferences.getInt("themeOfApp",-1) == AppCompatDelegate.MODE_NIGHT_YES){
                                sharedPreferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_NO).apply();

                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                                darkThemeText.setText("Light");

                            }
                            else if (sharedPreferences.getInt("themeOfApp",-1) == AppCompatDelegate.MODE_NIGHT_NO){
                                // Storing -1 is the same as storing MODE_NIGHT_FOLLOW_SYSTEM, so
                                // on the next creation the label check shows Auto.
                                sharedPreferences.edit().putInt("themeOfApp", -1).apply();

                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

                                darkThemeText.setText("Auto");

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                }
            });
        }catch (Exception e){
            Log.d("settingstheme","error: "+e.getMessage());
            e.printStackTrace();
        }

        ketoRecipeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // Navigation and analytics sit in separate try blocks, so the event is still
                    // logged even if the activity fails to start.
                    Intent intent=new Intent(getContext(), KetoExplore.class);
                    getContext().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    Bundle bundle = new Bundle();
                    // The event carries the stored language, or en when none was saved; the other
                    // analytics blocks in this file follow the same pattern.
                    bundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    mFirebaseAnalytics.logEvent("ketoRecipePage", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        removeAdsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared before the premium screen is opened from this card.
                sharedPreferences.edit().putBoolean("premiumFromSettings", false).apply();
                try{
                    Intent intent=new Intent(getContext(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView","fromCardView");
                    getContext().startActivity(intent);
                    Log.d("clickedcard", "ads");

                    // The nested try keeps an analytics failure apart from the navigation; the
                    // event is logged only after startActivity returned without throwing.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("settingsPremiumButton", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        newCategoryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try{
                    // The analytics event inside this try is logged only if the activity started
                    // without an exception.
                    Intent intent = new Intent(getActivity(), SignupActivity.class);
                    startActivity(intent);

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("settingsRequestCategory", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });

        autoMayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value is read at click time with a default of true, so exactly one
                // branch runs per click; a first click with nothing stored turns notifications
                // off.
                if(!(sharedPreferences.getBoolean("notification",true))){
                    notificationOnOff.setText(getString(R.string.notify_on));
                    sharedPreferences.edit().putBoolean("notification",true).apply();
                    // This unbraced if guards only the following try block; when notifications are
                    // turned on under API 33 or above without the permission, it resets
                    // NotifyPermissionAsked to false.
                    if(Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                        try {
                            sharedPreferences.edit().putBoolean("NotifyPermissionAsked", false).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    Log.d("notificatonis","f "+sharedPreferences.getBoolean("notification",true));
                }
                else if(sharedPreferences.getBoolean("notification",true)){
                    // Turning off needs no permission check; the label and the stored flag change
                    // together.
                    notificationOnOff.setText(getString(R.string.notify_off));
                    sharedPreferences.edit().putBoolean("notification",false).apply();
                    Log.d("notificatonis","t "+sharedPreferences.getBoolean("notification",true));
                }
                Log.d("clickedcard", "notification");


            }
        });

        changePrefsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // Opens the onboarding activity with a changePrefs extra instead of the
                    // fromCardView extra used by the premium paths.
                    Intent intent=new Intent(getContext(), OnBoardingMainActivity.class);
                    intent.putExtra("changePrefs","changePrefs");
                    getContext().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        try {
            // The stored multiplelanguages flag decides the final visibility just below; when that
            // key is absent the card is hidden.
            changeLanguageCard.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        boolean checkMoreThanOneAvailble=sharedPreferences.getBoolean("multiplelanguages", false);
        if(checkMoreThanOneAvailble){
            changeLanguageCard.setVisibility(View.VISIBLE);
        }
        else {
            changeLanguageCard.setVisibility(View.GONE);
        }

        changeLanguageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // Reached only when the card is visible, which means multiplelanguages was
                    // true at creation.
                    Intent intent = new Intent(getContext(), LanguageActivity.class);
                    startActivity(intent);

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("settingslanguageChoser", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        privacyPolicyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Both legal cards open the same activity and differ only in which extra key
                    // they put.
                    Intent intent=new Intent(getContext(), PrivacyAndTerms.class);
                    intent.putExtra("privacy","privacy");
                    startActivity(intent);
                    Log.d("clickedcard", "pirvacy policy");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        termsOfUseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Same target as the privacy card, with the termsofuse key instead.
                    Intent intent=new Intent(getContext(), PrivacyAndTerms.class);
                    intent.putExtra("termsofuse","termsofuse");
                    startActivity(intent);
                    Log.d("clickedcard", "terms of use");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        favsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Started through the host activity rather than the fragment; any failure is
                    // only printed.
                    Intent intent=new Intent(getActivity(), FavoriteActivity.class);
                    getActivity().startActivity(intent);
                }catch (Exception e){
                    try {
                        e.printStackTrace();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });

        tellFriendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Log.d("clickedcard", "tell friends");
                    // Shares plain text through a chooser: a fixed subject and a store listing
                    // address built from this app's package id.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(intent, "Enjoy this awesome app"));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        rateAppCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.d("clickedcard", "rate app");
                    // The toast shows before the store opens, whichever of the two addresses is
                    // used.
                    Toast.makeText(getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    // The store app's market scheme is tried first; if no activity handles it, the
                    // ActivityNotFoundException leads to the same listing opened as a web address.
                    final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it, while MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task, apart
                    // from this app.
                    rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(rateAppIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // INVISIBLE, unlike GONE, keeps the card's space in the layout while hiding it; the
        // listener is attached regardless.
        moreAppsCard.setVisibility(View.INVISIBLE);
        moreAppsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("clickedcard", "more apps");
            }
        });


        try {
            // Each card gets a ripple drawable from the same resource, drawn over its content as
            // touch feedback.
            privacyPolicyCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            termsOfUseCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            tellFriendCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            newCategoryCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            moreAppsCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            rateAppCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            removeAdsCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            favsCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));

            darkThemeCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            ketoRecipeCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            // Caught separately for a missing resource; other exceptions here fall through to the
            // outer catch.
            try{
                autoMayCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned with all listeners attached; state read above is not refreshed until the view
        // is created again.
        return rootView;
    }

    /**
     * Loads Roboto-Regular.ttf from the given context's assets on each call;
     * Typeface.createFromAsset throws a RuntimeException if the asset is absent. Callers pass
     * getContext(), which is non-null while the fragment is attached.
     */
    public Typeface regular_getTypeface(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }
}

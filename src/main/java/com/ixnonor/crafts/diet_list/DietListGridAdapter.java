/*
 * Renders a mixed RecyclerView list where the string in loadOrder at each position picks the row
 * type: "dietTopLayout" shows today's plan day with a nested horizontal list built from JSON kept
 * in SharedPreferences, "dietHeadingLayout" shows the current date, and any other key shows a diet
 * card. Card rows use loadCount to map the adapter position to an index in dietList. Tapping a
 * card goes through showAds, which uses the "adShowCounter" preference to decide whether an
 * interstitial is shown before loadWebview opens DietExploreActivity. When offline, a retry dialog
 * is shown instead. All state outside the lists lives in the app's private preferences file, which
 * is named after the package.
 */
package com.ixnonor.crafts.diet_list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;
import com.ixnonor.crafts.tracking_fragment.DietPlanAdapter;
import com.ixnonor.crafts.tracking_fragment.DietPlanData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;

public class DietListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Card data, read only through indexes taken from loadCount, never directly by adapter
     * position.
     */
    ArrayList<DietList> dietList;
    /**
     * Holds the view inflated most recently by onCreateViewHolder; each call overwrites it.
     */
    View v;
    BaseValues mBaseValues;
    SharedPreferences sharedPreferences;
    /**
     * May be null; showAds shows it only when non-null, and refreshInterstitial replaces it for
     * later taps.
     */
    InterstitialAd mInterstitialAd;
    DietListFragment dietListFragment;
    Activity mActivity;
    /**
     * Layout key for each adapter position; its size is the item count, so loadCount must cover at
     * least every card position in it.
     */
    ArrayList<String> loadOrder;
    /**
     * Parallel to loadOrder: for a card row, the value at its position is the index of that row's
     * entry in dietList.
     */
    ArrayList<Integer> loadCount;

    /**
     * Holder for a diet card row inflated from course_list_content_large; it carries a separate
     * view that only some rows fill with a blurred copy of the image.
     */
    public static class dietListVh extends RecyclerView.ViewHolder {
        final TextView dietName, dietDesc, keyWordText;
        CardView dietCard;
        final ImageView dietImage, dietBlurImg;
        final RelativeLayout dietNameLayout, dietContentLayout;

        public dietListVh(View v) {
            super(v);
            dietName = v.findViewById(R.id.dietAppName);
            dietCard = v.findViewById(R.id.dietCard);
            dietDesc = v.findViewById(R.id.dietDesc);
            keyWordText = v.findViewById(R.id.keyWorkText);
            dietImage = v.findViewById(R.id.dietAppImg);
            dietBlurImg = v.findViewById(R.id.dietBlurImg);
            dietNameLayout = v.findViewById(R.id.dietNameLayout);
            dietContentLayout = v.findViewById(R.id.dietContentLayout);
        }
    }

    /**
     * Holder for the heading row that shows today's date.
     */
    public static class dietHeadingVh extends RecyclerView.ViewHolder {

        TextView dateText;

        public dietHeadingVh(View v) {
            super(v);
            dateText = v.findViewById(R.id.dateText);
        }
    }

    /**
     * Holder for the top row, with the plan day title, the selected diet name, a tappable layout
     * and the nested horizontal plan list.
     */
    public static class dietPlanVh extends RecyclerView.ViewHolder {

        TextView dietPlanDay, todayDietName;
        RecyclerView dietPlanRv;
        RelativeLayout dietPlanLayout;

        public dietPlanVh(View v) {
            super(v);
            dietPlanDay = v.findViewById(R.id.dietPlanDay);
            todayDietName = v.findViewById(R.id.todayDietName);
            dietPlanRv = v.findViewById(R.id.dietPlanRv);
            dietPlanLayout = v.findViewById(R.id.dietPlanLayout);
        }
    }

    /**
     * Stores the lists by reference, so later changes to them are seen by the adapter. It also
     * opens the same private preferences file that the other methods reopen through context.
     */
    public DietListGridAdapter(Context context, ArrayList<DietList> dietList, BaseValues mBaseValues,
                               InterstitialAd mInterstitialAd, DietListFragment dietListFragment,
                               Activity mActivity, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        this.context = context;
        this.dietList = dietList;
        this.mBaseValues = mBaseValues;
        this.mInterstitialAd = mInterstitialAd;
        this.dietListFragment = dietListFragment;
        this.mActivity = mActivity;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returning the position makes every row its own view type, so onCreateViewHolder can index
     * loadOrder with viewType, and a recycled holder is only rebound for the position it was made
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position here, so this reads the layout key for that row; any key
        // other than the two named ones gets the card layout.
        if (loadOrder.get(viewType).equals("dietTopLayout")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_plan_top, parent, false);
            return new dietPlanVh(v);
        } else if (loadOrder.get(viewType).equals("dietHeadingLayout")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_heading, parent, false);
            return new dietHeadingVh(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_content_large, parent, false);
            return new dietListVh(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Uses the holder's current binding position rather than the argument. Because view types
        // are per position, both normally match.
        final int itemPosition = holder.getBindingAdapterPosition();
        if (loadOrder.get(itemPosition).equals("dietHeadingLayout")) {
            try {
                // Full weekday name, two-digit day and full month name in the device locale,
                // uppercased before display.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime()).toUpperCase();
                ((dietHeadingVh) holder).dateText.setText(currentDateandTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loadOrder.get(itemPosition).equals("dietTopLayout")) {
            try {
                // Rebuilds the day's plan on every bind of this row, which is also where the
                // stored plan day advances.
                setDietRecyclerView(((dietPlanVh) holder));
                ((dietPlanVh) holder).dietPlanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opens the explore screen for the user's own plan ("you") from stored
                            // preferences. Unlike loadWebview, it does no connectivity check and
                            // passes no dietData.
                            Intent intentDietl = new Intent(context, DietExploreActivity.class);
                            intentDietl.putExtra("appName", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("currentDietPlan", "keto.weightloss.diet.plan"));
                            intentDietl.putExtra("dietName", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("dietNameSelected", "Explore"));
                            intentDietl.putExtra("youOrAll", "you");
                            context.startActivity(intentDietl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Log.d("dietDatas", String.valueOf(itemPosition) + " : " + String.valueOf(loadCount.get(itemPosition)) + " : " + String.valueOf(dietList.get(loadCount.get(itemPosition))));
                // Loads the blurred image only when the adapter position is a multiple of 4 and
                // differs from dietList.size() - 1. For example, position 4 with 10 entries
                // qualifies, while position 8 with 9 entries does not. It has its own try, so a
                // failure here still lets the main fields bind.
                if (itemPosition % 4 == 0 && itemPosition != dietList.size() - 1) {
                    if (dietList.get(loadCount.get(itemPosition)).getDietImage() != null && !dietList.get(loadCount.get(itemPosition)).getDietImage().equals("")) {
                        // Glide blur with radius 25 and sampling 6 into the background image view;
                        // it has no placeholder, unlike the main image.
                        Glide.with(context).load(dietList.get(loadCount.get(itemPosition)).getDietImage()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6))).into(((dietListVh) holder).dietBlurImg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((dietListVh) holder).dietName.setText(dietList.get(loadCount.get(itemPosition)).getDietName().trim());
                // Description and keyword are set only when non-empty; otherwise the text from the
                // layout stays.
                if (dietList.get(loadCount.get(itemPosition)).getDietDesc() != null && !dietList
                        .get(loadCount.get(itemPosition)).getDietDesc().equals("")) {
                    ((dietListVh) holder).dietDesc.setText(dietList.get(loadCount.get(itemPosition)).getDietDesc().trim());
                }
                if (dietList.get(loadCount.get(itemPosition)).getKeyWord() != null && !dietList.get(loadCount.get(itemPosition)).getKeyWord().equals("")) {
                    ((dietListVh) holder).keyWordText.setText(dietList.get(loadCount.get(itemPosition)).getKeyWord().trim());
                }

                if (dietList.get(loadCount.get(itemPosition)).getDietImage() != null
                        && !dietList.get(loadCount.get(itemPosition)).getDietImage().equals("")) {
                    // Shows the default tile drawable while the remote image loads. No request is
                    // made when the image string is null or empty.
                    Glide.with(((dietListVh) holder).dietImage)
                            .load(dietList.get(loadCount.get(itemPosition)).getDietImage())
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                            .into(((dietListVh) holder).dietImage);
                }

                ((dietListVh) holder).dietCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Passes the loadCount value as the position, so showAds and its
                            // callbacks index dietList with it directly. The app id travels as the
                            // appName argument.
                            showAds(dietList.get(loadCount.get(itemPosition)).getDietName(), context,
                                    dietList.get(loadCount.get(itemPosition)).getAppId(), dietList.get(loadCount.get(itemPosition)).getDietData(), loadCount.get(itemPosition));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per loadOrder entry, counting the top and heading rows along with the cards.
        return loadOrder.size();
    }

    /**
     * Affects only later showAds calls; a callback already attached to the previous ad stays with
     * it.
     */
    public void refreshInterstitial(InterstitialAd mInterstitialAdP) {
        this.mInterstitialAd = mInterstitialAdP;
    }

    /**
     * Builds the plan list for the day index stored in "dietNumberOfDays" from the JSON array in
     * "dietPlanData", then attaches a horizontal DietPlanAdapter. If the stored string is missing
     * or is not a JSON array, the constructor throws, the outer catch skips the text updates, and
     * the nested list is still set up with an empty list.
     */
    public void setDietRecyclerView(dietPlanVh dietPlanVh) {
        ArrayList<DietPlanData> dietPlans = new ArrayList<>();
        try {
            JSONArray weekDiet = new JSONArray(context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE).getString("dietPlanData", ""));
            // Index of the current day within weekDiet, starting at 0 when nothing is stored.
            int currentWeek = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE).getInt("dietNumberOfDays", 0);
            Date currentTime = Calendar.getInstance().getTime();
            String currentDate = new SimpleDateFormat("dd-MMM-yyyy",
                    Locale.getDefault()).format(currentTime);
            // Advance to the next plan day once per calendar day, wrapping around the plan length
            try {
                // "dietClear" holds the last date (dd-MMM-yyyy, local time) on which the index
                // advanced, so repeated binds on the same day do not advance it again. The date is
                // saved before the increment, so a failure below still blocks a second try that
                // day.
                if (!sharedPreferences.getString("dietClear", "").equals(currentDate)) {
                    sharedPreferences.edit().putString("dietClear", currentDate).apply();
                    ++currentWeek;
                    // Wraps past the end of the plan. For example, with 7 days a stored 6 becomes
                    // 7, and 7 % 7 gives 0. An empty array makes the modulo throw, and the inner
                    // catch leaves the stored index unchanged.
                    if (currentWeek >= weekDiet.length()) {
                        int remainder = (currentWeek % weekDiet.length());
                        currentWeek = remainder;
                    }
                    sharedPreferences.edit().putInt("dietNumberOfDays", currentWeek).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean subscribedPremium;
            // The flag passed to each DietPlanData is true only when none of the four purchase
            // preferences is set, and false as soon as any one of them is.
            if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false)
                    || context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                    || context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)
                    || context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)) {
                subscribedPremium = false;
            } else {
                subscribedPremium = true;
            }
            try {
                // getJSONObject throws if the index is outside the array or the day is not an
                // object; the catch then leaves dietPlans empty.
                if(weekDiet.getJSONObject(currentWeek).has("exercises")) {
                    JSONArray dietPlanArray = weekDiet.getJSONObject(currentWeek).getJSONArray("exercises");
                    for (int j = 0; j < dietPlanArray.length(); j++) {
                        String title = "", id = "", name = "", image = "", code = "", serves = "", cal = "", fat = "", carb = "", prot = "";
                        int duration = 0;
                        // Each field is read in its own try, so one bad value keeps its default
                        // ("" or 0) without dropping the rest of the entry.
                        try {
                            title = dietPlanArray.getJSONObject(j).has("title") ? dietPlanArray.getJSONObject(j).getString("title") : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            id = dietPlanArray.getJSONObject(j).has("_id") ? dietPlanArray.getJSONObject(j).getString("_id") : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            duration = dietPlanArray.getJSONObject(j).has("duration") ? dietPlanArray.getJSONObject(j).getInt("duration") : 0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            name = dietPlanArray.getJSONObject(j).has("name") ? dietPlanArray.getJSONObject(j).getString("name") : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            image = dietPlanArray.getJSONObject(j).has("img") ? dietPlanArray.getJSONObject(j).getString("img") : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            code = dietPlanArray.getJSONObject(j).has("code") ? dietPlanArray.getJSONObject(j).getString("code") : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            serves = dietPlanArray.getJSONObject(j).has("serves") ? dietPlanArray.getJSONObject(j).getString("serves") : "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        boolean hasNutrition;
                        try {
                            hasNutrition = dietPlanArray.getJSONObject(j).has("nutrition");
                        } catch (JSONException e) {
                            // entry is not an object: skip it
                            e.printStackTrace();
                            continue;
                        }
                        // Nutrition values stay empty strings when the entry has no "nutrition"
                        // object or a key is absent.
                        if (hasNutrition) {
                            try {
                                cal = dietPlanArray.getJSONObject(j).getJSONObject("nutrition").has("cal") ? dietPlanArray.getJSONObject(j).getJSONObject("nutrition").getString("cal") : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                fat = dietPlanArray.getJSONObject(j).getJSONObject("nutrition").has("fat") ? dietPlanArray.getJSONObject(j).getJSONObject("nutrition").getString("fat") : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                carb = dietPlanArray.getJSONObject(j).getJSONObject("nutrition").has("carb") ? dietPlanArray.getJSONObject(j).getJSONObject("nutrition").getString("carb") : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                prot = dietPlanArray.getJSONObject(j).getJSONObject("nutrition").has("prot") ? dietPlanArray.getJSONObject(j).getJSONObject("nutrition").getString("prot") : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The nutrition values are passed in the order cal, carb, fat, prot, after
                        // the serving text.
                        DietPlanData dietPlanData = new DietPlanData(title, id, duration, name, image, code, serves,
                                cal, carb, fat, prot, subscribedPremium);
                        dietPlans.add(dietPlanData);
                    }
                    Log.d("dietPlanData", "tracking size: " + dietPlans.size());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The day title is set only when present; otherwise the previous text in the view
                // remains.
                if (weekDiet.getJSONObject(currentWeek).has("title")) {
                    dietPlanVh.dietPlanDay.setText(weekDiet.getJSONObject(currentWeek).getString("title"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shows the localized "your plan" label, a dash, and the stored diet name, or nothing
            // after the dash if no name is stored.
            dietPlanVh.todayDietName.setText(context.getResources().getString(R.string.your_plan) + " - " + context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("dietNameSelected", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This setup runs outside the parsing try, so the nested list is attached even when
            // parsing failed, holding whatever entries were built.
            dietPlanVh.dietPlanRv.setHasFixedSize(true);
            dietPlanVh.dietPlanRv.setItemViewCacheSize(20);
            dietPlanVh.dietPlanRv.setDrawingCacheEnabled(true);
            dietPlanVh.dietPlanRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // Horizontal, not reversed, so plan entries scroll sideways in array order.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            dietPlanVh.dietPlanRv.setLayoutManager(linearLayoutManager);
            DietPlanAdapter dietPlanAdapter = new DietPlanAdapter(context, dietPlans);
            dietPlanVh.dietPlanRv.setAdapter(dietPlanAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the explore screen for any diet ("all") with its data when online. Otherwise it shows
     * the retry dialog; if building that dialog failed, the null result makes show() throw into
     * this method's catch.
     */
    public void loadWebview(String dietName, Context mContext, String appName, String dietData) {
        try {
            if (isOnline(mContext)) {
                Intent intentDietl = new Intent(mContext, DietExploreActivity.class);
                intentDietl.putExtra("appName", appName);
                intentDietl.putExtra("dietName", dietName);
                intentDietl.putExtra("youOrAll", "all");
                intentDietl.putExtra("dietData", dietData);
                mContext.startActivity(intentDietl);
            } else {
                makeAndShowDialogBox(mContext, dietName, appName, dietData).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the active network only. An exception during the check returns true, so the caller goes
     * on as if online.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // null when no network is active
            return (netInfo != null && netInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds, but does not show, a dialog that can only be closed through its buttons. Each caller
     * calls show() on the result. It returns null if building throws.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext, String dietName, String appName, String dietData) {
        AlertDialog retryDialog = null;
        try {
            retryDialog = new AlertDialog.Builder(mContext).setCancelable(false).setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Retry checks the connection again, then either opens the screen
                                // with the same extras as loadWebview or builds and shows a fresh
                                // copy of this dialog.
                                if (isOnline(mContext)) {
                                    Intent intentDietl = new Intent(mContext, DietExploreActivity.class);
                                    intentDietl.putExtra("appName", appName);
                                    intentDietl.putExtra("dietName", dietName);
                                    intentDietl.putExtra("youOrAll", "all");
                                    intentDietl.putExtra("dietData", dietData);
                                    mContext.startActivity(intentDietl);
                                } else {
                                    makeAndShowDialogBox(mContext, dietName, appName, dietData).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retryDialog;
    }

    /**
     * Decides on each card tap whether to show the interstitial before opening the diet, using
     * "adShowCounter" as a tap count. The dietName, mContext and appName arguments are used only
     * inside the listener and the logs; every navigation path rereads name, app id and data from
     * dietList at position and uses the adapter's context.
     */
    public void showAds(String dietName, Context mContext, String appName, String dietData, int position) {
        Log.d("learnads", "adShowCounter: " + sharedPreferences.getInt("adShowCounter", 0));
        Log.d("learnads", "mInterstitialAd: " + mInterstitialAd);
        Log.d("learnads", "premium: " + String.valueOf(!sharedPreferences.getBoolean("purchased", false)
                && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)
                && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)));
        // An ad is shown only when the counter has reached 3, an ad is loaded, the "showAds"
        // preference is on, and none of the purchase or remove-ads flags is set.
        if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null && sharedPreferences.getBoolean("showAds", false)
                && !sharedPreferences.getBoolean("purchased", false)
                && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)
                && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)
                && !sharedPreferences.getBoolean("removeAdsPurchased", false)) {
            // The callback must be set before show(), because navigation happens only once the ad
            // is dismissed or fails to show.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    try {
                        // Reads the screen width in pixels for RemoveAdsDialog; the diet opens
                        // only after that dialog is dismissed.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        mActivity.getWindowManager().getDefaultDisplay()
                                .getMetrics(displayMetrics);
                        int phoneWidth = displayMetrics.widthPixels;
                        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, phoneWidth, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                try {
                                    loadWebview(dietList.get(position).getDietName(), context,
                                            dietList.get(position).getAppId(), dietList.get(position).getDietData());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        removeAdsDialog.create();
                        removeAdsDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    try {
                        // If the ad cannot show, the diet opens directly, so the tap is not lost.
                        loadWebview(dietList.get(position).getDietName(), context,
                                dietList.get(position).getAppId(), dietList.get(position).getDietData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Resets the counter before showing, so a second run of the ad needs enough new taps
            // to bring the counter back to 3.
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
            mInterstitialAd.show(mActivity);
        } else {
            // Without an ad the tap is counted and the diet opens at once. Starting from 0, taps
            // one to three store 1, 2 and 3, and the fourth tap checks 3.
            int countAdLoad = sharedPreferences.getInt("adShowCounter", 0) + 1;
            sharedPreferences.edit().putInt("adShowCounter", countAdLoad).apply();
            try {
                loadWebview(dietList.get(position).getDietName(), context,
                        dietList.get(position).getAppId(), dietList.get(position).getDietData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Preference writes through apply() are visible to later reads at once, so this sees the
        // value just stored. When the count reaches 2, the fragment is asked to load the next ad,
        // one tap before the threshold.
        if (sharedPreferences.getInt("adShowCounter", 0) == 2) {
            dietListFragment.loadAd();
        }
        // Taking the no-ad branch from 3 stores 4, which is reset to 1 here, so the count cycles
        // 1, 2, 3 and a new ad load is requested on each cycle.
        if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
        }
    }
}

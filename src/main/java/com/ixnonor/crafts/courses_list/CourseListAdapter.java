/*
 * Fills a RecyclerView list whose rows follow loadOrder. An entry equal to "coursesSelect" becomes
 * a header row showing today's date or the saved course name. Every other position finds its
 * CourseList by going through loadCount into dietList. onCreateViewHolder picks a layout by
 * position, and onBindViewHolder fills in names, descriptions, keywords and Glide images. Tapping
 * a card saves the image under "imageTop" in the app's shared preferences, then loadWebview checks
 * isOnline and either opens LessonExploreActivity or shows the retry dialog from
 * makeAndShowDialogBox, which repeats the same check and launch.
 */
package com.ixnonor.crafts.courses_list;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * loadOrder and loadCount are parallel lists: for position p, loadOrder.get(p) decides the row
 * kind and loadCount.get(p) is the dietList index of a course row. For example, loadOrder
 * [coursesSelect, x, y] with loadCount [0, 0, 1] binds positions 1 and 2 to dietList entries 0 and
 * 1, and loadCount is never read at header positions.
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    ArrayList<CourseList> dietList;
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;
    ArrayList<String> appList;
    ArrayList<String> appIdList;
    BaseValues mBaseValues;
    View v;
    Activity activity;


    /**
     * All lists are kept by reference, not copied, so later changes the caller makes to them
     * affect what later binds read.
     */
    public CourseListAdapter(Context context, Activity activity, ArrayList<CourseList> dietList, BaseValues mBaseValues, ArrayList<String> appList, ArrayList<String> appIdList, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        this.context = context;
        this.dietList = dietList;
        this.activity = activity;
        this.mBaseValues = mBaseValues;
        this.appList = appList;
        this.appIdList = appIdList;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
    }

    /**
     * getItemViewType returns the position, so the int received here is the row's position, which
     * is what lets the layout be chosen by position; it also gives every row its own view type, so
     * a holder is only reused for the same position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {

        RecyclerView.ViewHolder holder;
        View v;

        // Header rows get their own holder class; every other row ends up wrapped in dietListVh
        // below.
        if (loadOrder.get(position).equals("coursesSelect")) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.courses_select_view, viewGroup, false);
            return new CourseSelectViewHolder(view);
        } else if (position == loadOrder.size() - 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_list_content_twos, viewGroup, false);
        } else {
            // The view type equals the position, so the layout cycles through four styles
            int typeIndex = position % 4;
            // For example, position 5 gives 5 % 4 = 1 and course_list_content_one, while position
            // 8 gives 0 and course_list_content_ones.
            if (typeIndex == 0)
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_list_content_ones, viewGroup, false);
            else if (typeIndex == 1)
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_list_content_one, viewGroup, false);
            else if (typeIndex == 2)
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_list_content_three, viewGroup, false);
            else
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_list_content_two, viewGroup, false);
        }
        // Every non-header layout goes into the same holder, so any id that dietListVh looks up
        // but a layout lacks leaves that field null.
        holder = new dietListVh(v);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's current adapter position is used instead of the parameter, and because it
        // is final the click listener below captures it, so a tap acts on the position as of this
        // bind.
        final int itemPosition = holder.getBindingAdapterPosition();

        if (loadOrder.get(itemPosition).equals("coursesSelect")) {
            try {
                // Builds the header text from the device clock and default locale: full weekday
                // name, two-digit day and full month name, all uppercased.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
                Date d = Calendar.getInstance().getTime();
                String todayDay = sdf.format(d).toUpperCase();
                ((CourseSelectViewHolder) holder).dateText.setText(todayDay);
                // A non-empty "currentCourseName" in the preferences file named after the package
                // replaces the date, while an empty or missing value keeps the date.
                if (!context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString("currentCourseName", "").
                        equals("")) {
                    ((CourseSelectViewHolder) holder).dateText.setText(context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString("currentCourseName", ""));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The blurred background is loaded only at positions that are multiples of 4,
                // which matches the "ones" layout from onCreateViewHolder, and not when the
                // position equals dietList.size() - 1.
                if (itemPosition % 4 == 0 && itemPosition != dietList.size() - 1) {
                    // A null or empty image string skips Glide and leaves whatever the layout
                    // already shows.
                    if (dietList.get(loadCount.get(itemPosition)).getDietImage() != null && !dietList.get(loadCount.get(itemPosition)).getDietImage().equals("")) {
                        Glide.with(context).load(dietList.get(loadCount.get(itemPosition)).getDietImage())
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6)))
                                .into(((dietListVh) holder).dietBlurImg);
                    }
                }
            } catch (Exception e) {
                // This block has its own catch, so a failed blur load doesn't stop the text, image
                // and click binding that follows.
                e.printStackTrace();
            }
            try {

                // Logs the dietList index and name under the coursesData tag. The name is trimmed
                // on the next line without a null check, so a null name throws and the catch below
                // skips the rest of this row, click listener included.
                Log.d("coursesData", String.valueOf(loadCount.get(itemPosition)) + " : " + dietList.get(loadCount.get(itemPosition)).getDietName());
                ((dietListVh) holder).dietName.setText(dietList.get(loadCount.get(itemPosition)).getDietName().trim());
                // Description and keyword are set only when non-null and non-empty; otherwise the
                // layout's own text stays.
                if (dietList.get(loadCount.get(itemPosition)).getDietDesc() != null && !dietList.get(loadCount.get(itemPosition)).getDietDesc().equals("")) {
                    ((dietListVh) holder).dietDesc.setText(dietList.get(loadCount.get(itemPosition)).getDietDesc().trim());
                }
                if (dietList.get(loadCount.get(itemPosition)).getKeyWord() != null && !dietList.get(loadCount.get(itemPosition)).getKeyWord().equals("")) {
                    ((dietListVh) holder).keyWordText.setText(dietList.get(loadCount.get(itemPosition)).getKeyWord().trim());
                }
                if (dietList.get(loadCount.get(itemPosition)).getDietImage() != null && !dietList.get(loadCount.get(itemPosition)).getDietImage().equals("")) {
                    // Glide is tied to the ImageView itself, and the default tile drawable shows
                    // until the image arrives.
                    Glide.with((((dietListVh) holder).dietImage))
                            .load(dietList.get(loadCount.get(itemPosition)).getDietImage())
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                            .into(((dietListVh) holder).dietImage);
                }
                ((dietListVh) holder).dietCard.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View view) {
                        // Saves the tapped course's image under "imageTop" before launching;
                        // apply() writes it asynchronously.
                        try {
                            context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).edit().putString("imageTop", dietList.get(loadCount.get(itemPosition)).getDietImage()).apply();
                            // getAppId is passed as loadWebview's appName parameter and ends up as
                            // the "appName" extra.
                            loadWebview(dietList.get(loadCount.get(itemPosition)).getDietName(),context, dietList.get(loadCount.get(itemPosition)).getAppId(), dietList.get(loadCount.get(itemPosition)).getDietData());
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
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, which onCreateViewHolder
        // relies on to get the position.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count follows loadOrder, not dietList, so headers count as rows and loadCount
        // needs an entry at every course position.
        return (loadOrder.size());
    }

    /**
     * Looks up every course-row view by id, and binding code that touches a field left null by a
     * layout throws into the surrounding catch blocks.
     */
    public static class dietListVh extends RecyclerView.ViewHolder {
        final TextView dietName;
        CardView dietCard;
        final TextView dietDesc;
        final TextView dietPlanDay;
        final TextView todayDietName;
        final TextView keyWordText;
        final ImageView dietImage;
        final ImageView dietBlurImg;
        final RelativeLayout dietContentLayout;


        public dietListVh(View v) {
            super(v);
            dietName = v.findViewById(R.id.dietAppName);
            dietCard = v.findViewById(R.id.dietCard);
            dietDesc = v.findViewById(R.id.dietDesc);
            dietPlanDay = v.findViewById(R.id.dietPlanDay);
            todayDietName = v.findViewById(R.id.todayDietName);
            keyWordText = v.findViewById(R.id.keyWorkText);
            dietImage = v.findViewById(R.id.dietAppImg);
            dietBlurImg = v.findViewById(R.id.dietBlurImg);
            dietContentLayout = v.findViewById(R.id.dietContentLayout);

        }
    }


    /**
     * Holder for coursesSelect rows; onBindViewHolder writes only dateText.
     */
    public static class CourseSelectViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout dietNameLayout;
        TextView dateText;


        CourseSelectViewHolder(View v) {
            super(v);
            dietNameLayout = v.findViewById(R.id.dietNameLayout);
            dateText = v.findViewById(R.id.dateText);
        }
    }

    /**
     * When online, opens LessonExploreActivity with the course's extras, and "youOrAll" is always
     * "all" from this adapter; otherwise shows the retry dialog, which does the same launch once a
     * retry finds a connection.
     */
    public void loadWebview(String dietName, Context mContext, String appName, String dietData) {
        try {
            if (isOnline(mContext)) {
                Intent intent = new Intent(mContext, LessonExploreActivity.class);
                intent.putExtra("appName", appName);
                intent.putExtra("dietName", dietName);
                intent.putExtra("youOrAll", "all");
                intent.putExtra("dietData", dietData);
                mContext.startActivity(intent);
            } else {
                // If building the dialog failed it returns null, show() then throws, and the catch
                // below logs it.
                makeAndShowDialogBox(mContext,dietName,appName,dietData).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    public boolean isOnline(Context mContext) {
        boolean connected;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            connected = netInfo != null && netInfo.isConnected();
            return connected;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null ConnectivityManager, counts as online, so the launch is
            // tried instead of the dialog being shown.
            return true;
        }
    }

    /**
     * Only builds the dialog, and callers call show() themselves. Because setCancelable(false)
     * blocks back presses and outside taps, Retry and Cancel are the only ways out.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext,String dietName,String appName, String dietData) {
        AlertDialog dialogBox = null;
        try {
            dialogBox = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry),
                            (dialog, whichButton) -> {
                                try {
                                    // A retry that is still offline builds and shows a fresh
                                    // dialog, so the user can keep retrying until connected or
                                    // until they cancel.
                                    if (isOnline(mContext)) {
                                        Intent intent = new Intent(mContext, LessonExploreActivity.class);
                                        intent.putExtra("appName", appName);
                                        intent.putExtra("dietName", dietName);
                                        intent.putExtra("youOrAll", "all");
                                        intent.putExtra("dietData", dietData);
                                        mContext.startActivity(intent);
                                    }
                                    else makeAndShowDialogBox(mContext, dietName,appName,dietData).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                    .setNegativeButton(mContext.getString(R.string.cancel),
                            (dialog, whichButton) -> {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if building the dialog threw.
        return dialogBox;
    }


}

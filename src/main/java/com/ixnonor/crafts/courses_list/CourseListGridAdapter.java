/*
 * Shows a scrolling list in which `loadOrder` names the kind of each row: a "coursesSelect" row
 * shows today's date or a saved course name, and every other row shows one course card. For card
 * rows, `loadCount` maps the row position to an index in `dietList`. Every card position fourth
 * from zero also gets a blurred copy of its image. Tapping a card stores its image in shared
 * preferences and opens `LessonExploreActivity` if a network is connected. Otherwise it shows a
 * retry dialog that keeps checking the network.
 */
package com.ixnonor.crafts.courses_list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CourseListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both for shared-preference lookups and for Glide loads that are not tied to a single
     * view.
     */
    Context context;
    /**
     * Course entries, indexed through `loadCount` and not by row position, so it may be shorter
     * than `loadOrder`.
     */
    ArrayList<CourseList> dietList;
    View v;
    Activity activity;
    BaseValues mBaseValues;
    /**
     * `loadOrder` holds one entry per row and sets both the row count and each row's layout; the
     * value "coursesSelect" picks the header-style row.
     */
    ArrayList<String> appList, appIdList, loadOrder;
    /**
     * Parallel to `loadOrder`: for a card row at position p, `loadCount.get(p)` is the `dietList`
     * index shown there, so position 3 with `loadCount[3] = 2` shows `dietList` item 2.
     */
    ArrayList<Integer> loadCount;

    public CourseListGridAdapter(Context context,Activity activity, ArrayList<CourseList> dietList, BaseValues mBaseValues,
                                 ArrayList<String> appList, ArrayList<String> appIdList, ArrayList<String> loadOrder,
                                 ArrayList<Integer> loadCount)
    {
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
     * Holds the views of one course card row inflated from `course_list_content_large`.
     */
    public static class dietListVh extends RecyclerView.ViewHolder
    {
        final TextView dietName, dietDesc, dietPlanDay, todayDietName,keyWordText;
        final ImageView dietImage,dietBlurImg;
        final RelativeLayout dietContentLayout;
        CardView dietCard;

        public dietListVh(View v)
        {
            super(v);
            dietName = (TextView) v.findViewById(R.id.dietAppName);
            dietCard = v.findViewById(R.id.dietCard);
            dietDesc = (TextView) v.findViewById(R.id.dietDesc);
            dietPlanDay = (TextView) v.findViewById(R.id.dietPlanDay);
            todayDietName = (TextView) v.findViewById(R.id.todayDietName);
            keyWordText = (TextView) v.findViewById(R.id.keyWorkText);
            dietImage = (ImageView) v.findViewById(R.id.dietAppImg);
            dietBlurImg = v.findViewById(R.id.dietBlurImg);
            dietContentLayout = v.findViewById(R.id.dietContentLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        RecyclerView.ViewHolder holder = null;

        // `viewType` equals the adapter position (see `getItemViewType`), so this reads the row
        // kind for that exact position.
        if (loadOrder.get(viewType).equals("coursesSelect"))
        {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.courses_select_view, viewGroup, false);
            holder = new CourseSelectViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_list_content_large, viewGroup, false);

            holder = new dietListVh(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos)
    {

        // Captured as final so the click listener below can reuse it. Every lookup in this method
        // uses this value instead of the `pos` argument.
        final int itemPosition = holder.getBindingAdapterPosition();

        if (loadOrder.get(itemPosition).equals("coursesSelect"))
        {
            try
            {
                Calendar c = Calendar.getInstance();
                // Full weekday, day number and full month name in the device locale, then
                // upper-cased.
                SimpleDateFormat df = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
                String formattedDate = df.format(c.getTime());
                formattedDate = formattedDate.toUpperCase();

                ((CourseSelectViewHolder)holder).dateText.setText(formattedDate);

                // A non-empty saved "currentCourseName" replaces the date just set. An empty or
                // missing value leaves the date showing.
                if (!context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getString("currentCourseName","").equals(""))
                    ((CourseSelectViewHolder)holder).dateText.setText(context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getString("currentCourseName",""));

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            //show blurr background
            try
            {
                // Only positions 0, 4, 8 and so on load a blurred background. With a `dietList` of
                // size 10, position 4 gets one; with a size of 9, position 8 is skipped by the
                // next check because 8 equals 9 − 1.
                if (itemPosition % 4 == 0)
                {
                    if (itemPosition != (dietList.size() - 1))
                    {
                        // A null or empty image URL skips the blur, so Glide is never asked to
                        // load nothing.
                        if (dietList.get(loadCount.get(itemPosition)).getDietImage() != null && !dietList.get(loadCount.get(itemPosition)).getDietImage().equals(""))
                        {
                            Glide.with(context).load(dietList.get(loadCount.get(itemPosition)).getDietImage())
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6)))
                                    .into(((dietListVh) holder).dietBlurImg);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            //for set or load course list
            try
            {
                //for load course text detalis

                Log.d("coursesData",loadCount.get(itemPosition)+" : "+dietList.get(loadCount.get(itemPosition)).getDietName());

                ((dietListVh) holder).dietName.setText(dietList.get(loadCount.get(itemPosition)).getDietName().trim());

                // Description and keyword are set only when present. Otherwise the view keeps
                // whatever text the layout or an earlier bind left.
                if (dietList.get(loadCount.get(itemPosition)).getDietDesc() != null && !dietList.get(loadCount.get(itemPosition)).getDietDesc().equals(""))
                    ((dietListVh) holder).dietDesc.setText(dietList.get(loadCount.get(itemPosition)).getDietDesc().trim());

                if (dietList.get(loadCount.get(itemPosition)).getKeyWord() != null && !dietList.get(loadCount.get(itemPosition)).getKeyWord().equals(""))
                    ((dietListVh)holder).keyWordText.setText(dietList.get(loadCount.get(itemPosition)).getKeyWord().trim());


                //for load image
                if (dietList.get(loadCount.get(itemPosition)).getDietImage() != null && !dietList.get(loadCount.get(itemPosition)).getDietImage().equals(""))
                {

                    // The default diet tile shows while the image loads. Binding Glide to the view
                    // ties the request to that view's lifecycle.
                    Glide.with(((dietListVh) holder).dietImage).load(dietList.get(loadCount.get(itemPosition)).getDietImage())
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                            .into(((dietListVh) holder).dietImage);
                }

                // open the course on click
                ((dietListVh) holder).dietCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        try {
                            //save course image
                            context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).edit().putString("imageTop",dietList.get(loadCount.get(itemPosition)).getDietImage()).apply();
                            // "imageTop" is written before the screen opens, so it is already
                            // stored whichever branch `loadWebview` takes, including the offline
                            // dialog.
                            loadWebview(dietList.get(loadCount.get(itemPosition)).getDietName(), context, dietList.get(loadCount.get(itemPosition)).getAppId(),dietList.get(loadCount.get(itemPosition)).getDietData());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemCount()
    {
        return loadOrder.size();
    }

    /**
     * Starts `LessonExploreActivity` with the course's app id, name and data plus `youOrAll` set
     * to "all` when a network is connected. Otherwise it shows the retry dialog. Any exception,
     * including one from a null dialog, is only logged.
     */
    public void loadWebview(String dietName, Context mContext, String appName,String dietData)
    {
        try
        {
            if (isOnline(mContext))
            {
                Intent intent = new Intent(mContext, LessonExploreActivity.class);
                intent.putExtra("appName", appName);
                intent.putExtra("dietName", dietName);
                intent.putExtra("youOrAll", "all");
                intent.putExtra("dietData", dietData);
                mContext.startActivity(intent);
            }
            else
            {
                makeAndShowDialogBox(mContext, dietName, appName,dietData).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports true only for an active network that is connected. If the lookup throws, it logs the
     * exception and returns true, so callers then try to open the lesson anyway.
     */
    public boolean isOnline(Context context)
    {
        try
        {
            ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                return true;
            else
                return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds but does not show the offline dialog; callers call `show()`. It returns null if
     * building throws.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String dietName,final String appName,final String dietData)
    {
        AlertDialog alertDialog = null;
        try
        {
            // Not cancelable, so the user must press Retry or Cancel to close it.
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            try
                            {
                                // Retry checks the network again. If it is still offline, it
                                // builds and shows a fresh dialog, so the prompt repeats until the
                                // user connects or cancels.
                                if (isOnline(mContext))
                                {
                                    Intent intent = new Intent(mContext, LessonExploreActivity.class);
                                    intent.putExtra("appName", appName);
                                    intent.putExtra("dietName", dietName);
                                    intent.putExtra("youOrAll", "all");
                                    intent.putExtra("dietData", dietData);
                                    mContext.startActivity(intent);
                                }
                                else
                                    makeAndShowDialogBox(mContext, dietName, appName,dietData).show();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try
                            {
                                dialog.dismiss();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return alertDialog;
    }


    /**
     * Returning the position makes every row its own view type. `onCreateViewHolder` can then look
     * up `loadOrder` by type, but holders are never reused between different positions.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    /**
     * Holds the views of the "coursesSelect" row; `onBindViewHolder` fills only `dateText`.
     */
    public static class CourseSelectViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout dietNameLayout;
        TextView dateText;

        CourseSelectViewHolder(View v)
        {
            super(v);
            dietNameLayout = v.findViewById(R.id.dietNameLayout);
            dateText = v.findViewById(R.id.dateText);
        }
    }
}

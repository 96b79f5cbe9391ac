/*
 * Builds a two-level list: a banner row, then rows that each hold a nested RecyclerView of
 * chapters driven by ChapterAdapter. loadOrder gives the kind of each position, where
 * "lessonHeading" marks the banner, and its size is the item count. loadCount maps each lesson
 * position to an index in listDatas. getItemViewType returns the position itself, so
 * onCreateViewHolder can read loadOrder with the view type. The banner reads its image URL and its
 * lesson and chapter counts from the package-named preferences.
 */
package com.ixnonor.crafts.lessons;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.R;

import java.util.ArrayList;

public class LessonMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    ArrayList<LessonCategory> listDatas;
    Activity activity;
    ArrayList<Chapters> chapters;
    String appName;
    View view;
    ArrayList<String> imageUrl, goals;
    private RecyclerView goalRv, recyclerView;
    int flag = 0;
    private LinearLayoutManager layoutManager;
    String quote = "";
    String description = "";
    String dietName;
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;
    SharedPreferences sharedPreferences;

    public LessonMainAdapter(Context context, Activity activity, ArrayList<LessonCategory> list, String description, String dietName, ArrayList<String> loadOrder,
                             ArrayList<Integer> loadCount)
    {
        mContext = context;
        listDatas = list;
        this.activity = activity;
        this.description = description;
        this.dietName= dietName ;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() , Context.MODE_PRIVATE);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // flag counts every onCreateViewHolder call for the life of the adapter. The holder
        // created when the count equals loadOrder.size() gets the bottom layout. For example, with
        // 4 entries the fourth creation is the bottom row, which is the last position only if rows
        // are created in order.
        flag++;

        // The view type is the position, so loadOrder.get(viewType) is the kind of row being
        // created.
        if(loadOrder.get(viewType).equals("lessonHeading")) {
            //Inflate top banner

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lesson_top_new, parent, false);

            return new LessonTopViewHolder(view);
        }

        View view;
        if(flag == loadOrder.size()) //Last
         view = LayoutInflater.from(mContext).inflate(R.layout.lesson_bottom_new, parent, false);
        else
            view = LayoutInflater.from(mContext).inflate(R.layout.lesson_new, parent, false);

        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder's current adapter position, not the parameter, indexes loadOrder and
        // loadCount.
        int positionClick  = holder.getBindingAdapterPosition();

        // The banner fills the heading from dietName and the text from description. It shows the
        // stored "lessonsCount" and "chaptersCount", each defaulting to 1 when unset.
        if (loadOrder.get(positionClick).equals("lessonHeading"))
        {
            try {

                // Loads the URL stored under "imageTop", or a built-in default address when that
                // key is missing. The same tile drawable serves as placeholder and error image,
                // and the result is cropped to a circle.
                Glide.with(mContext)
                        .load(sharedPreferences.getString("imageTop" , "https://cdn.example/wellness/Packs/w-keto-diet-p.png"))
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                        .error(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                        .circleCrop()
                        .into(((LessonTopViewHolder)holder).dietTopImage);


            } catch (Exception e)
            {
                e.printStackTrace();
            }

            ((LessonTopViewHolder)holder).courseHeading.setText(dietName);

            ((LessonTopViewHolder)holder).courseDescription.setText(description);
            ((LessonTopViewHolder)holder).lessonNumber.setText(String.valueOf(sharedPreferences.getInt("lessonsCount" , 1)));
            ((LessonTopViewHolder)holder).chapterNumber.setText(String.valueOf(sharedPreferences.getInt("chaptersCount" , 1)));
        }

        else {
            // loadCount turns a row position into a listDatas index. With loadOrder
            // ["lessonHeading", "lesson", "lesson"] and loadCount entries 1 and 2 holding 0 and 1,
            // position 2 shows listDatas[1].
            Log.d("lessonData", listDatas.get(loadCount.get(positionClick)).getLessonTitle());

            ((LessonViewHolder) holder).lessonHeading.setText(listDatas.get(loadCount.get(positionClick)).getLessonTitle());


            // This passes the listDatas index, not the row position, so the nested adapter gets
            // the matching lesson.
            setRecycleView(loadCount.get(positionClick), holder);
        }
    }

    /**
     * Sets up a lesson row's nested chapter list on every bind, with a cache of 20 views, a fresh
     * layout manager and a fresh ChapterAdapter built from that lesson's title, index and
     * chapters.
     */
    public void setRecycleView(int position, RecyclerView.ViewHolder holder)
    {
        ((LessonViewHolder)holder).chapterRecyclerView.setItemViewCacheSize(20);
        ((LessonViewHolder)holder).chapterRecyclerView.setDrawingCacheEnabled(true);
        ((LessonViewHolder)holder).chapterRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Each nested list needs its own manager because a LayoutManager can be attached to only
        // one RecyclerView. The field keeps only the most recent one.
        layoutManager = new LinearLayoutManager(mContext);
        ((LessonViewHolder)holder).chapterRecyclerView.setLayoutManager(layoutManager);

        ChapterAdapter chapterAdapter = new ChapterAdapter(mContext,
                listDatas.get(position).getLessonTitle(), position, listDatas.get(position).getChapters());

    ((LessonViewHolder)holder).chapterRecyclerView.setAdapter(chapterAdapter);

    }

    @Override
    public int getItemCount() {
        // loadCount must have an entry at every lesson position in loadOrder.
        return loadOrder.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so the RecycledViewPool never hands a holder
        // made for one position to another position.
        return position;
    }

    /**
     * This class serves both lesson_new and lesson_bottom_new, so both layouts need
     * mainSetTextView and chapterRecyclerView.
     */
    public static class LessonViewHolder extends RecyclerView.ViewHolder {
        TextView lessonHeading;

        RecyclerView chapterRecyclerView;

        LessonViewHolder(View v) {
            super(v);

            lessonHeading = (TextView) itemView.findViewById(R.id.mainSetTextView);
            chapterRecyclerView = (RecyclerView) itemView.findViewById(R.id.chapterRecyclerView);

        }
    }
    /**
     * Holds the views of the lesson_top_new banner that onBindViewHolder fills.
     */
    public static class LessonTopViewHolder extends RecyclerView.ViewHolder {
        ImageView dietTopImage;
        TextView courseHeading;
        TextView courseDescription;
        TextView lessonNumber;
        TextView chapterNumber;


        LessonTopViewHolder(View v) {
            super(v);

            dietTopImage = (ImageView) itemView.findViewById(R.id.dietTopImage);
            lessonNumber = (TextView) itemView.findViewById(R.id.lessonNumber);
            chapterNumber = (TextView) itemView.findViewById(R.id.chapterNumber);
            courseHeading = (TextView) itemView.findViewById(R.id.mainSetTextViewHead);
            courseDescription= (TextView) itemView.findViewById(R.id.descriptionTextView);

        }
    }
}

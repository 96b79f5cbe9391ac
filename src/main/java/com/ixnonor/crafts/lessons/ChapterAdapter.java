/*
 * Shows a lesson's chapters as rows inflated from chapter_set, each with its title, description
 * and a duration in whole minutes worked out from the chapter's start and end time strings. The
 * constructor keeps the chapter list and opens the package-named preferences file.
 * onBindViewHolder writes one Chapters entry into a ChapterViewHolder, and getItemCount reports
 * the list size.
 */
package com.ixnonor.crafts.lessons;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

import java.util.ArrayList;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterViewHolder> {

    Context mContext;
    String categoryName;
    int categoryPositon = 0;
    int flag = 0;

    ArrayList<Chapters> chapters;

    ArrayList<String> subSetData;

    SharedPreferences sharedPreferences;
    String youOrAll;

    public ChapterAdapter(Context context, String categoryName, int categoryPosition,
                            ArrayList<Chapters> chapterdata)
    {
        this.mContext = context;
        this.categoryName = categoryName;
        this.categoryPositon = categoryPosition;
        this.chapters = chapterdata;
        // Opens the private preferences file named after the app package, the same file that
        // LessonMainAdapter opens.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() , Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("viewtype", ""+viewType);

        View view = LayoutInflater.from(mContext).inflate(R.layout.chapter_set, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, final int position) {
        // Any exception while binding, such as a NumberFormatException from a non-numeric time
        // string, is only printed, and the row keeps whatever text it already had.
        try {
            //Assign tile values
            if (position == chapters.size())
            {

            } else {
                // Because getItemCount returns chapters.size(), every bound position is a valid
                // index, so this branch is the one that runs.
                holder.titleTextView.setText(chapters.get(position).getTitle());
                holder.descriptionTextView.setText(chapters.get(position).getDescription());

                // The time difference is divided by 60 with integer division and labelled in
                // minutes: start 30 and end 200 give 170/60 = 2, shown as "2 min". A gap under 60,
                // or a negative one, gives a value below 1 and falls through to "1 min".
                if((Integer.parseInt(chapters.get(position).getEnd_time()
              ) - Integer.parseInt(chapters.get(position).getStart_time()))/60  >= 1)
                {
                    holder.durationTextView.setText((Integer.parseInt(chapters.get(position).getEnd_time()
                    ) - Integer.parseInt(chapters.get(position).getStart_time()))/60 + " min");
                    // Both duration views always get the same text.
                    holder.durationOneTextView.setText((Integer.parseInt(chapters.get(position).getEnd_time()
                    ) - Integer.parseInt(chapters.get(position).getStart_time()))/60 + " min");

                } else {
                    holder.durationTextView.setText("1 min");
                    holder.durationOneTextView.setText("1 min");
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount()
    {
        return chapters.size();
    }

}

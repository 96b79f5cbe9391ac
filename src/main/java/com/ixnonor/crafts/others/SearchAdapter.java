/*
 * Shows a list of search strings as text rows in a RecyclerView. Each string is inflated into a
 * text row. Even rows get a darker background, and tapping a row asks MainActivity to open a video
 * fragment for that string. A string containing "#" is searched with the "#" characters removed
 * and the boolean flag set to true.
 */
package com.ixnonor.crafts.others;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> mEffectsList;
    private int cardHeight,cardWidth,rightMargin,leftMargin,memoryClass;
    private ArrayList<Integer> mAdPostitions;
    private Typeface subTypeface, boldTypeface;
    private Boolean online;
    private Resources mResource;
    private String packageName;
    private Context mContext;
    private View ProgressView;private boolean sliding;
    RecyclerView mRecyclerView;

    /**
     * Only the list and the context come from the arguments; onBindViewHolder and the click
     * handler rely on just these two.
     */
    public SearchAdapter(ArrayList<String> mEffectsList, Context mContext)
    {
        this.mEffectsList = mEffectsList;
        this.cardHeight = cardHeight;
        this.cardWidth = cardWidth;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.mAdPostitions = mAdPostitions;
        this.subTypeface = subTypeface;
        this.boldTypeface = boldTypeface;
        this.online = online;
        mResource = mResource;
        this.packageName = packageName;
        this.mContext = mContext;
        this.ProgressView = ProgressView;
        this.sliding = sliding;
        this.mRecyclerView = mRecyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        View view;

            view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ingredient_text_layout, viewGroup, false);

            viewHolder = new ingredientsViewHolder(view);



        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {

                ingredientsViewHolder viewHolder_slideritem = (ingredientsViewHolder) holder;

        try {

            // The font is loaded from assets on every bind. A null result from regular_getTypeface
            // makes setTypeface fall back to the default font.
            viewHolder_slideritem.ingr.setTypeface(regular_getTypeface(mContext));
            viewHolder_slideritem.ingr.setText(mEffectsList.get(pos));

            // Only even positions are painted. Because each position has its own view type, an odd
            // row never reuses an even row's painted holder.
            if (pos % 2 == 0)
            viewHolder_slideritem. rel_ingretext.setBackgroundColor(Color.parseColor("#B5474747"));
            viewHolder_slideritem. rel_ingretext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // For example, "pasta" opens with ("pasta", "pasta", false, false), while
                        // "#pasta" opens with ("pasta", "pasta", true, false). A null entry opens
                        // nothing, and a failed MainActivity cast is only printed.
                        if(mEffectsList.get(pos)!=null&&!mEffectsList.get(pos).contains("#"))
                                            ((MainActivity)mContext).openFragmentVideos(mEffectsList.get(pos),mEffectsList.get(pos),false,false);
                        else if(mEffectsList.get(pos)!=null)
                        {
                            String mKeyText = mEffectsList.get(pos).replace("#","");
                            ((MainActivity)mContext).openFragmentVideos(mKeyText, mKeyText, true, false);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return mEffectsList.size();
    }

    /**
     * Replaces the list reference only. Rows change after the caller notifies the adapter, and the
     * click handlers read from the new list by position.
     */
    public void changeList(ArrayList<String> myEffectList_new) {

        mEffectsList = myEffectList_new;
    }

    public Typeface bold_getTypeface(Context mContext) {

        try {
            // createFromAsset throws if the font asset is missing; the catch turns that into a
            // null return.
            Typeface myTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Black_2.ttf");

            return myTypeFace;
        }catch (Exception e)
        {e.printStackTrace();return null;}
    }

    public Typeface regular_getTypeface(Context mContext) {
        try {
            return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }catch (Exception e)
        {e.printStackTrace();return null;}
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions.
        return position;
    }

    /**
     * Holds the row's plus icon, text and clickable container. The plus icon is looked up but not
     * touched by this adapter.
     */
    public static class ingredientsViewHolder extends RecyclerView.ViewHolder {
        public ImageView shopping_but;
        public TextView ingr;
        public RelativeLayout rel_ingretext;


        public ingredientsViewHolder(View v) {
            super(v);
            shopping_but = (ImageView) v.findViewById(R.id.imagePlus);
            ingr = (TextView) v.findViewById(R.id.ingretextPOP);
            rel_ingretext = (RelativeLayout) v.findViewById(R.id.rel_ingretext);


        }
    }

}

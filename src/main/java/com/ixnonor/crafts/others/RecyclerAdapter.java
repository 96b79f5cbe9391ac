/*
 * Binds a list of effect cards from EffectObject items into a RecyclerView, using one of two
 * layouts depending on the sliding flag: a horizontal strip or a two-column vertical grid.
 * onCreateViewHolder inflates the layout, and onBindViewHolder fills in the name, author, image,
 * sizes, gradient and margins from the card dimensions passed to the constructor. Cards with an
 * effect code open a fragment through MainActivity and log an analytics event when tapped. Cards
 * without one use their arrow to scroll to the next card, and their author text to show a dialog.
 * Each bind step sits in its own try block, so one failing step does not stop the others.
 */
package com.ixnonor.crafts.others;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing data, read by position in every bind and click; getItemCount returns its size.
     */
    private ArrayList<EffectObject> mEffectsList;
    /**
     * Pixel sizes shared by every card; the text area height is derived as cardHeight minus
     * cardWidth. memoryClass only chooses whether a tap animates first.
     */
    private int cardHeight,cardWidth,rightMargin,leftMargin,memoryClass;
    /**
     * Positions listed here are skipped by onBindViewHolder; null means every position is bound.
     */
    private ArrayList<Integer> mAdPostitions;
    private Typeface subTypeface, boldTypeface;
    private Boolean online;
    private Resources mResource;
    private String packageName;
    private Context mContext;
    /**
     * Chooses both the inflated layout and the sizing and margin rules used in onBindViewHolder.
     */
    private View ProgressView;private boolean sliding;
    /**
     * Used by the arrow click to scroll to the following position.
     */
    RecyclerView mRecyclerView;

    /**
     * Only stores references; nothing is copied or measured here, so the caller must supply final
     * pixel values.
     */
    public RecyclerAdapter(ArrayList<EffectObject> mEffectsList, int cardHeight,int cardWidth, int leftMargin, int rightMargin, ArrayList<Integer> mAdPostitions, Typeface subTypeface,
                           Typeface boldTypeface, Boolean online, int memoryclass, Resources mResource, String packageName, Context mContext, ArrayList<String> mNativeAdArrayList, View ProgressView, boolean sliding, RecyclerView mRecyclerView)
    {
        this.mEffectsList = mEffectsList;
        this.cardHeight = cardHeight;
        this.cardWidth = cardWidth;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.mAdPostitions = mAdPostitions;
        this.subTypeface = subTypeface;
        this.boldTypeface = boldTypeface;
        this.memoryClass = memoryclass;
        this.online = online;
        this.mResource = mResource;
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
        if (sliding) {
            view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sliding_childs, viewGroup, false);

            viewHolder = new ViewHolder_slideritem(view);
        }else {
            view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sliding_childs_vertical, viewGroup, false);

            viewHolder = new ViewHolder_slideritem(view);
        }



        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int finalAs) {

        // ad positions are left unbound
        if (mAdPostitions == null || !mAdPostitions.contains(finalAs)) {
            try {
                // The cast assumes every holder comes from onCreateViewHolder; a failure is caught
                // by the outer catch and leaves the row unbound.
                final ViewHolder_slideritem viewHolder_slideritem = (ViewHolder_slideritem) holder;

                try {
                    // An empty name hides the title, and nothing here sets it visible again.
                    if (mEffectsList.get(finalAs).getEffect_name().isEmpty()) {
                        viewHolder_slideritem.mTextView.setVisibility(View.GONE);
                    }
                    viewHolder_slideritem.mTextView.setText(mEffectsList.get(finalAs).getEffect_name());
                    viewHolder_slideritem.author.setText(mEffectsList.get(finalAs).getAuthor());
                    viewHolder_slideritem.author.setTypeface(subTypeface);
                    viewHolder_slideritem.mTextView.setTypeface(boldTypeface);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Glide loads the image URL asynchronously and shows the bundled default tile
                    // until it arrives or if it fails.
                    RequestBuilder<Drawable> mGlideRequest = Glide.with(mContext).load(mEffectsList.get(finalAs).getImg_url())
                            .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null));

                    mGlideRequest.into(viewHolder_slideritem.mImageView);
                } catch (Exception r) {
                    r.printStackTrace();
                }
                try {
                    if (sliding) {
                        // On Lollipop and later the horizontal image is 50 px shorter than it is
                        // wide. For example, cardWidth 300 gives a 300 x 250 image.
                        LinearLayout.LayoutParams imageParams = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                ? new LinearLayout.LayoutParams(cardWidth, cardWidth - 50)
                                : new LinearLayout.LayoutParams(cardWidth, cardWidth);

                        viewHolder_slideritem.mImageView.setLayoutParams(imageParams);

                        LinearLayout.LayoutParams textingParams = (LinearLayout.LayoutParams) viewHolder_slideritem.mLinearLayout.getLayoutParams();
                        textingParams.width = cardWidth;
                        // The text area takes the height left after a square image: cardHeight 450
                        // and cardWidth 300 give 150. With the shorter Lollipop image, the column
                        // totals cardHeight minus 50.
                        textingParams.height = cardHeight - cardWidth;
                        viewHolder_slideritem.mLinearLayout.setLayoutParams(textingParams);

                    } else {
                        // Both branches build the same square cardWidth x cardWidth image.
                        LinearLayout.LayoutParams imageParams = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                ? new LinearLayout.LayoutParams(cardWidth, cardWidth)
                                : new LinearLayout.LayoutParams(cardWidth, cardWidth);

                        viewHolder_slideritem.mImageView.setLayoutParams(imageParams);

                        LinearLayout.LayoutParams textingParams = (LinearLayout.LayoutParams) viewHolder_slideritem.mLinearLayout.getLayoutParams();
                        textingParams.width = cardWidth;
                        textingParams.height = cardHeight - cardWidth;
                        viewHolder_slideritem.mLinearLayout.setLayoutParams(textingParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                    // A radial gradient from the item's start color to its end color, centred half
                    // a card width across and 80 px above the text area. For example, with 450 and
                    // 300 the radius is (450 - 300 + 16) * 1.2 = 199.2. An unparsable color string
                    // throws and leaves the default background.
                    shapeDrawable
                            .getPaint()
                            .setShader(new RadialGradient(cardWidth / 2, -80, (cardHeight - cardWidth + 16) * 1.2f, Color.parseColor(mEffectsList.get(finalAs).getSgrad()), Color.parseColor(mEffectsList.get(finalAs).getEgrad()), Shader.TileMode.CLAMP));
                    viewHolder_slideritem.mLinearLayout.setBackgroundDrawable(shapeDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (sliding) {
                        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
                        // The first card in the strip also gets leftMargin on its left; later
                        // cards only get a right margin, so adjacent cards are separated by one
                        // rightMargin.
                        if (finalAs == 0)
                            cardParams.setMargins(leftMargin, rightMargin, rightMargin, rightMargin);
                        else
                            cardParams.setMargins(0, rightMargin, rightMargin, rightMargin);

                        viewHolder_slideritem.mCardView.setLayoutParams(cardParams);

                    } else {
                        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
                        // Two-column margins with L = leftMargin: even positions get 2L left and L
                        // right, odd positions the reverse, and every card gets 2L on top. The
                        // last row also gets 2L at the bottom. Positions 0 and 1 are tested first,
                        // so they always take top-row margins.
                        if (finalAs == 0)
                            cardParams.setMargins(leftMargin*2, leftMargin*2, leftMargin, 0);
                        else if (finalAs == 1)
                            cardParams.setMargins(leftMargin, leftMargin*2, leftMargin*2, 0);
                        else if ((finalAs == mEffectsList.size() - 2 && finalAs % 2 == 0) || (finalAs == mEffectsList.size() - 1 && finalAs % 2 == 0))
                            cardParams.setMargins(leftMargin*2, leftMargin*2, leftMargin,leftMargin*2);
                        else if ((finalAs == mEffectsList.size() - 1))
                            cardParams.setMargins(leftMargin, leftMargin*2, leftMargin*2, leftMargin*2);
                        else if (finalAs%2 == 0)
                            cardParams.setMargins(leftMargin*2, leftMargin*2, leftMargin, 0);
                        else
                            cardParams.setMargins(leftMargin, leftMargin*2, leftMargin*2, 0);

                        viewHolder_slideritem.mCardView.setLayoutParams(cardParams);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Items with a non-empty effect code are playable: the whole card opens them.
                // Otherwise only the arrow and author handlers below are set.
                if(mEffectsList.get(finalAs).getEffect_code()!=null&&!mEffectsList.get(finalAs).getEffect_code().isEmpty()) {

                    viewHolder_slideritem.mCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                // Above 100, a 300 ms pulse plays first and the fragment opens in
                                // onAnimationEnd. Otherwise it opens at once. The cast requires
                                // mContext to be a MainActivity, and a failed cast is only
                                // printed.
                                if (memoryClass > 100) {
                                    YoYo.with(Techniques.Pulse)
                                            .duration(300)
                                            .withListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    try {
                                                        ((MainActivity) mContext).openFragmentSliding(mEffectsList.get(finalAs).getEffect_code(),
                                                                mEffectsList.get(finalAs).getEffect_name(), mEffectsList.get(finalAs));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            })
                                            .playOn(v);
                                } else {
                                    try {
                                        ((MainActivity) mContext).openFragmentSliding(mEffectsList.get(finalAs).getEffect_code(),
                                                mEffectsList.get(finalAs).getEffect_name(), mEffectsList.get(finalAs));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs straight after the animation starts, so the event is logged
                            // before the fragment opens in the animated path.
                            try {
                                BaseValues.logAnalytics("Video Selected",
                                        mEffectsList.get(finalAs).getEffect_code(),
                                        "category page", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else {

                    viewHolder_slideritem.mArrowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // finalAs is captured at bind time, so the scroll targets the
                                // position after the one this holder was bound to.
                                mRecyclerView.smoothScrollToPosition(finalAs+1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Read back from the TextView after setText, so it holds the author text set
                    // above. It is captured once per bind for the dialog.
                    final String mAuString = viewHolder_slideritem.author.getText().toString();
                    // The match is case-insensitive: an author text containing "time" in any case
                    // gets no dialog.
                    if (!mAuString.toLowerCase().contains("time"))
                    {
                        viewHolder_slideritem.author.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    AlertDialog.Builder builder;
                                    builder = new AlertDialog.Builder(mContext);

                                    builder.setMessage(mAuString)
                                            .setPositiveButton(" OK ", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }catch (Exception e)
                                {e.printStackTrace();}
                            }
                        });

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // Includes ad positions, which are counted but left unbound.
        return mEffectsList.size();
    }



    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only reuses a holder for the same
        // position. Position-specific state such as the hidden title or the listeners does not
        // carry over to other items.
        return position;
    }

    /**
     * Looks up the card parts by id once per inflated view. Both layouts must contain all six ids,
     * or the matching field is null and the related bind step fails inside its try.
     */
    private static class ViewHolder_slideritem extends RecyclerView.ViewHolder {
        ImageView mImageView,mArrowView;
        TextView mTextView,author;
        LinearLayout mLinearLayout;
        CardView mCardView;
        ViewHolder_slideritem(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.main_image);
            mArrowView = itemView.findViewById(R.id.nextButton);
            mTextView = itemView.findViewById(R.id.mainText);
            author = itemView.findViewById(R.id.authorText);
            mLinearLayout = itemView.findViewById(R.id.relTexting);
            mCardView = itemView.findViewById(R.id.card_view);
        }
    }

}

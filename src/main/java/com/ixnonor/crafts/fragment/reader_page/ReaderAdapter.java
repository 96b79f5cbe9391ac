/*
 * Shows reader articles as cards with a heading, sentences and an image, and opens an article when
 * its card is tapped. A tap builds a reading-room page URL from the item's getUrl value and passes
 * it to loadWebview, which checks connectivity with isOnline. When online, openUrl starts
 * SecondMainActivity with the reader screen flag and the URL. When offline, a non-cancelable
 * no-connection dialog offers retry and cancel. Retry repeats the check and either opens the
 * article or builds and shows a fresh dialog, so the user can keep retrying until the network
 * returns or they cancel.
 */
package com.ixnonor.crafts.fragment.reader_page;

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

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

public class ReaderAdapter extends RecyclerView.Adapter<ReaderViewHolder> {

    Context mContext;
    ArrayList<ReaderCategory> articlesCategoryArrayList;


    public ReaderAdapter(Context mContext, ArrayList<ReaderCategory> blogData) {
        this.mContext = mContext;
        this.articlesCategoryArrayList = blogData;
    }

    @NonNull
    @Override
    public ReaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.article_item_layout, parent, false);
        Log.d("holdererror", "it comes here");
        return new ReaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReaderViewHolder holder, int position) {
        try {
            // Heading, text and image share one try, so an error in any of them is logged and
            // leaves the later ones in that row unset.
            holder.articleHeading.setText(articlesCategoryArrayList.get(position).getHeading());
            holder.articleSentence.setText(articlesCategoryArrayList.get(position).getSentences());
            Glide.with(this.mContext).
                    load(articlesCategoryArrayList.get(position).getImg())
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                    .into(holder.articleImage);
        } catch (Exception e) {
            Log.d("holdererror", "it comes in holder error : " + e.getMessage());
            e.printStackTrace();
        }

        try {
            holder.articleCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The id comes from the item at the position given when this row was
                        // bound; an item whose getUrl returns "42" yields a URL ending in
                        // "?id=42".
                        String url = "https://reader.example/RIA/play/readingRoom.html?id="+articlesCategoryArrayList.get(position).getUrl();
                        loadWebview(url, mContext);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });
        } catch (Exception e) {
            Log.d("fgweg", "error: ");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return articlesCategoryArrayList.size();
    }

    public void openUrl(String url, Context context) {
        try {
            // The reader screen gets a true "readerfragment" flag and the full URL under
            // "articlereader".
            Intent i = new Intent(mContext, SecondMainActivity.class);
            i.putExtra("readerfragment", true);
            i.putExtra("articlereader",url);
            mContext.startActivity(i);


        } catch (Exception e) {
            try {
                e.printStackTrace();

            } catch (Exception err) {
                err.printStackTrace();
            }

        }
    }

    public void loadWebview(final String url, Context mContext) {
        try {
            boolean isOnline = this.isOnline(mContext);
            if (isOnline) {
                openUrl(url, mContext);

            } else {
                // makeAndShowDialogBox only builds the dialog, so it is shown here; if building
                // failed it returns null, and show() throws into the catch below.
                AlertDialog errorDialog = makeAndShowDialogBox(url, mContext);
                errorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOnline(Context context) {
        // Starts as true and stays true if the connectivity check throws, so a failed check counts
        // as online and the article opens anyway.
        boolean isStatus = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A missing active network (null) or one that is not connected both count as offline.
            if (netInfo != null && netInfo.isConnected()) {
                isStatus = true;
            } else
                isStatus = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStatus;
    }

    /**
     * Builds, but does not show, a dialog that back or an outside touch cannot close, so its two
     * buttons are the only way out.
     */
    private AlertDialog makeAndShowDialogBox(final String url, final Context mContext) {
        AlertDialog errorDialog = null;
        try {
            errorDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        // Retry repeats the online check; while still offline it
                                        // builds a new dialog by calling this method again, one
                                        // dialog per failed retry.
                                        boolean isOnline = isOnline(mContext);
                                        if (isOnline) {
                                            openUrl(url, mContext);
                                        } else {
                                            AlertDialog errorPopup = makeAndShowDialogBox(url, mContext);
                                            errorPopup.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            })
                    .setNegativeButton(mContext.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        // Cancel closes the dialog without opening the article.
                                        dialog.dismiss();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorDialog;
    }


}

/*
 * Lists the user's saved favorites from the local database in a RecyclerView, or shows an
 * empty-state layout when there are none. onCreateView obtains a BaseValues instance, reads the
 * favorites through its database helper and toggles which of the two views is visible.
 * setRecycleView configures the list and builds a FavoriteAdapter. loadDatas attaches that adapter
 * only when the device looks online, otherwise showing a retry dialog that repeats the check.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.others.EffectObject;

import java.util.ArrayList;

public class Favorite extends Fragment {

    private View rootView;
    private ConstraintLayout noDataLayout;
    private RecyclerView recyclerView;
    /**
     * Never assigned before onCreateView, so it is created there.
     */
    BaseValues mBaseValues;

    public Favorite() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_favorite, container, false);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        recyclerView = rootView.findViewById(R.id.favoriteRecyclerView);
        try {
            if(mBaseValues == null)
            {
                mBaseValues = new BaseValues(getActivity(),null,null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(),null,null);
        }
        try
        {
                // A null or empty result shows the no-data layout; any exception here leaves both
                // views in their layout-defined visibility.
                ArrayList<EffectObject> favoriteList = mBaseValues.db_sqlite_operations_clearables.selectfavs();
                if(favoriteList!=null)
                {
                    int totalSize = favoriteList.size();
                }
                // Visibility is set before the adapter is attached, so when offline the list stays
                // visible but empty behind the dialog.
                if(favoriteList!=null && favoriteList.size() > 0)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    setRecycleView(favoriteList);
                }
                else
                {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
        }catch (Exception e)
        {
            Log.d("thearticleadapter","from error "+e.getMessage());
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Requires a non-null list; it is only called with at least one element.
     */
    public void setRecycleView(ArrayList<EffectObject> favoriteCategories)
    {
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views cached for fast scrolling back.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager linearLayoutManager_favorites = new LinearLayoutManager(getActivity());
        // A single favorite is shown as a full-width list row; two or more use a two-column grid.
        // GridLayoutManager extends LinearLayoutManager, so the same variable holds either.
        if(favoriteCategories.size()>1)
        {
             linearLayoutManager_favorites = new  GridLayoutManager(getActivity(),2);
        }
        recyclerView.setLayoutManager(linearLayoutManager_favorites);
        FavoriteAdapter mRecyclerAdapter = new FavoriteAdapter(getContext(),favoriteCategories);
        // The adapter is built here but attached only inside loadDatas, after the connectivity
        // check.
        loadDatas(getContext(),recyclerView,mRecyclerAdapter);
    }

    /**
     * Online means the adapter is attached at once; offline means a non-cancelable dialog whose
     * retry attaches it later.
     */
    public void loadDatas(Context mContext,RecyclerView mRecyclerView,FavoriteAdapter mRecyclerAdapter) {
        try {
            if (isOnline(mContext)) {
                mRecyclerView.setAdapter(mRecyclerAdapter);
            } else {
                makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only for an active, connected network; any exception is treated as online.
     */
    public boolean isOnline(Context mContext) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if(activeNetwork != null && activeNetwork.isConnected())
            {
                networkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            networkAvailable = true;
        }
        return networkAvailable;
    }
    /**
     * Returns an unshown dialog, or null if building it failed. Retry repeats the check and stacks
     * a new dialog while still offline; cancel finishes the host activity.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext, RecyclerView mRecyclerView,FavoriteAdapter mRecyclerAdapter) {
        AlertDialog alertDialog = null;
        try
        {
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if (isOnline(mContext)) {
                                    mRecyclerView.setAdapter(mRecyclerAdapter);
                                }
                                else
                                {
                                    makeAndShowDialogBox(mContext,mRecyclerView,mRecyclerAdapter).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new  DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Casting a non-Activity context throws, and the exception is only
                            // printed.
                            try {
                                ((Activity)mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }
}

/*
 * Shows a one-column list of suggestion strings taken from the hosting MainActivity and narrows it
 * as the user types into a search box. The layout is inflated and wired only on the first
 * onCreateView call, and later calls return the cached root view. Each text change rebuilds
 * filteredList through setstrings with a case-insensitive substring match, hands that list to the
 * adapter and toggles a no-results label. setstrings runs once before the adapter is built, so the
 * adapter starts with the full list.
 */
package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.SearchAdapter;

import java.util.ArrayList;

public class SearchFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    View rootView;
    boolean hdout;
    RecyclerView mRecyclerView;
    SearchAdapter mRecyclerAdapter;
    BaseValues mBaseValues;
    EditText mSearch;

    public ArrayList<String> filteredList = new ArrayList<>();
    Boolean automayBool = true;
    TextView noresult;

    public SearchFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_fragment, container, false);
            try {
                // The cast throws if the host is not MainActivity; both that catch and the null
                // check fall back to a new BaseValues built with null arguments.
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
                if (mBaseValues == null)
                    mBaseValues = new BaseValues(getActivity(), null, null);
            } catch (Exception e) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            mSearch = rootView.findViewById(R.id.search_box);

            noresult = rootView.findViewById(R.id.noresults);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            mRecyclerView.setLayoutManager(gridLayoutManager);

            try {
                // An empty query keeps every suggestion because contains("") is true, so the list
                // starts unfiltered.
                setstrings("");
            } catch (Exception e) {
                e.printStackTrace();
            }

            mRecyclerAdapter = new SearchAdapter(filteredList,getActivity());
            mRecyclerView.setAdapter(mRecyclerAdapter);



            mSearch.setHint("Search here");
            mSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        try {
                            setstrings(charSequence.toString().toLowerCase());
                            // setstrings swaps filteredList for a new object, so the adapter has
                            // to be given the new reference; without this it would keep showing
                            // the old list.
                            mRecyclerAdapter.changeList(filteredList);
                            mRecyclerAdapter.notifyDataSetChanged();
                            try{
                            // For example, typing "zz" when no suggestion contains it leaves the
                            // size at 0 and shows the noresult label.
                            if(filteredList.size()<1){
                                noresult.setVisibility(View.VISIBLE);

                            }else{
                                noresult.setVisibility(View.GONE);
                            }}catch (Exception e){
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
        return rootView;
    }

    private void setstrings(String text) {


        try {
            text = text.toLowerCase();
            // A fresh list is built on each call; if the cast or iteration throws, filteredList
            // keeps whatever was collected so far, which may be empty.
            filteredList = new ArrayList<>();
            ArrayList<String> list = ((MainActivity) getActivity()).suggestions;
            for (String item : list) {

                // Both sides are lowercased, so a query of "AP" reaches here as "ap" and matches
                // "Paper".
                if (item.toLowerCase().contains(text)) {
                    filteredList.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}

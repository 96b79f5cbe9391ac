package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.adapters.TextItemListAdapter
import com.ixnonor.crafts.onboarding_v2.models.TextItem
import com.ixnonor.crafts.onboarding_v2.obRepo.getTouchFloorWithoutKnees

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObPage10 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ob_page_10, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage11(), 11)
        }
        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage9(), 9)
        }
        showTextItemList(getTouchFloorWithoutKnees())
    }

    /**
     * The saved answer is matched by exact text, so the highlighted row depends on labels staying
     * unchanged.
     */
    private fun showTextItemList(listOfCategory: ArrayList<TextItem>){
        // 999 means no previously saved item matches
        var selectedIndex = 999
        // If several items shared the same text, the last match would win, since the loop never
        // stops early.
        listOfCategory.forEachIndexed { index, item ->
            if (AnalyticsApplication.obPref.obSelectedData.sl_touch_floor_knee == item.text) selectedIndex = index
        }
        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).isNestedScrollingEnabled = false
        val adapter = TextItemListAdapter(listOfCategory, requireContext(), selectedIndex) { textItem, position ->
            MainScope().launch {
                // The preference write runs off the main thread; position is unused, since only
                // the text is stored.
                withContext(Dispatchers.IO){
                    AnalyticsApplication.obData.sl_touch_floor_knee = textItem.text
                    AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).adapter = adapter
    }

}

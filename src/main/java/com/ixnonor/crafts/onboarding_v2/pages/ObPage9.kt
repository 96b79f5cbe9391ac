/*
 * Shows the push-ups step of onboarding: a list of text items from the shared repository with the
 * saved answer preselected, plus buttons forward to page 10 and back to page 8. It follows the
 * same flow as the yoga level page. It finds the saved answer's index, gives the list and index to
 * TextItemListAdapter, and on a tap writes the item's text into the shared onboarding data and
 * saves it on a background thread.
 */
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
import com.ixnonor.crafts.onboarding_v2.obRepo.pushUpsList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObPage9 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_09, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the inflated view, since showTextItemList looks up its RecyclerView through
        // requireView().
        showTextItemList(pushUpsList)

        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage10(), 10)
        }

        // Back builds a fresh ObPage8, which reads the saved yoga level again to preselect it.
        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage8(), 8)
        }
    }

    private fun showTextItemList(listOfCategory: ArrayList<TextItem>) {
        // 999 means no saved selection matches any item
        var selectedItemIndex: Int = 999
        // Matches the item text against sl_push_ups_number; with duplicate texts the last matching
        // index is kept, and with no match the index stays at 999.
        for (i in listOfCategory.indices)
            if (AnalyticsApplication.obPref.getObSelectedData().sl_push_ups_number.equals(listOfCategory.get(i).text))
                selectedItemIndex = i

        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).layoutManager = LinearLayoutManager(requireContext())
        // With nested scrolling off, the RecyclerView does not send nested scroll events to a
        // scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).isNestedScrollingEnabled = false

        val adapter = TextItemListAdapter(listOfCategory, requireContext(), selectedItemIndex) { data, position ->
            MainScope().launch {
                // The field is assigned before updateObData is called so that the save includes
                // the new answer; both steps run off the main thread.
                withContext(Dispatchers.IO) {
                    AnalyticsApplication.obData.sl_push_ups_number = data.text
                    AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).adapter = adapter
    }
}

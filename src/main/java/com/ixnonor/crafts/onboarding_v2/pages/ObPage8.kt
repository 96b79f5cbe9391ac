/*
 * Shows the yoga level step of onboarding: a list of yoga levels from the shared repository with
 * the saved level preselected, plus buttons forward to page 9 and back to page 7. When the view is
 * created, the fragment finds the index of the saved choice and passes the list and that index to
 * YogaLevelListAdapter. The adapter's callback writes each tapped title into the shared onboarding
 * data and saves it off the main thread. Navigation goes through the hosting
 * OnBoardingMainActivity.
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
import com.ixnonor.crafts.onboarding_v2.adapters.YogaLevelListAdapter
import com.ixnonor.crafts.onboarding_v2.models.YogaLevel
import com.ixnonor.crafts.onboarding_v2.obRepo.yogaLevels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObPage8 : Fragment() {

    companion object {
        val TYPE_YL_BEGINNER = 1
        val TYPE_YL_EX_BEGINNER = 2
        val TYPE_YL_INTERMEDIATE = 3
        val TYPE_YL_ADVANCED = 4
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_08, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here rather than in onCreateView because showYogaLevel reaches its RecyclerView
        // through requireView(), which throws until the view exists.
        showYogaLevel(yogaLevels)

        // The cast needs the host activity to be OnBoardingMainActivity; the number passed with
        // each fragment matches that page class's number.
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage9(), 9)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage7(), 7)
        }
    }

    private fun showYogaLevel(listOfCategory: ArrayList<YogaLevel>) {
        // 999 means no saved selection matches any item
        var selectedItemIndex: Int = 999
        // Every item is checked, so when two titles equal the saved level the last index wins; for
        // example, a saved level matching only item 2 gives 2.
        for (i in listOfCategory.indices)
            if (AnalyticsApplication.obPref.getObSelectedData().sl_yoga_level.equals(listOfCategory.get(i).title))
                selectedItemIndex = i

        requireView().findViewById<RecyclerView>(R.id.rcViewYogaLevels).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcViewYogaLevels).isNestedScrollingEnabled = false

        var adapter = YogaLevelListAdapter(
            listOfCategory, requireContext(), selectedItemIndex
        ) { data, position ->
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    AnalyticsApplication.obData.sl_yoga_level = data.title
                    AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rcViewYogaLevels).adapter = adapter
    }

}

/*
 * Shows onboarding step 7, a list of fitness levels from getFitnessLevel in a RecyclerView. Before
 * binding, it looks up the level saved earlier in obPref.obSelectedData and hands its position to
 * the adapter as the preselected index. When the user picks an item, its text is written into the
 * shared obData and persisted on the IO dispatcher. Go opens ObPage8, and the back button opens
 * ObPage5 with step 5.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnonor.crafts.AnalyticsApplication.Companion.obData
import com.ixnonor.crafts.AnalyticsApplication.Companion.obPref
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.adapters.TextItemListAdapter
import com.ixnonor.crafts.onboarding_v2.models.TextItem
import com.ixnonor.crafts.onboarding_v2.obRepo.getFitnessLevel
import kotlinx.android.synthetic.main.ob_page_07.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObPage7:Fragment() {



    /**
     * This is assigned only inside showTextItemList, so reading it before onViewCreated runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapterTextItem: TextItemListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_07, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().buttonGo.setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage8(),8)
        }

        requireView().clickBack.setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage5(),5)
        }

        showTextItemList(getFitnessLevel())

    }



    private fun showTextItemList(listOfCategory:ArrayList<TextItem>){

        // The index stays 999 when no item's text matches the saved level, such as on a first
        // visit.
        var selectedItemIndx = 999
        // The loop does not break, so if two items share the saved text, the later index wins.
        for(i in listOfCategory.indices){
            if(obPref.obSelectedData.sl_fitness_level.equals(listOfCategory.get(i).text)){
                selectedItemIndx = i
            }
        }

        // A new layout manager and adapter are created each time the view is created, so the list
        // is rebuilt from the saved data rather than kept from before.
        requireView().rcViewTextItem.layoutManager = LinearLayoutManager(requireContext())
        requireView().rcViewTextItem.isNestedScrollingEnabled = false
        // The callback uses only the item's text. The position argument i is ignored.
        adapterTextItem = TextItemListAdapter(listOfCategory,requireContext(),selectedItemIndx,  { selectedItem: TextItem, i: Int ->
            MainScope().launch {
                // Store the chosen fitness level off the main thread
                withContext(Dispatchers.IO) {
                    obData.sl_fitness_level = selectedItem.text
                    obPref.updateObData(obData)
                }
            }
        })
        requireView().rcViewTextItem.adapter = adapterTextItem


        if(obPref.obSelectedData.sl_fitness_level == ""){

            Log.e("jksahdjh",obPref.obSelectedData.sl_fitness_level.toString())

        }
        else{

            Log.e("jksahdjh",obPref.obSelectedData.sl_fitness_level.toString())

        }


    }


}

/*
 * Shows the second onboarding page: once the view exists it calls test() on the hosting
 * OnBoardingMainActivity, and its button moves to page 3. Both calls cast context, so that
 * activity must host this fragment.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity

class ObPage2 : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_02, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as OnBoardingMainActivity).test()
        view.findViewById<Button>(R.id.buttonGo).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage3(),3)

        }
    }
}

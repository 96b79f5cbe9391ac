package com.ixnonor.crafts.keto;

import com.ixnonor.crafts.diet_list.DietExploreActivity;

/**
 * Settings' keto recipes card: the diet explorer started without extras, so DietExploreFragment
 * keeps its own defaults (the keto plan "keto.weightloss.diet.plan", "Explore", all plans).
 */
public class KetoExplore extends DietExploreActivity {
}

package kotlinx.android.synthetic.main.ob_page_06.view

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

/*
 * Stand-in for the Kotlin Android Extensions accessors of layout ob_page_06 (the plugin is gone
 * from current Kotlin): only the views ObPage6 uses, each looked up by id on the view; a view
 * missing from the layout throws NullPointerException where it is read.
 */

val View.buttonGo: Button get() = findViewById<Button>(com.ixnonor.crafts.R.id.buttonGo)!!
/**
 * Each read calls findViewById again. buttonGo and clickBack also exist for ob_page_07, so import
 * only one layout's accessors per file.
 */
val View.clickBack: RelativeLayout get() = findViewById<RelativeLayout>(com.ixnonor.crafts.R.id.clickBack)!!
val View.clickFit: RelativeLayout get() = findViewById<RelativeLayout>(com.ixnonor.crafts.R.id.clickFit)!!
val View.clickCut: RelativeLayout get() = findViewById<RelativeLayout>(com.ixnonor.crafts.R.id.clickCut)!!
val View.clickBulk: RelativeLayout get() = findViewById<RelativeLayout>(com.ixnonor.crafts.R.id.clickBulk)!!
val View.tbtv1: TextView get() = findViewById<TextView>(com.ixnonor.crafts.R.id.tbtv1)!!
val View.tbtv2: TextView get() = findViewById<TextView>(com.ixnonor.crafts.R.id.tbtv2)!!
val View.tbtv3: TextView get() = findViewById<TextView>(com.ixnonor.crafts.R.id.tbtv3)!!

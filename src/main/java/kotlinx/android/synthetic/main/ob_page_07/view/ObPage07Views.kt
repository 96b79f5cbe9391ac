package kotlinx.android.synthetic.main.ob_page_07.view

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

/*
 * Stand-in for the Kotlin Android Extensions accessors of layout ob_page_07 (the plugin is gone
 * from current Kotlin): only the views ObPage7 uses, each looked up by id on the view; a view
 * missing from the layout throws NullPointerException where it is read.
 */

val View.buttonGo: Button get() = findViewById<Button>(com.ixnonor.crafts.R.id.buttonGo)!!
/**
 * Same names as the ob_page_06 accessors, so importing both packages makes these ambiguous.
 */
val View.clickBack: RelativeLayout get() = findViewById<RelativeLayout>(com.ixnonor.crafts.R.id.clickBack)!!
/**
 * Looked up on every read, so keep it in a local when using it more than once.
 */
val View.rcViewTextItem: RecyclerView get() = findViewById<RecyclerView>(com.ixnonor.crafts.R.id.rcViewTextItem)!!

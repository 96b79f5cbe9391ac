/*
 * A confirmation dialog bound to one host activity. onCreate inflates its layout, looks up both
 * buttons and attaches a click listener to each: Exit dismisses the dialog and then finishes the
 * stored activity, and Stay only dismisses it.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnonor.crafts.R;

/**
 * Asks before leaving the shorts player: "Exit" closes the player activity, "Stay" only closes
 * the dialog.
 */
public class ShortsExitDialog extends Dialog {

    Activity activity;

    /**
     * The context supplies the dialog's window and theme, and the activity is the one Exit will
     * finish; the two can be different objects.
     */
    public ShortsExitDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shorts_exit);

        // Both lookups must come after setContentView, because a Dialog's findViewById only
        // searches the content view that has been set.
        Button exit = (Button) findViewById(R.id.buttonExitShorts);
        Button stay = (Button) findViewById(R.id.buttonStayShorts);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Any exception from finish is printed and swallowed, so a click on Exit never
                // crashes the app.
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

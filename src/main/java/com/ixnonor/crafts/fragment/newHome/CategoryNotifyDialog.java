/*
 * A dialog whose message names the category and offers two buttons: Allow closes it and, on
 * Android 13 and later, asks for permission to post notifications; Not now only closes it. No
 * preference or reminder is set here.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixnonor.crafts.R;

/**
 * Shown when a category reminder is asked for while notifications are not allowed: "Allow" asks
 * for the notification permission, "Not now" closes the dialog.
 */
public class CategoryNotifyDialog extends Dialog {

    Activity activity;
    String categoryName;

    public CategoryNotifyDialog(Context context, Activity activity, String categoryName) {
        super(context);
        this.activity = activity;
        this.categoryName = categoryName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_category_notify);

        TextView message = (TextView) findViewById(R.id.tvCategoryNotify);
        message.setText(getContext().getString(R.string.category_notify_message, categoryName));
        Button allow = (Button) findViewById(R.id.buttonAllowNotify);
        Button cancel = (Button) findViewById(R.id.buttonCancelNotify);
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is made. The system prompt belongs to the
                // passed activity, whose permission callback receives request code 101.
                dismiss();
                try {
                    // Below Android 13 this permission does not exist and notifications need no
                    // runtime grant, so Allow only closes the dialog there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

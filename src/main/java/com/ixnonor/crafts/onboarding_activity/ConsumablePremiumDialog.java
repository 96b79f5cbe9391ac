/*
 * Shows a popup that offers to unlock articles with a one-off purchase and sends the user's choice
 * to a purchase flow or away. onCreate clears the window background, widens the card, puts the
 * stored article price into the message and logs that the popup was shown. The action button
 * stores where the purchase came from, logs a click and starts the purchase through
 * BuyConsumePremium with the stored product id. The cancel link adds one to a dismiss counter,
 * logs the choice and closes the popup. Every preference is read from the file named after the
 * app's package name.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;

import org.json.JSONArray;

import static android.content.Context.MODE_PRIVATE;

public class ConsumablePremiumDialog extends Dialog {
    JSONArray finalChapterListArray;
    Activity activity;
    String finalPlanName;
    /**
     * Screen width as the caller gives it. The layout's minimum width is set from it in pixels,
     * 120 less than this value.
     */
    int width;



    /**
     * The context hosts the dialog. The activity is used for preferences, the Toast and the
     * purchase helper, so it has to stay alive for as long as the popup can be clicked.
     */
    public ConsumablePremiumDialog(@NonNull Context context, Activity activity, int width) {
        super(context);
        this.activity=activity;
        this.width=width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Removes the default window background so that only the layout's own views are drawn.
            // A failure here is only logged.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Full screen width with a height that wraps the content. Neither value depends on the
        // width field.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.popup_premium_consumable);

        try {
            CardView pBox=findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog=findViewById(R.id.mainLayoutDialog);
            // With width 1080 the minimum becomes 960. If the view id is missing from the layout,
            // the exception is printed and setup goes on.
            mainLayoutDialog.setMinimumWidth(width-120);
        }catch (Exception e){
            e.printStackTrace();
        }


        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        Button buttonAction =(Button) findViewById(R.id.buttonAction);
        TextView vSubMessage = (TextView)findViewById(R.id.textView16);
        TextView vMessage = (TextView) findViewById(R.id.vMessage);

        String articleTextShownInPopup=getContext().getResources().getString(R.string.unlock_article_for_days);
        // Every "10" in the template is replaced with the stored articlesPrice, so "49" gives a
        // message with 49 in its place. If that key was never stored, the default "" deletes each
        // "10". A template without "10" is shown unchanged.
        vMessage.setText(articleTextShownInPopup.replace("10", activity.getSharedPreferences(activity.getPackageName(),MODE_PRIVATE).getString("articlesPrice","")));

        try {
            Bundle params = new Bundle();
            // The language code comes from preferences and defaults to "en". The other analytics
            // events in this dialog build their parameters the same way.
            params.putString("language",getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getContext()).logEvent("ArticleConsumablePageShownYoga", params);
        }catch (Exception e){
            e.printStackTrace();
        }

        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, and the steps below still run after that because they
                // use the activity and the context rather than the dialog's views.
                dismiss();
                try {
                    // Records under PremiumBuyFrom which popup started the purchase. Mode 0 is the
                    // same as MODE_PRIVATE, so this writes to the same file as the other reads.
                    activity.getSharedPreferences(activity.getPackageName(), 0).edit()
                            .putString("PremiumBuyFrom", "PremiumBuyFromConsumableArticle").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language",getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext()).logEvent("ArticleConsumableTryItButtonYoga", params);
                }catch (Exception e){
                    e.printStackTrace();
                }




                try {
                    // The product id comes from articles_premiumId and falls back to
                    // "article_premium_iap_ios4". It is passed with the type "articles". Any
                    // exception while building or calling the helper shows "Try again later"
                    // instead.
                    BuyConsumePremium buyConsumePremium = new BuyConsumePremium(activity, getContext());
                    buyConsumePremium.callIAP(
                            getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getString("articles_premiumId", "article_premium_iap_ios4"), "articles");
                } catch (Exception e) {
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });




        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Read, add one, write back: the first cancel stores 1 and the next one stores
                    // 2. apply saves in the background, so a read made straight after this one
                    // sees the new value in memory.
                    int dialogDismissCount = getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getInt("dialogDismissCount", 0);
                    dialogDismissCount = dialogDismissCount + 1;
                    getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).edit().putInt("dialogDismissCount", dialogDismissCount).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Bundle params = new Bundle();
                    params.putString("language",getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext()).logEvent("ArticleConsumableLaterButtonYoga", params);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The popup closes only after the counter and the analytics event, and those still
                // run if either of them fails.
                dismiss();

            }
        });




    }




}

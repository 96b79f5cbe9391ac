/*
 * Handles a broadcast that carries a "referrer" extra. It builds a BaseValues without analytics
 * sinks, strips the utm_source marker in plain or URL-encoded form, prepares a transaction id and
 * the URL parameters, and then forwards the same intent to CampaignTrackingReceiver.
 */
package com.ixnonor.crafts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.util.Random;

public class CTReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            String referrerString = intent.getStringExtra("referrer");
            BaseValues basevalues=null;
            // Constructing BaseValues here also nulls the static analytics sinks for the whole
            // app.
            try{basevalues = new BaseValues(context,null,null);}catch(Exception exb){exb.printStackTrace();}
            // A missing referrer extra throws here, inside the outer try, which also skips the
            // forwarding below.
            if(referrerString.contains("utm_source=") || referrerString.contains("utm_source%3D")){
                referrerString = referrerString.replace("utm_source=","").replace("utm_source%3D","");
                try{
                    String tran_id = Long.valueOf(System.currentTimeMillis()/1000).toString();
                    try{
                        Random r = new Random();
                        // The id is the seconds value followed by the digits of a random number
                        // from 2000 to 20000, because nextInt(18001) yields 0 to 18000.
                        tran_id = tran_id +""+(r.nextInt(18001) + 2000);
                    }catch(Exception e){e.printStackTrace();}
                    try{
                        basevalues.append_UrlParameters(context);
                    }catch(Exception e){e.printStackTrace();}
                }catch(Exception e){e.printStackTrace();}
            }
            // Pass the intent to other receivers.
            new CampaignTrackingReceiver().onReceive(context, intent);
        }catch(Exception e){e.printStackTrace();}
    }


}

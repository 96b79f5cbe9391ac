/*
 * Loads the walking plan JSON and prefers a copy cached in SharedPreferences. A non-blank cache is
 * parsed at once while a network request refreshes the cache for the next call; with an empty
 * cache, the request stores and parses the response when it arrives. parseJson resolves index
 * fields in each day and each exercise against the top-level images, titles and descriptions
 * arrays. It then writes the resolved days and the first day's image back to preferences. The
 * request URL carries the device language plus parameters from BaseValues.
 */
package com.ixnonor.crafts.keto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalkingLoadJson {
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    ArrayList<Exercise> walkExercies;
    SharedPreferences sharedPreferences;

    /**
     * The URL is built when the object is created, so the language is fixed at that moment.
     * getJson appends more parameters to this same field.
     */
    String url = "https://wellness.example/api/wellnessAPI.php?lang=" + Locale.getDefault().getLanguage();
    ArrayList<String> days;

    public ArrayList<Exercise> getJson(final Context mContext, final String youOrAll){
        sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // The default "" sends a missing key down the network-first path below.
        String prevJson=sharedPreferences.getString("walkingjsonval","");
        this.walkExercies = new ArrayList<>();
        BaseValues baseValues=null;
        try{
            baseValues=new BaseValues(mContext, null, null);
            url=url+baseValues.append_UrlParameters(mContext);
            url=url+"&appname=walking.workout.weightloss";
            // This keeps "&shrink" from appearing twice when url already holds it, for example
            // after an earlier getJson call on the same object.
            if (!url.contains("&shrink"))
            url=url+"&shrink";
            Log.d("gettingwalk","url : "+url);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(prevJson!=null && !prevJson.trim().equals("")){


            try{
                // use the cached data now and refresh the cache in the background
                parseJson(prevJson,youOrAll);

                // The refreshed response is only stored, not parsed, so new server data takes
                // effect on the next getJson call.
                baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        try{
                            JSONObject object=new JSONObject(new String(response));
                            // ""+object stores the JSONObject re-serialized, so the cache holds
                            // compact JSON whatever formatting the server used.
                            sharedPreferences.edit().putString("walkingjsonval",""+object).apply();

                        }catch (Exception e){
                            try{
                                e.printStackTrace();
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }
                        }



                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        try {
                            Log.e("error splash", e.getMessage() + statusCode);
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }


                });

            }catch (Exception e){
                Log.d("appdataupdate","updated");
                e.printStackTrace();
            }

        }else{
            try{


                Log.e("workoutitem", "workout url: "+url);
                // The request is asynchronous, so getJson returns before this callback stores and
                // parses the response.
                baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        try{
                            if(response!=null){


                                JSONObject object=new JSONObject(new String(response));
                                sharedPreferences.edit().putString("walkingjsonval",""+object).apply();

                                parseJson(""+object,youOrAll);

                            }

                        }catch (Exception e){
                            try{
                                e.printStackTrace();
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        try {
                            Log.e("error splash", e.getMessage() + statusCode);
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                });

            }catch (Exception e){
                Log.d("appdataupdate","updated error is "+e);
                e.printStackTrace();
            }



        }

        return walkExercies;
    }


    public void parseJson(String response,String youOrAll) {

        try {
            JSONObject serverResponse = new JSONObject(response);

            // Only the "you" plans are read. A missing "plans" or "you" throws, and the outer
            // catch ends the whole parse.
            JSONArray youPlanArray = serverResponse.getJSONObject("plans").getJSONArray("you");

            JSONArray descriptionsArray = null;
            JSONArray titlesArray = null;
            JSONArray imagesArray = null;

            if (serverResponse.has("descriptions"))
                descriptionsArray = serverResponse.getJSONArray("descriptions");
            if (serverResponse.has("titles"))
                titlesArray = serverResponse.getJSONArray("titles");
            if (serverResponse.has("images"))
                imagesArray = serverResponse.getJSONArray("images");

            walkExercies = new ArrayList<>();
            for (int x = 0; x < youPlanArray.length(); x++) {

                JSONArray daysArray = youPlanArray.getJSONObject(x).getJSONArray("days");
                days = new ArrayList<>();


                for (int y = 0; y < daysArray.length(); y++) {

                    // getString yields the day's JSON text. It is parsed into a fresh object,
                    // which is changed and then put back at index y.
                    JSONObject arraylist = new JSONObject(daysArray.getString(y));
                    try{

                        // replace the image index with the entry from the images array
                        if (imagesArray!=null && imagesArray.get(arraylist.getInt("image")) != null ) {


                            arraylist.put("image", imagesArray.get(arraylist.getInt("image")));


                        } else {

                            Log.d("wefawef","images array is null");
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }



                    JSONArray exercisesInsideDay = arraylist.getJSONArray("exercises");
                    for (int i=0; i<exercisesInsideDay.length(); i++) {
                        JSONObject exercisesObject = null;
                        try {
                            exercisesObject = new JSONObject(exercisesInsideDay.getString(i));

                            // "desc" and "title" are looked up the same way, each in its own try,
                            // so a failed desc lookup still lets the title be resolved.
                            if( descriptionsArray!=null && descriptionsArray.get(exercisesObject.getInt("desc")) != null){
                                exercisesObject.put("desc",descriptionsArray.get(exercisesObject.getInt("desc")));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if(titlesArray!=null && titlesArray.get(exercisesObject.getInt("title")) != null){
                                exercisesObject.put("title",titlesArray.get(exercisesObject.getInt("title")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The resolved exercise goes back into the array held inside arraylist, so
                        // the day object carries the resolved exercises.
                        exercisesInsideDay.put(i,exercisesObject);

                    }
                    daysArray.put(y,arraylist);
                    // days holds each resolved day as JSON text. days.toString() below joins them
                    // as "[{...}, {...}]", which parses as a JSON array.
                    days.add(daysArray.getString(y));
                }

                try{
                    // These writes run once per plan, so after the loop the stored image and day
                    // list come from the last plan in "you".
                    sharedPreferences.edit().putString("walkingImage",daysArray.getJSONObject(0).getString("image")).apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sharedPreferences.edit().putString("walkingarray",days.toString()).apply();

            }


        } catch (Exception e) {
            Log.d("ioexceptionqq", e.getMessage());
            e.printStackTrace();
        }
    }


}

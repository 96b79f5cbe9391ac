/*
 * Shows the end-of-workout screen for the pack named in the "pack_name" extra. onCreate records
 * the finish in the "finishedData" JSON list in shared preferences, then reads that list back to
 * tick the days of the current seven-day week, and fills the time and calorie totals from the same
 * preferences. It then plays confetti and an applause clip, and after a delay one of three
 * randomly chosen tunes held in congratsmusic; onStop stops that tune and onDestroy releases it.
 * The share button snapshots finishLayout through getBitmapFromView into the external cache and
 * offers it with a text to a chooser, while the done button returns to MainActivity.
 */
package com.ixnonor.crafts.exercise_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseFinishActivity extends AppCompatActivity {
    RelativeLayout finishLayout;
    CardView doneCardView, shareCardView;
    KonfettiView konfettiView;
    TextToSpeech tts;
    /**
     * Paired by index with langValues: the position of the device language code here selects the
     * text-to-speech locale, so both arrays must keep the same length and order.
     */
    String[] langKeyWords = {"fr","de","es","it","pt","id","tr","th","ru","ja"};
    Locale[] langValues = {Locale.FRENCH,Locale.GERMAN, Locale.US, Locale.ITALIAN, Locale.US,Locale.US,Locale.US,Locale.US, Locale.UK,Locale.JAPANESE};

    SharedPreferences sharedPreferences;

    /**
     * Delayed congratulation tune chosen in onCreate; onDestroy sets it to null so the delayed
     * start skips it.
     */
    MediaPlayer congratsmusic = null;
    /**
     * Pack name from the launching intent; when it is null the title keeps its layout text.
     */
    String pack_name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The status bar colour and light status bar icons are set only from API 23, where the
            // light-status-bar flag exists; any failure is only logged so the screen still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.exercise_status));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        setContentView(R.layout.activity_exercise_finish);
        // Preference file keyed by the package name, the same one ForegroundService opens; the
        // finish list and all totals below are read from it.
        sharedPreferences=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        pack_name=getIntent().getStringExtra("pack_name");
        TextView packTitle=(TextView) findViewById(R.id.textViewPack);
        if(pack_name!=null) {
            packTitle.setText(pack_name);
        }

        try {
            JSONArray finishedDataArray;
            // finishedData holds a JSON array of {finishCatName, finishDay} objects; an empty
            // string means no finish has been recorded yet.
            String finishedData=sharedPreferences.getString("finishedData","");
            JSONObject finishedObject = new JSONObject();
            if(!finishedData.equals("")) {
                finishedDataArray = new JSONArray(finishedData);
            }
            else {
                finishedDataArray = new JSONArray();
            }

            // Only the first entry whose name contains the pack name is examined: it is dropped
            // when its day is below the stored dateClicked, and the loop stops there either way,
            // so removing inside the loop skips nothing. For example, with [{A,2}] and dateClicked
            // 3, the old A entry is removed before the new {A,3} is appended.
            for(int i=0;i< finishedDataArray.length();i++) {
                if(finishedDataArray.getJSONObject(i).has("finishCatName")) {
                    if(finishedDataArray.getJSONObject(i).getString("finishCatName").contains(pack_name)) {
                        if(finishedDataArray.getJSONObject(i).getInt("finishDay")< sharedPreferences.getInt("dateClicked",555))
                            finishedDataArray.remove(i);
                        break;
                    }
                }
            }
            // The new finish is always appended, so a pack whose older entry was kept now has two
            // entries; the read further down takes the highest day among them.
            finishedObject.put("finishCatName", pack_name);
            finishedObject.put("finishDay", sharedPreferences.getInt("dateClicked", 0));
            finishedDataArray.put(finishedDataArray.length(), finishedObject);
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so the read further down already sees the new entry.
            sharedPreferences.edit().putString("finishedData", finishedDataArray.toString()).apply();
        } catch (Exception e) {
            Log.d("finishedData", "error: " + e.getMessage());
            e.printStackTrace();
        }
        Log.d("dataMetVa", "total met value: "+ sharedPreferences.getFloat("metValueSum", 0) + " , total workout time: "+ sharedPreferences.getLong("totalWorkoutTime", 0));

        TextView caloriesBurned=findViewById(R.id.caloriesBurned);
        TextView totalWorkTime=findViewById(R.id.totalWorkoutTime);
        TextView minutesTotal=findViewById(R.id.minTotal);
        finishLayout=(RelativeLayout) findViewById(R.id.finishLayout);
        doneCardView=(CardView) findViewById(R.id.doneCardView);
        shareCardView=(CardView)findViewById(R.id.shareCardView);

        LinearLayout layCal=(LinearLayout) findViewById(R.id.totalCalorieLayout);
        LinearLayout layMin=(LinearLayout) findViewById(R.id.totalTimeLayout);

        // The calorie and time blocks are shown only when the device language is English.
        if (!Locale.getDefault().getLanguage().equals("en")) {
            layCal.setVisibility(View.GONE);
            layMin.setVisibility(View.GONE);
        }

        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the screens above
        // it instead of stacking a new copy.
        doneCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExerciseFinishActivity.this, MainActivity.class);
                intent.putExtra("fromNotification", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the storage permission is checked at run time; if it is not granted,
                // it is requested with code 12 and this tap does not share. Below API 23 sharing
                // starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Storage Permissions
                    if (ContextCompat.checkSelfPermission(ExerciseFinishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ExerciseFinishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE }, 12);
                    }
                    else{
                        ShareFinishPage();

                    }
                }
                else{
                    ShareFinishPage();

                }
            }
        });

        try {
            // totalWorkoutTime is counted in seconds: below 60 the raw seconds are shown with a
            // Sec label, otherwise whole minutes with a Min label, e.g. 125 shows 2 with Min.
            long total_seconds=sharedPreferences.getLong("totalWorkoutTime", 0);
            if(total_seconds<60) {
                totalWorkTime.setText(sharedPreferences.getLong("totalWorkoutTime", 0)+"");
                minutesTotal.setText("Sec "+this.getResources().getString(R.string.total));
            }
            else {
                long minutes=total_seconds/60;
                long seconds=total_seconds%60;
                totalWorkTime.setText(minutes+"");
                minutesTotal.setText("Min "+this.getResources().getString(R.string.total));
            }
            // Calories are the stored metValueSum rounded to the nearest whole number, e.g. 12.6
            // shows 13.
            caloriesBurned.setText(Math.round((sharedPreferences.getFloat("metValueSum", 0)))+"");
        } catch ( Resources.NotFoundException e) {
            e.printStackTrace();
        }
        konfettiView = findViewById(R.id.viewKonfetti);

        tts=new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // The language is set before the status is checked: a device language found in
                // langKeyWords uses the locale at the same index, and any other language falls
                // back to UK English.
                if(Arrays.asList(langKeyWords).contains(Locale.getDefault().getLanguage())){
                    tts.setLanguage(langValues[Arrays.asList(langKeyWords).indexOf(Locale.getDefault().getLanguage())]);
                }
                else {
                    tts.setLanguage(Locale.UK);
                }
                Log.d("","status id : "+i+" success id : "+TextToSpeech.SUCCESS);
                // The progress listener is attached only when initialisation succeeded, and its
                // callbacks do nothing.
                if(i == TextToSpeech.SUCCESS){
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String s) {
                        }

                        @Override
                        public void onDone(String s) {
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                }
            }
        });


        TextView dayone=(TextView) findViewById(R.id.dayOneText);
        TextView daytwo=(TextView) findViewById(R.id.dayTwoText);
        TextView daythree=(TextView) findViewById(R.id.dayThreeText);
        TextView dayfour=(TextView) findViewById(R.id.dayFourText);
        TextView dayfive=(TextView) findViewById(R.id.dayFiveText);
        TextView daysix=(TextView) findViewById(R.id.daySixText);
        TextView dayseven=(TextView) findViewById(R.id.daySevenText);

        ImageView dayoneImage=(ImageView) findViewById(R.id.dayOneTick);
        ImageView daytwoImage=(ImageView) findViewById(R.id.dayTwoTick);
        ImageView daythreeImage=(ImageView) findViewById(R.id.dayThreeTick);
        ImageView dayfourImage=(ImageView) findViewById(R.id.dayFourTick);
        ImageView dayfiveImage=(ImageView) findViewById(R.id.dayFiveTick);
        ImageView daysixImage=(ImageView) findViewById(R.id.daySixTick);
        ImageView dayoneimageSeven=(ImageView) findViewById(R.id.daySevenTick);
        try {
            // Reads the list back, including the entry just appended, to find the highest
            // finishDay for this exact pack name; lastFinishData starts at 1 and only rises, so it
            // is never below 1, even when no entry matches.
            if (!sharedPreferences.getString("finishedData", "").equals("")) {
                JSONArray finishedDataArray=new JSONArray(sharedPreferences.getString("finishedData", ""));
                int lastFinishData=1;
                for (int i = 0; i < finishedDataArray.length(); i++) {
                    if(finishedDataArray.getJSONObject(i).getString("finishCatName").equals(pack_name)) {
                        // finishDay + 1 > lastFinishData is the same test as finishDay >=
                        // lastFinishData, so equal days also pass and the loop ends with the
                        // maximum.
                        if (finishedDataArray.getJSONObject(i).getInt("finishDay") + 1 > lastFinishData) {
                            lastFinishData = finishedDataArray.getJSONObject(i).getInt("finishDay");
                        }
                    }
                }
                // The day within the week is lastFinishData modulo 7, and that many days from day
                // one swap their number for a tick image, with 0 ticking all seven. For example,
                // day 9 gives 9 % 7 = 2, so days one and two are ticked.
                switch (lastFinishData%7) {
                    case 1:
                        dayone.setVisibility(View.GONE);
                        dayoneImage.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        dayone.setVisibility(View.GONE);
                        dayoneImage.setVisibility(View.VISIBLE);
                        daytwo.setVisibility(View.GONE);
                        daytwoImage.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        dayone.setVisibility(View.GONE);
                        dayoneImage.setVisibility(View.VISIBLE);
                        daytwo.setVisibility(View.GONE);
                        daytwoImage.setVisibility(View.VISIBLE);
                        daythree.setVisibility(View.GONE);
                        daythreeImage.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        dayone.setVisibility(View.GONE);
                        dayoneImage.setVisibility(View.VISIBLE);
                        daytwo.setVisibility(View.GONE);
                        daytwoImage.setVisibility(View.VISIBLE);
                        daythree.setVisibility(View.GONE);
                        daythreeImage.setVisibility(View.VISIBLE);
                        dayfour.setVisibility(View.GONE);
                        dayfourImage.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        dayone.setVisibility(View.GONE);
                        dayoneImage.setVisibility(View.VISIBLE);
                        daytwo.setVisibility(View.GONE);
                        daytwoImage.setVisibility(View.VISIBLE);
                        daythree.setVisibility(View.GONE);
                        daythreeImage.setVisibility(View.VISIBLE);
                        dayfour.setVisibility(View.GONE);
                        dayfourImage.setVisibility(View.VISIBLE);
                        dayfive.setVisibility(View.GONE);
                        dayfiveImage.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        dayone.setVisibility(View.GONE);
                        dayoneImage.setVisibility(View.VISIBLE);
                        daytwo.setVisibility(View.GONE);
                        daytwoImage.setVisibility(View.VISIBLE);
                        daythree.setVisibility(View.GONE);
                        daythreeImage.setVisibility(View.VISIBLE);
                        dayfour.setVisibility(View.GONE);
                        dayfourImage.setVisibility(View.VISIBLE);
                        dayfive.setVisibility(View.GONE);
                        dayfiveImage.setVisibility(View.VISIBLE);
                        daysix.setVisibility(View.GONE);
                        daysixImage.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        dayone.setVisibility(View.GONE);
                        dayoneImage.setVisibility(View.VISIBLE);
                        daytwo.setVisibility(View.GONE);
                        daytwoImage.setVisibility(View.VISIBLE);
                        daythree.setVisibility(View.GONE);
                        daythreeImage.setVisibility(View.VISIBLE);
                        dayfour.setVisibility(View.GONE);
                        dayfourImage.setVisibility(View.VISIBLE);
                        dayfive.setVisibility(View.GONE);
                        dayfiveImage.setVisibility(View.VISIBLE);
                        daysix.setVisibility(View.GONE);
                        daysixImage.setVisibility(View.VISIBLE);
                        dayseven.setVisibility(View.GONE);
                        dayoneimageSeven.setVisibility(View.VISIBLE);
                        break;
                }
                if(pack_name!=null) {
                    // Integer division gives the week, e.g. day 9 gives 9 / 7 + 1 = week 2.
                    int weekName=lastFinishData/7+1;
                    packTitle.setText(pack_name+" week " + weekName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Confetti in three theme colours streams for 3000 ms, aimed between 200 and 359 degrees,
        // with each piece fading out after 3000 ms; the emitter runs from 50 px left of the view
        // to 50 px past the width read at this point, 50 px above its top.
        konfettiView.build()
                .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                .setDirection(200.0, 359.0)
                .setSpeed(3f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(3000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 3000L);


        // The applause player releases itself when the clip finishes, so no field keeps a
        // reference to it.
        final MediaPlayer applause=MediaPlayer.create(this, R.raw.applause);
        applause.setOnCompletionListener(mp -> mp.release());
        applause.start();
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, so one of the three cases below always runs.
        int num = random.nextInt(3);
        switch (num) {
            case 0:
                congratsmusic = MediaPlayer.create(this, R.raw.day_end1);
                break;
            case 1:
                congratsmusic = MediaPlayer.create(this, R.raw.day_end2);
                break;
            case 2:
                congratsmusic = MediaPlayer.create(this, R.raw.day_end3);
                break;
        }
        // The posted runnable is never removed, so it starts the tune only while the screen is
        // still started.
        final Handler startHandler = new Handler();
        startHandler.postDelayed(
                () -> {
                    // The null check also covers the case where onDestroy has already released and
                    // cleared the player before the 6300 ms delay ends.
                    if (congratsmusic != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        congratsmusic.start();
                    }
                },
                6300);

    }

    @Override
    protected void onStop() {
        // Only stops the tune when the screen leaves view; the player is kept until onDestroy. Any
        // exception is logged so super.onStop still runs.
        try{
            if(congratsmusic!=null) {
                congratsmusic.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        try{
            // Stops and releases the player, then clears the field, so later code, including the
            // delayed start, no longer touches the released player.
            if(congratsmusic!=null) {
                congratsmusic.stop();
                congratsmusic.release();
                congratsmusic = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public void ShareFinishPage(){

        try {
            // The buttons are hidden before the snapshot so they stay out of the shared image.
            // They are shown again at the end whether or not sharing succeeded.
            doneCardView.setVisibility(View.INVISIBLE);
            shareCardView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bitmap bitmap;
            // Bitmap creation throws if the layout has zero width or height; the outer catch then
            // logs it and the buttons are still restored.
            bitmap = getBitmapFromView(finishLayout);

                //File save
            File file;
                // The image goes to a my_images folder in the app's external cache under one fixed
                // name, so each share overwrites the previous image.
                file=new File(getExternalCacheDir(), "my_images/");
            file.mkdirs();

            File mypath = new File(file,"Image_123.png");
            FileOutputStream fos = new FileOutputStream(mypath);
            try {
                if(bitmap!=null) {
                    // The snapshot is written as JPEG at full quality; without a bitmap the file
                    // is still flushed and closed, leaving it empty.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.flush();
                fos.close();
                mypath.setReadable(true,false);

                Log.d("shareimage","bitmap set");
            } catch (Exception e) {
                Log.d("shareimage","bitmap error "+e.getMessage());
                e.printStackTrace();
            }
            //end file save

            try {
                // The share text is the take_a_look_at and app_name strings joined by a space,
                // then a space and link_start, with the package name appended directly after it.
                String shareTextFinal=this.getResources().getString(R.string.take_a_look_at)+" "+this.getResources().getString(R.string.app_name);
                shareTextFinal=shareTextFinal+" "+this.getResources().getString(R.string.link_start);
                shareTextFinal=shareTextFinal+this.getPackageName();

                // FileProvider builds a content URI under this authority; getUriForFile throws
                // IllegalArgumentException when the file lies outside the provider's configured
                // paths, and the outer catch logs it.
                Uri photoURI = FileProvider.getUriForFile(ExerciseFinishActivity.this,
                        this.getPackageName()+".my.package.name.provider", mypath);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT,shareTextFinal);
                // The read grant lets the receiving app open the content URI without storage
                // permission of its own.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // startActivity returns at once, so the buttons below are restored right after the
                // chooser is launched; the image has already been written by then.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {e.printStackTrace();}
        try {
            doneCardView.setVisibility(View.VISIBLE);
            shareCardView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Renders the view, with its background (or white if none), into a bitmap
    public static Bitmap getBitmapFromView(View view) {
        // ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 layout needs 1080 × 1920 × 4 =
        // 8,294,400 bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    }

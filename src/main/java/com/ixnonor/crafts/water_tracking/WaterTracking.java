/*
 * Tracks a daily water intake goal of 4000 ml in an activity that shows progress as a wave fill, a
 * running total, a motivation message and confetti milestones. A horizontal picker sets the
 * serving size through onCurrentItemChanged, and each drinkwater tap adds that serving to totals
 * kept in SharedPreferences. onCreate compares the stored date with today, clears the totals and
 * milestone flags on a new day, then restores the display. waterDataChanges maps the total to a
 * message band and fires each band's confetti once per day, guarded by preference flags that only
 * the day reset clears. Sounds and short vibrations accompany taps and picker scrolls.
 */
package com.ixnonor.crafts.water_tracking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.itangqi.waveloadingview.WaveLoadingView;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class WaterTracking extends AppCompatActivity implements DiscreteScrollView.ScrollStateChangeListener<WaterTrackAdapter.ViewHolder>, DiscreteScrollView.OnItemChangedListener<WaterTrackAdapter.ViewHolder> {

    /**
     * selectedWaterAmount starts at 250 to match picker position 1, the position onCreate scrolls
     * to. total is the goal used as the divisor for the wave percentage, waterAmount is that
     * percentage, and todaysTotal is the day's sum in millilitres.
     */
    int selectedWaterAmount = 250, total = 4000, waterAmount = 0, todaysTotal = 0;
    /**
     * Set in onCreate to today's dd/MM/yyyy string, and drinkwater stores the day's total under
     * it, giving one preference entry per day.
     */
    String preferenceKey = "";
    WaveLoadingView mWaveLoadingView;
    MediaPlayer mp;
    MediaPlayer drinking;
    MediaPlayer goal_achieved;
    MediaPlayer tick;
    Vibrator vibe;
    TextView totalTextView;
    TextView victoryAmount;
    TextView motivationTextView;
    ImageView victoryImageView;
    List<String> waterLevel;
    ImageView waterLevelImageView;
    KonfettiView konfettiView;
    SharedPreferences sharedPreferences;
    /**
     * isPlayingGoalAchieved lets drinkwater skip the drink sound on the tap that starts the goal
     * sound. dismissingAlert is true while no limit dialog is open, so repeated taps past the
     * limit do not stack dialogs.
     */
    boolean isPlayingGoalAchieved = false, dismissingAlert = true;

    private DiscreteScrollView waterPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_tracking);
        // The background, goal and tick players live as long as the activity, while the drink
        // player is recreated on each tap in drinkwater.
        mp = MediaPlayer.create(this, R.raw.water_background);
        goal_achieved = MediaPlayer.create(this, R.raw.drink_goal_achieved);
        tick = MediaPlayer.create(this, R.raw.tick);
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        konfettiView = findViewById(R.id.viewKonfetti);
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        mWaveLoadingView = findViewById(R.id.waveLoadingView);
        totalTextView = findViewById(R.id.totalWaterIntake);
        victoryAmount = findViewById(R.id.victoryAmount);
        motivationTextView = findViewById(R.id.motivationTextView);
        waterLevelImageView = findViewById(R.id.waterLevelImageView);
        victoryImageView = findViewById(R.id.victoryImageView);

        waterLevel = new ArrayList<>();
        waterLevel.add(getString(R.string.one_fifty));
        waterLevel.add(getString(R.string.two_fifty));
        waterLevel.add(getString(R.string.three_hundred));
        waterLevel.add(getString(R.string.five_hundred));
        waterLevel.add(getString(R.string.seven_fifty));
        waterLevel.add(getString(R.string.thousand));

        waterPicker = findViewById(R.id.water_picker);

        waterPicker.setSlideOnFling(true);

        waterPicker.setAdapter(new WaterTrackAdapter(waterLevel));

        waterPicker.addOnItemChangedListener(this);
        waterPicker.addScrollStateChangeListener(this);
        // Position 1 is the second label added above, which matches the field default of 250.
        waterPicker.scrollToPosition(1);
        waterPicker.setItemTransitionTimeMillis(50);

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // Both dates are parsed back from this day-only pattern, so the time of day drops out and
        // two launches on the same day compare equal.
        SimpleDateFormat objSDF = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String strDateNow = objSDF.format(date);
        preferenceKey = strDateNow;

        // Reset the daily progress when the stored date is older than today
        String str = sharedPreferences.getString("fCurrentDate", "");
        if (str != null && !str.equals("")) {
            try {
                Date dateBefore = objSDF.parse(str);
                Date dateAfter = objSDF.parse(strDateNow);
                long difference = dateAfter.getTime() - dateBefore.getTime();
                // Only a stored date strictly before today triggers the reset. The same day gives
                // 0 and keeps the data, as does a stored date after today. An unparsable value is
                // logged and also leaves the data as is.
                if (difference > 0) {
                    sharedPreferences.edit().putBoolean("goodStart", false).apply();
                    sharedPreferences.edit().putBoolean("keepGoing", false).apply();
                    sharedPreferences.edit().putBoolean("doingGreat", false).apply();
                    sharedPreferences.edit().putBoolean("almostThere", false).apply();
                    sharedPreferences.edit().putBoolean("goalAchieved", false).apply();
                    // wateramount and todaysTotal are zeroed together with the milestone flags, so
                    // the new day starts from an empty wave and every confetti milestone can fire
                    // again.
                    sharedPreferences.edit().putInt("wateramount", 0).apply();
                    sharedPreferences.edit().putInt("todaysTotal", 0).apply();
                    Log.d("ewfhsfhesjf", "here");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Written after the check so the next launch compares against today. On first run the
        // empty default skips the reset entirely.
        sharedPreferences.edit().putString("fCurrentDate", strDateNow).apply();

        waterAmount = sharedPreferences.getInt("wateramount", 0);

        todaysTotal = sharedPreferences.getInt("todaysTotal", 0);
        Log.e("waterTrackerJSON json", "" + sharedPreferences.getInt("todaysTotal", 0));


        DecimalFormat df = new DecimalFormat("#,###,###");
        String lastAmount = df.format(todaysTotal);

        totalTextView.setText(getResources().getString(R.string.total_water_text, lastAmount));
        victoryAmount.setText(lastAmount);

        // drinkwater saves the percentage unclamped, so it can exceed 100 in preferences and is
        // clamped here before it reaches the wave view.
        if (waterAmount >= 96) {
            waterAmount = 96;
        }
        mWaveLoadingView.setProgressValue(waterAmount);
        // Restores the message and icon for the saved total. Milestone flags already set today
        // keep confetti from replaying on reopen.
        waterDataChanges();
        playSound();
    }

    private void vibratePhone(int vibrationTime) {
        // The int is widened to the long duration in milliseconds that Vibrator.vibrate takes.
        vibe.vibrate(vibrationTime);
    }

    /**
     * Players are paused or stopped but not released here; the background track resumes in
     * onRestart and a new drink player is created on each drink.
     */
    @Override
    protected void onStop() {
        if (mp != null) {
            mp.pause();
        }
        if (drinking != null) {
            drinking.stop();
        }
        if (goal_achieved != null && goal_achieved.isPlaying()) {
            goal_achieved.pause();
            goal_achieved.seekTo(0);
        }
        if (tick != null && tick.isPlaying()) {
            tick.pause();
            tick.seekTo(0);
        }

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when returning from the stopped state, so this resumes the track
        // onStop paused. On first launch, playSound in onCreate starts it instead.
        if (mp != null) {
            mp.start();
        }
    }

    /**
     * Starts the looping background track that onStop pauses.
     */
    private void playSound() {
        mp.start();
        mp.setLooping(true);
    }

    public void seeGraph(View view) {
    }

    public void drinkwater(View view) {
        // The limit is checked against the total before this serving is added, so a large serving
        // near the limit can take the total past 15000. For example, 14900 + 1000 gives 15900, and
        // the next tap then shows the dialog.
        if (todaysTotal < 15000) {
            vibratePhone(100);
            // Both counters are reread from preferences before adding, so the values saved after
            // the day reset in onCreate are what this tap builds on.
            waterAmount = sharedPreferences.getInt("wateramount", 0);
            // Integer percentage of the 4000 goal, truncated per serving. 250 gives 25000 / 4000 =
            // 6 (not 6.25), 150 gives 3 and 1000 gives 25, so sixteen 250 servings reach 96 while
            // the total reaches 4000.
            waterAmount += (selectedWaterAmount * 100) / total;
            todaysTotal = sharedPreferences.getInt("todaysTotal", 0);
            todaysTotal += selectedWaterAmount;

            sharedPreferences.edit().putInt("todaysTotal", todaysTotal).apply();

            DecimalFormat df = new DecimalFormat("#,###,###");
            String lastAmount = df.format(todaysTotal);

            totalTextView.setText(getResources().getString(R.string.total_water_text, lastAmount));
            victoryAmount.setText(lastAmount);
            // Runs with the new total before the goal check, so crossing a band boundary updates
            // the message and fires that band's confetti on this same tap.
            waterDataChanges();
            // The largest serving is 1000, so any tap that crosses 4000 from below lands under
            // 5000. The goalAchieved flag then limits the celebration to once per day.
            if (todaysTotal >= 4000 && todaysTotal < 5000) {
                if (!sharedPreferences.getBoolean("goalAchieved", false)) {
                    isPlayingGoalAchieved = true;
                    sharedPreferences.edit().putBoolean("goalAchieved", true).apply();
                    goal_achieved.start();

                    konfettiView.build()
                            .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                            .setDirection(0.0, 359.0)
                            .setSpeed(3f, 5f)
                            .setFadeOutEnabled(true)
                            .setTimeToLive(2000L)
                            .addShapes(Shape.RECT, Shape.CIRCLE)
                            .addSizes(new Size(12, 5f))
                            .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                            .streamFor(300, 3000L);
                }
            }
            // The previous drink player is released before a new one is created, so at most one
            // drink player is held at a time.
            if (drinking != null) {
                drinking.release();
            }
            drinking = MediaPlayer.create(this, R.raw.drink_sound);
            // On the tap that reaches the goal, only the goal sound plays. The flag is cleared
            // right after, so later taps play the drink sound again.
            if (!isPlayingGoalAchieved) {
                drinking.start();
            }
            isPlayingGoalAchieved = false;

            Log.d("currentamount", "water amount = " + waterAmount);
            // Saved before the 95 clamp, so the stored percentage keeps growing past the view's
            // cap and onCreate clamps it again on reload.
            sharedPreferences.edit().putInt("wateramount", waterAmount).apply();
            if (waterAmount >= 95) {
                waterAmount = 95;
            }
            mWaveLoadingView.setProgressValue(waterAmount);
            mWaveLoadingView.startAnimation();


            // Keeps a per-day history entry keyed by the date string, separate from todaysTotal,
            // which the day reset zeroes.
            sharedPreferences.edit().putInt(preferenceKey, todaysTotal).apply();

        } else {
            AlertDialog alertDialog = null;
            try {
                // Only one limit dialog exists at a time. The flag stays false until the dismiss
                // listener below resets it.
                if (dismissingAlert) {
                    dismissingAlert = false;
                    alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setMessage("You shouldn't be drinking more than 15L in a day");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }

                if (alertDialog != null) {
                    // Registered after show, but on the same dialog instance, so closing it by OK
                    // or by cancelling both reset the flag and allow the next warning.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Log.d("alfskfjs", dismissingAlert + " alert dialog before");
                            dismissingAlert = true;
                            Log.d("alfskfjs", dismissingAlert + " alert dialog after");
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable WaterTrackAdapter.ViewHolder viewHolder, int adapterPosition) {
        if (viewHolder != null) {
            Log.d("currentamount", " amount = " + waterLevel.get(adapterPosition));
            // The branches follow the order the labels were added in onCreate. A position outside
            // 0 to 5 leaves the amount and image unchanged but still recolors the holder.
            if (adapterPosition == 0) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_plate));
                selectedWaterAmount = 150;
            } else if (adapterPosition == 1) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_water_tea));
                selectedWaterAmount = 250;
            } else if (adapterPosition == 2) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mug_water));
                selectedWaterAmount = 300;
            } else if (adapterPosition == 3) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_glass));
                selectedWaterAmount = 500;
            } else if (adapterPosition == 4) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_coffee_pot));
                selectedWaterAmount = 750;
            } else if (adapterPosition == 5) {
                waterLevelImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_fooddrink));
                selectedWaterAmount = 1000;
            }
            // Pairs with changeTextColor, which onScrollStart calls on the item that was centred
            // when the drag began.
            viewHolder.selectedTextColor();
        }
    }

    public void waterDataChanges() {
        // Bands are checked in ascending order on the day's total: 0, under 1000, under 2000,
        // under 3000, under 4000, and 4000 or more. For example, 2250 falls in the doing_great
        // band.
        if (todaysTotal == 0) {
            motivationTextView.setText(getResources().getString(R.string.drink_some_water));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tap_water));
        } else if (todaysTotal < 1000) {
            motivationTextView.setText(getResources().getString(R.string.good_start));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_clap));
            // Each band's flag makes its confetti fire once per day, even though this method runs
            // on every tap and in every onCreate. Only the day reset in onCreate clears the flags.
            if (!sharedPreferences.getBoolean("goodStart", false)) {
                sharedPreferences.edit().putBoolean("goodStart", true).apply();


                // Higher bands stream more particles for longer: 50 over 1000 ms here, rising to
                // 200 over 2500 ms for the last band below the goal.
                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(50, 1000L);
            }
        } else if (todaysTotal < 2000) {
            motivationTextView.setText(getResources().getString(R.string.keep_going));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            if (!sharedPreferences.getBoolean("keepGoing", false)) {
                sharedPreferences.edit().putBoolean("keepGoing", true).apply();


                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(100, 1500L);
            }
        } else if (todaysTotal < 3000) {
            motivationTextView.setText(getResources().getString(R.string.doing_great));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_smile));
            if (!sharedPreferences.getBoolean("doingGreat", false)) {
                sharedPreferences.edit().putBoolean("doingGreat", true).apply();


                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(150, 2000L);
            }
        } else if (todaysTotal < 4000) {
            motivationTextView.setText(getResources().getString(R.string.almost_there));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_finish));
            if (!sharedPreferences.getBoolean("almostThere", false)) {
                sharedPreferences.edit().putBoolean("almostThere", true).apply();


                konfettiView.build()
                        .addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(200, 2500L);
            }

        } else {
            // This band has no confetti of its own. drinkwater plays the goal sound and confetti,
            // and only for totals below 5000.
            motivationTextView.setText(getResources().getString(R.string.goal_achieved));
            victoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_victory));
        }
    }

    /**
     * Required by ScrollStateChangeListener. Per-frame scroll progress is not used.
     */
    @Override
    public void onScroll(float position, int currentIndex, int newIndex, @Nullable WaterTrackAdapter.ViewHolder currentHolder, @Nullable WaterTrackAdapter.ViewHolder newCurrent) {

    }

    @Override
    public void onScrollStart(@NonNull WaterTrackAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        // A short pulse marks the start of each picker drag, and onScrollEnd gives another when it
        // settles.
        vibratePhone(50);
        currentItemHolder.changeTextColor();
    }

    @Override
    public void onScrollEnd(@NonNull WaterTrackAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        vibratePhone(50);
        // A tick that is still playing is rewound so the next one plays from the start.
        if (tick.isPlaying()) {
            tick.seekTo(0);
        }
        tick.start();
    }
}

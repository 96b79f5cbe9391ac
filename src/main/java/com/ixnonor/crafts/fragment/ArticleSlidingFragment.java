/*
 * Shows a horizontally swiped list of articles: when BaseValues reports the device online, a
 * background task fetches a JSON array of articles (with an id query when an id argument was
 * passed), adds the parsed entries to the shared articles list and refreshes a ViewPager whose
 * adapter builds one scrolling page per entry, with a header image, paragraphs and paragraph
 * images. Each page has read-aloud controls that drive one shared TextToSpeech engine paragraph by
 * paragraph; articleTtsCount and articleTtsPos are the shared cursor, and onPause and onDestroy
 * stop or release the engine. A bottom bar on each page draws the page into a bitmap, saves it
 * under app external storage and sends it with a link and hashtags through a send intent. Short
 * share links are requested from Firebase Dynamic Links for the selected and next page and stored
 * on the article; until one arrives, a long link is built inline. Analytics events are logged on
 * load, page creation, swipes and share taps.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.CustomViewPager;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.Article;

import cz.msebera.android.httpclient.Header;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

public class ArticleSlidingFragment extends Fragment {
    /**
     * Inflated once and handed back on later onCreateView calls, so the pager, adapter, listeners
     * and fetched articles survive the view being recreated while this fragment instance lives.
     */
    View rootView;
    private static final String TAG = "Articles";
    /**
     * Backing list for the pager; pages, TTS callbacks and share-link generation all index it by
     * pager position. It is created empty in onCreateView and filled on the main thread in
     * onPostExecute, and generateShareUrl writes short links back into its entries.
     */
    private ArrayList<Article> articles;
    CustomPagerAdapter customPagerAdapter;
    public CustomViewPager heroViewPager;
    BaseValues mBaseValues;
    View overlayView;
    /**
     * Set once the end-of-article snackbar has been shown, so it appears at most once per fragment
     * instance, whichever page reached its bottom first.
     */
    boolean shown = false;
    boolean adshown = false;
    boolean adshownSecond = false;
    /**
     * Loaded from shared preferences and set to true once the user reaches page 2 or later;
     * onPostExecute uses it to choose between hiding the overlay and sometimes showing a swipe
     * hint toast.
     */
    boolean scrolled = false;
    public static boolean showad;
    /**
     * Article id from the fragment arguments; when it is non-empty the request carries it as an id
     * query, otherwise the bare feed URL with getUrlParameters is used.
     */
    String id = "";
    /**
     * Loading indicator shown while the first fetch is outstanding; only onPostExecute hides it,
     * so it stays up when no fetch is started.
     */
    private View ProgressView;
    /**
     * Shared speech engine for every page; null until initTTS runs and again after onDestroy, and
     * every caller checks for null before using it.
     */
    public TextToSpeech tts = null;
    /**
     * Index into the current article's paragraph list of the next paragraph to speak, one past the
     * paragraph being read; each speak call posts it with ++, and onPageScrolled resets it to 0 on
     * every scroll callback.
     */
    int articleTtsCount = 0;
    /**
     * Position of the article whose paragraphs onDone keeps reading; set by onPageSelected and by
     * a page's listen button, while the skip and play buttons use their own page position.
     */
    int articleTtsPos = 0;
    /**
     * Creates the engine asynchronously; the language is chosen in onInit, after the engine
     * reports ready, and failures at any step are only logged.
     */
    public void initTTS(){
        try {
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    try {
                        if (status == TextToSpeech.SUCCESS) {
                            int result = 0;
                            try {
                               // The stored "languageset" code picks the voice: the default "en"
                               // maps to the device locale, any other code is lowercased and used
                               // as a language, for example "FR" becomes new Locale("fr").
                               if(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")){
                                   result=tts.setLanguage(Locale.getDefault());
                               }else{
                                   result=tts.setLanguage(new Locale(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").toLowerCase()));
                               }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try {
                                // If setLanguage threw above, result is still 0, which equals
                                // neither failure constant, so the success line is logged even
                                // though no language was set.
                                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.e("TTS", "This Language is not supported");
                                } else {
                                    Log.e("TTS", "Initilization Success!");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("TTS", "Initilization Failed!");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            });
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception ee){
                ee.printStackTrace();
            }
        }

    }

    /**
     * Builds the fragment once per instance: reads base values and arguments, starts TTS, wires
     * the pager with an empty adapter and starts the fetch; everything inside the null check is
     * skipped when rootView already exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Enables the options menu so onOptionsItemSelected receives this fragment's menu
            // items.
            setHasOptionsMenu(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Static flag set to true on every view creation, including when the cached rootView is
        // returned.
        showad=true;
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.onboarding_viewpager,
                    container, false);
            try {
                // Reuses the hosting activity's BaseValues; if the host is not SecondMainActivity
                // the cast throws, and in that case or when the field is null a fresh BaseValues
                // is built with null extras.
                mBaseValues = ((SecondMainActivity) getActivity()).mBaseValues;
                if (mBaseValues == null) {
                    mBaseValues = new BaseValues(getActivity(), null, null);
                }
            } catch (Exception e) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }
            try {
                ProgressView = rootView.findViewById(R.id.progressView);
                ProgressView.setVisibility(View.VISIBLE);
                // A click listener makes the progress view clickable, so it consumes taps while
                // loading and they do not reach the pager beneath it.
                ProgressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                initTTS();
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                    Bundle bundle=new Bundle();
                    // Logs the page-load event with the chosen language code, falling back to "en"
                    // when none is stored.
                    bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageLoaded", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // With no arguments bundle, getArguments returns null, the call throws and is
                // caught, and id stays "" so the general feed is requested.
                id = getArguments().getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                articles = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The adapter holds the context given here and reads the articles list directly,
                // so it must be created after the list exists.
                customPagerAdapter = new CustomPagerAdapter(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mBaseValues.logAnalytics("Articles page", "Loaded", mBaseValues.simcountry, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Restores whether the user has ever swiped past page 1 in an earlier session.
                scrolled = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("scrolled", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            heroViewPager = (CustomViewPager) rootView
                    .findViewById(R.id.viewpager);

            try {
                overlayView = rootView.findViewById(R.id.tutorialOverlay);
                // The tutorial overlay starts hidden; later code only hides it again and never
                // shows it.
                overlayView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is attached while articles is still empty, so getCount is 0 until
            // onPostExecute adds entries and calls notifyDataSetChanged.
            heroViewPager.setAdapter(customPagerAdapter);
            heroViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    try{
                        // Moves the TTS cursor's article to the newly selected page, so an onDone
                        // still arriving from the previous page continues with this page's
                        // paragraphs.
                        articleTtsPos=position;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        try {
                            // Requests short links for the selected page and the one after it so a
                            // link is usually ready before the user shares; on the last page the
                            // second lookup is out of range and the inner catch absorbs it, after
                            // the first request has already been made.
                            if (articles.get(position).getShareUrl() == null || articles.get(position).getShareUrl().isEmpty()) {
                                generateShareUrl(position, getActivity());
                            }
                            if (articles.get(position + 1).getShareUrl() == null || articles.get(position + 1).getShareUrl().isEmpty()) {
                                generateShareUrl(position + 1, getActivity());
                            }
                        }catch (Exception e){
                            try {
                                e.printStackTrace();
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }
                        }
                        // Swiping to page 2 or later (third article onward) marks the user as
                        // having scrolled, persists that, and logs a swipe event on every such
                        // selection.
                        if (position > 1) {
                            scrolled=true;
                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("scrolled", true).apply();
                            try{
                                    Bundle bundle=new Bundle();
                                    bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                    FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageSwipedforNext", bundle);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Any page other than the first hides the tutorial overlay.
                        if(position>0){
                            try{
                                overlayView.setVisibility(View.GONE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }




                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    try{
                        // onPageScrolled fires continuously during a drag, so any swipe rewinds
                        // the reading cursor to paragraph 0 and silences speech; reading on the
                        // new page starts from its beginning.
                        articleTtsCount=0;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        if(tts!=null&&tts.isSpeaking()){
                            tts.stop();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The fetch only starts when online; offline, the progress view stays visible and the
            // pager stays empty, since nothing else calls onPostExecute.
            if (BaseValues.isOnline(getContext(), true)) {
                new LoadTopChipValues().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onPause() {
        // Speech is stopped but the engine kept, so reading can resume after the fragment returns;
        // articleTtsCount is left as it was.
        try {
            if (tts!=null){

                tts.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
            super.onPause();
    }
    @Override
    public void onDestroy() {
        try {
            // Releases the engine; nulling the field makes every later listener's null check skip
            // speech instead of calling a shut-down engine.
            if (tts!=null){

                tts.stop();
                tts.shutdown();
                tts = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Creates bitmap from a view
     *
     * @param view View to be converted
     * @return bitmap from view
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {

        // Note the parameter order is height then width, while createBitmap takes width then
        // height; the background is painted first, or white when there is none, so transparent
        // areas are not left empty in the image.
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The twitter menu item is consumed here with no action, so it never reaches the
        // activity's handler.
        if (item.getItemId() == R.id.twitter) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the bitmap to the fixed file from getOutputMediaFile, replacing the previous share
     * image each time; on a write error it logs and still returns the file, and it returns null
     * only when the directory cannot be made.
     */
    private File storeImage(Bitmap imageData) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            imageData.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
        return pictureFile;
    }

    /**
     * Builds a path of the form external storage root, then Android/data/<package>/Files, and
     * creates the directory on demand; the file name never changes, so only one share image exists
     * at a time.
     */
    private File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory()
                + "/Android/data/"
                + getActivity().getPackageName() + "/" + "Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "Article_share_image.jpg");

        return mediaFile;
    }

    /**
     * Pager adapter over the fragment's articles list; each page is a freshly inflated view
     * returned as its own key, and the adapter keeps no per-page state apart from the views and
     * listeners it creates.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int pagePosition) {

            // Page creation logs the article id and name; because getItemPosition returns
            // POSITION_NONE, every notifyDataSetChanged recreates pages and logs these again.
            try {
                mBaseValues.logAnalytics("Article loaded",
                        articles.get(pagePosition).getID(),
                        mBaseValues.simcountry, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mBaseValues.logAnalytics("Article loaded name",
                        articles.get(pagePosition).getName(),
                        mBaseValues.simcountry, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Pages after the first also log a swipe event, counted on creation, which the pager
            // may do ahead of the user reaching the page.
            if (pagePosition > 0) {
                try {
                    mBaseValues.logAnalytics("Article swiped",
                            articles.get(pagePosition).getID(),
                            mBaseValues.simcountry, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Stays null if inflation fails, in which case null is returned as the page object.
            ViewGroup layout = null;
            try {

                layout = (ViewGroup) LayoutInflater.from(mContext).inflate(
                        R.layout.article_layout_new, collection, false);

                // The page must be added to the pager's container before being returned, since
                // isViewFromObject matches the returned object against the child views.
                collection.addView(layout);

                TextView mTitleView = (TextView) layout
                        .findViewById(R.id.authorText);

                TextView dateText = (TextView) layout
                        .findViewById(R.id.dateText);

                TextView mTitleView1 = (TextView) layout
                        .findViewById(R.id.main_title);

                final ImageView mainImage = (ImageView) layout
                        .findViewById(R.id.main_image);
                final LinearLayout listen_button = (LinearLayout) layout
                        .findViewById(R.id.listen_button);
                final LinearLayout listen_button_on = (LinearLayout) layout
                        .findViewById(R.id.listen_button_on);

                final CardView ttsControlView = (CardView) layout
                        .findViewById(R.id.ttsControlView);
                final ImageView skipPrevious = (ImageView) layout
                        .findViewById(R.id.skipPrevious);
                final ImageView playAndPause = (ImageView) layout
                        .findViewById(R.id.playAndPause);
                final ImageView stopTtsBtn = (ImageView) layout
                        .findViewById(R.id.stopTtsBtn);

                final ImageView skipNext = (ImageView) layout
                        .findViewById(R.id.skipNext);

                // The listener is only prepared when the engine exists at page creation; pages
                // built before initTTS has set tts carry no tag, and their buttons install a null
                // listener.
                try {
                    if(tts!=null){
                        // TextToSpeech holds a single progress listener, so each page keeps its
                        // own listener on its control card and installs it when speech is started
                        // from that page's controls.
                        ttsControlView.setTag(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {

                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // Progress callbacks arrive off the main thread, so the
                                // continuation is posted to the main looper before touching views
                                // or the shared cursor.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    if (tts!=null){

                                        // Continues reading: speaks paragraph articleTtsCount of
                                        // article articleTtsPos and advances the cursor; the next
                                        // onDone repeats this until the paragraph list is used up.
                                        // For a 3-paragraph article the cursor goes 1, 2, 3, and
                                        // the onDone after the third paragraph takes the else
                                        // branch.
                                        if(articleTtsCount<articles.get(articleTtsPos).getChildCatArrayList().size()){

                                            speakOutWithCallBack(articles.get(articleTtsPos).getChildCatArrayList().get(articleTtsCount++));
                                        }else{
                                            try {
                                                if (tts!=null){
                                                    if (tts.isSpeaking()){
                                                        tts.stop();
                                                    }
                                                }
                                                // End of the article: the listen button comes back
                                                // and slides in while the playing indicator is
                                                // hidden, the same reset the stop buttons perform.
                                                listen_button.setVisibility(View.VISIBLE);
                                                listen_button_on.setVisibility(View.INVISIBLE);
                                                Animation anim = AnimationUtils.loadAnimation(getContext(),
                                                        R.anim.slide_in_left);

                                                listen_button.startAnimation(anim);
                                                Log.d("articleTtsPos", "1 bottom: ");

                                            }catch (Exception e){
                                                Log.d("articleTtsPos", "error one: "+e.getMessage());
                                                e.printStackTrace();
                                            }
                                            try {
                                                Animation animation1 = AnimationUtils.loadAnimation(getContext(),
                                                        R.anim.push_down_out);
                                                ttsControlView.startAnimation(animation1);
                                                // The control card is hidden right after its
                                                // slide-down animation is started.
                                                ttsControlView.setVisibility(View.GONE);

                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                            // Rewinds so the next listen tap starts from the first
                                            // paragraph.
                                            articleTtsCount=0;
                                        }
                                    }
                                }catch (Exception e){
                                    Log.d("articleTtsPos", "main error: "+e.getMessage());
                                    e.printStackTrace();
                                }

                                Log.d("articleTtsPos","tts ended");
                                });

                            }

                            @Override
                            public void onError(String utteranceId) {

                            }
                        });
                    }
                }catch (Exception e){
                    try {
                        e.printStackTrace();
                    }catch (Exception ee){
                        ee.printStackTrace();
                    }
                }
                try {
                    // Loads the header image from the article's first img entry, showing the
                    // default tile until it arrives or if it fails.
                    Glide.with(mContext)
                            .load(articles.get(pagePosition).getImgUrl())
                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null))
                            .into(mainImage);
                    skipPrevious.setOnClickListener(v -> {
                        try{
                            // Installs this page's listener, so the onDone callbacks for this
                            // speech update this page's buttons and card.
                            if(tts!=null) tts.setOnUtteranceProgressListener((UtteranceProgressListener) ttsControlView.getTag());
                            // articleTtsCount is one past the paragraph being read, so stepping
                            // back one paragraph subtracts two before speaking and incrementing.
                            // Example: while paragraph 2 is read the cursor is 3; it becomes 1,
                            // paragraph 1 is spoken and the cursor ends at 2.
                            if(articleTtsCount>1){
                                articleTtsCount=articleTtsCount-2;
                                if(tts!=null&&articleTtsCount<articles.get(pagePosition).getChildCatArrayList().size()){
                                    try {
                                    speakOutWithCallBack(articles.get(pagePosition).getChildCatArrayList().get(articleTtsCount++));
                                        Glide.with(mContext)
                                                .load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .into(playAndPause);
                                    }catch (Exception e){

                                        e.printStackTrace();
                                    }
                                }
                            }else if(articleTtsCount==1){
                                // With the cursor at 1 the first paragraph is being read, so it
                                // restarts paragraph 0 and the cursor returns to 1; at 0 nothing
                                // happens.
                                articleTtsCount=0;
                                if(tts!=null&&articleTtsCount<articles.get(pagePosition).getChildCatArrayList().size()){
                                    speakOutWithCallBack(articles.get(pagePosition).getChildCatArrayList().get(articleTtsCount++));
                                    Glide.with(mContext)
                                            .load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .into(playAndPause);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                    // Stops speech and hides the card at once, without the delayed animation the
                    // playing indicator uses; the cursor is kept, so the next listen tap goes on
                    // from the following paragraph.
                    stopTtsBtn.setOnClickListener(v -> {
                        try {
                            if (tts!=null){
                                if (tts.isSpeaking()){
                                    tts.stop();
                                }
                            }
                            listen_button.setVisibility(View.VISIBLE);
                            listen_button_on.setVisibility(View.INVISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.slide_in_left);

                            listen_button.startAnimation(anim);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            ttsControlView.setVisibility(View.GONE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                    // Speaks the paragraph at the cursor, which is the one after the paragraph
                    // being read, and advances; past the last paragraph it does nothing.
                    skipNext.setOnClickListener(v -> {
                        try{
                            if(tts!=null) tts.setOnUtteranceProgressListener((UtteranceProgressListener) ttsControlView.getTag());
                            if(tts!=null&&articleTtsCount<articles.get(pagePosition).getChildCatArrayList().size()){
                                speakOutWithCallBack(articles.get(pagePosition).getChildCatArrayList().get(articleTtsCount++));
                                Glide.with(mContext)
                                        .load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                        .into(playAndPause);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                }catch (Exception e){
                    // A failure while loading the header or wiring the skip and stop buttons
                    // returns the page early, leaving its play, listen, text and share parts
                    // unset.
                    e.printStackTrace();
                    return layout;
                }
                try{
                    // Toggles between pausing and resuming: a tap while speaking stops and shows
                    // the play icon, otherwise it shows the pause icon and restarts the paragraph
                    // that was interrupted.
                    playAndPause.setOnClickListener(v -> {
                        try{
                            if(tts!=null) tts.setOnUtteranceProgressListener((UtteranceProgressListener) ttsControlView.getTag());
                            if(tts!=null){
                                if (tts.isSpeaking()){
                                    tts.stop();
                                    Glide.with(mContext)
                                            .load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null))
                                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null))
                                            .into(playAndPause);
                                }else{
                                    Glide.with(mContext)
                                            .load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .into(playAndPause);
                                    // Resuming steps the cursor back one to the interrupted
                                    // paragraph. Example: stopped while paragraph 2 was read, the
                                    // cursor is 3; it becomes 2, paragraph 2 is spoken again and
                                    // the cursor returns to 3. At 0 the first paragraph is spoken.
                                    if(articleTtsCount>0){
                                        articleTtsCount=articleTtsCount-1;
                                        if(tts!=null&&articleTtsCount<articles.get(pagePosition).getChildCatArrayList().size()){
                                            speakOutWithCallBack(articles.get(pagePosition).getChildCatArrayList().get(articleTtsCount++));
                                        }
                                    }else if(articleTtsCount==0){
                                        if(tts!=null&&articleTtsCount<articles.get(pagePosition).getChildCatArrayList().size()){
                                            speakOutWithCallBack(articles.get(pagePosition).getChildCatArrayList().get(articleTtsCount++));
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Starts reading from the cursor, normally paragraph 0, and swaps the listen
                    // button for the playing indicator; the control card is shown even when the
                    // cursor is past the end and nothing is spoken.
                    listen_button.setOnClickListener(v -> {
                        try {
                            if(tts!=null) tts.setOnUtteranceProgressListener((UtteranceProgressListener) ttsControlView.getTag());
                            if(tts!=null&&articleTtsCount<articles.get(pagePosition).getChildCatArrayList().size()){
                                speakOutWithCallBack(articles.get(pagePosition).getChildCatArrayList().get(articleTtsCount++));

                                Animation anim = AnimationUtils.loadAnimation(getContext(),
                                        R.anim.slide_out_right);

                                listen_button.startAnimation(anim);
                                // The visibility swap waits 470 ms so the slide-out animation
                                // plays on the still-visible listen button first.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listen_button.setVisibility(View.INVISIBLE);
                                        listen_button_on.setVisibility(View.VISIBLE);

                                    }
                                }, 470);
                            }
                            try {
                                // Binds onDone's continuation to this page's article, so automatic
                                // reading follows the page the user started it from.
                                articleTtsPos = pagePosition;
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            ttsControlView.setVisibility(View.VISIBLE);
                            Animation animation1 = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.push_up_in);
                            ttsControlView.startAnimation(animation1);

                        }catch (Resources.NotFoundException e){
                            e.printStackTrace();
                        }

                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Stops reading and restores the listen button; the card slides down and is
                    // hidden 470 ms later, so its animation can run before it disappears.
                    listen_button_on.setOnClickListener(v -> {
                        try {
                            if (tts!=null){
                                if (tts.isSpeaking()){
                                    tts.stop();
                                }

                            }
                            listen_button.setVisibility(View.VISIBLE);
                            listen_button_on.setVisibility(View.INVISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.slide_in_left);

                            listen_button.startAnimation(anim);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {

                            Animation animation1 = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.push_down_out);
                            ttsControlView.startAnimation(animation1);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ttsControlView.setVisibility(View.GONE);
                                }
                            }, 470);

                        }catch (Resources.NotFoundException e){
                            e.printStackTrace();
                        }


                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Author text is set and then hidden below, so only the title is visible.
                    mTitleView.setText(articles.get(pagePosition).getDbName());

                    mTitleView1.setText(articles.get(pagePosition).getName());
                    mTitleView1.setLineSpacing(.1f, 1f);

                    mTitleView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
                    dateText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
                    mTitleView.setVisibility(View.GONE);
                    LinearLayout single_recipe_layout = (LinearLayout) layout
                            .findViewById(R.id.recyclerView);

                    // One inflated paragraph view per entry of the article's paragraph list; a
                    // null list makes size() throw, which the outer catch absorbs, leaving the
                    // page without paragraphs or share wiring.
                    for (int i = 0; i < articles.get(pagePosition)
                            .getChildCatArrayList().size(); i++) {
                        ViewGroup single_recipe_layout_data = (LinearLayout) View
                                .inflate(getContext(),
                                        R.layout.para_article_layout, null);
                        try {

                            TextView main_title1 = (TextView) single_recipe_layout_data
                                    .findViewById(R.id.main_title1);
                            main_title1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "reading-room.ttf"));

                            // Paragraphs after the first are shown as plain text.
                            if (i != 0) {
                                main_title1.setText(articles.get(pagePosition)
                                        .getChildCatArrayList().get(i));
                            } else {

                                // first paragraph starts with an enlarged capital letter
                                String first = null;
                                // Uppercases the first character and scales it 2.5 times. Example:
                                // "paper folding" becomes "Paper folding" with a large P. An empty
                                // paragraph makes substring throw, and the view is left without
                                // text.
                                try {
                                    first = articles.get(pagePosition)
                                            .getChildCatArrayList().get(i).substring(0, 1);
                                    first = (new StringBuilder())
                                            .append(first.toUpperCase())
                                            .append(articles.get(pagePosition)
                                                    .getChildCatArrayList().get(i)
                                                    .substring(1)).toString();

                                    SpannableString spannable = new SpannableString(first);
                                    spannable.setSpan(new RelativeSizeSpan(2.50f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    main_title1.setText(spannable, TextView.BufferType.SPANNABLE);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            Log.d("articledata",articles.get(pagePosition)
                                    .getChildCatArrayList().get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Paragraph i gets image i of the list that skips the header image;
                            // with four img entries the list has three, so paragraphs 0 to 2 get
                            // pictures and later ones none.
                            if (articles.get(pagePosition)
                                    .getImgArrayList().size() > i) {
                                Glide.with(mContext)
                                        .load(articles.get(pagePosition)
                                                .getImgArrayList().get(i))
                                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null))
                                        .into((ImageView) single_recipe_layout_data
                                                .findViewById(R.id.main_image1));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If adding a paragraph fails, the page is returned at once, without the
                        // remaining paragraphs or the scroll and share wiring.
                        try {
                            single_recipe_layout
                                    .addView(single_recipe_layout_data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return layout;
                        }
                    }

                    final ScrollView scrollview = (ScrollView) layout
                            .findViewById(R.id.mainscroll);

                    final BottomNavigation bottomNavigation = (BottomNavigation) layout
                            .findViewById(R.id.BottomNavigation);

                    ViewTreeObserver vto12 = scrollview
                            .getViewTreeObserver();
                    vto12
                            .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                                @Override
                                public void onScrollChanged() {

                                    try {
                                        // The child's bottom at or above the visible bottom edge
                                        // means the end is reached. Example: child bottom 3000,
                                        // view height 1800 and scrollY 1200 give 3000 ≤ 3000, so
                                        // the snackbar is shown if it has not been before.
                                        if (scrollview != null
                                                && scrollview
                                                .getChildAt(
                                                        0)
                                                .getBottom() <= (scrollview
                                                .getHeight() + scrollview
                                                .getScrollY())) {

                                            if (!shown) {
                                                try {
                                                    Snackbar tutorialSnackBar = Snackbar.make(bottomNavigation, "Swipe to read more articles", Snackbar.LENGTH_SHORT);
                                                    tutorialSnackBar.show();
                                                    shown = true;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                    // Share handling; reselection is handled below with the same steps, plus a
                    // clipboard copy for the general share item, so both paths must be kept in
                    // step when changing share text or links.
                    bottomNavigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
                        @Override
                        public void onMenuItemSelect(int itemId, int position, boolean fromUser) {
                            try {
                                mBaseValues
                                        .logAnalytics(
                                                "Article share clicked",
                                                articles.get(pagePosition)
                                                        .getID(),
                                                mBaseValues.simcountry,
                                                true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // the shared screenshot is capped in height
                                int height = scrollview
                                        .getChildAt(0).getHeight();
                                // Example: content 1080 wide and 2400 tall gives a 1080 by 1650
                                // bitmap holding the top of the article; content 1200 tall keeps
                                // its own height.
                                if (height > 1650) {
                                    height = 1650;
                                }
                                Bitmap bitmap = getBitmapFromView(
                                        scrollview,
                                        height,
                                        scrollview
                                                .getChildAt(0)
                                                .getWidth());
                                // The image is written on the main thread before any share intent
                                // starts.
                                File file6 = storeImage(bitmap);

                                // The authority must match a FileProvider declared for this app,
                                // and the file must be in a path that provider exposes, or
                                // getUriForFile throws and the outer catch drops the share.
                                Uri myUri2 = FileProvider
                                        .getUriForFile(
                                                mContext,
                                                mContext
                                                        .getPackageName()
                                                        + ".my.package.name.provider",
                                                file6);

                                // Hashtags are stored as the JSON array text from the feed and
                                // appended after the link in the share text.
                                String shareTitle = null;
                                try {
                                    if (articles
                                            .get(pagePosition)
                                            .getHashtags() != null) {
                                        shareTitle = articles
                                                .get(pagePosition)
                                                .getHashtags();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String shareLink = null;
                                try {
                                    if (articles
                                            .get(pagePosition)
                                            .getShareUrl() != null) {
                                        shareLink = articles
                                                .get(pagePosition)
                                                .getShareUrl();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // When no short link has arrived yet, a long link is built
                                    // from the article id so the share always carries some link.
                                    if (shareLink == null || shareLink.isEmpty()) {
                                        shareLink = "https://YOUR_DYNAMIC_LINK_ID.app.goo.gl/?link=https://content.example/article/" + articles.get(pagePosition).getID() + "&apn=com.ixnonor.beautyvideos&amv=13";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The general share offers every app that accepts the intent
                                // through a chooser; a launch failure shows a toast.
                                if (itemId == R.id.share11) {
                                    try {

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                                myUri2);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareTitle);
                                        shareIntent.setType("image/jpeg");
                                        startActivity(Intent
                                                .createChooser(
                                                        shareIntent,
                                                        "Share to"));
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(
                                                    mContext,
                                                    "Sorry, failed to grab article",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } else if (itemId == R.id.whatsapp) {
                                    try {

                                        Intent shareIntent2 = new Intent();
                                        shareIntent2.setAction(Intent.ACTION_SEND);
                                        // Limited to one fixed package; if launching fails the
                                        // catch shows a not-installed toast.
                                        shareIntent2.setPackage("com.whatsapp");
                                        shareIntent2
                                                .putExtra(
                                                        Intent.EXTRA_STREAM,
                                                        myUri2);
                                        shareIntent2.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareTitle);
                                        shareIntent2.setType("image/jpeg");
                                        startActivity(Intent
                                                .createChooser(
                                                        shareIntent2,
                                                        "Share to"));
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(mContext,
                                                    "App not Installed",
                                                    Toast.LENGTH_SHORT)
                                                    .show();

                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } else if (itemId == R.id.twitter) {
                                    try {

                                        Intent shareIntent2 = new Intent();
                                        shareIntent2.setAction(Intent.ACTION_SEND);
                                        shareIntent2
                                                .setPackage("com.twitter.android");
                                        shareIntent2
                                                .putExtra(
                                                        Intent.EXTRA_STREAM,
                                                        myUri2);
                                        shareIntent2.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareTitle);
                                        shareIntent2.setType("image/jpeg");
                                        startActivity(Intent
                                                .createChooser(
                                                        shareIntent2,
                                                        "Share to"));
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(mContext,
                                                    "App not Installed",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                            e.printStackTrace();

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMenuItemReselect(int itemId, int position, boolean fromUser) {
                            try {
                                mBaseValues
                                        .logAnalytics(
                                                "Article share clicked",
                                                articles.get(pagePosition)
                                                        .getID(),
                                                mBaseValues.simcountry,
                                                true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                int height = scrollview
                                        .getChildAt(0).getHeight();
                                if (height > 1650) {
                                    height = 1650;
                                }
                                Bitmap bitmap = getBitmapFromView(
                                        scrollview,
                                        height,
                                        scrollview
                                                .getChildAt(0)
                                                .getWidth());
                                File file6 = storeImage(bitmap);

                                Uri myUri2 = FileProvider
                                        .getUriForFile(
                                                mContext,
                                                mContext
                                                        .getPackageName()
                                                        + ".my.package.name.provider",
                                                file6);

                                String shareTitle = null;
                                try {
                                    if (articles
                                            .get(pagePosition)
                                            .getHashtags() != null) {
                                        shareTitle = articles
                                                .get(pagePosition)
                                                .getHashtags();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String shareLink = null;
                                try {
                                    if (articles
                                            .get(pagePosition)
                                            .getShareUrl() != null) {
                                        shareLink = articles
                                                .get(pagePosition)
                                                .getShareUrl();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (shareLink == null || shareLink.isEmpty()) {
                                        shareLink = "https://YOUR_DYNAMIC_LINK_ID.app.goo.gl/?link=https://content.example/article/" + articles.get(pagePosition).getID() + "&apn=com.ixnonor.beautyvideos&amv=13";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (itemId == R.id.share11) {
                                    try {

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                                myUri2);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareTitle);
                                        shareIntent.setType("image/jpeg");
                                        startActivity(Intent
                                                .createChooser(
                                                        shareIntent,
                                                        "Share to"));
                                        // Also copies the share text to the clipboard and tells
                                        // the user they can paste it, only on this reselect path.
                                        try {
                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("readmore", "Read full article. Download app. \n" + shareLink + " \n" + shareTitle);
                                            clipboard.setPrimaryClip(clip);
                                            Toast.makeText(getActivity(), "Paste anywhere to get Article link", Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(
                                                    mContext,
                                                    "Sorry, failed to grab article",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } else if (itemId == R.id.whatsapp) {
                                    try {

                                        Intent shareIntent2 = new Intent();
                                        shareIntent2.setAction(Intent.ACTION_SEND);
                                        shareIntent2
                                                .putExtra(
                                                        Intent.EXTRA_STREAM,
                                                        myUri2);
                                        shareIntent2.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareTitle);
                                        shareIntent2.setType("image/jpeg");
                                        startActivity(Intent
                                                .createChooser(
                                                        shareIntent2,
                                                        "Share to"));
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(mContext,
                                                    "App not Installed",
                                                    Toast.LENGTH_SHORT)
                                                    .show();

                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                } else if (itemId == R.id.twitter) {
                                    try {

                                        Intent shareIntent2 = new Intent();
                                        shareIntent2.setAction(Intent.ACTION_SEND);
                                        shareIntent2
                                                .setPackage("com.twitter.android");
                                        shareIntent2
                                                .putExtra(
                                                        Intent.EXTRA_STREAM,
                                                        myUri2);
                                        shareIntent2.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareTitle);
                                        shareIntent2.setType("image/jpeg");
                                        startActivity(Intent
                                                .createChooser(
                                                        shareIntent2,
                                                        "Share to"));
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(mContext,
                                                    "App not Installed",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                            e.printStackTrace();

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the page view that instantiateItem added; the view itself is the key object.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Reads the live list, so the count changes only after onPostExecute adds entries and
            // calls notifyDataSetChanged.
            return articles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager every existing page is stale, so notifyDataSetChanged destroys and
            // rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, matching what instantiateItem returns.
            return view == object;
        }
    }

    /**
     * Fetch task: doInBackground builds the URL and runs a synchronous request that parses into
     * loaded; onPostExecute then, on the main thread, moves the entries into articles and
     * refreshes the pager.
     */
    public class LoadTopChipValues extends AsyncTask<Void, Void, Void> {
        /**
         * Filled only on the background thread and read only in onPostExecute, after the
         * background work has finished.
         */
        private final ArrayList<Article> loaded = new ArrayList<>();

        @Override
        protected void onPostExecute(
                Void result) {
            try {
                // Hidden whether or not anything was loaded, so a failed request leaves an empty
                // pager with no spinner.
                ProgressView.setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Appends rather than replaces, so running the task twice would repeat the
                // entries; notifyDataSetChanged then rebuilds every page because of POSITION_NONE.
                articles.addAll(loaded);
                customPagerAdapter.notifyDataSetChanged();
                // Only onFinish matters; it runs once 1500 ms after start, and onTick does
                // nothing.
                CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        try {
                            Random rand = new Random();
                            // For users who have not swiped before, the overlay is hidden again;
                            // for returning users a hint toast is sometimes shown instead.
                            if(!scrolled) {
                                overlayView.setVisibility(View.GONE);
                            }else{
                                // nextInt(5) returns 0 to 4, and the toast appears only for 1, one
                                // chance in five.
                                if(rand.nextInt(5)==1){
                                    Toast.makeText(getActivity(), "Swipe to read more articles", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                };
                countDownTimer.start();
                try {
                    // The pager does not report the initial page through onPageSelected, so the
                    // first article's short link is requested here; with no articles, get(0)
                    // throws and the catch absorbs it.
                    generateShareUrl(0, getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String url = null;
                // With an id the query starts with the encoded id and append_UrlParameters
                // follows; without one the bare endpoint is followed directly by getUrlParameters.
                if (id != null && !id.isEmpty()) {

                    try {

                        // These two packages request content under the com.ixnonor.crafts appname.
                        if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")) {
                            url = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(id) + mBaseValues.append_UrlParameters(getActivity()) + "&appname=com.ixnonor.crafts";
                        } else {
                            url = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(id) + mBaseValues.append_UrlParameters(getActivity());
                        }

                    } catch (Exception e) {

                        // If reading the package name fails, the same URL is built without the
                        // appname parameter.
                        url = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(id) + mBaseValues.append_UrlParameters(getActivity());
                        e.printStackTrace();
                    }


                } else {

                    try {

                        if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")) {
                            url = "https://content.example/otherapps/videoFeeds/article_json.php" + mBaseValues.getUrlParameters(getActivity()) + "&appname=com.ixnonor.crafts";
                        } else {
                            url = "https://content.example/otherapps/videoFeeds/article_json.php" + mBaseValues.getUrlParameters(getActivity());
                        }

                    } catch (Exception e) {

                        url = "https://content.example/otherapps/videoFeeds/article_json.php" + mBaseValues.getUrlParameters(getActivity());
                        e.printStackTrace();
                    }

                }

                // For this one package, five language codes add an appname ending in the code, for
                // example "ru" gives "&appname=com.ixnonor.ketorecipes_ru"; "en" and any other
                // code add nothing.
                if (getActivity().getPackageName().equals("com.ixnonor.ketorecipes")) {

                    if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                        url = url + "&appname=com.ixnonor.ketorecipes_ar";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ru")) {
                        url = url + "&appname=com.ixnonor.ketorecipes_ru";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                        url = url + "&appname=com.ixnonor.ketorecipes_fr";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("es")) {
                        url = url + "&appname=com.ixnonor.ketorecipes_es";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                        url = url + "&appname=com.ixnonor.ketorecipes_pl";
                    }

                }
                // The sync client runs the request on this background thread, so the articles are
                // parsed before onPostExecute, which adds them to the list. This thread has no Looper: the handler fires its
                // callbacks on the calling thread (loopj 1.4.11 refuses a looper handler here).
                mBaseValues.get_syncObj().get(getActivity(),
                        url,
                        new AsyncHttpResponseHandler(true) {

                            @Override
                            public void onSuccess(
                                    int statusCode,
                                    Header[] headers,
                                    byte[] responseBody) {
                                try {
                                    // The body is decoded with the platform default charset and
                                    // must be a top-level JSON array, or the outer catch leaves
                                    // loaded empty.
                                    String response = new String(responseBody);

                                    JSONArray articlesArray = new JSONArray(
                                            response);

                                    // Each object must carry "Title", "Author", "id", a non-empty
                                    // "img" array and a "hastags" array; if any is missing, the
                                    // inner catch stops parsing.
                                    for (int i = 0; i < articlesArray.length(); i++) {

                                        try {

                                            Article articleModel = new Article();
                                            articleModel.setName(articlesArray
                                                    .getJSONObject(i)
                                                    .getString("Title"));
                                            articleModel
                                                    .setDbName(articlesArray
                                                            .getJSONObject(i)
                                                            .getString("Author"));
                                            articleModel.setID(articlesArray
                                                    .getJSONObject(i)
                                                    .getString("id"));

                                            articleModel.setImgUrl(articlesArray
                                                    .getJSONObject(i)
                                                    .getJSONArray("img")
                                                    .getString(0));
                                            // The whole hashtag array is kept as its JSON text,
                                            // for example ["diy","paper"].
                                            articleModel
                                                    .setHashtags(articlesArray
                                                            .getJSONObject(i)
                                                            .getJSONArray(
                                                                    "hastags")
                                                            .toString());

                                            // If "decsription" is missing or not an array, the
                                            // article keeps a null paragraph list, and its page
                                            // later shows no paragraphs.
                                            ArrayList<String> childCategory = null;

                                            try {
                                                JSONArray jsonArrayChildCards = articlesArray
                                                        .getJSONObject(i)
                                                        .getJSONArray(
                                                                "decsription");

                                                childCategory = new ArrayList<>();

                                                for (int inner = 0; inner < jsonArrayChildCards
                                                        .length(); inner++) {

                                                    childCategory
                                                            .add(jsonArrayChildCards
                                                                    .getString(inner));

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // the first image is the header image, the rest belong to the paragraphs
                                            ArrayList<String> images = null;

                                            try {
                                                JSONArray ingredientsArray = articlesArray
                                                        .getJSONObject(i)
                                                        .getJSONArray("img");

                                                images = new ArrayList<>();

                                                // Starts at index 1: with img entries [a, b, c],
                                                // images holds [b, c].
                                                for (int inner = 1; inner < ingredientsArray
                                                        .length(); inner++) {

                                                    images.add(ingredientsArray
                                                            .getString(inner));

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }

                                            articleModel
                                                    .setChildCatArrayList(childCategory);
                                            articleModel
                                                    .setImgArrayList(images);
                                            loaded.add(articleModel);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // One malformed entry stops the loop: the entries
                                            // parsed before it stay in loaded, in feed order and
                                            // not reversed.
                                            return;
                                        }

                                    }

                                    // Reverses the feed so the last JSON entry becomes page 0.
                                    Collections.reverse(loaded);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }

                            // A failed request adds nothing; onPostExecute still runs and hides
                            // the progress view.
                            @Override
                            public void onFailure(
                                    int statusCode,
                                    Header[] headers,
                                    byte[] responseBody,
                                    Throwable error) {
                            }

                        });
            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;

        }

    }
    /**
     * Makes a long dynamic link to the article's page, then asks the service to shorten it; the
     * result arrives later on the main thread and is written into the article at position, where
     * the share handlers read it.
     */
    void generateShareUrl(int position, Activity mActivity){
        Uri link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://content.example/article/" + articles.get(position).getID()))
                .setDynamicLinkDomain("YOUR_DYNAMIC_LINK_ID.app.goo.gl")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setMinimumVersion(13)
                                .build())
                .buildDynamicLink().getUri();

        // The listener is tied to the activity and, under the Tasks API, is removed when the
        // activity stops, so a result arriving after that is not stored. A failed request leaves
        // the share URL empty, so the inline long link is used.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDynamicLinkDomain("YOUR_DYNAMIC_LINK_ID.app.goo.gl")
                .buildShortDynamicLink()
                .addOnCompleteListener(mActivity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        try
                        {
                            if (task.isSuccessful()) {

                                // Short link created
                                Uri shortLink = task.getResult().getShortLink();
                                try {
                                    // The position was captured when the request started, so the
                                    // link goes to whatever entry holds that index when the result
                                    // arrives.
                                    articles.get(position).setShareUrl(shortLink+"");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Single entry point for reading a paragraph; a null or empty paragraph is not spoken, so no
     * onDone follows and automatic reading stops at that paragraph.
     */
    private void speakOutWithCallBack(String value) {
        try {
            Log.e("tts callback text", value);
            if (tts!=null&&value != null && !value.isEmpty()) {
                // QUEUE_FLUSH drops any speech in progress or queued, so skips and resumes replace
                // the current paragraph. The fixed utterance id is what makes the engine send
                // onDone to the page's listener.
                tts.speak(value, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}

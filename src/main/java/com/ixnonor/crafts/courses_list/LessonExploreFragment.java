/*
 * Reads a JSON course plan passed to the hosting activity under the intent extra "dietData", shows
 * its lessons in a RecyclerView, and wires a start or resume card that opens SecondMainActivity.
 * onViewCreated binds the views, picks a BaseValues instance, seeds the row lists with a heading
 * row, then calls parseJson. parseJson builds one LessonCategory per lesson and a flat array of
 * every chapter, adding one "lessonNames" row per lesson. It also records counts and first-video
 * URLs in the package-named SharedPreferences, sets the card label and fills the list. The card's
 * click handler reads and writes the same preference keys (currentPlanName, currentVideoId,
 * chapterListArray and others) to decide which player to open and at which chapter, or shows
 * PremiumCourseDialog when no access flag is set.
 */
package com.ixnonor.crafts.courses_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.lessons.Chapters;
import com.ixnonor.crafts.lessons.LessonCategory;
import com.ixnonor.crafts.lessons.LessonMainAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists the lessons of one plan and starts or resumes its video player; all parsing
 * happens after the view exists, because parseJson writes to views bound in onViewCreated.
 */
public class LessonExploreFragment extends Fragment {
    BaseValues mBaseValues;
    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * lessonData holds the raw JSON from the intent; firstVideo and firstVideoTitle are filled
     * only when no plan is current yet, from the first chapter of the first lesson.
     */
    String lessonData = "", firstVideo = "", firstVideoTitle = "";
    ArrayList<LessonCategory> lessonCategories;
    /**
     * Reassigned to a fresh list for each lesson, so after parsing it refers to the last lesson's
     * chapters; each LessonCategory keeps its own list.
     */
    ArrayList<Chapters> chapters;
    ProgressBar lessonProgress;
    SharedPreferences sharedPreferences;
    TextView startPlanTextView;
    CardView startPlanCard;
    /**
     * Number of entries in the "lessons" array, counted before parsing, so lessons that fail to
     * parse still count.
     */
    int lessonCount=0;

    /**
     * Parallel lists handed to LessonMainAdapter: loadOrder gives each row's kind and loadCount
     * the index that row uses. With two lessons they become
     * ["lessonHeading","lessonNames","lessonNames"] and [0,0,1].
     */
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;

    /**
     * Fragments are recreated by the framework through a no-argument constructor, so state comes
     * from the activity intent rather than constructor arguments.
     */
    public LessonExploreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_lesson_explore, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences file named after the app package, so other screens that open the same file
        // see the plan, video and count keys written here.
        sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        lessonProgress = (ProgressBar) rootView.findViewById(R.id.lessonProgress);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lesson_recycler_view);
        startPlanCard = (CardView)rootView.findViewById(R.id.startPlanCard);
        startPlanTextView = (TextView)rootView.findViewById(R.id.startPlanText);
        try{
            // Casting to MainActivity throws when the fragment sits in another activity; both that
            // case and a null field fall back to a new BaseValues built from the activity.
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(),null,null);
            }
        }catch (Exception e){
            mBaseValues = new BaseValues(getActivity(),null,null);
        }

        // parseJson only appends to these lists, so they are rebuilt here each time the view is
        // created to keep rows from piling up.
        loadOrder = new ArrayList<String>();
        loadCount = new ArrayList<Integer>();

        // The heading row always comes first, at index 0.
        loadOrder.add("lessonHeading");
        loadCount.add(0);

        try {
            // Without the extra, nothing is parsed, the progress bar stays visible and the card
            // gets no click listener.
            if(getActivity().getIntent().getStringExtra("dietData")!=null) {
                lessonData = getActivity().getIntent().getStringExtra("dietData");
                parseJson(lessonData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Parses the plan JSON in one pass, with a missing key giving "" for that field. A lesson or
     * chapter that throws JSONException is logged and skipped while the rest continue. The card's
     * click listener is attached once the JSON object is created, even if the plan has no
     * "lessons" key.
     */
    public void parseJson(String  data){
        try {
            // Hidden first, so the spinner goes away even when the JSON below fails to parse.
            if(lessonProgress!=null){
                lessonProgress.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String description = "", plan_name="";
            // Flat list of every chapter of every lesson in order, which the player screens use.
            // Lessons with 3 and 2 chapters give positions 0 to 4.
            JSONArray chapterListArray = new JSONArray();
            if(jsonObject.has("description")){
                description = jsonObject.getString("description");
            }
            if(jsonObject.has("name")){
                plan_name = jsonObject.getString("name");
            }

            // Without "lessons", no list, counts, label or current plan are set, but the listener
            // below is still attached with an empty chapter array.
            if(jsonObject.has("lessons")) {
                JSONArray lessons = jsonObject.getJSONArray("lessons");
                String lesson_id = "", lesson_title = "", lesson_desc = "";
                chapterListArray = new JSONArray();
                lessonCategories = new ArrayList<>();
                // p is the running index into the flat chapter array across all lessons; q is the
                // chapter index inside the current lesson.
                int p=0, q = 0;
                lessonCount = lessons.length();
                for(int i=0; i<lessons.length(); i++){
                    try {
                        chapters = new ArrayList<>();
                        // Each field is reset to "" when absent, so a value from the previous
                        // lesson is never carried over.
                        if (lessons.getJSONObject(i).has("id")) {
                            lesson_id = lessons.getJSONObject(i).getString("id");
                        } else {
                            lesson_id = "";
                        }
                        if (lessons.getJSONObject(i).has("title")) {
                            lesson_title = lessons.getJSONObject(i).getString("title");
                        } else {
                            lesson_title = "";
                        }
                        if (lessons.getJSONObject(i).has("description")) {
                            lesson_desc = lessons.getJSONObject(i).getString("description");
                        } else {
                            lesson_desc = "";
                        }
                        if (lessons.getJSONObject(i).has("chapters")) {
                            // The chapters array is fetched again on each access; every read below
                            // goes through lesson i, chapter q.
                            for (q = 0; q < lessons.getJSONObject(i).getJSONArray("chapters").length(); q++) {
                                try {
                                    // Declared inside the loop, so each chapter starts with empty
                                    // strings for any missing keys.
                                    String chapter_id = "", chapter_title = "", chapter_desc = "", video = "",
                                            start_time = "", end_time = "",
                                            thumbnailUrl = "";
                                    if (lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).has("id")){
                                        chapter_id = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).getString("id");
                                    }
                                    if (lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).has("title")){
                                        chapter_title = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).getString("title");
                                    }
                                    if (lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).has("description")){
                                        chapter_desc = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).getString("description");
                                    }
                                    if (lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).has("video")){
                                        video = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).getString("video");
                                        // The first chapter video of lessons 0 and 1 is saved; the
                                        // click handler compares the two to choose which player to
                                        // open. With a single lesson, secondVideoUrl keeps
                                        // whatever value was stored earlier.
                                        if (i == 0 && q == 0) {
                                            sharedPreferences.edit().putString("firstVideoUrl", video).apply();
                                        }
                                        if (i == 1 && q == 0) {
                                            sharedPreferences.edit().putString("secondVideoUrl", video).apply();
                                        }
                                    }
                                    if (lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).has("thumbnailUrl")){
                                        thumbnailUrl = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).getString("thumbnailUrl");
                                    }
                                    if (lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).has("start_time")){
                                        start_time = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).getString("start_time");
                                    }
                                    if (lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).has("end_time")){
                                        end_time = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q).getString("end_time");
                                    }
                                    // Only when no plan has been chosen yet, the first chapter's
                                    // video and title are kept so the plan can be made current
                                    // below.
                                    if(sharedPreferences.getString("currentPlanName", "").equals("") && i == 0 && q == 0){
                                        firstVideo = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(0).optString("video");
                                        firstVideoTitle = lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(0).optString("title");
                                    }

                                    chapters.add(q, new Chapters(chapter_id, chapter_title, chapter_desc, video, thumbnailUrl, start_time, end_time));
                                }catch (JSONException chapterError){
                                    chapterError.printStackTrace();
                                }
                                // This put runs outside the chapter's try block, so a chapter
                                // whose fields failed to read still takes a slot in the flat
                                // array.
                                chapterListArray.put(p++,lessons.getJSONObject(i).getJSONArray("chapters").getJSONObject(q));
                            }
                        }

                        // The row is added before the category, so loadCount records the index the
                        // new category will get: the third lesson gets 2.
                        loadOrder.add("lessonNames");
                        loadCount.add(lessonCategories.size());
                        lessonCategories.add(new LessonCategory(lesson_id, lesson_title, chapters, lesson_desc));

                    }catch (JSONException lessonError){
                        lessonError.printStackTrace();
                    }
                }
                try {
                    // Counts are stored for other screens; chaptersCount is the size of the flat
                    // array, not of the per-lesson lists.
                    sharedPreferences.edit().putInt("lessonsCount",lessonCount).apply();
                    sharedPreferences.edit().putInt("chaptersCount",chapterListArray.length()).apply();
                    Log.d("lessonData", "lessonsCount: " + lessonCount);
                    Log.d("lessonData", "chaptersCount: " + chapterListArray.length());
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The label says resume only when the saved current plan has this plan's name.
                    // On the first visit ever, the name is saved just below, after this check, so
                    // the label still says start.
                    if(sharedPreferences.getString("currentPlanName", "").equals(plan_name)){
                        startPlanTextView.setText(getResources().getString(R.string.resume_course).toUpperCase());
                    }else {
                        startPlanTextView.setText(getResources().getString(R.string.start_plan));
                    }
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }

                // The first plan opened becomes the current plan at parse time, with its first
                // chapter's video as the current video, before the card is tapped.
                if(sharedPreferences.getString("currentPlanName", "").equals("")){
                    sharedPreferences.edit().putString("currentPlanName", plan_name).apply();
                    sharedPreferences.edit().putString("currentVideoId", firstVideo).apply();
                }


                // Runs after the loop, so loadOrder and loadCount already hold one row per parsed
                // lesson.
                setRecycleView(lessonCategories, description,plan_name);
            }

            // Copies for the anonymous listener, which can only capture effectively final locals.
            String finalPlan_name = plan_name;
            JSONArray finalChapterListArray = chapterListArray;

            startPlanCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("grhtre","one");
                    // Counts are written again on each tap so they match this plan even if another
                    // plan's screen overwrote them in the meantime.
                    sharedPreferences.edit().putInt("lessonsCount",lessonCount).apply();
                    sharedPreferences.edit().putInt("chaptersCount", finalChapterListArray.length()).apply();

                    // Any one true flag grants access. removePremiumCard defaults to true, so the
                    // gate passes whenever that key was never written.
                    if(sharedPreferences.getBoolean("purchased",false) ||
                            sharedPreferences.getBoolean("monthlySubscribed", false) ||
                            sharedPreferences.getBoolean("sixMonthSubscribed", false) ||
                            sharedPreferences.getBoolean("ConsumablePremiumFullApp",false) ||
                            sharedPreferences.getBoolean("removePremiumCard", true)) {

                        // Three cases follow: no current plan, this plan already current (resume),
                        // or another plan current (switch). The first and last both start at
                        // chapter 0.
                        if (sharedPreferences.getString("currentPlanName", "").equals("")) {
                            // The flat chapter array is saved as a JSON string so the player
                            // screen can step through all chapters.
                            sharedPreferences.edit().putString("chapterListArray", finalChapterListArray.toString()).apply();
                            sharedPreferences.edit().putString("currentPlanName", finalPlan_name).apply();
                            sharedPreferences.edit().putString("currentVideoTitle", "").apply();
                            // The header image for the current plan is copied from "imageTop",
                            // with a fixed default when that key is missing.
                            sharedPreferences.edit().putString("homeWorkoutTop", sharedPreferences.getString("imageTop", "http://media.example/wellness/Packs/w-keto-diet-p.png")).apply();

                            // Equal first-video URLs of lessons 0 and 1 send the user to the yoga
                            // player with the plan name. Both being "" also counts as equal, so a
                            // plan without video keys goes there too.
                            if (sharedPreferences.getString("firstVideoUrl", "").
                                    equals((sharedPreferences.getString("secondVideoUrl", "")))) {
                                try {
                                    Intent intent1 = new Intent(getActivity(), SecondMainActivity.class);
                                    intent1.putExtra("playerYogafragment", true);
                                    intent1.putExtra("category", finalPlan_name);
                                    getActivity().startActivity(intent1);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent playerlearningIntent = new Intent(getActivity(), SecondMainActivity.class);
                                    playerlearningIntent.putExtra("playerLearningfragment", true);
                                    // Chapter 0 of the flat array is read. With no chapters,
                                    // getJSONObject throws, the catch logs it and no screen opens.
                                    if (finalChapterListArray.getJSONObject(0).has("video")) {
                                        playerlearningIntent.putExtra("code", finalChapterListArray.getJSONObject(0).getString("video"));
                                        sharedPreferences.edit().putString("currentVideoId", finalChapterListArray.getJSONObject(0).getString("video")).apply();
                                    }
                                    if (finalChapterListArray.getJSONObject(0).has("title")) {
                                        playerlearningIntent.putExtra("title", finalChapterListArray.getJSONObject(0).getString("title"));
                                        sharedPreferences.edit().putString("currentVideoTitle", finalChapterListArray.getJSONObject(0).getString("title")).apply();
                                    }
                                    if (finalChapterListArray.getJSONObject(0).has("thumbnailUrl")) {
                                        sharedPreferences.edit().putString("currentVideoImage", finalChapterListArray.getJSONObject(0).getString("thumbnailUrl")).apply();
                                    }
                                    if (finalChapterListArray.getJSONObject(0).has("description")) {
                                        sharedPreferences.edit().putString("currentVideoDesc", finalChapterListArray.getJSONObject(0).getString("description")).apply();
                                    }

                                    // Position 0 is saved and passed along, so the player and
                                    // later resumes both start from the first chapter.
                                    sharedPreferences.edit().putInt("currentVideoPos", 0).apply();
                                    playerlearningIntent.putExtra("videoPos", 0);
                                    getActivity().startActivity(playerlearningIntent);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }

                            }
                        } else {
                            // Same plan as the saved one: the chapter array is refreshed and
                            // playback resumes at the saved video when it can be found.
                            if (sharedPreferences.getString("currentPlanName", "").equals(finalPlan_name)) {
                                sharedPreferences.edit().putString("chapterListArray", finalChapterListArray.toString()).apply();
                                sharedPreferences.edit().putString("currentPlanName", finalPlan_name).apply();
                                sharedPreferences.edit().putString("currentVideoTitle", "").apply();
                                sharedPreferences.edit().putString("homeWorkoutTop", sharedPreferences.getString("imageTop", "http://media.example/wellness/Packs/w-keto-diet-p.png")).apply();

                                if (sharedPreferences.getString("firstVideoUrl", "").
                                        equals((sharedPreferences.getString("secondVideoUrl", "")))) {
                                    try {
                                        Intent intent1 = new Intent(getActivity(), SecondMainActivity.class);
                                        intent1.putExtra("playerYogafragment", true);
                                        intent1.putExtra("category", finalPlan_name);
                                        getActivity().startActivity(intent1);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Intent playerlearningIntent = new Intent(getActivity(), SecondMainActivity.class);
                                        playerlearningIntent.putExtra("playerLearningfragment", true);
                                        // Searches the flat array for the chapter whose video
                                        // equals the saved id and resumes there. getString throws
                                        // if a chapter before the match lacks "video" or "title",
                                        // which sends control to the catch below and opens
                                        // nothing.
                                        if (!sharedPreferences.getString("currentVideoId", "").equals("")) {
                                            // resume at the chapter that was playing last
                                            for (int j = 0; j < finalChapterListArray.length(); j++) {
                                                if (sharedPreferences.getString("currentVideoId", "").
                                                        equals(finalChapterListArray.getJSONObject(j).getString("video"))) {
                                                    playerlearningIntent.putExtra("code", finalChapterListArray.getJSONObject(j).getString("video"));
                                                    playerlearningIntent.putExtra("title", finalChapterListArray.getJSONObject(j).getString("title"));
                                                    // The position is the index in the flat array across
                                                    // all lessons, not within one lesson.
                                                    playerlearningIntent.putExtra("videoPos", j);
                                                    sharedPreferences.edit().putString("currentVideoId", finalChapterListArray.getJSONObject(j).getString("video")).apply();
                                                    sharedPreferences.edit().putString("currentVideoTitle", finalChapterListArray.getJSONObject(j).getString("title")).apply();
                                                    sharedPreferences.edit().putString("currentVideoImage", finalChapterListArray.getJSONObject(j).optString("thumbnailUrl")).apply();
                                                    sharedPreferences.edit().putString("currentVideoDesc", finalChapterListArray.getJSONObject(j).optString("description")).apply();

                                                    sharedPreferences.edit().putInt("currentVideoPos", j).apply();

                                                    break;
                                                }
                                            }
                                        }
                                        // A missing "videoPos" extra means no saved id or no
                                        // matching chapter, so playback falls back to chapter 0
                                        // exactly as for a new plan.
                                        if (!playerlearningIntent.hasExtra("videoPos")) {
                                            if (finalChapterListArray.getJSONObject(0).has("video")) {
                                                playerlearningIntent.putExtra("code", finalChapterListArray.getJSONObject(0).getString("video"));
                                                sharedPreferences.edit().putString("currentVideoId", finalChapterListArray.getJSONObject(0).getString("video")).apply();
                                            }
                                            if (finalChapterListArray.getJSONObject(0).has("title")) {
                                                playerlearningIntent.putExtra("title", finalChapterListArray.getJSONObject(0).getString("title"));
                                                sharedPreferences.edit().putString("currentVideoTitle", finalChapterListArray.getJSONObject(0).getString("title")).apply();
                                            }
                                            if (finalChapterListArray.getJSONObject(0).has("thumbnailUrl")) {
                                                sharedPreferences.edit().putString("currentVideoImage", finalChapterListArray.getJSONObject(0).getString("thumbnailUrl")).apply();
                                            }
                                            if (finalChapterListArray.getJSONObject(0).has("description")) {
                                                sharedPreferences.edit().putString("currentVideoDesc", finalChapterListArray.getJSONObject(0).getString("description")).apply();
                                            }

                                            sharedPreferences.edit().putInt("currentVideoPos", 0).apply();
                                            playerlearningIntent.putExtra("videoPos", 0);
                                        }

                                        Log.d("afewfawaw", "hreere");
                                        getActivity().startActivity(playerlearningIntent);
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }

                                }
                            } else {
                                // Another plan was current: this plan replaces it and playback
                                // starts at chapter 0, dropping the old plan's saved position.
                                sharedPreferences.edit().putString("chapterListArray", finalChapterListArray.toString()).apply();
                                sharedPreferences.edit().putString("currentPlanName", finalPlan_name).apply();
                                sharedPreferences.edit().putString("currentVideoTitle", "").apply();
                                sharedPreferences.edit().putString("homeWorkoutTop", sharedPreferences.getString("imageTop", "http://media.example/wellness/Packs/w-keto-diet-p.png")).apply();

                                if (sharedPreferences.getString("firstVideoUrl", "").
                                        equals((sharedPreferences.getString("secondVideoUrl", "")))) {
                                    try {
                                        Intent intent1 = new Intent(getActivity(), SecondMainActivity.class);
                                        intent1.putExtra("playerYogafragment", true);
                                        intent1.putExtra("category", finalPlan_name);
                                        getActivity().startActivity(intent1);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Intent playerlearningIntent = new Intent(getActivity(), SecondMainActivity.class);
                                        playerlearningIntent.putExtra("playerLearningfragment", true);
                                        if (finalChapterListArray.getJSONObject(0).has("video")) {
                                            playerlearningIntent.putExtra("code", finalChapterListArray.getJSONObject(0).getString("video"));
                                            sharedPreferences.edit().putString("currentVideoId", finalChapterListArray.getJSONObject(0).getString("video")).apply();
                                        }
                                        if (finalChapterListArray.getJSONObject(0).has("title")) {
                                            playerlearningIntent.putExtra("title", finalChapterListArray.getJSONObject(0).getString("title"));
                                            sharedPreferences.edit().putString("currentVideoTitle", finalChapterListArray.getJSONObject(0).getString("title")).apply();
                                        }
                                        if (finalChapterListArray.getJSONObject(0).has("thumbnailUrl")) {
                                            sharedPreferences.edit().putString("currentVideoImage", finalChapterListArray.getJSONObject(0).getString("thumbnailUrl")).apply();
                                        }
                                        if (finalChapterListArray.getJSONObject(0).has("description")) {
                                            sharedPreferences.edit().putString("currentVideoDesc", finalChapterListArray.getJSONObject(0).getString("description")).apply();
                                        }

                                        sharedPreferences.edit().putInt("currentVideoPos", 0).apply();
                                        playerlearningIntent.putExtra("videoPos", 0);
                                        getActivity().startActivity(playerlearningIntent);
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }

                                }
                            }
                        }
                    }else {
                        try {

                            // The screen width in pixels is read from the default display and
                            // passed to the dialog.
                            DisplayMetrics metrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int width = metrics.widthPixels;
                            // Without an access flag, the dialog gets the plan name and full
                            // chapter array instead of opening a player.
                            PremiumCourseDialog premiumCourseDialog = new PremiumCourseDialog(getActivity(),
                                    finalPlan_name,finalChapterListArray,getActivity(), width);
                            premiumCourseDialog.create();
                            premiumCourseDialog.show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a vertical list whose adapter gets the lesson data, the plan description and name,
     * plus loadOrder and loadCount to map each row to a heading or a lesson. It must run after
     * those lists are filled, since the adapter receives them as they are. Up to 20 offscreen row
     * views are kept cached before being recycled.
     */
    public void setRecycleView(ArrayList<LessonCategory> listDatas,String desc,String plan_name) {
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        LessonMainAdapter lessonMainAdapter = new LessonMainAdapter(getActivity(),getActivity(), listDatas,desc,plan_name,loadOrder,loadCount);
        recyclerView.setAdapter(lessonMainAdapter);
    }
}

/*
 * Runs a map quiz: it loads an SVG map with Sharp, keeps the path of each element by its id,
 * shuffles the ids and asks the player to find one region at a time on the map view. A tap that
 * the map view reports is scored against the asked id and styled as correct or incorrect at once.
 * After 1.5 seconds the styles are settled and the next id is asked. The index into the shuffled
 * ids, the correct and incorrect counters and the list of asked regions are shared by the tap
 * listener, showNext and the menu methods. When the ids run out, the menu returns with the score,
 * and restart begins a new round.
 */
package com.nornevel.mapgame;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.Sharp;
import com.pixplicity.sharp.SharpPicture;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MainActivity extends AppCompatActivity {
    private ProgressBar progressBar;

    MapImageView mapImageView;
    private TextView currentCountryTextView;
    private TextView correctlyTextView;
    private View menu;
    /**
     * True while the map is still parsing; showGameView reads it to decide whether the progress
     * bar appears once the menu has faded. onPictureReady sets it to false.
     */
    public boolean progress;
    private Sharp mapSvg;
    private ImageView imageView;
    private PhotoViewAttacher photoViewAttacher;
    private AdView adView;

    /**
     * Path of each SVG element, keyed by its id; its keys become the list of questions.
     */
    private Map<String, Path> regionPaths = new HashMap<>();

    Handler handler = new Handler();
    /**
     * Position in ids of the next region to ask; showNext reads it and then increments it, so
     * after ids[0] is asked it holds 1.
     */
    private int currentRegionIndex;
    private List<String> ids;
    private String currentRegionId;
    private int correct;
    private int incorrect;

    /**
     * Ids already asked in the current round; a tap on one of them is ignored. showGameView clears
     * it.
     */
    List<String> pastRegions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(getApplicationContext(),"YOUR_ADMOB_APP_ID");
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        adView.loadAd(adRequest);




        imageView = findViewById(R.id.imageView);
        mapImageView = findViewById(R.id.mapImageView);
        currentCountryTextView = findViewById(R.id.currentCountryTextView);
        correctlyTextView = findViewById(R.id.correctlyTextView);


        menu = findViewById(R.id.menu);
        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; //block accidental touches of map behind menu
            }
        });

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // Starts true because the map has not been parsed yet.
        progress = true;



        // Returns true only for a wrong tap; a correct tap, or a tap on a region already asked,
        // returns false.
        mapImageView.setRegionSelectListener(new MapImageView.RegionSelectListener() {
            @Override
            public boolean onRegionSelected(final String id, int indexInPaths) {
                if(!pastRegions.contains(id)) {
                    boolean incorrectTry = false;

                    // The asked region is recorded, not necessarily the tapped one. Selection
                    // stays blocked until the delayed task re-enables it, so each question takes
                    // exactly one answer.
                    pastRegions.add(currentRegionId);
                    mapImageView.setCanSelectCountry(false); //will enable again after next text

                    // After 1.5 s the immediate styles (correct, and incorrect for a wrong tap) are
                    // replaced by selected and not selected, and the next region is asked.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentRegionId.equals(id)) {
                                mapImageView.setRegionStyle(currentRegionId, MapImageView.REGION_STYLE_SELECTED);
                            } else {
                                mapImageView.setRegionStyle(currentRegionId, MapImageView.REGION_STYLE_SELECTED);
                                mapImageView.setRegionStyle(id, MapImageView.REGION_STYLE_NOT_SELECTED);
                            }
                            showNext();
                            mapImageView.setCanSelectCountry(true); //enable selection again
                        }
                    }, 1500);

                    // These styles are applied now; the delayed task posted above runs later on
                    // the same thread and overwrites them.
                    if (currentRegionId.equals(id)) {
                        mapImageView.setRegionStyle(currentRegionId, MapImageView.REGION_STYLE_CORRECT);
                        correct++;

                    } else {
                        mapImageView.setRegionStyle(currentRegionId, MapImageView.REGION_STYLE_CORRECT);
                        mapImageView.setRegionStyle(id, MapImageView.REGION_STYLE_INCORRECT);
                        incorrect++;
                        incorrectTry = true;
                    }

                    return incorrectTry;
                }
                return false;
            }
        });

        mapSvg = Sharp.loadResource(getResources(), R.raw.map);
        // Parsing finishes later; the paths reach the map and the first question is asked once
        // the picture is ready and the map view is laid out (see onPictureReady).
        refreshSvg();

        writeTextZoomHint();

        showMenuView(false);
    }


    /**
     * Asks ids[currentRegionIndex] and then advances the index. Once the index reaches ids.size(),
     * it shows the menu with the score instead. With three ids, the first three calls ask a
     * question and the fourth ends the round.
     */
    private void showNext() {
        // the map may still be loading; the first region is shown once it is ready
        if (ids == null) {
            return;
        }
        if(currentRegionIndex < ids.size()) {
            currentRegionId = ids.get(currentRegionIndex);
            writeTextSearch(currentRegionId);
            logCurrentRegionIndex(currentRegionIndex); //Answers log

            currentRegionIndex++;
        } else {
            // The menu prints the score from correct and incorrect, so they are zeroed only after
            // this call.
            showMenuView(true);
            correct = 0;
            incorrect = 0;
        }
    }

    /**
     * "Correctly " is ten characters long, so the span from 10 to 10 + digits covers just the
     * correct count. With 7 correct and 3 incorrect, the text is "Correctly 7 of 10" and only "7"
     * is enlarged and white.
     */
    private void showCorrectlyResult(int correct, int incorrect) {
        String text = "Correctly "+correct+" of "+(correct+incorrect);
        SpannableString s = new SpannableString(text);
        int numLength = String.valueOf(correct).length();
        s.setSpan(new RelativeSizeSpan(1.05f), 10, 10 + numLength, 0);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 10, 10+numLength, 0);

        correctlyTextView.setText(s);

        logFinalGameResult(correct, incorrect);
    }

    //Answers events
    private void logCurrentRegionIndex(int currentRegionIndex) {
        Answers.getInstance().logCustom(new CustomEvent("CurrentRegionIndex")
                .putCustomAttribute("index", currentRegionIndex));
    }

    private void logFinalGameResult(int correct, int incorrect) {
        Answers.getInstance().logCustom(new CustomEvent("Result")
                .putCustomAttribute("correct", correct)
                .putCustomAttribute("incorrect", incorrect));
    }

    private void logDestroyWith(int total) {
        Answers.getInstance().logCustom(new CustomEvent("ExitWith")
                .putCustomAttribute("count selected", total));
    }
    //---END ANSWERS EVENTS

    @Override
    protected void onDestroy() {
        // Logs how many answers were given in the round that was running.
        logDestroyWith(correct+incorrect);
        super.onDestroy();
    }

    /**
     * Fades the menu to full opacity over 200 ms, disables the map and hides the ad and the
     * question. Passing true shows the score text and image; passing false shows the zoom hint.
     * The menu is made VISIBLE only when the fade ends.
     */
    private void showMenuView(boolean withSuccess) {
        ViewCompat.animate(menu)
                .alpha(1f)
                .setDuration(200)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        menu.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();


        mapImageView.setEnabled(false);
        adView.setVisibility(View.GONE);
        currentCountryTextView.setVisibility(View.GONE);
        if(withSuccess) {
            findViewById(R.id.correctlyTextView).setVisibility(View.VISIBLE);
            findViewById(R.id.correctlyImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.hintZoomImageView).setVisibility(View.INVISIBLE);
            findViewById(R.id.hintZoomTextView).setVisibility(View.INVISIBLE);
            showCorrectlyResult(correct, incorrect);
        } else {
            findViewById(R.id.correctlyTextView).setVisibility(View.GONE);
            findViewById(R.id.correctlyImageView).setVisibility(View.GONE);
            findViewById(R.id.hintZoomImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.hintZoomTextView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the question index and asks the first region. If parsing is still running, ids is
     * null, showNext returns at once and onPictureReady asks the first region later. The menu then
     * fades out over 600 ms, and when the fade ends the ad, the question and possibly the progress
     * bar are shown. Map selections and the list of asked regions are cleared for the new round.
     */
    private void showGameView() {
        currentRegionIndex = 0;
        showNext();

        // Refers to the same view as the menu field, which it shadows.
        final View menu = findViewById(R.id.menu);
        ViewCompat.animate(menu)
                .alpha(0f)
                .setDuration(600)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        menu.setVisibility(View.GONE);
                        adView.setVisibility(View.VISIBLE);
                        currentCountryTextView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(progress?View.VISIBLE:View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();


        mapImageView.clearSelections();
        pastRegions.clear();
    }

    /**
     * The id is turned into a display name through a string resource of the same name and put into
     * R.string.find. From character 8 to the end, the text is enlarged 1.6 times and coloured
     * white.
     */
    private void writeTextSearch(String id) {
        id = getStringResourceByName(id);
        String s = getString(R.string.find, id);
        int start = 8;
        SpannableString stringSpannable = new SpannableString(s);
        stringSpannable.setSpan(new RelativeSizeSpan(1.6f), start, s.length(), 0);
        stringSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), start, s.length(), 0);
        currentCountryTextView.setText(stringSpannable);
    }

    private void writeTextZoomHint() {
        TextView t = findViewById(R.id.hintZoomTextView);
        SpannableString stringSpannable = new SpannableString(t.getText());
        // The first ten characters keep the view's colour, and the rest turns white.
        stringSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), 10, t.getText().length(), 0);
        t.setText(stringSpannable);
    }

    /**
     * getIdentifier returns 0 when no string has that name, and getString(0) then throws
     * Resources.NotFoundException. That exception is caught, so a missing name gives "not found".
     */
    private String getStringResourceByName(String name) {
        String packageName = getPackageName();
        String result = "not found";
        try {
            int resId = getResources().getIdentifier(name, "string", packageName);
            result = this.getString(resId);
        } catch (Resources.NotFoundException e) {

        }
        return result;
    }
    /**
     * Needs ids to be loaded and non-empty, because nextInt(0) throws IllegalArgumentException.
     */
    private int nextIdIndex() {
        Random random = new Random();
        return random.nextInt(ids.size() );
    }

    /**
     * Registers a listener that gathers each element's path by id and then requests the picture.
     * When the picture is ready, the gathered ids become the shuffled question list.
     */
    private void refreshSvg() {
        mapSvg.setOnElementListener(new OnSvgElementListener() {
            @Override
            public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {

            }

            @Override
            public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {

            }

            @Override
            public <T> T onSvgElement(@Nullable final String id, @NonNull final T element, @Nullable RectF elementBounds, @NonNull Canvas canvas, @Nullable RectF canvasBounds, @Nullable Paint paint) {
                // Posting keeps every write to regionPaths on the main thread. A later element with
                // the same id replaces the earlier path.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each element is expected to be a Path; the cast throws
                        // ClassCastException otherwise.
                        Path path = (Path) element;
                        regionPaths.put(id, path);
                    }
                });
                // Returning the element as given leaves it unchanged for drawing.
                return element;
            }

            @Override
            public <T> void onSvgElementDrawn(@Nullable String id, @NonNull T element, @NonNull Canvas canvas, @Nullable Paint paint) {

            }
        });
        mapSvg.getSharpPicture(new Sharp.PictureCallback() {
            @Override
            public void onPictureReady(SharpPicture picture) {
                ids = new ArrayList<>(regionPaths.keySet());

                // The order is shuffled once per load; restart only resets the index, so later
                // rounds reuse this order.
                Collections.shuffle(ids);

                progressBar.setVisibility(View.GONE);
                // Once this is false, showGameView keeps the progress bar hidden.
                progress = false;

                // setPaths needs the map view's width, so the paths go to it through its own
                // queue, which runs only after its first layout.
                mapImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        mapImageView.setPaths(regionPaths);

                        showNext();
                    }
                });
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. It starts a new round, and the counters
     * were already zeroed when the last round ended.
     */
    public void restart(View view) {
        showGameView();
    }

}

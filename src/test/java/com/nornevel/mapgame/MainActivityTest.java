/*
 * Plays the quiz end to end. Before each test the app is launched with its map loaded. Each test
 * then sends MotionEvents through the activity and moves time on by idling the main looper.
 * Results are read from view visibility and text, colour spans, pixels of the map view drawn into
 * bitmaps, Android log entries under the Answers, MobileAds and AdView tags, and the map view's
 * private scaleFactor. SVG points become screen points by scaling with the view width over 290 and
 * subtracting the viewport's left and bottom, so those helpers hold only while the map is zoomed
 * out.
 */
package com.nornevel.mapgame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The quiz as a user plays it: the app launched with its layout and res/raw/map.svg, real touch
 * events dispatched to the window, time moved on with the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The regions of res/raw/map.svg, each with a point inside it in the file's units, near its
     * top left so that it stays on screen when the zoomed-out map is moved by 100 px.
     */
    private static final List<String> IDS = Arrays.asList("avalon", "borea", "corvin", "delmar", "estria", "fennor");
    /**
     * Rows follow the order of IDS, and IDS.indexOf(id) picks a region's row. The colours below
     * are compared exactly with drawn pixels.
     */
    private static final float[][] INSIDE = {{30, 40}, {180, 40}, {30, 170}, {180, 170}, {30, 310}, {180, 310}};
    private static final int SAND = Color.rgb(235, 201, 143);
    private static final int SELECTED = Color.rgb(175, 145, 96);
    private static final int SEA = Color.rgb(143, 167, 203);

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapImageView map;

    @Before
    public void launch() throws Exception {
        // The log is cleared first so that the log checks see only this test's entries.
        ShadowLog.clear();
        controller = Launch.launch();
        activity = controller.get();
        map = activity.mapImageView;
    }

    @Test
    public void launchShowsTheMenuOverTheMapFittedToTheViewEvenWhenParsedBeforeLayout() throws Exception {
        // The default launch is thrown away. The map is then loaded after create alone, before the
        // view has a size, and start and resume come afterwards.
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        Launch.loadMap(activity);
        controller.start().postCreate(null).resume().visible();
        wait(300);
        map = activity.mapImageView;

        // The content is one view width divided by MIN_SCALE_FACTOR, within 1 px, so the
        // zoomed-out map exactly fills the width.
        assertEquals(map.getWidth() / MapImageView.MIN_SCALE_FACTOR, map.contentRect.width(), 1f);
        // SVG point (75, 80) lies on land and (150, 80) on sea, and both are read through the
        // zoomed-out mapping.
        assertEquals(SAND, mapPixel(75, 80));
        assertEquals(SEA, mapPixel(150, 80));
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.hintZoomImageView).getVisibility());
        assertEquals(View.GONE, view(R.id.correctlyTextView).getVisibility());
        assertEquals(View.GONE, view(R.id.currentCountryTextView).getVisibility());
        assertEquals(10, whiteFrom(R.id.hintZoomTextView));
    }

    @Test
    public void challengeHidesTheMenuAndAsksForARegionByName() {
        challenge();
        assertEquals(View.GONE, view(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.currentCountryTextView).getVisibility());
        String question = question().getText().toString();
        assertTrue(question, question.matches("Tap on: (Avalon|Borea|Corvin|Delmar|Estria|Fennor)"));
        // 8 is the length of "Tap on: ", so the white span covers exactly the region name.
        assertEquals(8, whiteFrom(R.id.currentCountryTextView));
    }

    @Test
    public void aRightTapMarksTheRegionBlocksTapsAndAsksTheNextAfterAPause() {
        challenge();
        String asked = asked();
        // Tapping another region straight after the right answer, during the pause, must leave
        // that region sand.
        String other = next(asked);
        tap(asked);
        assertEquals(color(R.color.correctStrokeColor), regionPixel(asked));
        tap(other);
        assertEquals(SAND, regionPixel(other));

        // After 1500 ms the answered region turns SELECTED and a different region is asked.
        wait(1500);
        assertEquals(SELECTED, regionPixel(asked));
        assertNotEquals(asked, asked());
    }

    @Test
    public void aWrongTapMarksBothRegionsAndThenLeavesTheTappedOneUnasked() {
        challenge();
        String asked = asked();
        String wrong = next(asked);
        tap(wrong);
        assertEquals(color(R.color.correctStrokeColor), regionPixel(asked));
        // The wrong tap paints the asked region in the correct colour and the tapped one in the
        // incorrect colour. The tapped one returns to sand afterwards because it has not been
        // asked yet.
        assertEquals(color(R.color.incorrectStrokeColor), regionPixel(wrong));

        wait(1500);
        assertEquals(SELECTED, regionPixel(asked));
        assertEquals(SAND, regionPixel(wrong));
    }

    @Test
    public void tapsOnTheSeaOrOnARegionAlreadyAskedChangeNothing() {
        challenge();
        String first = asked();
        answer(first);
        String second = asked();
        // (150, 80) is the sea point that the launch test reads as SEA.
        float[] sea = screenPoint(150, 80);
        tapAt(sea[0], sea[1]);
        tap(first);
        wait(1500);
        // Neither the sea tap nor the tap on the answered region moves the question on.
        assertEquals(second, asked());
        assertEquals(SELECTED, regionPixel(first));
        assertEquals(SAND, regionPixel(second));
    }

    @Test
    public void theLastAnswerShowsTheScoreAndChallengeReplaysTheOrderWithNewCounts() {
        challenge();
        String firstAsked = asked();
        // The first question is answered wrongly, so the round ends at 5 of 6. Its id heads the
        // order, and answerAll collects the remaining five.
        answer(next(firstAsked));
        List<String> order = new ArrayList<>(Arrays.asList(firstAsked));
        order.addAll(answerAll());
        wait(300);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.correctlyImageView).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.hintZoomTextView).getVisibility());
        assertEquals("Correctly 5 of 6", text(R.id.correctlyTextView));

        challenge();
        // The second round must ask the regions in exactly the order of the first.
        assertEquals(order, answerAll());
        wait(300);
        assertEquals("Correctly 6 of 6", text(R.id.correctlyTextView));
    }

    @Test
    public void aDragMovesTheZoomedViewportAndAFlingCarriesItFurtherAlongOneAxis() {
        challenge();
        // The double tap zooms in around (160, 235) to scale 1.
        doubleTap(160, 235);
        float left = map.viewportRect.left;
        float bottom = map.viewportRect.bottom;
        // Moving the finger 40 px left must raise viewport.left by at least 40. The y coordinate
        // stays fixed, so the bottom must not change.
        drag(200, 100, 160, 100, 1);
        assertTrue(map.viewportRect.left >= left + 40);
        assertEquals(bottom, map.viewportRect.bottom, 0f);

        // Five moves of 30 px, 10 ms apart, make a fast swipe. The 700 ms wait lets the fling
        // carry the viewport more than 100 px past where the drag ended.
        drag(250, 200, 100, 200, 5);
        left = map.viewportRect.left;
        wait(700);
        assertTrue(map.viewportRect.left > left + 100);
        assertEquals(bottom, map.viewportRect.bottom, 0f);

        // A fling during the zoom out stops the zoom where it is and moves the map alone. Frames
        // follow the clock here, so that the zoom takes its time.
        ShadowChoreographer.setPaused(true);
        // Only 100 ms are idled, so the zoom out is still running when the drag starts.
        doubleTap(160, 235, 100);
        // A drag to the right must fling the viewport left, which is why left has to fall by more
        // than 100.
        drag(150, 400, 300, 400, 5);
        float scale = scale();
        left = map.viewportRect.left;
        bottom = map.viewportRect.bottom;
        // 45 frames of 16 ms give about 720 ms for the zoom and the fling.
        for (int frame = 0; frame < 45; frame++) {
            wait(16);
        }
        // An unchanged scale shows that the fling stopped the zoom.
        assertEquals(scale, scale(), 0f);
        assertTrue(map.viewportRect.left < left - 100);
        assertEquals(bottom, map.viewportRect.bottom, 0f);
    }

    @Test
    public void aDoubleTapZoomsInAroundTheTapAndTheNextZoomsOut() {
        challenge();
        doubleTap(160, 235);
        assertEquals(1f, scale(), 0f);
        // The content point under the tap stays under it: 160 at 0.15 is 160 / 0.15 at 1.0.
        assertEquals(160 / MapImageView.MIN_SCALE_FACTOR, map.viewportRect.left + 160, 1f);
        doubleTap(160, 235);
        assertEquals(MapImageView.MIN_SCALE_FACTOR, scale(), 0f);
    }

    @Test
    public void atFullZoomAWrongAnswerZoomsOutAndARightOneDoesNot() {
        challenge();
        String asked = asked();
        String wrong = next(asked);
        // This point is taken while zoomed out. The double tap keeps the content under the finger,
        // so tapping the same window point afterwards still hits the wrong region.
        float[] at = screenPoint(wrong);
        doubleTap(at[0], at[1]);
        tapAt(at[0], at[1]);
        wait(500);
        // Within 500 ms of the wrong answer the map is back at MIN_SCALE_FACTOR.
        assertEquals(MapImageView.MIN_SCALE_FACTOR, scale(), 0f);

        // The wait ends the pause, so asked() reads the next question.
        wait(1500);
        at = screenPoint(asked());
        doubleTap(at[0], at[1]);
        tapAt(at[0], at[1]);
        wait(500);
        assertEquals(1f, scale(), 0f);
    }

    @Test
    public void aPinchZoomsBetweenTheLimitsKeepingTheFocusStill() {
        challenge();
        long time = SystemClock.uptimeMillis();
        dispatch(fingers(time, MotionEvent.ACTION_DOWN, 1, 0));
        // The second finger goes down with its pointer index 1 shifted into the action's
        // pointer-index bits.
        dispatch(fingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 0));
        for (int step = 1; step <= 10; step++) {
            wait(10);
            // Each move spreads the fingers 10 px further per side. The distance between them on
            // each axis grows from 2 * 60 = 120 px to 2 * 160 = 320 px.
            dispatch(fingers(time, MotionEvent.ACTION_MOVE, 2, step * 10));
        }
        // The scale follows from the rect ratio. It must lie inside the limits and match the
        // private scaleFactor to within 0.0001.
        float scale = map.viewportRect.width() / map.contentRect.width();
        assertTrue(String.valueOf(scale), scale > MapImageView.MIN_SCALE_FACTOR && scale <= MapImageView.MAX_SCALE_FACTOR);
        assertEquals(scale, scale(), 0.0001f);
        // The focus (160, 235) keeps its place: the viewport moves by focus * scale change.
        assertEquals(160 * (scale - MapImageView.MIN_SCALE_FACTOR), map.viewportRect.left, 0.5f);
        assertEquals(235 * (scale - MapImageView.MIN_SCALE_FACTOR), map.viewportRect.bottom, 0.5f);
    }

    @Test
    public void theOpenMenuTakesTheTapsMeantForTheMap() {
        // No challenge was started, so the menu is still open.
        String asked = IDS.get(0);
        tap(asked);
        wait(1500);
        for (String id : IDS) {
            assertEquals(id, SAND, regionPixel(id));
        }
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
    }

    @Test
    public void eachQuestionTheResultAndTheExitReachAnswers() {
        challenge();
        answerAll();
        challenge();
        answer(asked());
        // Pausing, stopping and destroying the activity produce the exit event checked at the end
        // of the list.
        controller.pause().stop().destroy();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            events.add(item.msg);
        }
        // The whole sequence is compared in order: both rounds, the result of the first round with
        // all six answers right, and the exit after one answer in the second round.
        assertEquals(Arrays.asList("CurrentRegionIndex {index=0}", "CurrentRegionIndex {index=0}",
                "CurrentRegionIndex {index=1}", "CurrentRegionIndex {index=2}", "CurrentRegionIndex {index=3}",
                "CurrentRegionIndex {index=4}", "CurrentRegionIndex {index=5}", "Result {correct=6, incorrect=0}",
                "CurrentRegionIndex {index=0}", "CurrentRegionIndex {index=1}", "ExitWith {count selected=1}"), events);
    }

    @Test
    public void theAdBannerIsRequestedAndShownOnlyDuringARound() {
        // Launch logs exactly one ad initialisation and one loadAd call, yet the banner stays GONE
        // until a round starts.
        assertEquals("initialize YOUR_ADMOB_APP_ID", ShadowLog.getLogsForTag("MobileAds").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
        challenge();
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
    }

    @Test
    public void challengeButtonDrawsItsOutlineFillsWhilePressedAndClicksOnRelease() {
        View button = challengeButton();
        int green = color(R.color.correctStrokeColor);
        int middle = button.getHeight() / 2;
        Bitmap up = draw(button);
        // Column 6 lies on the green outline and column 12 inside it, where the button is
        // transparent until pressed. Some green still appears inside the outline on the middle
        // row.
        assertEquals(green, up.getPixel(6, middle));
        assertEquals(Color.TRANSPARENT, up.getPixel(12, middle));
        assertTrue(count(up, green, middle) > 0);

        float[] at = centre(button);
        long time = SystemClock.uptimeMillis();
        // A press alone must fill the button but not click it, so the menu stays visible.
        dispatch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        Bitmap pressed = draw(button);
        assertEquals(green, pressed.getPixel(12, middle));
        assertTrue(count(pressed, Color.TRANSPARENT, middle) > 0);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());

        // A touch taken away by a parent ends with CANCEL, which is no click.
        dispatch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
        wait(700);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        // The fill disappears after the cancel.
        assertEquals(Color.TRANSPARENT, draw(button).getPixel(12, middle));

        // After the cancelled press, a full press and release still starts the round.
        challenge();
        assertEquals(View.GONE, view(R.id.menu).getVisibility());
    }

    // Playing

    private void challenge() {
        // Down and up land at the button's centre 50 ms apart, followed by 700 ms for whatever the
        // click starts.
        float[] at = centre(challengeButton());
        long time = SystemClock.uptimeMillis();
        dispatch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        dispatch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        wait(700);
    }

    /** Answers every question left in the round rightly and returns the ids in the order asked. */
    private List<String> answerAll() {
        List<String> order = new ArrayList<>();
        // The loop stops when the menu returns at the end of the round, or after IDS.size()
        // answers so that it cannot run forever.
        while (view(R.id.menu).getVisibility() == View.GONE && order.size() < IDS.size()) {
            // The question is recorded before answering, because the answer moves it on.
            order.add(asked());
            answer(asked());
        }
        return order;
    }

    private void answer(String id) {
        tap(id);
        wait(1500);
    }

    /** The region after this one in IDS: another region than the one asked. */
    private static String next(String id) {
        // For example, "fennor" has index 5, and (5 + 1) % 6 = 0 gives "avalon".
        return IDS.get((IDS.indexOf(id) + 1) % IDS.size());
    }

    private String asked() {
        // This drops the "Tap on: " prefix and lowercases the name, so "Tap on: Borea" becomes
        // "borea".
        return question().getText().toString().substring(8).toLowerCase();
    }

    // Touches, in window coordinates

    private void tap(String id) {
        float[] at = screenPoint(id);
        tapAt(at[0], at[1]);
    }

    private void tapAt(float x, float y) {
        long time = SystemClock.uptimeMillis();
        dispatch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        wait(50);
        dispatch(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 350 ms after the release exceed Android's standard 300 ms double-tap timeout, so two
        // calls in a row are not taken as a double tap.
        wait(350);
    }

    private void doubleTap(float x, float y) {
        doubleTap(x, y, 600);
    }

    /** A double tap, and then the given time for the zoom it starts. */
    private void doubleTap(float x, float y, int millis) {
        long time = SystemClock.uptimeMillis();
        dispatch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        dispatch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        wait(100);
        // The second down comes 100 ms after the first, well inside that timeout.
        dispatch(MotionEvent.obtain(time + 100, time + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        dispatch(MotionEvent.obtain(time + 100, time + 150, MotionEvent.ACTION_UP, x, y, 0));
        wait(millis);
    }

    private void drag(float fromX, float fromY, float toX, float toY, int moves) {
        long time = SystemClock.uptimeMillis();
        dispatch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= moves; i++) {
            wait(10);
            // Points are spread evenly along the line. For example, 5 moves from x 250 to 100 pass
            // through 220, 190, 160, 130 and 100.
            dispatch(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / moves, fromY + (toY - fromY) * i / moves, 0));
        }
        dispatch(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Fingers around (160, 235), the first two moved apart by spread on both axes. */
    private static MotionEvent fingers(long downTime, int action, int count, float spread) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits at (100 - spread, 175 - spread) and finger 1 at (220 + spread, 295 +
            // spread), so their midpoint stays at (160, 235) however wide the spread.
            coords[i].x = 160 + (i == 0 ? -1 : 1) * (60 + spread);
            coords[i].y = 235 + (i == 0 ? -1 : 1) * (60 + spread);
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void dispatch(MotionEvent event) {
        activity.dispatchTouchEvent(event);
        // The event is recycled only after dispatchTouchEvent has returned.
        event.recycle();
    }

    private static void wait(int millis) {
        // idleFor moves the looper's clock forward and runs everything that comes due in that
        // time, including posted delays and animation steps.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // What the screen shows

    /** A point inside the region on screen, with the map zoomed out (fitted to the width). */
    private float[] screenPoint(String id) {
        float[] inside = INSIDE[IDS.indexOf(id)];
        return screenPoint(inside[0], inside[1]);
    }

    private float[] screenPoint(float svgX, float svgY) {
        // Pixels per SVG unit are the view width over 290. Subtracting the viewport's left and
        // bottom shifts from content pixels to view pixels.
        float scale = map.getWidth() / 290f;
        return new float[] {svgX * scale - map.viewportRect.left, svgY * scale - map.viewportRect.bottom};
    }

    private int regionPixel(String id) {
        float[] inside = INSIDE[IDS.indexOf(id)];
        return mapPixel(inside[0], inside[1]);
    }

    private int mapPixel(float svgX, float svgY) {
        float[] at = screenPoint(svgX, svgY);
        // The whole map view is redrawn for every sample, and the coordinates are truncated to
        // whole pixels.
        return draw(map).getPixel((int) at[0], (int) at[1]);
    }

    private float scale() {
        try {
            // scaleFactor is private and is read by reflection. If the field cannot be read, an
            // AssertionError fails the test.
            Field field = MapImageView.class.getDeclaredField("scaleFactor");
            field.setAccessible(true);
            return field.getFloat(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View challengeButton() {
        ViewGroup menu = (ViewGroup) view(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The first TransparentTextButton among the menu's children is taken as the Challenge
            // button.
            if (menu.getChildAt(i) instanceof TransparentTextButton) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no Challenge button in the menu");
    }

    private static float[] centre(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[] {location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels of the row, inside the button's outline, have the colour. */
    private static int count(Bitmap bitmap, int color, int row) {
        int count = 0;
        // Columns closer than 10 px to either edge are skipped so that the outline, seen at column
        // 6, is not counted.
        for (int x = 10; x < bitmap.getWidth() - 10; x++) {
            count += bitmap.getPixel(x, row) == color ? 1 : 0;
        }
        return count;
    }

    /** Where the white span of the view's text starts. */
    private int whiteFrom(int id) {
        Spanned text = (Spanned) ((TextView) view(id)).getText();
        // Only the first ForegroundColorSpan is checked. It must be white and reach the end of the
        // text.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.WHITE, span.getForegroundColor());
        assertEquals(text.length(), text.getSpanEnd(span));
        return text.getSpanStart(span);
    }

    private TextView question() {
        return (TextView) view(R.id.currentCountryTextView);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int color(int id) {
        return activity.getColor(id);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }
}

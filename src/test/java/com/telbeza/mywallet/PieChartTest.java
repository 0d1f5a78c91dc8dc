/*
 * Draws the home screen's pie chart onto a bitmap-backed canvas and reads back the texts and arcs
 * it drew through Robolectric's legacy canvas shadow. This checks slice shares, tap highlighting,
 * reloading on resume and turning the chart by dragging. Set-up signs in and books 300 of income
 * and 100 of expenses for the current month, plus 900 of income a month earlier. It then builds
 * the home activity and advances the main looper past the chart's entry animation. Each test calls
 * draw for a fresh canvas, because a shadow canvas records only what was drawn on it, and uses
 * touch to feed motion events straight to the chart.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telbeza.mywallet.chart.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The home screen's pie chart of this month's amounts per account type, as drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PieChartTest {
    /**
     * The Expenses account id, kept so a test can book another entry after set-up.
     */
    private long expenses;
    /**
     * Keeps the controller rather than just the activity, so a test can pause and resume it.
     */
    private ActivityController<MainActivity> home;
    private PieChart chart;

    @Before
    public void monthWithIncome300AndExpenses100() {
        signIn();
        long salary = account("Income", "Salary");
        expenses = account("Expenses", "Rent");
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        journal(salary, "Pay", 300, format.format(now.getTime()));
        journal(expenses, "Rent", 100, format.format(now.getTime()));
        now.add(Calendar.MONTH, -1);
        // The 900 lies a month back, so the 75/25 split asserted later shows that the chart leaves
        // it out.
        journal(salary, "Last month's pay", 900, format.format(now.getTime()));

        home = Robolectric.buildActivity(MainActivity.class).setup();
        chart = home.get().findViewById(R.id.chart1);
        // animateY grows the chart in over 1.4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void slicesShowEachTypesShareOfThisMonthInQueryOrder() {
        ShadowCanvas drawn = draw();
        List<String> texts = texts(drawn);
        // 300 of 400 is 75.0 % and 100 of 400 is 25.0 %. Each slice draws its percentage and then
        // its label, and two more texts with the type names follow.
        assertEquals(List.of("75.0 %", "Income", "25.0 %", "Expenses", "Income", "Expenses"), texts);

        assertEquals(2, drawn.getArcPaintHistoryCount());
        float income = drawn.getDrawnArc(0).sweepAngle;
        float expense = drawn.getDrawnArc(1).sweepAngle;
        // Each sweep loses the same slice space, so the gap between them stays 270 - 90.
        assertEquals(180f, income - expense, 0.01f);
        // The expense slice's full share is 25 % of 360 = 90 degrees, less the slice space, so it
        // lands between 80 and 90.
        assertTrue(expense > 80f && expense < 90f);
    }

    @Test
    public void aTapMovesTheSliceOutAndResumingReloadsTheChartWithoutHighlight() {
        // The canvas keeps the chart's one oval, so it holds the last slice's (Expenses') bounds.
        ShadowCanvas.ArcPaintHistoryEvent slice = draw().getDrawnArc(1);
        float centerX = slice.oval.centerX();
        // A point 0.4 of the oval's size out from its centre, along the slice's middle angle, lies
        // inside the Expenses slice.
        double middle = Math.toRadians(slice.startAngle + slice.sweepAngle / 2);
        float x = centerX + (float) Math.cos(middle) * slice.oval.width() * 0.4f;
        float y = slice.oval.centerY() + (float) Math.sin(middle) * slice.oval.height() * 0.4f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);

        // A highlighted slice is drawn shifted, so its oval's centre moves by more than 1 pixel.
        assertNotEquals(centerX, draw().getDrawnArc(1).oval.centerX(), 1f);

        // A new entry, then home comes back to the front: the fragment's resume reloads the chart.
        journal(expenses, "Water", 200, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        home.pause().resume();
        ShadowCanvas resumed = draw();
        // The new 200 brings expenses to 300 against income of 300, hence 50.0 % each.
        assertEquals(List.of("50.0 %", "Income", "50.0 %", "Expenses", "Income", "Expenses"), texts(resumed));
        // The oval's centre is back where it was before the tap, so the reload dropped the
        // highlight.
        assertEquals(centerX, resumed.getDrawnArc(1).oval.centerX(), 0.01f);
    }

    @Test
    public void aDragTurnsTheChart() {
        // Arc 0 is Income, and its start angle tracks how far the chart has turned.
        float start = draw().getDrawnArc(0).startAngle;
        float cx = chart.getWidth() / 2f;
        float cy = chart.getHeight() / 2f;
        // The finger sweeps a quarter turn around the centre, from 100 to the right to 100 below.
        // The start angle must therefore move by more than the 10 degree tolerance of the check
        // below.
        touch(MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(MotionEvent.ACTION_MOVE, cx, cy + 100);
        touch(MotionEvent.ACTION_UP, cx, cy + 100);
        float turned = draw().getDrawnArc(0).startAngle;
        assertNotEquals(start, turned, 10f);
    }

    private ShadowCanvas draw() {
        // A new canvas on every call, so the recorded history holds only this one draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    private static List<String> texts(ShadowCanvas canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}

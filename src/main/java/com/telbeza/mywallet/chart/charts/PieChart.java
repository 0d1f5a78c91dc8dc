/*
 * A custom View that draws a pie from its data on every onDraw. It sizes and places the legend
 * first, shrinks the drawing area to leave room for it, and then derives the centre and radius.
 * After that it draws the slices, the hole, the per-slice texts and icons, the legend and the
 * corner label. The centre and radius saved by the last draw are the same geometry that touch
 * handling uses to turn finger positions into angles and slice indices. Three fields connect input
 * to drawing: rotationAngle, which drags and flings change; the highlighted set, which taps
 * toggle; and phaseY, which animateY drives. onDraw reads all three.
 */
package com.telbeza.mywallet.chart.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.telbeza.mywallet.chart.animation.Easing;
import com.telbeza.mywallet.chart.components.Description;
import com.telbeza.mywallet.chart.components.Legend;
import com.telbeza.mywallet.chart.data.PieData;
import com.telbeza.mywallet.chart.data.PieDataSet;
import com.telbeza.mywallet.chart.data.PieEntry;
import com.telbeza.mywallet.chart.utils.MPPointF;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A pie chart: one slice per entry, its sweep in proportion to its value, with the value (or its
 * share of the total) and the label on each slice, a centre hole ringed by a see-through circle,
 * and a legend. A drag turns the chart; a tap moves the tapped slice out. Sizes are in dp.
 */
public class PieChart extends View {
    private static final String NO_DATA_TEXT = "No chart data available.";

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Holds the indices of slices that are drawn moved out from the centre. It is cleared whenever
     * new data is set, because old indices would point at different slices.
     */
    private final Set<Integer> highlighted = new HashSet<>();
    /**
     * The multiplier from dp to pixels. Every size stored in dp is multiplied by it at the point
     * of use.
     */
    private final float density;
    /**
     * How far in pixels a finger must move before the gesture counts as a drag rather than a tap.
     */
    private final int touchSlop;

    private PieData data;
    private boolean usePercentValues;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    /**
     * Always kept in the range [0, 360) because it is only ever set through normalize.
     */
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    /**
     * The fraction of each slice's full sweep currently drawn. It stays at 1 unless animateY is
     * running.
     */
    private float phaseY = 1f;

    // Geometry of the last drawing, for touches.
    private float centerX, centerY, radius;
    // Touch state.
    private float downX, downY, touchStartAngle, lastAngle, angularVelocity;
    /**
     * Timestamp of the last move event or fling frame. Angle changes are divided by the time since
     * it to get degrees per second.
     */
    private long lastMoveTime;
    /**
     * Becomes true once the finger has moved past touchSlop, and stays true until the next down
     * event.
     */
    private boolean dragging;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Centring the text lets the value and the label both sit centred on each slice's text
        // point.
        valuePaint.setTextAlign(Paint.Align.CENTER);
        entryLabelPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelPaint.setColor(Color.WHITE);
        entryLabelPaint.setTextSize(13f * density);
    }

    public void setData(PieData data) {
        this.data = data;
        // Old highlight indices would refer to slices in the previous data, so they are dropped.
        highlighted.clear();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Show each value as its share of the total, in per cent. */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    /** How much of its speed a turning chart keeps from frame to frame once let go (0 to 1). */
    public void setDragDecelerationFrictionCoef(float coefficient) {
        dragDecelerationFrictionCoef = coefficient;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Radius of the hole, in per cent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** Radius of the see-through circle around the hole, in per cent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    /** The chart has no centre text of its own, so nothing is drawn in the hole either way. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        // Wrapping keeps later angle arithmetic within one turn; for example, 450 is stored as 90.
        rotationAngle = normalize(angle);
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelPaint.setColor(color);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelPaint.setTypeface(typeface);
    }

    public void setEntryLabelTextSize(float size) {
        // The size is given in dp and stored in pixels.
        entryLabelPaint.setTextSize(size * density);
    }

    /** Highlights the slices at these indices; null clears every highlight. */
    public void highlightValues(int[] sliceIndices) {
        highlighted.clear();
        if (sliceIndices != null) {
            for (int index : sliceIndices) {
                highlighted.add(index);
            }
        }
        invalidate();
    }

    /** Grows the slices in from nothing over the duration. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Starting from 0 immediately means any frame drawn before the first update shows an empty
        // pie, not a full one.
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing area in pixels is the view's size minus its padding and the extra offsets,
        // which are given in dp.
        float left = getPaddingLeft() + offsetLeft * density;
        float top = getPaddingTop() + offsetTop * density;
        float right = getWidth() - getPaddingRight() - offsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom * density;

        // With nothing to draw, this returns before the centre and radius are updated, so touches
        // still see the geometry from the last real drawing.
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            valuePaint.setColor(Color.DKGRAY);
            valuePaint.setTextSize(12f * density);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, valuePaint);
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();

        // The legend, and the room it takes beside or below the pie when it is not inside.
        legendPaint.setTextSize(legend.getTextSize() * density);
        float formSize = legend.getFormSize() * density;
        float formToText = 5f * density;
        // Each legend row is as tall as the larger of the colour square and the text line.
        float lineHeight = Math.max(formSize, legendPaint.getFontSpacing());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float legendWidth = 0f;
        for (PieEntry entry : entries) {
            float entryWidth = formSize + formToText + legendPaint.measureText(String.valueOf(entry.getLabel()));
            // A vertical legend is as wide as its widest entry, while a horizontal legend is as
            // wide as all its entries side by side.
            legendWidth = vertical ? Math.max(legendWidth, entryWidth) : legendWidth + entryWidth;
        }
        float legendHeight = lineHeight;
        if (vertical) {
            // For example, 3 entries with a 12px line height and no vertical entry space give a
            // height of 36px. Spacing is added only between entries, hence size - 1.
            legendHeight = entries.size() * lineHeight + (entries.size() - 1) * legend.getYEntrySpace() * density;
        } else {
            // A horizontal row has one horizontal entry space between each pair of neighbouring
            // entries.
            legendWidth += (entries.size() - 1) * legend.getXEntrySpace() * density;
        }
        float legendX = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? left
                : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? right - legendWidth
                : (left + right - legendWidth) / 2f;
        // The vertical offset pushes the legend away from the top or bottom edge it is aligned to;
        // a centred legend ignores it.
        float legendY = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? top + legend.getYOffset() * density
                : legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? bottom - legendHeight - legend.getYOffset() * density
                : (top + bottom - legendHeight) / 2f;
        // A legend drawn outside takes room from the side it sits on. A vertical legend uses its
        // left or right alignment and a horizontal legend uses its top or bottom alignment. Every
        // other combination reserves nothing, so the legend overlaps the pie.
        if (!legend.isDrawInsideEnabled()) {
            if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                left += legendWidth + formToText;
            } else if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                right -= legendWidth + formToText;
            } else if (!vertical && legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendHeight + legend.getYOffset() * density;
            } else if (!vertical && legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom -= legendHeight + legend.getYOffset() * density;
            }
        }

        // The radius leaves room for the selection shift so that a slice moved out still fits. For
        // example, a 300x200px area with an 18dp shift at density 2 gives radius 100 - 36 = 64.
        float shift = dataSet.getSelectionShift() * density;
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        // Clamping at 0 keeps the radius from going negative when the area is smaller than twice
        // the shift.
        radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float total = data.getYValueSum();
        float[] sweeps = sweepAngles(total);

        // Slices, each shortened by the slice space at the rim.
        float sliceSpaceAngle = (float) Math.toDegrees(dataSet.getSliceSpace() * density / Math.max(radius, 1f));
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sweeps[i];
            // A slice no wider than the gap is skipped, but its sweep is still added to the angle,
            // so the slices after it keep their places.
            if (sweep > sliceSpaceAngle) {
                // A highlighted slice's oval moves by the shift along the slice's middle
                // direction, pushing the whole wedge outwards.
                float out = highlighted.contains(i) ? shift : 0f;
                double middle = Math.toRadians(angle + sweep / 2f);
                float dx = (float) Math.cos(middle) * out;
                float dy = (float) Math.sin(middle) * out;
                oval.set(centerX - radius + dx, centerY - radius + dy, centerX + radius + dx, centerY + radius + dy);
                slicePaint.setColor(dataSet.getColor(i));
                // The arc starts half a gap late and is a full gap shorter, so each gap is split
                // evenly between the two slices beside it. Setting useCenter to true draws a
                // closed wedge back to the centre.
                canvas.drawArc(oval, angle + sliceSpaceAngle / 2f, sweep - sliceSpaceAngle, true, slicePaint);
            }
            angle += sweep;
        }

        // The see-through circle is drawn first and the opaque hole on top of it, so only a
        // translucent ring between the two radii shows. The alpha is set after the colour because
        // setColor replaces the alpha.
        if (drawHole) {
            holePaint.setColor(transparentCircleColor);
            holePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadiusPercent / 100f, holePaint);
            holePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeRadius, holePaint);
        }

        // Values and labels halfway across each slice's ring; icons where the data set asks.
        valuePaint.setColor(data.getValueTextColor());
        valuePaint.setTextSize(data.getValueTextSize() * density);
        valuePaint.setTypeface(data.getValueTypeface());
        // Texts sit halfway across the visible ring. Without a hole the hole radius is 0, so texts
        // sit at half the radius.
        float textRadius = (radius + holeRadius) / 2f;
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            double middle = Math.toRadians(angle + sweeps[i] / 2f);
            float x = centerX + (float) Math.cos(middle) * textRadius;
            float y = centerY + (float) Math.sin(middle) * textRadius;
            // For example, a value of 25 out of a total of 200 shows as 12.5. The total check
            // avoids dividing by zero when all values sum to 0.
            float value = usePercentValues && total != 0f ? entry.getValue() / total * 100f : entry.getValue();
            canvas.drawText(data.getFormattedValue(value), x, y, valuePaint);
            if (entry.getLabel() != null) {
                // The label goes one text line below the value, sharing its x position.
                canvas.drawText(entry.getLabel(), x, y + entryLabelPaint.getFontSpacing(), entryLabelPaint);
            }
            Drawable icon = entry.getIcon();
            if (dataSet.isDrawIconsEnabled() && icon != null) {
                MPPointF offset = dataSet.getIconsOffset();
                int iconX = (int) (x + offset.x * density);
                int iconY = (int) (y + offset.y * density);
                // The icon is drawn as a square sized from its intrinsic width and centred on the
                // text point, which is moved by the offset in dp.
                int half = Math.max(icon.getIntrinsicWidth(), 1) / 2;
                icon.setBounds(iconX - half, iconY - half, iconX + half, iconY + half);
                icon.draw(canvas);
            }
            angle += sweeps[i];
        }

        // Legend: a square of each slice's colour and its label.
        float x = legendX;
        float y = legendY;
        // Follows the same measurements as the layout pass above, so the entries land in the room
        // that was reserved for them.
        for (int i = 0; i < entries.size(); i++) {
            String label = String.valueOf(entries.get(i).getLabel());
            slicePaint.setColor(dataSet.getColor(i));
            // Centres the colour square vertically within its row.
            canvas.drawRect(x, y + (lineHeight - formSize) / 2f, x + formSize, y + (lineHeight + formSize) / 2f, slicePaint);
            // The ascent is negative, so this baseline centres the text's glyph box within the
            // row.
            canvas.drawText(label, x + formSize + formToText, y + (lineHeight - legendPaint.ascent() - legendPaint.descent()) / 2f, legendPaint);
            if (vertical) {
                y += lineHeight + legend.getYEntrySpace() * density;
            } else {
                x += formSize + formToText + legendPaint.measureText(label) + legend.getXEntrySpace() * density;
            }
        }

        // The shared legend paint is switched to right alignment only for the corner label and
        // then set back, because the legend is drawn left-aligned on the next pass.
        if (description.isEnabled() && dataSet.getLabel() != null && !dataSet.getLabel().isEmpty()) {
            legendPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dataSet.getLabel(), getWidth() - getPaddingRight() - 5f * density,
                    getHeight() - getPaddingBottom() - 5f * density, legendPaint);
            legendPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** Each slice's sweep in degrees, in proportion to its value and to the animation's phase. */
    private float[] sweepAngles(float total) {
        // For example, values 30 and 70 with phaseY 0.5 give sweeps of 54 and 126 degrees. A total
        // of 0 gives all-zero sweeps instead of dividing by zero.
        List<PieEntry> entries = data.getDataSet().getEntries();
        float[] sweeps = new float[entries.size()];
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = total == 0f ? 0f : Math.abs(entries.get(i).getValue()) / total * 360f * phaseY;
        }
        return sweeps;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the view falls back to default touch handling and claims no gesture.
        if (data == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling that is still running.
                removeCallbacks(deceleration);
                downX = x;
                downY = y;
                dragging = false;
                angularVelocity = 0f;
                lastAngle = angleOf(x, y);
                lastMoveTime = event.getEventTime();
                // Remembers where the finger sits relative to the chart's start, so that the
                // rotation becomes current - touchStartAngle and the point under the finger stays
                // under it.
                touchStartAngle = lastAngle - rotationAngle;
                // Stops a scrolling parent from taking over the move events while the chart can be
                // turned.
                if (rotationEnabled && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on down is what makes the view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && rotationEnabled) {
                    float current = angleOf(x, y);
                    long elapsed = Math.max(1L, event.getEventTime() - lastMoveTime);
                    // Gives degrees per second. Wrapping makes a move from 359 to 1 count as +2
                    // rather than -358, and the elapsed time is at least 1 ms so it is never zero.
                    angularVelocity = wrap(current - lastAngle) * 1000f / elapsed;
                    lastAngle = current;
                    lastMoveTime = event.getEventTime();
                    setRotationAngle(current - touchStartAngle);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap toggles the highlight. Tapping the highlighted slice clears it, tapping
                // another slice moves the highlight there, and tapping outside the ring clears
                // every highlight.
                if (!dragging) {
                    if (highlightPerTapEnabled) {
                        int index = sliceAt(x, y);
                        boolean wasHighlighted = highlighted.contains(index);
                        highlighted.clear();
                        if (index >= 0 && !wasHighlighted) {
                            highlighted.add(index);
                        }
                        invalidate();
                    }
                    performClick();
                } else if (rotationEnabled && angularVelocity != 0f) {
                    // Restarting the clock at release makes the first fling frame measure its time
                    // from the lift, not from the last move.
                    lastMoveTime = event.getEventTime();
                    postOnAnimation(deceleration);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Only passes through to View, so taps handled in onTouchEvent still reach a click listener
     * and accessibility.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Keeps a let-go chart turning, slower every frame by the friction coefficient. */
    private final Runnable deceleration = new Runnable() {
        @Override
        public void run() {
            long now = android.os.SystemClock.uptimeMillis();
            angularVelocity *= dragDecelerationFrictionCoef;
            setRotationAngle(rotationAngle + angularVelocity * Math.max(1L, now - lastMoveTime) / 1000f);
            lastMoveTime = now;
            invalidate();
            if (Math.abs(angularVelocity) >= 1f) {
                postOnAnimation(this);
            }
        }
    };

    /** The index of the slice under the point, or -1 outside the ring. */
    private int sliceAt(float x, float y) {
        // Uses the centre and radius saved by the last draw, so hit-testing matches what is on
        // screen. Taps inside the hole or beyond the rim return -1.
        double distance = Math.hypot(x - centerX, y - centerY);
        if (distance > radius || (drawHole && distance < radius * holeRadiusPercent / 100f)) {
            return -1;
        }
        // Measures the angle from the start of the first slice. For example, with rotation 270, a
        // tap at three o'clock gives 90, and with sweeps of 90 and 270 that tap falls in slice 1.
        float relative = normalize(angleOf(x, y) - rotationAngle);
        // Sweeps are recomputed with the current phaseY, so taps made during the grow-in animation
        // match the slices actually drawn.
        float[] sweeps = sweepAngles(data.getYValueSum());
        float end = 0f;
        for (int i = 0; i < sweeps.length; i++) {
            end += sweeps[i];
            if (relative < end) {
                return i;
            }
        }
        // Reached when the tap falls past the last drawn slice, as during the animation or when
        // the total is 0.
        return -1;
    }

    /** Degrees clockwise from three o'clock around the pie's centre. */
    private float angleOf(float x, float y) {
        // Screen y grows downwards, so atan2 yields clockwise angles; a point straight below the
        // centre gives 90.
        return normalize((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)));
    }

    private static float normalize(float angle) {
        // Java's % keeps the sign of the dividend, so -90 stays -90 here and then becomes 270.
        float normalized = angle % 360f;
        return normalized < 0f ? normalized + 360f : normalized;
    }

    /** An angle difference taken the short way round, from -180 to 180 degrees. */
    private static float wrap(float difference) {
        float wrapped = normalize(difference);
        // For example, 350 becomes -10 and 180 stays 180.
        return wrapped > 180f ? wrapped - 360f : wrapped;
    }
}

// Stand-in for MPAndroidChart's BarLineChartBase: a chart view with an x axis and left and right y axes.
// It keeps its data, works out the axis ranges from the data (or the ranges set), shows a window of at
// most the visible x range that a horizontal drag pans, and draws in this order: grid lines, data (clipped
// to the content area), values, axis labels. A tap selects the nearest entry for the value listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Unlike MPAndroidChart's chart, this one draws no legend, description or highlight of the
 * selected entry, and its touch handling never zooms, flings or pans along y.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View implements BarLineScatterCandleBubbleDataProvider {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected DataRenderer mRenderer;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    private final YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMeasurePaint = new Paint();

    private String mNoDataText = "No chart data available.";
    private float mVisibleXRangeMaximum, mVisibleXRangeMinimum, mExtraBottomOffset;
    private boolean mPinchZoom, mDoubleTapToZoom = true;
    /** Lowest x on screen (kept inside the x axis range) and the x range on screen. */
    private float mViewMinX = -Float.MAX_VALUE, mVisibleRange;

    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private ChartTouchListener.ChartGesture mGesture = ChartTouchListener.ChartGesture.NONE;
    private float mTouchStartX, mLastTouchX;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** Shows data, or the no-data text for null. */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The legend is kept for its settings only: it adds no offset and is never drawn, whereas
     * MPAndroidChart lays it out around the content area.
     */
    public Legend getLegend() {
        return mLegend;
    }

    /** Kept only: no description is drawn. */
    public void setDescription(Description description) {
        mDescription = description;
    }

    /** At most this x range is on screen; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    /** At least this x range (or the whole axis, if shorter) is on screen. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    /** Kept only: the chart is not zoomed by gestures. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Kept only: the chart is not zoomed by gestures. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    /** Room, in dp, added under the content area and its x labels. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) mRenderer = renderer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    @Override
    public float getLowestVisibleX() {
        calcRanges();
        return mViewMinX;
    }

    @Override
    public float getHighestVisibleX() {
        return getLowestVisibleX() + mVisibleRange;
    }

    public float getVisibleXRange() {
        calcRanges();
        return mVisibleRange;
    }

    /** Pans so that xValue is in the middle of the screen (as far as the x axis allows); the whole y range is always shown. */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        calcRanges();
        mViewMinX = xValue - mVisibleRange / 2f;
        calcRanges();
        invalidate();
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /** Sets the axis ranges and the visible x window from the data and the settings. */
    private void calcRanges() {
        if (!hasEntries()) return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        float[] left = mData.getYBounds(YAxis.AxisDependency.LEFT);
        float[] right = mData.getYBounds(YAxis.AxisDependency.RIGHT);
        if (left == null) left = right;
        if (right == null) right = left;
        mAxisLeft.calculate(left[0], left[1]);
        mAxisRight.calculate(right[0], right[1]);
        float total = mXAxis.mAxisRange;
        float visible = total;
        if (mVisibleXRangeMaximum > 0) visible = Math.min(visible, mVisibleXRangeMaximum);
        if (mVisibleXRangeMinimum > 0) visible = Math.max(visible, Math.min(mVisibleXRangeMinimum, total));
        mVisibleRange = visible;
        mViewMinX = Math.max(mXAxis.mAxisMinimum, Math.min(mViewMinX, mXAxis.mAxisMaximum - visible));
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (!hasEntries()) {
            if (!TextUtils.isEmpty(mNoDataText)) c.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        calcRanges();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        calcOffsets();
        mLeftAxisTransformer.prepare(mViewMinX, mVisibleRange, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepare(mViewMinX, mVisibleRange, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);
        mXAxisRenderer.computeAxis(mViewMinX, mViewMinX + mVisibleRange);

        mXAxisRenderer.renderGridLines(c);
        mAxisRendererLeft.renderGridLines(c);
        mAxisRendererRight.renderGridLines(c);
        int save = c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(c);
        c.restoreToCount(save);
        mRenderer.drawValues(c);
        mXAxisRenderer.renderAxisLabels(c);
        mAxisRendererLeft.renderAxisLabels(c);
        mAxisRendererRight.renderAxisLabels(c);
    }

    /** Makes room around the content area for the axis labels shown. */
    private void calcOffsets() {
        float pad = Utils.convertDpToPixel(10f);
        float left = mAxisLeft.isEnabled() ? Math.max(pad, labelWidth(mAxisLeft)) : pad;
        float right = mAxisRight.isEnabled() ? Math.max(pad, labelWidth(mAxisRight)) : pad;
        float top = pad, bottom = pad;
        if (mXAxis.isEnabled()) {
            mMeasurePaint.setTextSize(mXAxis.getTextSize());
            Paint.FontMetrics fm = mMeasurePaint.getFontMetrics();
            float height = fm.descent - fm.ascent + mXAxis.getLabelOffset() * 2f;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) top = height;
            else bottom = height;
        }
        mViewPortHandler.restrainViewPort(getWidth(), getHeight(), left, top, right, bottom + mExtraBottomOffset);
    }

    private float labelWidth(YAxis axis) {
        mMeasurePaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) width = Math.max(width, mMeasurePaint.measureText(axis.getFormattedLabel(i)));
        return Math.max(axis.getMinWidth(), width + axis.getLabelOffset() * 2f);
    }

    /** A horizontal drag pans the x window; a touch that does not move is a tap that selects an entry. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) return super.onTouchEvent(event);
        // There are no cases for pinch, double tap, long press or fling, so the matching gesture
        // listener callbacks never fire here, unlike in MPAndroidChart.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = mLastTouchX = event.getX();
                mGesture = ChartTouchListener.ChartGesture.NONE;
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mGesture);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mGesture == ChartTouchListener.ChartGesture.NONE
                        && Math.abs(event.getX() - mTouchStartX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mGesture = ChartTouchListener.ChartGesture.DRAG;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mGesture == ChartTouchListener.ChartGesture.DRAG) {
                    float dX = event.getX() - mLastTouchX;
                    mLastTouchX = event.getX();
                    mViewMinX -= dX * getVisibleXRange() / mViewPortHandler.contentWidth();
                    calcRanges();
                    invalidate();
                    // The y distance is always reported as 0 here because only the x window moves;
                    // MPAndroidChart passes the drag's y distance too.
                    if (mGestureListener != null) mGestureListener.onChartTranslate(event, dX, 0f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGesture == ChartTouchListener.ChartGesture.NONE && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
                    selectAt(event.getX(), event.getY());
                }
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, mGesture);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Selects the entry nearest to the tap (within 40 dp); tapping the selected entry again, or nothing, clears it. */
    private void selectAt(float px, float py) {
        Entry best = null;
        Highlight found = null;
        float bestDistance = Utils.convertDpToPixel(40f);
        List<? extends IDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet set = sets.get(s);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] pt = {e.getX(), e.getY()};
                trans.pointValuesToPixel(pt);
                float distance = (float) Math.hypot(pt[0] - px, pt[1] - py);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    found = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        // The selection is only tracked and reported: onDraw draws no highlight for it, unlike
        // MPAndroidChart.
        mHighlight = found == null || found.equalTo(mHighlight) ? null : found;
        if (mSelectionListener != null) {
            if (mHighlight == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(best, mHighlight);
        }
        invalidate();
    }
}

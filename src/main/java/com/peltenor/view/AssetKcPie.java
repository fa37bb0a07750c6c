/*
 * Draws a pie chart into an offscreen bitmap and then copies it onto the view. Each item's slice
 * sweeps getZb() divided by total/360 degrees, starting at 12 o'clock (-90) and going clockwise.
 * Slices are colored by category name and labeled "name,|money|" with a two-segment leader line,
 * with an optional colored-name legend below. Slice angles and legend rects saved during drawing
 * let onTouchEvent report the index of a tapped slice or label. The width and height fields set
 * during measuring drive drawing and hit-testing.
 */
package com.peltenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peltenor.bean.ZdTypeItemBean;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.CategoryColorMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 画圆圈（饼图）
 */
public class AssetKcPie extends View {

    /**
     * items and total come from setData; total is the value that maps to a full 360 degrees.
     */
    private List<ZdTypeItemBean> items;
    private float total;
    /**
     * Set by measureWidth and measureHeight, not by onSizeChanged. Drawing and hit-testing use
     * these.
     */
    private int height, width;
    private float radius;
    private float gap;
    private Paint textPaint, fillPaint, linePaint;
    /**
     * The offscreen bitmap and the canvas drawing into it. Every shape and label goes here first.
     */
    private WeakReference<Bitmap> bitmapRef;
    private Canvas bitmapCanvas;

    /**
     * Subtracted from height to find the pie's vertical center, and added to the measured height.
     */
    private int legendHeight = 0;//图例高度
    private List<Slice> slices;//记录各个弧线的角度，用于点击时判断所点击的弧线
    private List<RectF> labelBounds;//记录标签所占范围，用于点击时判断所点击的标签
    private boolean showLegend = false;//是否显示图例
    private Context context;
    private SelectionListener selectionListener;

    /**
     * Canvas degrees, clockwise from 3 o'clock, where end equals start plus sweep.
     */
    public class Slice {
        private float startAngle;
        private float endAngle;

        public Slice(float startAngle, float endAngle) {
            this.startAngle = startAngle;
            this.endAngle = endAngle;
        }

        public float getStartAngle() {
            return startAngle;
        }

        public float getEndAngle() {
            return endAngle;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float eventX = event.getX();
                float eventY = event.getY();
                //省略了对范围的处理，如果为不重叠的两个圆，就需要对此进行处理
                double r = Math.sqrt(Math.pow(Math.abs(eventX - width / 2), 2) + Math.pow(Math.abs(eventY - height / 2), 2));
                // r is the tap's distance from the center. The atan of the slope gives degrees in
                // (-90, 90), using 3.14 for pi, and then 90 is subtracted.
                double angle = Math.atan((eventY - height / 2) / (eventX - width / 2)) / 3.14 * 180 - 90;
                // By quadrant, the Canvas angle the slices use: -90 at 12 o'clock, clockwise to 270.
                if (eventX > width / 2 && eventY < (height - legendHeight) / 2) {
                    // On the right half the 90 is added back. For example, a tap level with the
                    // center gives atan 0, then -90, then 0, which is 3 o'clock.
                    angle = angle + 90;
                } else if (eventX > width / 2 && eventY > (height - legendHeight) / 2) {
                    angle = angle + 90;
                } else if (eventX < width / 2 && eventY > (height - legendHeight) / 2) {
                    // On the left half, 270 is added. For example, a bottom-left diagonal gives
                    // -45, then -135, then 135, so all angles land in -90 to 270, like the slices.
                    angle = angle + 270;
                } else if (eventX < width / 2 && eventY < (height - legendHeight) / 2) {
                    angle = angle + 270;
                }
                // slices stays null until a draw with data, so early taps do nothing.
                if (slices != null && slices.size() != 0) {
                    if (selectionListener != null) {
                        for (int i = 0; i < slices.size(); i++) {
                            // Inside the radius, slices are tested with strict bounds, so a tap
                            // exactly on a boundary selects nothing. Outside it, the legend rects
                            // are tested.
                            if (r <= radius) {
                                if ((angle > slices.get(i).getStartAngle()) && (angle < slices.get(i).getEndAngle())) {
                                    selectionListener.onSelected(i);
                                }
                            } else {
                                // labelBounds exists only after a legend draw and gets entries
                                // only for items with non-empty names, hence the size check.
                                if (labelBounds != null && i < labelBounds.size()
                                        && labelBounds.get(i).contains(eventX, eventY)) {
                                    selectionListener.onSelected(i);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                // Actions other than ACTION_DOWN get View's default handling.
                result = super.onTouchEvent(event);
            break;
        }
        return result;
    }

    public AssetKcPie(Context context) {
        this(context, null);
    }

    public AssetKcPie(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DensityUtil.dip2px(context, 11));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setTextSize(radius);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setTextSize(3);
        // gap (16dp) spaces legend rows, leader lines and label offsets; the pie radius defaults
        // to 80dp.
        gap = DensityUtil.dip2px(context, 16);
        setRadius(DensityUtil.dip2px(context, 80));
    }

    public AssetKcPie(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * requestLayout is needed because measureHeight depends on the item count. For example, with
     * total 200 an item with zb 50 sweeps 90 degrees.
     */
    public void setData(List<ZdTypeItemBean> items, float total) {
        this.items = items;
        this.total = total;
        requestLayout();
        invalidate();
    }

    private void drawLegend() {
        labelBounds = new ArrayList<>();
        Rect rect = new Rect();
        RectF rectF;
        // The legend starts one gap in from the left and one gap below the pie area.
        float rectLeft = gap;
        float rectTop = height - legendHeight + gap;
        float rectRight;//用于确定一行是否放得下

        for (int a = 0; a < items.size(); a++) {
            rectF = new RectF();
            textPaint.setTextSize(DensityUtil.dip2px(context, 13));
            textPaint.setFakeBoldText(true);
            textPaint.setColor(getContext().getColor(CategoryColorMapper.getInstance().getColorRes(items.get(a).getNAME())));
            textPaint.setShadowLayer(5, 4, 4, Color.GRAY);
            textPaint.getTextBounds(items.get(a).getNAME(), 0, items.get(a).getNAME().length(), rect);
            fillPaint.setTextSize(gap / 2);
            fillPaint.setColor(getContext().getColor(CategoryColorMapper.getInstance().getColorRes(items.get(a).getNAME())));
            if (!TextUtils.isEmpty(items.get(a).getNAME())) {
                // The width needed is a gap/2 swatch, 4px, the text and a trailing gap. Past the
                // view width, the entry wraps to a new row one gap lower.
                rectRight = rectLeft + gap / 2 + 4 + rect.width() + gap;
                if (rectRight > width) {
                    rectTop = rectTop + gap;
                    rectLeft = gap;
                }
                // A gap/2 square swatch whose bottom sits on the text baseline.
                bitmapCanvas.drawRect(rectLeft, rectTop - gap / 2, rectLeft + gap / 2, rectTop, fillPaint);
                rectF.left = rectLeft;
                // The tap rect reaches a full gap above and below the baseline.
                rectF.top = rectTop - gap;
                bitmapCanvas.drawText(items.get(a).getNAME(), rectLeft + gap / 2 + 4, rectTop, textPaint);
                rectLeft = rectLeft + gap / 2 + 4 + rect.width() + gap;
                rectF.right = rectLeft;
                rectF.bottom = rectTop + gap;
                labelBounds.add(rectF);
            }

        }
        bitmapCanvas.save();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes from measureWidth and measureHeight, which also store it in the width and
        // height fields.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {//初始化
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap matches the measured size and is recreated only when missing or of a
        // different size.
        int highBitmap = getMeasuredWidth();
        int widthBitmap = getMeasuredHeight();
        if (bitmapRef == null || bitmapRef.get().getWidth() != highBitmap || bitmapRef.get().getHeight() != widthBitmap) {
            if (highBitmap > 0 && widthBitmap > 0) {
                bitmapRef = new WeakReference<>(Bitmap.createBitmap(highBitmap, widthBitmap, Bitmap.Config.ARGB_4444));
                bitmapCanvas = new Canvas(bitmapRef.get());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Cleared to transparent each draw so earlier slices do not linger.
        bitmapRef.get().eraseColor(0);
        if (items != null && items.size() > 0) {
            if (showLegend) {
                drawLegend();
            }
            // Rebuilt every draw so hit-testing matches what was last drawn.
            slices = new ArrayList<>();
            RectF rectF = new RectF(width / 2 - radius, (height - legendHeight) / 2 - radius,
                    width / 2 + radius, (height - legendHeight) / 2 + radius);
            // averageAngle is the value per degree, so value / averageAngle gives degrees.
            float startAngle = -90, sweepAngle, averageAngle = total / 360;
            Rect rect = new Rect();
            for (int j = 0; j < items.size(); j++) {
                sweepAngle = items.get(j).getZb() / averageAngle;//计算占比   满360度
                fillPaint.setColor(getContext().getColor(CategoryColorMapper.getInstance().getColorRes(items.get(j).getNAME())));
                bitmapCanvas.drawArc(rectF, startAngle, sweepAngle, true, fillPaint);
                slices.add(new Slice(startAngle, startAngle + sweepAngle));
                // The label is anchored on the slice's middle angle.
                drawLabel(sweepAngle, startAngle + sweepAngle / 2,
                        items.get(j).getNAME() + "," + Math.abs(items.get(j).getMONEY()), rect, j);
                startAngle += sweepAngle;
            }
            bitmapCanvas.save();
            bitmapCanvas.restore();
        }
        // The source uses the measured fields and the destination uses the view's real size, so
        // the bitmap is scaled if they differ.
        Rect rectSrc = new Rect(0, 0, width, height);
        Rect rectDest = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmapRef.get(), rectSrc, rectDest, null);
        canvas.restore();
    }

    /**
     * 绘制标签
     *
     * @param sweepAngle 当前弧度
     * @param centerA    标签线中点所在角度
     * @param sText      标签内容
     * @param rect       标签大小
     * @param a          当前index
     */
    private void drawLabel(float sweepAngle, float centerA, String sText, Rect rect, int a) {
        // The leader line starts gap inside the rim, along the slice's middle angle.
        float x1 = width / 2 + (radius - gap) * (float) Math.cos(centerA * 3.14 / 180);//线一起始坐标
        float y1 = (height - legendHeight) / 2 + (radius - gap) * (float) Math.sin(centerA * 3.14 / 180);
        float x2, y2;//线一终点坐标
        if (Math.abs(sweepAngle) <= 30) {
            // Narrow slices stagger their line ends. For example, with 5 items, index 3 gives j 2
            // (rim + 2·gap), while index 2 gives j 0 (the rim itself).
            int j = (items.size() - a) % 3;//多次绘制相邻的几个间距较小的线，防止重叠
            x2 = width / 2 + (radius + gap * j * 1) * (float) Math.cos(centerA * 3.14 / 180);
            y2 = (height - legendHeight) / 2 + (radius + gap * j * 1) * (float) Math.sin(centerA * 3.14 / 180);
        } else {
            x2 = width / 2 + (radius + gap) * (float) Math.cos(centerA * 3.14 / 180);
            y2 = (height - legendHeight) / 2 + (radius + gap) * (float) Math.sin(centerA * 3.14 / 180);
        }
        bitmapCanvas.drawLine(x1, y1, x2, y2, linePaint);//线一
        textPaint.getTextBounds(sText, 0, sText.length(), rect);
        textPaint.setTextSize(DensityUtil.dip2px(context, 11));
        textPaint.setFakeBoldText(false);
        textPaint.setShadowLayer(0, 0, 0, 0);
        // On the right, text starts after the stub. On the left, it ends before the stub because
        // its width is subtracted.
        if (x1 > width / 2) {
            bitmapCanvas.drawLine(x2, y2, x2 + gap / 2, y2, linePaint);//线二
            bitmapCanvas.drawText(sText, x2 + gap / 2 + 4,
                    y2 + rect.height() / 2, textPaint);//线二右端文字
        } else {
            bitmapCanvas.drawLine(x2, y2, x2 - gap / 2, y2, linePaint);//线二
            bitmapCanvas.drawText(sText, x2 - gap / 2 - 4 - rect.width(),
                    y2 + rect.height() / 2, textPaint);//线二左端文字
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = width;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY uses the full size, and AT_MOST removes the horizontal padding. UNSPECIFIED
        // returns the previous width field.
        if (mode == MeasureSpec.EXACTLY) {
            result = widthSize;
            width = result;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = widthSize - getPaddingLeft() - getPaddingRight();
            width = result;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int defaultHeight = DensityUtil.dip2px(context, 120);

        if (mode == MeasureSpec.EXACTLY) {
            result = heightSize;
            height = result;
        } else if (items != null && items.size() > 0) {
            // For example, with radius 160, gap 32, 5 items and legendHeight 0, the height is 320
            // + 0 + 64 + 160 = 544.
            result = (int) radius * 2 + legendHeight + (int) gap * 2 + (int) gap * items.size();
            height = result;
        } else {
            // The 120dp default minus the vertical padding, used when there is no data.
            result = defaultHeight - getPaddingTop() - getPaddingBottom();
            height = result;
        }
        return result;
    }

    public void setOnSelectedListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelected(int i);//回调参数为点击弧度的序号
    }
}

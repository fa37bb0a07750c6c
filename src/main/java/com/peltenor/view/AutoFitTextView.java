/*
 * A text view that, after each draw, shrinks its text size one pixel at a time until the text's
 * measured bounds fit the width inside the padding, then applies that size in pixels.
 */
package com.peltenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoFitTextView extends AppCompatTextView {

    private Paint measurePaint;
    private float fittedSize;

    /**
     * 缩小字号，直到文字放得下可用宽度
     */
    private void fitTextToWidth(String text, int textViewWidth) {

        // Null text or a zero width skips fitting.
        if (text == null || textViewWidth <= 0) {
            return;
        }

        measurePaint = new Paint();
        // Copying the view's paint makes the measurement use the current typeface and size.
        measurePaint.set(getPaint());//获取系统默认画笔，简单


        // Measured from getWidth(); the width parameter serves only as the zero check above.
        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();//计算可用宽度


        float textWidth[] = new float[text.length()];//保存每个字符的宽度
        final Rect bounds = new Rect();//框


        measurePaint.getTextBounds(text, 0, text.length(), bounds);//获取这段文字的宽度
        int textLength = bounds.width();
        // Starts from the current size, so it only ever shrinks. For example, text 500px wide in
        // 400px keeps dropping 1px until it measures at most 400.
        fittedSize = getTextSize();

        while (textLength > availableWidth) {
            fittedSize--;
            //设置测量画笔文字大小
            measurePaint.setTextSize(fittedSize);
            //测量这段文字的宽度
            measurePaint.getTextBounds(text, 0, text.length(), bounds);
            textLength = bounds.width();
        }

        //设置文本视图原始画笔文字大小
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after drawing, so a new size shows on the next draw.
        fitTextToWidth(getText().toString(), getWidth());
    }

    protected AutoFitTextView() {
        super(null);
    }

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

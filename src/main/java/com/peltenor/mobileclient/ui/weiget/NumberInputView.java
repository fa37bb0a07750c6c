/*
 * Turns an EditText into a six-box code entry: the platform keeps the text and keyboard, while
 * onDraw paints the boxes and digits itself instead of the normal text. Input is limited to
 * numbers and six characters, and the box where the next digit goes is highlighted while the view
 * has focus. Callers read the typed digits through getCurrentNumber.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The entry of a six-digit verification code: digits only, drawn one per box.
 */
public class NumberInputView extends AppCompatEditText {

    /**
     * The number of boxes drawn and the most characters the filter lets in.
     */
    private static final int LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public NumberInputView(Context context) {
        super(context);
        init();
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The cursor and background are hidden because onDraw never calls super, so only the drawn
     * boxes and digits show.
     */
    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Replaces any filters set from XML, so the six-character limit is the only one.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(dp(1));
        boxPaint.setColor(0xFFCCCCCC);
        digitPaint.setColor(Color.BLACK);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        digitPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
    }

    /**
     * The digits typed so far ("" when none).
     */
    public String getCurrentNumber() {
        // Used by onDraw too, so a null text draws six empty boxes.
        return getText() == null ? "" : getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = dp(8);
        // Six boxes share the width after five 8dp gaps; at density 1 and 336px wide, (336 - 40) /
        // 6 gives boxes about 49.3px wide.
        float width = (getWidth() - gap * (LENGTH - 1)) / LENGTH;
        float height = getHeight();
        String number = getCurrentNumber();
        Paint.FontMetrics metrics = digitPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of (ascent + descent) from the middle moves the
        // baseline down until the glyphs are centred vertically.
        float baseline = height / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (width + gap);
            // Insets the box by the stroke width at top and bottom so the stroke is not clipped at
            // the view's edges.
            box.set(left, boxPaint.getStrokeWidth(), left + width, height - boxPaint.getStrokeWidth());
            // The box at index number.length() is the next to fill; once all six are typed, no
            // index matches and no box is highlighted.
            boxPaint.setColor(i == number.length() && isFocused() ? 0xFF007BEC : 0xFFCCCCCC);
            canvas.drawRoundRect(box, dp(4), dp(4), boxPaint);
            if (i < number.length()) {
                canvas.drawText(String.valueOf(number.charAt(i)), left + width / 2, baseline, digitPaint);
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen.
     */
    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

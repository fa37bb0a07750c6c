/*
 * Builds its three children in code and keeps the value in two places, the amount field and the
 * text field, which afterTextChanged keeps in step. A button click changes amount and writes it
 * into the text field; that fires afterTextChanged, which clamps the value and then reports it.
 * Typed input takes the same path, so the listener hears every accepted value from either source.
 * The stock starts at 1, which allows only an amount of 1 until setGoods_storage is called.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A quantity chooser: "-" button, the amount, "+" button. The amount stays between 1 and the
 * stock (goods_storage); every change is reported to the listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    /**
     * Starts at the lower bound; both onClick and afterTextChanged keep it at 1 or more.
     */
    private int amount = 1;
    private int goods_storage = 1;
    private OnAmountChangeListener listener;
    private final EditText etAmount;
    private final Button btnDecrease;
    private final Button btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnDecrease = new Button(context);
        btnDecrease.setText("-");
        btnDecrease.setOnClickListener(this);
        etAmount = new EditText(context);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setMinEms(2);
        // Written before the watcher is attached below, so the starting value is not reported.
        etAmount.setText(String.valueOf(amount));
        etAmount.addTextChangedListener(this);
        btnIncrease = new Button(context);
        btnIncrease.setText("+");
        btnIncrease.setOnClickListener(this);
        addView(btnDecrease, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(etAmount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnIncrease, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The most that can be chosen.
     */
    public void setGoods_storage(int goods_storage) {
        // An amount already above the new stock is not lowered until the next click or edit.
        this.goods_storage = goods_storage;
    }

    @Override
    public void onClick(View v) {
        // At 1 the minus button does nothing, and at the stock the plus button does nothing, but
        // focus is cleared either way.
        if (v == btnDecrease && amount > 1) {
            amount--;
            // setText fires afterTextChanged, which is where the listener is told; the click
            // itself reports nothing.
            etAmount.setText(String.valueOf(amount));
        } else if (v == btnIncrease && amount < goods_storage) {
            amount++;
            etAmount.setText(String.valueOf(amount));
        }
        etAmount.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A typed amount is kept within 1 and the stock; an empty field is left as it is until a
     * number is typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().isEmpty()) {
            return;
        }
        int typed;
        try {
            typed = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // Digits too large for an int fall back to the stock.
            typed = goods_storage;
        }
        // With a stock of 5: 9 gives 5, 0 gives 1, 3 stays 3; a stock of 0 or less always gives 1.
        int kept = Math.max(1, Math.min(typed, goods_storage));
        if (kept != typed) {
            // Rewriting the field fires afterTextChanged again with the clamped value, which then
            // passes this check and is reported; the return keeps the out-of-range value from
            // being reported.
            etAmount.setText(String.valueOf(kept));
            // Puts the cursor after the rewritten digits so typing continues at the end.
            etAmount.setSelection(etAmount.length());
            return;
        }
        amount = kept;
        if (listener != null) {
            listener.onAmountChange(this, amount);
        }
    }
}

/*
 * A value MysigninView reads: state picks the circle colour and number is printed under it with 天.
 */
package com.peltenor.mobileclient.ui.weiget.qiandaoview;

/**
 * A day of the seven-day sign-in strip: its state (1 signed, -1 not yet) and its number (1 to 7).
 */
public class SigninBean {

    /**
     * Set once in the constructor; there are no setters.
     */
    private int state;
    private int number;

    public SigninBean(int state, int number) {
        this.state = state;
        this.number = number;
    }

    public int getState() {
        return state;
    }

    public int getNumber() {
        return number;
    }
}

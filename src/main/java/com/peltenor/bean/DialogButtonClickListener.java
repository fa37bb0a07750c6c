/*
 * Abstract callback pair; subclasses implement cancle and positive for a dialog's two buttons.
 */
package com.peltenor.bean;

public abstract class DialogButtonClickListener {
    /**
     * 取消按钮事件监听
     */
    public abstract void cancle();

    /**
     * 确定按钮事件监听，子类都需要实现此事件
     */
    public abstract void positive();
}

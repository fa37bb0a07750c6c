/*
 * Event carrying the deleted ZdItemBean item in a public field.
 */
package com.peltenor.bean;

/**
 * 动态条目删除事件
 */
public class DelEvent {
    public ZdItemBean bean;
    public DelEvent(ZdItemBean bean){
        this.bean = bean;
    }
}

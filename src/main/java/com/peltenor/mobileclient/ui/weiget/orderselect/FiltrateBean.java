/*
 * A plain holder that FlowPopWindow both reads to build the filter and writes ticks into, so the
 * caller sees the choices in these same objects after confirm.
 */
package com.peltenor.mobileclient.ui.weiget.orderselect;

import java.util.List;

/**
 * A group of the order filter (date, company, amount, status) and its choices.
 */
public class FiltrateBean {

    /**
     * Shown as the group's heading above its tags.
     */
    private String typeName;
    /**
     * May be null; FlowPopWindow then shows the heading alone and skips the group on reset.
     */
    private List<Children> children;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    /**
     * A choice of a group; selected while it is ticked in the filter popup.
     */
    public static class Children {

        private String value;
        /**
         * False by default; each tap on the tag flips it, and reset clears it.
         */
        private boolean selected;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

/*
 * Wraps the list of categories, each an int id and a name, all read-only; an unset list is null
 * rather than empty.
 */
package com.peltenor.mobileclient.model.JiZhang;

import java.util.List;

/**
 * The categories an expense or income entry can be filed under.
 */
public class JiZhangGridSelectData {
    private List<TallyClazzBean> tallyClazz;

    public List<TallyClazzBean> getTallyClazz() {
        return tallyClazz;
    }

    public static class TallyClazzBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

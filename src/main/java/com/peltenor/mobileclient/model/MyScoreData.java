/*
 * Holds the points page in three parts: the running total, the sign-in state with a seven-day
 * table of rewards, and two task lists that share NoviceTaskBean. Totals, streak and task points
 * arrive as text while the weekly table is ints, so mixing them needs parsing. Flags differ in
 * type too: isFirstSign is a boolean, but a task's isFinished is a string.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The points page: the total, the sign-in week and the tasks.
 */
public class MyScoreData {
    private String totalIntegral;
    private SignTaskBean signTask;

    /** One-time tasks for new users. */
    private List<NoviceTaskBean> noviceTask;

    /** Daily tasks, shaped as the novice ones. */
    private List<NoviceTaskBean> everydayTask;

    public String getTotalIntegral() {
        return totalIntegral;
    }

    public SignTaskBean getSignTask() {
        return signTask;
    }

    public List<NoviceTaskBean> getNoviceTask() {
        return noviceTask;
    }

    public List<NoviceTaskBean> getEverydayTask() {
        return everydayTask;
    }

    public static class SignTaskBean {
        /** Days signed in a row, as text. */
        private String hasSignedDays;

        /** True when this visit made today's sign-in. */
        private boolean isFirstSign;

        /** The points today's sign-in gave. */
        private String currentSignIntegral;

        /**
         * Day 1 of the week reads getOne and day 7 getSeven; with no array, picking a day by its
         * number needs a switch over 1 to 7.
         */
        private SignTaskConfListBean signTaskConfList;

        public String getHasSignedDays() {
            return hasSignedDays;
        }

        /**
         * The getter for isFirstSign; an unset value is false.
         */
        public boolean isIsFirstSign() {
            return isFirstSign;
        }

        public String getCurrentSignIntegral() {
            return currentSignIntegral;
        }

        public SignTaskConfListBean getSignTaskConfList() {
            return signTaskConfList;
        }
    }

    /**
     * The points each day of the sign-in week gives.
     */
    public static class SignTaskConfListBean {
        /**
         * An unset day reads as 0 points.
         */
        private int one;
        private int two;
        private int three;
        private int four;
        private int five;
        private int six;
        private int seven;

        public int getOne() {
            return one;
        }

        public int getTwo() {
            return two;
        }

        public int getThree() {
            return three;
        }

        public int getFour() {
            return four;
        }

        public int getFive() {
            return five;
        }

        public int getSix() {
            return six;
        }

        public int getSeven() {
            return seven;
        }
    }

    public static class NoviceTaskBean {
        private String taskCode;
        private String taskName;
        /**
         * Text, unlike the int sign-in table.
         */
        private String taskIntegral;
        private String taskDesc;

        /** "true" once done. */
        private String isFinished;

        /** The task's icon ("icon_01"...). */
        private String bannerName;

        public String getTaskCode() {
            return taskCode;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskIntegral() {
            return taskIntegral;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        /**
         * Test it with "true".equals(isFinished), which is false for null, or with
         * Boolean.parseBoolean, which ignores case.
         */
        public String getIsFinished() {
            return isFinished;
        }

        /**
         * Turning a name such as "icon_01" into a drawable takes a lookup like
         * Resources.getIdentifier, which returns 0 when no such resource exists.
         */
        public String getBannerName() {
            return bannerName;
        }
    }
}

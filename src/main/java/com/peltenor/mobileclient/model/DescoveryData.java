/*
 * Models the discovery tab's reply as five lists. Two hold PlantingImage banners, two hold Jingang
 * grid entries, and one holds WelfareImage items, each element being a nested static class. Every
 * list stays null when the reply lacks it, and there are no setters, so an instance carries only
 * what was parsed. A banner holds its own link and link type. A WelfareImage reaches its landing
 * page through a nested WelfareImageInfo.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The welfare (discovery) tab's page: banners, icon grids and welfare items.
 */
public class DescoveryData {
    /** The main banner. */
    private List<PlantingImage> banner;

    /** The top icon grid. */
    private List<Jingang> jingang;

    /** The middle grid, items shaped as the top grid's. */
    private List<Jingang> cipian;

    /** The hot-recommend list. */
    private List<WelfareImage> welfareImage;

    /** The small banner at the top. */
    private List<PlantingImage> plantingImage;

    public List<PlantingImage> getBanner() {
        return banner;
    }

    public List<Jingang> getJingang() {
        return jingang;
    }

    /**
     * Returns the middle grid, which reuses Jingang, so both grids are read through the same
     * getters.
     */
    public List<Jingang> getCipian() {
        return cipian;
    }

    public List<WelfareImage> getWelfareImage() {
        return welfareImage;
    }

    public List<PlantingImage> getPlantingImage() {
        return plantingImage;
    }

    /**
     * A banner picture and where a tap on it leads.
     */
    public static class PlantingImage {
        private String imageUrl;
        private String title;

        /** A web page, or a ".json" ad descriptor. */
        private String linkPath;

        /** "INNER" opens in the app, "OUTER" is an ad. */
        private String linkType;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getLinkPath() {
            return linkPath;
        }

        public String getLinkType() {
            return linkType;
        }
    }

    /**
     * A grid entry.
     */
    public static class Jingang {
        private String name;
        /** The entry's icon. */
        private String imageUrl;
        /**
         * The target of a tap on the entry. Unlike PlantingImage, a grid entry carries no link
         * type beside it.
         */
        private String linkUrl;
        private String uuid;
        private String area;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getUuid() {
            return uuid;
        }

        public String getArea() {
            return area;
        }
    }

    /**
     * A welfare entry.
     */
    public static class WelfareImage {
        private String title;
        private String imageUrl;
        private WelfareImageInfo welfareImageInfo;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * A welfare entry's landing page sits one level down. Read
         * getWelfareImageInfo().getLandingURL() only after checking the info object for null.
         */
        public WelfareImageInfo getWelfareImageInfo() {
            return welfareImageInfo;
        }
    }

    /**
     * The same single field as AdData, nested here for welfare entries.
     */
    public static class WelfareImageInfo {
        private String landingURL;

        public String getLandingURL() {
            return landingURL;
        }
    }
}

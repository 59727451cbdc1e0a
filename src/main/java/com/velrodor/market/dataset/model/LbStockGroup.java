/*
 * Collects the content lists tied to one group: announcements, concepts, factors, items, modules,
 * news, plates, pools and themes, each its own nested type and each null until set.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class LbStockGroup implements Serializable {
    public List<Announcement> announcements;
    public List<Concept> concepts;
    public List<ZnFactor> factors;
    public List<GroupItem> items;
    public List<Module> modules;
    public List<News> news;
    public List<Plate> plates;
    public List<ZnPool> pools;
    public List<ZnTheme> themes;

    public static class Announcement implements Serializable {
        public String content;
        public String name;
        public int type;
        public String url;
    }

    /**
     * Concept, Module and Plate each hold only a name, yet as distinct types they cannot be stored
     * in each other's lists.
     */
    public static class Concept implements Serializable {
        public String name;
    }

    /**
     * setCode is an int here, while AhStock and BrokerQueueInfo hold it as a short.
     */
    public static class GroupItem implements Serializable {
        public String code;
        public String name;
        public int setCode;
        public String theme;
    }

    public static class Module implements Serializable {
        public String name;
    }

    /**
     * date is a string, so sorting news by it compares text rather than numbers.
     */
    public static class News implements Serializable {
        public String date;
        public String source;
        public String title;
        public String url;
    }

    public static class Plate implements Serializable {
        public String name;
    }

    public static class ZnFactor implements Serializable {
        public String factorName;
        public String factorType;
        public String text;
        public String url;
    }

    public static class ZnPool implements Serializable {
        public String poolName;
        public String text;
        public int type;
        public String url;
    }

    /**
     * Pairs blkCode and a short blkMarket with block and factory names and free text.
     */
    public static class ZnTheme implements Serializable {
        public String blkCode;
        public short blkMarket;
        public String blockName;
        public String factoryName;
        public String text;
    }
}

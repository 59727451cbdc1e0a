/*
 * Flattens four protocol record kinds (news, announcement, report and viewpoint) into one display
 * model, so a single list type can hold every news-like search group. Each constructor fills only
 * the fields its source carries and leaves the rest at their defaults of null or 0. Publish times
 * arrive in seconds and are stored in milliseconds. Content and tags are built only when their
 * text is non-empty.
 */
package com.velrodor.search.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.velrodor.taf.protocol.FCS.Announcement;
import com.velrodor.taf.protocol.FCS.News;
import com.velrodor.taf.protocol.FCS.Report;
import com.velrodor.taf.protocol.FCS.TagInfo;
import com.velrodor.taf.protocol.FCS.Viewpoint;

import java.util.List;

public class NewsItem {

    /**
     * Copied from the source record for every kind; the provider also files each list under its
     * own numeric group key.
     */
    public int type;
    public String id;
    public long pubTime;
    public HighlightedText title;
    public HighlightedText content;
    public String source;
    public String skipUrl;

    /**
     * Filled only by the announcement and report constructors; impactTag holds an announcement's
     * impact or a report's rate.
     */
    public String annType;
    public NewsTag impactTag;
    public NewsTag rateChangeTag;
    public double lowPrice;
    public double higherPrice;

    /**
     * Filled only from a viewpoint.
     */
    public String adviserPortraitUrl;
    public String adviserName;
    public String adviserUrl;

    public List<InvestAdviserItem> advisers;

    /**
     * Leaves every field at its default.
     */
    public NewsItem() {
    }

    NewsItem(News news) {
        this.type = news.type;
        this.id = news.id;
        // The long literal keeps the multiplication in long arithmetic; for example, 1700000000
        // seconds becomes 1700000000000 ms.
        this.pubTime = news.pubTime * 1000L;
        this.title = new HighlightedText(news.title);
        if (news.content != null && !TextUtils.isEmpty(news.content.text)) {
            this.content = new HighlightedText(news.content);
        }
        this.source = news.src;
        this.skipUrl = news.skipUrl;
    }

    NewsItem(Announcement announcement) {
        this.type = announcement.type;
        this.id = announcement.id;
        this.annType = announcement.annType;
        this.title = new HighlightedText(announcement.title);
        if (announcement.content != null && !TextUtils.isEmpty(announcement.content.text)) {
            this.content = new HighlightedText(announcement.content);
        }
        this.pubTime = announcement.pubTime * 1000L;
        if (announcement.impact != null && !TextUtils.isEmpty(announcement.impact.tagName)) {
            this.impactTag = new NewsTag(announcement.impact);
        }
        this.skipUrl = announcement.skipUrl;
    }

    NewsItem(Report report) {
        this.type = report.type;
        this.id = report.id;
        this.title = new HighlightedText(report.title);
        if (report.content != null && !TextUtils.isEmpty(report.content.text)) {
            this.content = new HighlightedText(report.content);
        }
        // For reports, source is taken from the publishing agency field.
        this.source = report.pubAngency;
        this.pubTime = report.pubTime * 1000L;
        if (report.rate != null && !TextUtils.isEmpty(report.rate.tagName)) {
            // The report rate fills the same impactTag slot as an announcement's impact, so a view
            // reads one field for either kind.
            this.impactTag = new NewsTag(report.rate);
        }

        if (report.rateChange != null && !TextUtils.isEmpty(report.rateChange.tagName)) {
            this.rateChangeTag = new NewsTag(report.rateChange);
        }
        this.lowPrice = report.lowPrice;
        this.higherPrice = report.higherPrice;
        this.skipUrl = report.skipUrl;
    }

    NewsItem(Viewpoint viewpoint) {
        this.type = viewpoint.type;
        this.id = viewpoint.id;
        this.title = new HighlightedText(viewpoint.title);
        if (viewpoint.content != null && !TextUtils.isEmpty(viewpoint.content.text)) {
            this.content = new HighlightedText(viewpoint.content);
        }
        this.adviserPortraitUrl = viewpoint.adviserPortrailUrl;
        this.adviserName = viewpoint.adviserName;
        this.pubTime = viewpoint.pubTime * 1000L;
        this.adviserUrl = viewpoint.adviserUrl;
        this.skipUrl = viewpoint.skipUrl;
    }

    public static class NewsTag {
        public String name;
        public int color;

        NewsTag(TagInfo tagInfo) {
            this.name = tagInfo.tagName;
            try {
                // Color.parseColor throws on text it cannot parse, which leaves color at 0, a
                // fully transparent color int.
                this.color = Color.parseColor(tagInfo.color);
            } catch (Exception e) {
                // invalid color: keep the default value
            }
        }
    }
}

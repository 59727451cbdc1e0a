/*
 * Feeds a view pager one web page fragment per title, with page count and titles from titles. The
 * fragment address comes from currentUrls, while getUrl reports from urls, so the two lists can
 * differ. Pages are built only when the pager asks for them, so setUrl affects only pages created
 * after the call.
 */
package com.velrodor.advisor.message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velrodor.common.webview.WebViewPageFragment;

import java.util.List;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<String> urls;
    private List<String> currentUrls;


    public MessagePagerAdapter(FragmentManager fm, List<String> titles, List<String> urls, List<String> originUrls) {
        super(fm);
        // currentUrls is the originUrls list, so setUrl also changes the caller's list.
        this.titles = titles;
        this.urls = urls;
        this.currentUrls = originUrls;
    }

    @Override
    public int getCount() {
        // A null title list gives an empty pager, whatever the URL lists hold.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        if (titles != null && position >= 0 && position < titles.size()) {
            title = titles.get(position);
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        // No range check: currentUrls must hold an entry for every title index.
        return WebViewPageFragment.newInstance(currentUrls.get(position));
    }

    public String getUrl(int position) {
        // Null for a missing list or an index outside it.
        String url = null;
        if (null != urls && position >= 0 && position < urls.size()) {
            return urls.get(position);
        }
        return url;

    }

    public void setUrl(int position, String url) {
        // Indexes outside currentUrls are ignored silently.
        if (null != currentUrls && position >= 0 && position < currentUrls.size()) {
            currentUrls.set(position, url);
        }
    }
}

/*
 * Base list adapter that holds a list of items and one row layout id. Its getView gets a row
 * through ViewHolder.obtain, runs createItemView only when there is no recycled view, then runs
 * bindView for every display. Subclasses supply bindView.
 */
package lthj.exchangestock.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.utils.ViewHolder;

public abstract class BaseDataAdapter<T> extends BaseAdapter {

    protected List<T> items;
    private int layoutId;
    protected Context context;

    public BaseDataAdapter(List<T> items, int layoutId) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutId = layoutId;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No context is passed to the constructor, so it is taken from the first parent view.
        if (context == null) {
            context = parent.getContext();
        }
        ViewHolder viewHolder = ViewHolder.obtain(context, convertView, layoutId);
        // createItemView runs only for new rows. bindView runs for recycled rows too, so it must
        // reset every value it shows.
        if (convertView == null) {
            createItemView(position, parent, viewHolder, getItem(position));
        }

        bindView(position, parent, viewHolder, getItem(position));
        return viewHolder.getRootView();
    }

    /**
     * 当没有需要可重用View的时候调用
     */
    protected void createItemView(int position, ViewGroup parent, ViewHolder holder, T item) {
    }

    /**
     * View展示的时候调用
     */
    protected abstract void bindView(int position, ViewGroup parent, ViewHolder holder, T item);
}

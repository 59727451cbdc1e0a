/*
 * Abstract base for the market list adapters: subclasses expose rows through getItem and
 * getItemList, and a click listener kept in the public mListener field receives the whole list
 * together with the clicked position.
 */
package com.velrodor.market.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;

/**
 * 行情系统应用中recyclerView的Adapter类的基类
 *
 */
public abstract class MarketBaseRecyclerAdapter extends RecyclerView.Adapter {
    public OnItemClickListener mListener;

    abstract UPMarketData getItem(int position);

    public abstract ArrayList<UPMarketData> getItemList();

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * recyclerView设置的ItemClick监听
         *
         * @param dataList 点击项所属于的数据列表
         * @param which    点击项所处的位置
         */
        void onItemClick(ArrayList<UPMarketData> dataList, int which);
    }
}

/*
 * Event wrapping one BaseQuickAdapter item click: the adapter, the clicked view and its position.
 * It also carries a flag that is passed in as hasMore and stored as isHasMore; the constructor
 * stores all four values as given.
 */
package com.jaltevia.android.webApp.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ItemClickEvent {
    public BaseQuickAdapter<?, ?> adapter;
    public View view;
    public int position;
    public boolean isHasMore;
    public ItemClickEvent(BaseQuickAdapter<?, ?> adapter, View view, int position, boolean hasMore) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.isHasMore = hasMore;
    }
}

package com.company.common.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.List;

/**
 * RBAdapter with one layout per item type: subclasses register them in registerItemTypes and
 * give each item its type in getItemType.
 */
public abstract class RBMultiAdapter<T> extends RBAdapter<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public RBMultiAdapter(Context context, List<T> data) {
        super(context, data);
        registerItemTypes();
    }

    protected abstract void registerItemTypes();

    public abstract int getItemType(T item, int position);

    protected void addItemType(int type, int layoutId) {
        mLayouts.put(type, layoutId);
    }

    @Override
    protected int getDataItemViewType(int position) {
        return getItemType(mData.get(position), position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }
}

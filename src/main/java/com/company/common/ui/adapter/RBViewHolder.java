/*
 * Caches each findView result per id, so later lookups of the same view skip findViewById; the
 * setter methods return the holder for chaining.
 */
package com.company.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder of RBAdapter: looks up and caches the views of one row.
 */
public class RBViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RBViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int viewId) {
        // A cached null looks the same as no entry, so a missing view is searched for again on
        // each call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is used, for example setText on an id that belongs to an ImageView.
        return (V) view;
    }

    public <V extends View> V getView(int viewId) {
        return findView(viewId);
    }

    public <V extends View> V getV(int viewId) {
        return findView(viewId);
    }

    public RBViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public RBViewHolder setViewText(int viewId, CharSequence text) {
        return setText(viewId, text);
    }

    public RBViewHolder setViewTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public RBViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        findView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }
}

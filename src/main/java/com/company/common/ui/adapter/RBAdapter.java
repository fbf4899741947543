/*
 * Adapter positions run header row first, then one row per data item, then the footer row, and
 * each wrapper row is present only when it holds a view. getItemViewType gives the two reserved
 * types to the wrapper rows and asks getDataItemViewType for data rows. onCreateViewHolder reuses
 * the wrapper layouts for reserved types and inflates getLayoutId for the others, and
 * onBindViewHolder hands data rows to onInflateData with the header offset removed. Click handling
 * converts adapter positions back to data positions in the same way.
 */
package com.company.common.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with one row layout; subclasses fill a row in
 * onInflateData. Header and footer views sit in one header row and one footer row.
 */
public abstract class RBAdapter<T> extends RecyclerView.Adapter<RBViewHolder> {

    /**
     * Reserved view types. A data row type from getDataItemViewType equal to either one would be
     * handled as a header or footer row.
     */
    public static final int HEADER_VIEW = 0x111;
    public static final int FOOTER_VIEW = 0x333;

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    private int mLayoutId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(RBAdapter adapter, View view, int position);
    }

    public RBAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        // A null list becomes an empty one, so counting and binding need no null check.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
    }

    public RBAdapter(Context context, List<T> data) {
        // Layout id 0 suits only subclasses that override getLayoutId.
        this(context, data, 0);
    }

    protected abstract void onInflateData(RBViewHolder holder, T t, int position);

    /**
     * Layout of a data row of the given view type.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }

    /**
     * View type of a data row.
     */
    protected int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getHeaderLayoutCount() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with header views, three items and footer views: the count is 5, position 0 is
        // HEADER_VIEW, positions 1 to 3 map to data 0 to 2, and position 4 is FOOTER_VIEW.
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (position - headers < mData.size()) {
            return getDataItemViewType(position - headers);
        }
        return FOOTER_VIEW;
    }

    @Override
    public RBViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            View view = viewType == HEADER_VIEW ? mHeaderLayout : mFooterLayout;
            // The same wrapper layout object serves every header or footer holder, and a view can
            // have only one parent, so it is taken off any earlier holder before reuse.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RBViewHolder(view);
        }
        final RBViewHolder holder = new RBViewHolder(mInflater.inflate(getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is -1 while the holder has no position, which stays negative
                // after the header offset is removed, so no click is reported then.
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(RBAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RBViewHolder holder, int position) {
        // Wrapper rows already hold their views and have no data item to bind.
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        onInflateData(holder, mData.get(dataPosition), dataPosition);
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public int getHeaderLayoutCount() {
        // There is at most one header row however many header views were added, and an emptied
        // wrapper counts as no row.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // Created on first use; all header views stack vertically inside it.
            mHeaderLayout = newWrapperLayout();
        }
        mHeaderLayout.addView(header);
        // A full refresh, since adding the first view inserts a row at position 0 and shifts every
        // data row down.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newWrapperLayout();
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private LinearLayout newWrapperLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams because the wrapper is the item view itself: full width and as
        // tall as its children.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}

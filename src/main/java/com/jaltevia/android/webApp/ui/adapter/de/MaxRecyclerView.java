/*
 * A RecyclerView that always measures its height against an AT_MOST bound far larger than any
 * screen. Inside a scrolling parent, it therefore takes the height of all its rows.
 */
package com.jaltevia.android.webApp.ui.adapter.de;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MaxRecyclerView extends RecyclerView
{

	public MaxRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MaxRecyclerView(Context context)
	{
		super(context);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec)
	{
		// 以最大高度测量，使嵌套时能展示全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by two because a MeasureSpec packs its mode into the top two
		// bits of the int, which leaves 30 bits for the size.
		super.onMeasure(widthSpec, expandSpec);
	}
}

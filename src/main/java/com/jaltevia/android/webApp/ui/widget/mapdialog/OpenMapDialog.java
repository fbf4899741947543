/*
 * Shows a dialog listing map entries, anchored to the bottom and full width. Tapping an entry
 * reports its position and entry to OnMapSelectListener and closes the dialog, while the close
 * button only closes it. initViews must run before initAdapter, because the adapter is bound to
 * the RecyclerView that initViews looks up.
 */
package com.jaltevia.android.webApp.ui.widget.mapdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.MapDhEntity;
import com.jaltevia.android.webApp.ui.adapter.OpenMapAdapter;

import java.util.List;

public class OpenMapDialog extends Dialog implements View.OnClickListener{
    private TextView closeButton;
    private RecyclerView recyclerView;
    private Context context;

    private OnMapSelectListener listener;
    private OpenMapAdapter adapter;
    private List<MapDhEntity> entities;

    /**
     * Only stores the arguments; the views are built in onCreate when the dialog is first shown.
     */
    public OpenMapDialog(@NonNull Context context, List<MapDhEntity>entities, OnMapSelectListener listener) {
        super(context, R.style.Dialog_Order_Map_Transparent);
        this.context = context;
        this.listener = listener;
        this.entities = entities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_other_map);
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new OpenMapAdapter();
        recyclerView.setAdapter(adapter);
        // With null or empty entities the dialog closes as soon as it is shown (a dismiss inside
        // onCreate does nothing, as the dialog isn't showing yet), and no item click listener is set.
        if (entities!=null&&entities.size()>0){
            adapter.setNewData(entities);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the entry at the tapped position from the adapter's current data;
                    // listener must be non-null.
                    MapDhEntity entity = (MapDhEntity) adapter.getData().get(position);
                    listener.onMapSelected(position,entity);
                    dismiss();
                }
            });
        }else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    private void initViews() {
        closeButton = (TextView) findViewById(R.id.dialog_map_open_close);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_map_open_recycle);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        closeButton.setOnClickListener(this);
        // The window is adjusted after setContentView so that the dialog sits at the bottom edge
        // and spans the full width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_map_open_close:
                this.dismiss();
                break;
        }
    }

    /**
     * 点击选中的回调接口。
     */
    public interface OnMapSelectListener {
        /**
         * The first argument receives the tapped list position.
         */
        void onMapSelected(int type,MapDhEntity entity);
    }

}

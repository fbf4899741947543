/*
 * Lists PhoneSelfBean entries and picks a layout for each entry from the bean's item type.
 * getItemViewType reports that type, createItemViewHolder inflates the matching layout, and
 * bindItem switches on the same type to fill the name and icon views of that layout. Types 0 and 2
 * share the detection layout and its view ids, while type 1 uses the progress layout with its own
 * ids.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;

import java.util.ArrayList;

public class PhoneSelfAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, and getItemCount and getItemViewType read it directly. It must not be
     * null, and the caller has to notify the adapter after changing it.
     */
    private ArrayList<PhoneSelfBean> data;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((PhoneViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PhoneSelfAdapter2(Context context, ArrayList<PhoneSelfBean> datas) {
        this.context = context;
        this.data = datas;
    }

    @NonNull
    public PhoneViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_detetion_adapter, parent, false);
            return new PhoneViewHolder(inflate);
        } else if (viewType == 1) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_progress_adapter, parent, false);
            return new PhoneViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_detetion_adapter, parent, false);
            return new PhoneViewHolder(inflate);
        }
    }

    public void bindItem(@NonNull PhoneViewHolder holder, int position) {
        // The type is read again from the bean, not from the holder, so it must match what
        // getItemViewType returned for this position. Otherwise findViewById looks for ids that
        // the inflated layout lacks, returns null, and setText throws.
        PhoneSelfBean phoneSelfBean = data.get(position);
        switch (phoneSelfBean.getItemType()){
            case 0:
                TextView itemText = (TextView) holder.itemView.findViewById(R.id.phone_adapter_name);
                itemText.setText(phoneSelfBean.name);
                ImageView itemImage = (ImageView) holder.itemView.findViewById(R.id.phone_adapter_head);
                // iconRes is passed as a drawable resource id, so it must name an existing
                // drawable.
                itemImage.setImageResource(phoneSelfBean.iconRes);
                break;
            case 1:
                TextView itemProgressText = (TextView) holder.itemView.findViewById(R.id.item_phone_progress_text);
                itemProgressText.setText(phoneSelfBean.name);
                ImageView itemProgressImage = (ImageView) holder.itemView.findViewById(R.id.item_phone_progress_image);
                itemProgressImage.setImageResource(phoneSelfBean.iconRes);
                break;
            case 2:
                TextView itemText2 = (TextView) holder.itemView.findViewById(R.id.phone_adapter_name);
                itemText2.setText(phoneSelfBean.name);
                ImageView itemImage2 = (ImageView) holder.itemView.findViewById(R.id.phone_adapter_head);
                itemImage2.setImageResource(phoneSelfBean.iconRes);
                break;
            // Types outside 0 to 2 leave the holder's views as they were inflated, or as a
            // recycled holder of the same type left them.
            default:
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean's type drives both the layout choice and the binding; for example, a bean of
        // type 1 gets item_phone_progress_adapter.
        return data.get(position).getItemType();
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder {
        public PhoneViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Binds home-page appraisal items to RecyclerView rows with an optional header at position 0, and
 * lets long appraisal text be expanded and collapsed. getItemCount and getItemViewType count the
 * header as an extra row. createItemHolder picks the header view or inflates the row layout, and
 * bindItemHolder maps the adapter position back to an items index before filling the row. Expanded
 * state lives in each item's appraiseOpen flag, so a click on the toggle flips that flag and calls
 * notifyDataSetChanged to run binding again. Margins are dp values converted with SizeUtils, and
 * addHeader may be called only once.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.util.DateUtil;

import java.util.List;

public class HomeExpandableAppraiseAdapter extends RecyclerView.Adapter {


    /**
     * May be null; getItemCount then counts zero data rows and bindItemHolder binds nothing.
     */
    List<HomePageResponse.DataBean.ListBean.ItemsBean> items;
    private Context context;

    /**
     * Distinct view type ids that getItemViewType returns and createItemHolder tests to choose
     * between the header and a data row.
     */
    private int typeItem=1000;
    private int typeHeader=1001;

    public HomeExpandableAppraiseAdapter(Context context, List<HomePageResponse.DataBean.ListBean.ItemsBean> items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<HomePageResponse.DataBean.ListBean.ItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<HomePageResponse.DataBean.ListBean.ItemsBean> getItems() {
        return items;
    }

    /**
     * The header type reuses the single headerView, which addHeader must have set first.
     */
    public ExpandableAppraiseHolder createItemHolder(ViewGroup itemParent, int viewType){
        if(viewType == typeHeader){
            return new ExpandableAppraiseHolder(headerView);
        }else{
            View itemView = LayoutInflater
                    .from(itemParent.getContext())
                    .inflate(R.layout.list_item_home_appraise_ll_adapter2,itemParent,false);
            ExpandableAppraiseHolder holder = new ExpandableAppraiseHolder(itemView);
            int width = ScreenUtils.getScreenWidth();
            return holder;
        }
    }

    /**
     * With a header present, adapter position 1 reads items index 0; the header row itself gets no
     * data.
     */
    public  void  bindItemHolder(final ExpandableAppraiseHolder holder, int pos){
        // Marks every holder bound here as not recyclable, so RecyclerView does not return it to
        // its pool for reuse at another position.
        holder.setIsRecyclable(false);
        if(!isHeaderPosition(pos)){
            if(hasHeader()){
                pos = pos-1;
            }
            if(this.items != null && this.items.size()>0){
                // A 10dp left margin goes only on the first row and a 12dp right margin only on
                // the last row, so a single-item list gets both; stars are spaced 2dp apart.
                int itemmagin = SizeUtils.dp2px(10);
                int itemStarWidth = SizeUtils.dp2px(2);
                int itemmaginleft = 0;
                int itemmaginright = 0;
                //动态设置margin left
                if(pos==0){
                    itemmaginleft = itemmagin;
                }
                //动态设置margin right
                if(pos == getItems().size()-1){
                    itemmaginright = SizeUtils.dp2px(12);
                }
                //最外层RelativeLayout
                RelativeLayout cell = (RelativeLayout) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter);
                // The cell keeps wrap-content size in both directions, with no computed width.
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setMargins(itemmaginleft,0,itemmaginright,0);
                cell.setLayoutParams(ll);
                //数据获取
                final HomePageResponse.DataBean.ListBean.ItemsBean item = items.get(pos);
                //TextView
                TextView cell_username = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_username);
                TextView cell_time = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_time);
                TextView cell_address = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_address);
                TextView cell_content = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_content);
                TextView cell_phone = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_phone);
                TextView cell_problem = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_problem);
                final LinearLayout cell_shrink = (LinearLayout)holder.itemView.findViewById(R.id.appraise_txt_status);
                final TextView tv_shrink = (TextView)holder.itemView.findViewById(R.id.appraise_shrink_txt);
                final ImageView iv_shrink = (ImageView)holder.itemView.findViewById(R.id.appraise_shrink_img);
                if(item.appraise != null){
                    //评价
                    String content = StringUtils.formatContent(item.appraise.content);
                    // Only content of 60 or more characters gets the toggle. Shorter or empty
                    // content hides it with INVISIBLE, which keeps its space in the layout.
                    // Collapsed text is capped at 3 lines, and expanded text has no line cap.
                    if(StringUtils.isNotEmpty(content) && content.length() >= 60){
                        cell_shrink.setVisibility(View.VISIBLE);
                        if(item.appraiseOpen){
                            cell_content.setMaxLines(Integer.MAX_VALUE);
                            tv_shrink.setText("收起");
                            iv_shrink.setBackgroundResource(R.drawable.icon_shrink_up);
                        }else{
                            cell_content.setMaxLines(3);
                            tv_shrink.setText("展开");
                            iv_shrink.setBackgroundResource(R.drawable.icon_shrink_down);
                        }
                        //展开/收起
                        cell_shrink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                item.appraiseOpen = !item.appraiseOpen;
                                notifyDataSetChanged();
                            }
                        });

                    }else{
                        cell_shrink.setVisibility(View.INVISIBLE);
                    }
                    // The text is set after the line cap for both long and short content.
                    cell_content.setText(content);
                    //评价时间
                    if(item.appraise.appraiseTime > 0){
                        cell_time.setText(StringUtils.objectToText(DateUtil.formatDateOnly(item.appraise.appraiseTime)));
                    }
                    //设置星星
                    LinearLayout ll_xx = (LinearLayout)holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_xx);
                    // Cleared before adding so each bind shows exactly five stars; star j is
                    // selected when j is at most the rating, so 4 gives four selected and one
                    // grey.
                    ll_xx.removeAllViews();
                    for (int j= 1; j < 6 ; j++){
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // 设置每个素材图的间距
                        param.setMargins(itemStarWidth, 0, 0, 0);
                        imageView.setLayoutParams(param);
                        if (j <= item.appraise.appraise){
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_appraise_adapter_xx_select));
                        }else{
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_appraise_adapter_xx_g));
                        }
                        ll_xx.addView(imageView);
                    }
                }
                // The username is set whenever a user exists, and the first space-separated part
                // of a non-empty cityName becomes the address.
                if(item.user != null){
                    cell_username.setText(StringUtils.toText(item.user.userName));
                    if(StringUtils.isNotEmpty(item.user.cityName)){
                        String[] ss = item.user.cityName.split(" ");
                        if(ss != null  && ss.length>0){
                            cell_address.setText(StringUtils.objectToText(ss[0]));
                        }
                    }
                }

                //手机型号
                cell_phone.setText(item.title);
                //问题现在显示故障解决项目的第一个
                cell_problem.setText("");
                // The problem text is reset to blank, then filled from the first entry of items
                // when one exists.
                if( item.items != null && item.items.size()>0){
                    cell_problem.setText(item.items.get(0).solution);
                }
            }
        }else{
            TextView tvfive = (TextView) holder.itemView.findViewById(R.id.tv_five_head);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder returns only ExpandableAppraiseHolder instances.
        bindItemHolder((ExpandableAppraiseHolder) holder,position);
    }

    class ExpandableAppraiseHolder extends RecyclerView.ViewHolder{
        private ExpandableAppraiseHolder(View itemView) {
            super(itemView);

        }
    }
    private View headerView;

    /**
     * 添加头部
     * @param headerView
     */
    public void addHeader(View headerView){
        // A second call throws IllegalStateException; otherwise the header gets wrap-content width
        // and full height, and notifyItemInserted(0) moves every data row down by one.
        if(hasHeader()){throw new IllegalStateException("hearview has already exists!");
        }else{
            headerView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.headerView = headerView;
            notifyItemInserted(0);
        }
    }

    @Override
    public int getItemCount() {
        // Data size plus one when a header exists; a null list counts as zero.
        int itemCount = (items == null)?0:items.size();
        if(headerView != null){
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if(isHeaderPosition(position)){
            return typeHeader;
        }
        return typeItem;
    }

    private boolean hasHeader(){
        return headerView != null;
    }

    /**
     * Position 0 means the header only after addHeader has been called.
     */
    private boolean isHeaderPosition(int pos){
        return hasHeader() && pos == 0;
    }
}

/*
 * Binds home-page appraisal items to RecyclerView rows, with an optional header view held at
 * position 0. getItemCount and getItemViewType count the header as one extra row. createItemHolder
 * wraps the header or inflates a row layout depending on view type, and bindItemHolder shifts the
 * position back by one when a header exists before reading items. Each row's width and margins are
 * sized from the scale value given to the constructor, and its star row is rebuilt from the
 * rating. Its text fields are cleared and refilled on every bind, and addHeader may be called only
 * once.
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
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.util.DateUtil;
import com.jaltevia.android.webApp.utils.home.CouponUtils;

import java.util.List;

public class HomeAppraiseAdapter extends RecyclerView.Adapter {


    /**
     * Shared with callers through getItems and may be null; getItemCount then counts zero data
     * rows and bindItemHolder binds nothing.
     */
    List<HomePageResponse.DataBean.ListBean.ItemsBean> items;
    //屏幕宽度
    private int scale;
    private Context context;

    /**
     * Distinct view type ids returned by getItemViewType and tested in createItemHolder to tell
     * data rows from the header row.
     */
    private int typeItem=1000;
    private int typeHeader=1001;

    public HomeAppraiseAdapter(Context context, List<HomePageResponse.DataBean.ListBean.ItemsBean> items, int scale) {
        this.items = items;
        this.scale = scale;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row; the header, if any, stays at position 0.
     */
    public void setItems(List<HomePageResponse.DataBean.ListBean.ItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<HomePageResponse.DataBean.ListBean.ItemsBean> getItems() {
        return items;
    }

    /**
     * The header type returns a holder around the single headerView, so addHeader must have set
     * that view before a header row is created.
     */
    public HomeAppraiseHolder createItemHolder(ViewGroup itemParent, int viewType){
        if(viewType == typeHeader){
            return new HomeAppraiseHolder(headerView);
        }else{
            View itemView = LayoutInflater
                    .from(itemParent.getContext())
                    .inflate(R.layout.list_item_home_appraise_ll_adapter,itemParent,false);
            HomeAppraiseHolder holder = new HomeAppraiseHolder(itemView);
            int width = ScreenUtils.getScreenWidth();
            return holder;
        }
    }

    /**
     * Binds one adapter position; with a header, adapter position 3 reads items index 2, and the
     * header row itself gets no data.
     */
    public  void  bindItemHolder(HomeAppraiseHolder holder,int pos){
        if(!isHeaderPosition(pos)){
            if(hasHeader()){
                pos = pos-1;
            }
            if(items != null && items.size()>0){
                // Sizes are given in units of a 375-wide design and divided by 375 through
                // CouponUtils.divide, so with scale 750 the 337 width becomes 674, the 10 margin
                // 20 and the 2 star gap 4.
                double itemwidth = scale*337.0;
                double itemmagin = scale*10.0;
                double itemStarWidth = scale*2.0;
                itemwidth = CouponUtils.divide(itemwidth,375f,1);
                itemmagin = CouponUtils.divide(itemmagin,375f,1);
                itemStarWidth = CouponUtils.divide(itemStarWidth,375f,1);
                // Only the first row gets a left margin and only the last row a right margin of 12
                // units; a one-item list gets both, and middle rows get neither.
                double itemmaginleft = 0;
                double itemmaginright = 0;
                //动态设置margin left
                if(pos==0){
                    itemmaginleft = itemmagin;
                }
                //动态设置margin right
                if(pos == getItems().size()-1){
                    itemmaginright = scale*12.0;
                    itemmaginright = CouponUtils.divide(itemmaginright,375f,1);
                }
                //最外层LinearLayout
                LinearLayout cell = (LinearLayout) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter);
                // RelativeLayout params are set on the outer LinearLayout cell, fixing its width
                // to the scaled item width and its height to the parent's.
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int)itemwidth,RelativeLayout.LayoutParams.MATCH_PARENT);
                ll.setMargins((int)itemmaginleft,0,(int)itemmaginright,0);
                cell.setLayoutParams(ll);
                //数据获取
                HomePageResponse.DataBean.ListBean.ItemsBean item = items.get(pos);
                //TextView
                TextView cell_username = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_username);
                TextView cell_time = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_time);
                TextView cell_address = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_address);
                TextView cell_content = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_content);
                TextView cell_phone = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_phone);
                TextView cell_problem = (TextView) holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_problem);
                // Cleared first because holders are reused; the code below sets these fields only
                // when appraise or user data exist, so a row without them would otherwise keep an
                // earlier item's text.
                cell_content.setText("");
                cell_time.setText("");
                cell_username.setText("");
                cell_address.setText("");
                ((LinearLayout)holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_xx)).removeAllViews();
                if(item.appraise != null){
                    //评价
                    cell_content.setText(StringUtils.formatContent(item.appraise.content));
                    //评价时间
                    if(item.appraise.appraiseTime > 0){
                        cell_time.setText(StringUtils.objectToText(DateUtil.formatDateOnly(item.appraise.appraiseTime)));
                    }
                    //设置星星
                    LinearLayout ll_xx = (LinearLayout)holder.itemView.findViewById(R.id.item_home_five_list_new_adapter_xx);
                    // Cleared again so that rebinding does not append a second set of stars.
                    ll_xx.removeAllViews();
                    // Adds five stars; star j is selected when j is at most the rating, so a
                    // rating of 3 gives three selected and two grey, 0 or less gives all grey, and
                    // 5 or more all selected.
                    for (int j= 1; j < 6 ; j++){
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // 设置每个素材图的间距
                        param.setMargins((int) itemStarWidth, 0, 0, 0);
                        imageView.setLayoutParams(param);
                        if (j <= item.appraise.appraise){
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_appraise_adapter_xx_select));
                        }else{
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_appraise_adapter_xx_g));
                        }
                        ll_xx.addView(imageView);
                    }
                }
                // The username is set whenever a user exists; the address is set only when
                // cityName is non-empty.
                if(item.user != null){
                    cell_username.setText(StringUtils.toText(item.user.userName));
                    if(StringUtils.isNotEmpty(item.user.cityName)){
                        // Only the first space-separated token is shown, so "A B" displays "A". A
                        // name made only of spaces splits to an empty array and leaves the address
                        // empty.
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
                // A null or empty items list leaves the problem line blank from the reset just
                // above.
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
        bindItemHolder((HomeAppraiseHolder) holder,position);
    }

    class HomeAppraiseHolder extends RecyclerView.ViewHolder{
        private HomeAppraiseHolder(View itemView) {
            super(itemView);
        }
    }
    private View headerView;

    /**
     * 添加头部
     * @param headerView
     */
    public void addHeader(View headerView){
        // A second call throws IllegalStateException. The header gets wrap-content width and full
        // parent height, and notifyItemInserted(0) moves every data row down by one.
        if(hasHeader()){throw new IllegalStateException("hearview has already exists!");
        }else{
            headerView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.headerView = headerView;
            notifyItemInserted(0);
        }
    }

    @Override
    public int getItemCount() {
        // Data size plus one for the header, so a null list with a header still yields one row.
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
     * Position 0 is the header only after addHeader; otherwise position 0 is the first data item.
     */
    private boolean isHeaderPosition(int pos){
        return hasHeader() && pos == 0;
    }
}

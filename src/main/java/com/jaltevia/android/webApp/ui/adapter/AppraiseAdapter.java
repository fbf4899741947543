/*
 * Shows appraisal detail entries in a RecyclerView, with an optional single header view at
 * position 0. When a header exists, each adapter position is mapped to a list index by subtracting
 * one. getItemCount, getItemViewType and bindItem all depend on hasHeader for that offset. The
 * header is registered once through addHeaderView and then reused as the view of the header
 * holder. Ordinary rows inflate a card layout whose width is fixed to nine tenths of the screen
 * width.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.mvp.model.response.AppraiseGoodResponse;

import java.util.List;

public class AppraiseAdapter  extends RecyclerView.Adapter{

        /**
         * These are arbitrary type codes that only need to differ from each other. getItemViewType
         * returns one of them, and createItemViewHolder compares against headerType to decide
         * whether to use the header view.
         */
        private int itemType = 1000;
        private int headerType = 1001;
        List<AppraiseGoodResponse.DataBean.DetailBean>        data;

        /**
         * Stays null until addHeaderView is called. Whether it is set is all that decides if
         * position 0 is the header.
         */
        private View   headerView;


        public AppraiseAdapter(List<AppraiseGoodResponse.DataBean.DetailBean> data) {
            this.data = data;
        }

        /**
         * Replaces the list reference without copying it and redraws every row, header included.
         */
        public void setData(List<AppraiseGoodResponse.DataBean.DetailBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public List<AppraiseGoodResponse.DataBean.DetailBean> getData() {
            return data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * The header type returns a holder around the one stored header view, so that view is
         * never inflated here. For rows, the width is overwritten after inflation: a
         * 1080-pixel-wide screen gives 1080 * 9 / 10 = 972 pixels. The multiply runs before the
         * divide, so no fraction is lost early.
         */
        public AppraiseAdapter.AppraiseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == headerType) {
                return new AppraiseViewHolder(headerView);
            } else {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_five_list_new, parent, false);
                AppraiseViewHolder holder = new AppraiseViewHolder(inflate);
                int screenWidth = ScreenUtils.getScreenWidth();
                // The cast holds because inflating with the RecyclerView as parent and
                // attachToRoot false gives the view the parent's own layout params type.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) inflate.getLayoutParams();
                layoutParams.width = screenWidth * 9 / 10;
                inflate.setLayoutParams(layoutParams);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AppraiseViewHolder) holder, position);
        }

        public void bindItem(AppraiseAdapter.AppraiseViewHolder holder, int position) {
            // Header positions skip data binding. Because of the shift, adapter position 1 reads
            // data index 0 when a header is present.
            if (!isHeaderPosition(position)) {
                if (hasHeader()) {
                    position--;
                }
                // With a null or empty list nothing is bound. In that case getItemCount reports at
                // most the header row anyway.
                if (null != data && data.size() > 0) {
                    AppraiseGoodResponse.DataBean.DetailBean itemData = data.get(position);
                    TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_five_item_people_name);
                    TextView tvNumber = (TextView) holder.itemView.findViewById(R.id.tv_five_item_people_num);
                    TextView tvCity = (TextView) holder.itemView.findViewById(R.id.tv_five_item_people_address);
                    TextView tvSpeak = (TextView) holder.itemView.findViewById(R.id.tv_five_item_people_speak);
                    TextView tvPhone = (TextView) holder.itemView.findViewById(R.id.tv_five_item_people_phone);
                    TextView tvProblem = (TextView) holder.itemView.findViewById(R.id.tv_five_item_people_problem);
                    //小心nullpoint异常
                    tvName.setText(CommonUtil.formatUserName(itemData.user.userName));
                    tvNumber.setText(itemData.appraise.mobile);
                    tvCity.setText(itemData.user.cityName);
                    tvSpeak.setText(CommonUtil.formatContent(itemData.appraise.content));
                    tvPhone.setText(itemData.title);


                    // tvProblem is set only from the first entry in items. With no items it is
                    // cleared.
                    if(null != itemData.items && itemData.items.size() > 0){
                        tvProblem.setText(itemData.items.get(0).name);
                    } else {
                        tvProblem.setText("");
                    }
                }
            } else {
                TextView tvHead = (TextView) holder.itemView.findViewById(R.id.tv_five_head);
            }
        }

        /**
         * Only one header is allowed, and a second call throws IllegalStateException. After the
         * header is stored, notifyItemInserted(0) tells the RecyclerView that every existing row
         * has moved down by one.
         */
        public void addHeaderView(View headerView) {
            if (hasHeader()) {
                throw new IllegalStateException("hearview has already exists!");
            } else {
                //设置头布局的宽高：宽度自适应，高度填满
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.headerView = headerView;
                //第一个item插入了数据，这里需要通知更新
                notifyItemInserted(0);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the count is 1 with a header and 0 without one.
            int count = null == data ? 0 : data.size();
            return hasHeader() ? (count + 1) : count;
        }

        @Override
        public int getItemViewType(int position) {
            return isHeaderPosition(position) ? headerType : itemType;
        }

        private boolean hasHeader() {
            return headerView != null;
        }

        /**
         * Position 0 counts as the header only while a header is set; otherwise it is a normal
         * row.
         */
        private boolean isHeaderPosition(int position) {
            return hasHeader() && position == 0;
        }

        class AppraiseViewHolder extends RecyclerView.ViewHolder {
            private AppraiseViewHolder(View itemView) {
                super(itemView);
            }
        }


}

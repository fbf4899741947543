/*
 * Binds a list of appraisal cards plus a "more" cell, and each item's itemTypeT picks the layout.
 * For a card, onInflateData first clears the text, listeners, toggle and star row left by the
 * holder's last item. It then fills the content, time, a five-star score, the user name, the first
 * word of the city, the title and the first entry's solution. Long content gets an expand/collapse
 * toggle. Its open state lives in the item's appraiseOpen flag, so it survives rebinding, and
 * toggleExpand flips that flag and resizes the text. The margin fields are rewritten on every card
 * bind and serve only as per-bind values.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.company.common.ui.adapter.RBMultiAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.dialog.LogUtil;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.util.DateUtil;
import com.jaltevia.android.webApp.utils.StringUtils;

import java.util.List;

public class AppraiseAdapterT extends RBMultiAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> {
    /**
     * Rewritten on every card bind: 10 dp for position 0 and 0 elsewhere, so this starting value
     * matters only until the first card is bound.
     */
    int leftMargin = SizeUtils.dp2px(10);
    int rightMargin;

    private Context context;
    public AppraiseAdapterT(Context context, List<HomePageResponse.DataBean.ListBean.ItemsBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void registerItemTypes() {
        // Only types 0 and 1 have layouts here, so the itemTypeT returned by getItemType must be
        // one of these two.
        addItemType(0, R.layout.list_item_home_appraise_ll_adapter2);
        addItemType(1, R.layout.list_item_home_appraise_ll_adapter_more);
    }

    @Override
    protected void onInflateData(RBViewHolder helper, final HomePageResponse.DataBean.ListBean.ItemsBean item, int itemPosition) {
        // Type 1 is the "more" cell: a tap opens the web route with a fixed appraisal-list
        // address.
        if (item.itemTypeT == 1) {
            LinearLayout appraiseMores = helper.getV(R.id.appraise_mores);
            appraiseMores.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/web_js")
                            .withString("url", "https://m.jaltevia.com/appraise/list/all")
                            .navigation();
                }
            });
        }else if (item.itemTypeT == 0) {
            // Only the first card gets a left inset; e.g. position 0 gives 10 dp and position 3
            // gives 0.
            if (itemPosition != 0) {
                leftMargin = 0;
            }else {
                leftMargin = SizeUtils.dp2px(10);
            }
            if (itemPosition == getData().size() - 1) {
                rightMargin = 0;
            }else {
                rightMargin = 0;
            }
            RelativeLayout appraiseMores = helper.itemView.findViewById(R.id.txa);
            // A new LayoutParams replaces the view's existing one, so margins from the layout file
            // no longer apply and only the margins set here remain.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(leftMargin,0,rightMargin,0);
            appraiseMores.setLayoutParams(layoutParams);

            // The divider is hidden first and shown again only for position 0, so a reused holder
            // never keeps it visible at another position.
            View view = helper.itemView.findViewById(R.id.line);
            view.setVisibility(View.GONE);
            if (itemPosition == 0) {
                view.setVisibility(View.VISIBLE);
            }
            TextView item_home_five_list_new_adapter_username = helper.itemView.findViewById(R.id.item_home_five_list_new_adapter_username);
            TextView item_home_five_list_new_adapter_time = helper.itemView.findViewById(R.id.item_home_five_list_new_adapter_time);
            TextView item_home_five_list_new_adapter_address = helper.itemView.findViewById(R.id.item_home_five_list_new_adapter_address);
            final TextView item_home_five_list_new_adapter_content = helper.itemView.findViewById(R.id.item_home_five_list_new_adapter_content);
            TextView item_home_five_list_new_adapter_phone = helper.itemView.findViewById(R.id.item_home_five_list_new_adapter_phone);
            TextView item_home_five_list_new_adapter_problem = helper.itemView.findViewById(R.id.item_home_five_list_new_adapter_problem);
            final LinearLayout appraise_txt_status = helper.itemView.findViewById(R.id.appraise_txt_status);
            final TextView appraise_shrink_txt = helper.itemView.findViewById(R.id.appraise_shrink_txt);
            final ImageView appraise_shrink_img = helper.itemView.findViewById(R.id.appraise_shrink_img);
            // These resets run before the appraise null check, so a card without an appraisal
            // shows no stale text, toggle, click listener or stars.
            item_home_five_list_new_adapter_time.setText("");
            item_home_five_list_new_adapter_content.setText("");
            item_home_five_list_new_adapter_content.setOnClickListener(null);
            appraise_txt_status.setVisibility(View.INVISIBLE);
            ((LinearLayout) helper.itemView.findViewById(R.id.item_home_five_list_new_adapter_xx)).removeAllViews();
            // Content, toggle, time and stars all depend on appraise; when it is null the card
            // keeps the cleared state set above.
            if (item.appraise != null) {
                String content = StringUtils.formatContent(item.appraise.content);
                item_home_five_list_new_adapter_content.setText(content);
                item_home_five_list_new_adapter_content.setLines(2);//默认显示2行
                // Content of 40 or more characters shows the toggle at first. The posted check
                // runs after layout, when getLineCount is known, and hides the toggle again if the
                // text takes fewer than two lines. Shorter content never gets the toggle or the
                // click listeners.
                if (StringUtils.isNotEmpty(content) && content.length() >= 40) {
                    appraise_txt_status.setVisibility(View.VISIBLE);
                    item_home_five_list_new_adapter_content.post(new Runnable() {
                        @Override
                        public void run() {
                            //判断内容是够超过两行
                            int lineCount = item_home_five_list_new_adapter_content.getLineCount();
                            LogUtil.log(lineCount+"");
                            if (lineCount < 2) {//不超过两行，按钮不显示
                                appraise_txt_status.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    // Restores the saved expand state from the item, so a card scrolled away and
                    // back stays open or closed as it was.
                    if (item.appraiseOpen) {
                        item_home_five_list_new_adapter_content.setMaxLines(Integer.MAX_VALUE);
                        appraise_shrink_txt.setText("收起");
                        appraise_shrink_img.setBackgroundResource(R.drawable.icon_shrink_up);
                    }else {
                        item_home_five_list_new_adapter_content.setMaxLines(2);
                        appraise_shrink_txt.setText("展开");
                        appraise_shrink_img.setBackgroundResource(R.drawable.icon_shrink_down);
                    }



                    //设置点击监听
                    item_home_five_list_new_adapter_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleExpand(item,item_home_five_list_new_adapter_content,appraise_shrink_txt,appraise_shrink_img);
                        }
                    });
                    // Both the text and the toggle call toggleExpand with this card's views, so a
                    // tap on either switches the same state.
                    appraise_txt_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleExpand(item,item_home_five_list_new_adapter_content,appraise_shrink_txt,appraise_shrink_img);
                        }
                    });
                }else {
                    appraise_txt_status.setVisibility(View.INVISIBLE);
                }


                // A time of 0 or less leaves the time text empty.
                if (item.appraise.appraiseTime > 0) {
                    String date = DateUtil.formatDateTime(item.appraise.appraiseTime);
                    date = StringUtils.toText(date);
                    item_home_five_list_new_adapter_time.setText(date);
                }

                LinearLayout item_home_five_list_new_adapter_xx = helper.itemView.findViewById(R.id.item_home_five_list_new_adapter_xx);
                item_home_five_list_new_adapter_xx.removeAllViews();
                // Five star images are rebuilt on each bind after the container is cleared. Stars
                // 1 up to the score are selected and the rest grey; e.g. a score of 3 gives three
                // selected and two grey, and a score of 0 gives all grey.
                for (int i = 1;i<6;i++) {
                    ImageView ivImageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(SizeUtils.dp2px(2),0,0,0);
                    ivImageView.setLayoutParams(params);
                    if (i <= item.appraise.appraise) {
                        ivImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_appraise_adapter_xx_select));
                    }else {
                        ivImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_appraise_adapter_xx_g));
                    }
                    item_home_five_list_new_adapter_xx.addView(ivImageView);
                }
            }

            // Name and address are cleared before the user check, so a card without a user shows
            // neither.
            item_home_five_list_new_adapter_username.setText("");
            item_home_five_list_new_adapter_address.setText("");
            if (item.user != null) {
                String userName = item.user.userName;
                userName = StringUtils.toText(userName);
                item_home_five_list_new_adapter_username.setText(userName);

                if (StringUtils.isNotEmpty(item.user.cityName)) {
                    String cityname = item.user.cityName;
                    // Only the text before the first space is shown; e.g. a cityName of "X Y"
                    // shows "X".
                    String[] cityArr = cityname.split(" ");
                    if (cityArr.length > 0)
                        item_home_five_list_new_adapter_address.setText(StringUtils.toText(cityArr[0]));
                }

            }

            item_home_five_list_new_adapter_phone.setText(item.title);

            item_home_five_list_new_adapter_problem.setText("");
            // Only the first entry's solution is shown; a null or empty list leaves the text blank
            // from the reset just above.
            if (item.items != null && item.items.size() > 0) {
                item_home_five_list_new_adapter_problem.setText(item.items.get(0).solution);

            }
        }
    }

    @Override
    public int getItemType(HomePageResponse.DataBean.ListBean.ItemsBean item, int itemPosition) {
        // The item's own itemTypeT selects the layout registered in registerItemTypes.
        return item.itemTypeT;
    }

    /**
     * Flips appraiseOpen, then picks the new view state from the current line count rather than
     * from the flag. A text showing exactly two lines is expanded to unlimited lines. Any other
     * count collapses it to two lines, and the label and arrow icon are changed to match.
     */
    private void toggleExpand(HomePageResponse.DataBean.ListBean.ItemsBean item,TextView item_home_five_list_new_adapter_content,TextView appraise_shrink_txt,ImageView appraise_shrink_img) {
        item.appraiseOpen = !item.appraiseOpen;
        if (item_home_five_list_new_adapter_content.getLineCount()==2) {
            item_home_five_list_new_adapter_content.setMaxLines(Integer.MAX_VALUE);
            appraise_shrink_txt.setText("收起");
            appraise_shrink_img.setBackgroundResource(R.drawable.icon_shrink_up);
        }else {
            item_home_five_list_new_adapter_content.setMaxLines(2);
            appraise_shrink_txt.setText("展开");
            appraise_shrink_img.setBackgroundResource(R.drawable.icon_shrink_down);
        }
    }


}

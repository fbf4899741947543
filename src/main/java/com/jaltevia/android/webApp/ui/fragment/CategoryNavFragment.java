package com.jaltevia.android.webApp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.base.BaseFragment;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.company.common.util.image.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.f.home.HomeUtils;

import java.util.List;

public class CategoryNavFragment extends BaseFragment {

    private List<HomePageResponse.DataBean.ListBean.ItemsBean> items;


    RecyclerView recyclerView;

    /**
     * A null list is written as the JSON text null, which Gson reads back in onActivityCreated as
     * a null list.
     */
    public static CategoryNavFragment newInstance(List<HomePageResponse.DataBean.ListBean.ItemsBean> entity) {
        CategoryNavFragment mainFragment = new CategoryNavFragment();
        // Kept in the arguments bundle, so a fragment recreated by the system gets them back.
        Bundle args = new Bundle();
        args.putString("items", new Gson().toJson(entity));
        mainFragment.setArguments(args);
        return mainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_nateve, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The TypeToken keeps the generic element type, so Gson builds ItemsBean objects rather
        // than maps. This needs the arguments bundle set by newInstance, because a fragment built
        // any other way has no items string to read.
        items = new Gson().fromJson(getArguments().getString("items"), new TypeToken<List<HomePageResponse.DataBean.ListBean.ItemsBean>>() {}.getType());

        // onInflateData runs for each row as it is bound, filling in that row's icon and label.
        RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean> adapter = new RBAdapter<HomePageResponse.DataBean.ListBean.ItemsBean>(getContext(), items, R.layout.item_home_categorynav_adapter_new) {
            @Override
            protected void onInflateData(RBViewHolder holder, final HomePageResponse.DataBean.ListBean.ItemsBean itemsBean, int position) {

                ImageView imageView = (ImageView) holder.getView(R.id.item_home_categorynav_adapter_image);


                // The check is contains, not endsWith, so a URL such as a.gif?v=1 is also loaded
                // by Glide as an animated GIF. All other URLs go through the shared ImageLoader.
                if (itemsBean.imageUrl.contains(".gif")){
                    Glide.with(CategoryNavFragment.this.getContext()).asGif().load(itemsBean.imageUrl).into(imageView);
                }else {
                    ImageLoader.getInstance().load(imageView,String.valueOf(itemsBean.imageUrl));
                }

                holder.setText(R.id.item_home_categorynav_adapter_text, itemsBean.text);
            }
        };
        adapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RBAdapter adapter, View view, int position) {
                // The tapped entry is looked up by position in the adapter's data; a null entry is
                // skipped below.
                HomePageResponse.DataBean.ListBean.ItemsBean itemsBean = (HomePageResponse.DataBean.ListBean.ItemsBean) adapter.getData().get(position);
                if (itemsBean != null) {
                    // Items whose url fails CommonUtil.isValidUrl do nothing when tapped.
                    if (CommonUtil.isValidUrl(itemsBean.url)) {
                        if (itemsBean.url.contains("jkx://")) {
                            HomeUtils.handleSchemeUrl(getContext(), itemsBean.url);
                        } else {

                            // Any other valid URL opens the /app/web_js route with the URL passed
                            // as the url extra.
                            ARouter.getInstance()
                                    .build("/app/web_js")
                                    .withString("url", itemsBean.url)                //传递url
                                    .navigation();
                        }
                    }

                }
            }
        });


        // With five columns, seven items fill one row of five and a second row of two, and ten
        // items fill exactly two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);

    }
}

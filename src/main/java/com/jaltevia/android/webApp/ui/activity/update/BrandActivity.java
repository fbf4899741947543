/*
 * Shows a two-level brand picker: a horizontal list of top-level BrandBean entries fetched from
 * the server, and a vertical list of the brandList inside the chosen entry. onCreate finds the
 * views, reads the id to preselect, starts the request, builds both adapters and then wires the
 * clicks. The response handler and both click handlers share brandBeans and selectedBrands, and
 * they mark only the chosen entry (isCheck on the top list, isSelect on the left list). The
 * loading dialog opened by the request is closed on error, after the response is handled, or in
 * onDestroy while the request is still pending.
 */
package com.jaltevia.android.webApp.ui.activity.update;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.ui.widget.LoadingDialog;
import com.company.common.util.Logger;
import com.company.common.util.TitleBar;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.base.BaseJkxClientActivity;
import com.jaltevia.android.webApp.mvp.model.response.BrandBean;
import com.jaltevia.android.webApp.mvp.model.response.BrandCBean;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.mvp.model.response.BrandEntity;
import com.jaltevia.android.webApp.ui.adapter.de.DeviceLeftAdapter;
import com.jaltevia.android.webApp.ui.adapter.de.DeviceTopAdapter;
import com.company.common.ui.adapter.RBAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/orderbrands")
public class BrandActivity extends BaseJkxClientActivity implements View.OnClickListener {

    private TextView statusBar;
    private DeviceTopAdapter horAdapter;
    private RecyclerView horRecycler;
    private DeviceLeftAdapter leftAdapter;
    private RecyclerView verRecycler;
    /**
     * Top-level entries; handleResponse replaces this list, and the entry with isCheck set is the
     * current choice.
     */
    private List<BrandBean> brandBeans;
    /**
     * The chosen entry's brandList. It is the same list object handed to leftAdapter, so isSelect
     * flags set here show after the next setNewData.
     */
    private List<BrandEntity> selectedBrands;
    /**
     * Entry to preselect, from the categoryId intent extra; 0 when the extra is absent.
     */
    private int categoryId=0;
    /**
     * Captured in onSubscribe so onDestroy can cancel the request.
     */
    private Disposable brandsDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        // Order matters: initData uses the recycler views that initViews finds, and initListeners
        // needs the adapters that initData creates.
        initViews();//初始化views
        initData();//初始化data
        initListeners();//初始化listeners
    }

    private void initViews() {
        statusBar = (TextView) findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBar.setVisibility(View.VISIBLE);
            initStatusBar(statusBar);
        }
        TitleBar.with(this)
                .setTitle("选择品牌")
                .build();

        horRecycler = (RecyclerView) findViewById(R.id.phone_hor_recycle);
        verRecycler = (RecyclerView) findViewById(R.id.phone_ver_recycle);
    }

    private void initData() {
        if(getIntent()!=null){
            categoryId=getIntent().getIntExtra("categoryId",0);
        }
        // The request starts before the adapters exist. Results are delivered on the main thread,
        // which cannot run them until onCreate returns, so both adapters are set by then.
        loadBrands();
        // Empty until the response arrives, so a tap before then does nothing.
        brandBeans = new ArrayList<>();
        //水平adapter
        horRecycler.setHasFixedSize(true);
        horRecycler.setItemAnimator(new DefaultItemAnimator());//设置动画
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horRecycler.setLayoutManager(layoutManager);
        horAdapter = new DeviceTopAdapter();
        horRecycler.setAdapter(horAdapter);

        //左边列表Adapter
        selectedBrands = new ArrayList<>();
        leftAdapter = new DeviceLeftAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        verRecycler.setLayoutManager(llm);
        verRecycler.setAdapter(leftAdapter);

    }

    private void initListeners() {
        horAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectBrand(position);
            }
        });

        leftAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RBAdapter adapter, View view, int position) {
                selectSeries(position);
            }
        });
    }

    /**
     * Single choice on the top list. The tapped entry is checked and every other entry is cleared.
     * Its brandList becomes the left list with its first brand selected, and then the top list is
     * redrawn. For example, with three entries and position 1, entries 0 and 2 get isCheck false.
     * Does nothing while brandBeans is empty.
     */
    private void selectBrand(int position) {
        if (brandBeans != null && brandBeans.size() > 0) {
            for (int i = 0; i < brandBeans.size(); i++) {
                if (i == position) {
                    selectedBrands = brandBeans.get(i).brandList;
                    brandBeans.get(i).isCheck = true;
                    selectSeries(0);
                } else {
                    brandBeans.get(i).isCheck = false;
                }
            }
            horAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flags only the item at position and pushes the list to the left adapter. A position past the
     * end clears every flag. A null or empty list leaves the left adapter showing what it had.
     */
    private void selectSeries(int position) {
        if (selectedBrands != null && selectedBrands.size() > 0) {
            for (int i = 0; i < selectedBrands.size(); i++) {
                if (i == position) {
                    selectedBrands.get(i).isSelect = true;
                } else {
                    selectedBrands.get(i).isSelect = false;
                }
            }
            leftAdapter.setNewData(selectedBrands);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request so handleResponse cannot run against a destroyed activity, and
        // closes the dialog that request opened.
        if (brandsDisposable != null && !brandsDisposable.isDisposed()) {
            brandsDisposable.dispose();
            LoadingDialog.getInstance().dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    //网络请求
    private void loadBrands() {
        LoadingDialog.getInstance().show(this);
        // The call runs on the IO scheduler and its callbacks run on the main thread, because they
        // touch adapters and views.
        ApiServiceFactory.getApiService().getCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BrandCBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        brandsDisposable = d;
                    }

                    @Override
                    public void onNext(BrandCBean brandCBean) {
                        handleResponse(brandCBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }

                    //处理请求的结果
                    private void handleResponse(BrandCBean brandCBean) {
                        // A response without data or list throws inside the try. The exception is
                        // printed, and the dialog below is still dismissed.
                        try {
                          Logger.e(brandCBean);
                           brandBeans = brandCBean.data.list;
                           if (brandBeans != null && brandBeans.size() > 0) {
                                for (int i = 0; i < brandBeans.size(); i++) {
                                    BrandBean model=brandBeans.get(i);
                                    // Preselects the first entry whose id equals categoryId. With
                                    // the default 0, nothing is preselected unless some entry has
                                    // id 0.
                                    if (model.id == categoryId) {
                                        selectedBrands = model.brandList;
                                        leftAdapter.setNewData(selectedBrands);
                                        brandBeans.get(i).isCheck = true;
                                        selectSeries(0);
                                        break;
                                    }
                                }
                            }
                            // The top adapter gets the same list that brandBeans now refers to, so
                            // later isCheck changes in selectBrand show on notifyDataSetChanged.
                            horAdapter.setNewData(brandCBean.data.list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }


}

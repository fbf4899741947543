/*
 * Renders a repair screen as a multi-type list: a type-1 row shows an advertising image for the
 * current repair category. A type-2 row shows a four-column brand grid, the phone list below it
 * and a card for the phone saved under SELF_PHONE_NEWS. Picking a brand asks the presenter for
 * that brand's series and models and attaches a fresh PhoneAdapter. setServices or updatePhoneList
 * then fill that adapter and show the saved-phone card only when its device appears in the list.
 * Stored selected or pending brand ids choose the first highlighted brand once, and the repair,
 * brand and model ids are handed to each new PhoneAdapter.
 */
package com.jaltevia.android.webApp.ui.adapter.news;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.company.common.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.mvp.model.response.BrandEntity;
import com.jaltevia.android.webApp.mvp.model.response.DeviceBean;
import com.jaltevia.android.webApp.mvp.model.response.PhCommonEntity;
import com.jaltevia.android.webApp.mvp.model.response.RepairBean;
import com.jaltevia.android.webApp.mvp.model.response.RepairMultBean;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse;
import com.jaltevia.android.webApp.mvp.model.response.ServiceBean;
import com.jaltevia.android.webApp.mvp.presenter.RepairPresenter;
import com.jaltevia.android.webApp.ui.adapter.de.MaxRecyclerView;
import com.jaltevia.android.webApp.ui.adapter.de.PhoneAdapter;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class RepairAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Registers layouts for typeId 1 and 2 only; getItemType takes each row's type straight from
     * its RepairMultBean typeId.
     */
    public RepairAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_repair_banner_bav);
        addItemType(2, R.layout.item_repair_select);

    }

    private Integer defaultBrandId = null;
    /**
     * Used once to choose the brand highlighted when the grid is built; selectedBrandId is checked
     * before pendingBrandId, and whichever is used is reset to null.
     */
    private Integer selectedBrandId = null;
    private Integer pendingBrandId = null;

    /**
     * repairId, brandId and modelId go to every PhoneAdapter that loadPhones creates; loadPhones
     * overwrites repairId and brandId from the chosen brand, while modelId changes only through
     * the setters.
     */
    private Integer pendingRepairId = null;
    private Integer repairId = null;

    private Integer brandId = null;
    private Integer modelId = null;
    private PhoneAdapter phoneAdapter;
    private RepairPresenter presenter;
    private List<ServiceBean> serviceList;
    private List<PhCommonEntity> phoneList;
    /**
     * Parsed from the SELF_PHONE_NEWS preference on every bind; while that preference is empty it
     * keeps its previous value, null at first, which keeps the saved-phone card hidden.
     */
    private HomePageResponse.DataBean.ListBean.Item selfBean;
    /**
     * Set by bindSelfPhone and read by updatePhoneList, so a type-2 row must have been bound
     * before phone data arrives.
     */
    LinearLayout selfLayout;
    /**
     * Optional second grid supplied from outside; bindBrandSelector gives it the same brand
     * adapter as the row's own grid.
     */
    private RecyclerView selectRecyclerView;
    public void setRepairAndModelIds(Integer repairId, Integer brandId) {
        this.repairId = repairId;
        this.modelId = brandId;

    }

    public void setPendingBrandId(Integer brandId) {
        pendingBrandId = brandId;
    }

    public void setRepairId(Integer repairId) {
        this.repairId = repairId;

    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;

    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public void setPresenter(RepairPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSelectedBrandId(Integer brandId) {
        this.selectedBrandId = brandId;
    }

    /**
     * Also copies the id into modelId, so the next PhoneAdapter made by loadPhones receives it as
     * its model id.
     */
    public void setPendingRepairId(Integer repairId) {

        this.pendingRepairId = repairId;

        this.modelId = this.pendingRepairId;

    }

    @Override
    public int getItemType(Object o, int v) {
        return getTypeId((RepairMultBean) o, v);
    }

    public int getTypeId(RepairMultBean o, int v) {
        return o.typeId;
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RepairMultBean) item);
    }

    protected void bindItem(BaseViewHolder helper, RepairMultBean item) {
        // Stops RecyclerView from reusing this row's views for another position.
        helper.setIsRecyclable(false);
        // Refreshes selfBean from the stored JSON before either row type binds, so both see the
        // latest saved phone.
        String phoneNews = SPUtils.getInstance().getString("SELF_PHONE_NEWS");
        if (!StringUtils.isEmpty(phoneNews)) {
            selfBean = new Gson().fromJson(phoneNews,new TypeToken<HomePageResponse.DataBean.ListBean.Item>(){}.getType());
        }

        switch (item.typeId) {
            case 1:
                bindBannerView(helper, item);
                break;
            case 2:
                bindBrandSelector(helper, item);
                bindSelfPhone(helper,item);
                break;

            default:
                break;
        }
    }
    List<BrandEntity> allBrands = new ArrayList<>();
    List<BrandEntity> shownBrands = new ArrayList<>();
    List<BrandEntity> collapsedBrands = new ArrayList<>();
    int selectedIndex = 0;

    /**
     * Hides the carousel, its container and the repair_bav image. It then shows only repair_bav,
     * and only when the row's repair has an adv_img. Without a repair or an image, none of the
     * three is visible.
     */
    private void bindBannerView(BaseViewHolder holder, RepairMultBean item) {
        RelativeLayout imgBannerLayout = holder.getView(R.id.repair_banner_rel);
        XBanner imgBanner = holder.getView(R.id.repair_banner);
        ImageView bannerImage = holder.getView(R.id.repair_banner_img);
        ImageView mImageView = holder.getView(R.id.mImgv);
        ImageView notFound = holder.getView(R.id.repair_bav);
        imgBanner.setVisibility(View.GONE);
        notFound.setVisibility(View.GONE);
        imgBannerLayout.setVisibility(View.GONE);

        if(item.repair!=null){
            RepairBean repairBean = item.repair;
            if(!StringUtils.isEmpty(repairBean.adv_img)){
                // RESOURCE caches the decoded, transformed image on disk; the same default phone
                // drawable serves as placeholder and as error image.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.ic_deft_phone)
                        .error(R.drawable.ic_deft_phone)
                        .centerCrop();
                notFound.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(repairBean.adv_img)
                        .apply(requestOptions)
                        .into(notFound);
            }
        }
    }

    /**
     * Shows the saved phone's model name and picture and makes mPHoneNowW open a web page for that
     * device. When SELF_PHONE_NEWS is empty it only stores selfLayout, and no click listener is
     * set.
     */
    private void bindSelfPhone(BaseViewHolder holder, RepairMultBean item) {


        this.selfLayout = holder.getView(R.id.mLlSelf);
        ImageView avatarImg = holder.getView(R.id.mPhoneImg);
        TextView mPhoneName = holder.getView(R.id.mPhoneName);
        TextView mHo_Phone = holder.getView(R.id.mPHoneNowW);
        String phoneNews = SPUtils.getInstance().getString("SELF_PHONE_NEWS");
        if (!StringUtils.isEmpty(phoneNews)) {
            selfBean = new Gson().fromJson(phoneNews,new TypeToken<HomePageResponse.DataBean.ListBean.Item>(){}.getType());
            // An empty model leaves the layout's own text in place.
            if(CommonUtil.isNotEmpty(selfBean.model)){
                mPhoneName.setText(selfBean.model);
            }
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.icon_home_self_phone_delfut)
                    .error(R.drawable.icon_home_self_phone_delfut)
                    .centerCrop();

            Glide.with(mContext).load(selfBean.pic).
                    apply(requestOptions)
                    .into(avatarImg);
            mHo_Phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Builds the page address from the saved device's categoryId, id and
                        // brandId and routes it to /app/web_js as the url extra; a failure is
                        // printed and the click does nothing more.
                        String mUrl = "https://m.repairshop.example/repair/trouble?categoryId=" + selfBean.categoryId + "&deviceId=" + selfBean.id + "&brandId=" + selfBean.brandId;
                        ARouter.getInstance()
                                .build("/app/web_js")
                                .withString("url",mUrl)
                                .navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }

    /**
     * Builds the brand grid for a type-2 row. It resets the three brand lists and makes a new
     * RepairItemAdapter. It then picks the first brand, installs a click handler that expands,
     * collapses or selects, and loads the phones for the first brand.
     */
    private void bindBrandSelector(BaseViewHolder holder, RepairMultBean item) {

        allBrands = new ArrayList<>();
        shownBrands = new ArrayList<>();
        collapsedBrands = new ArrayList<>();

        RecyclerView recyclerView = holder.getView(R.id.repair_select);
        // Four columns, so seven brands plus the more entry fill exactly two rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);

        RepairItemAdapter adapter = new RepairItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);


        MaxRecyclerView marRecycler = holder.getView(R.id.repair_list);


        // Clears the brand grid and any earlier phone list first, so a row without brands ends up
        // empty.
        adapter.setNewData(null);
        adapter.notifyDataSetChanged();
        if(selectRecyclerView!=null){
            // A LayoutManager can be attached to only one RecyclerView, so the outside grid gets
            // its own manager while sharing the brand adapter.
            GridLayoutManager manager1 = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);

            selectRecyclerView.setAdapter(adapter);
            selectRecyclerView.setLayoutManager(manager1);
        }
        if(phoneAdapter!=null){
            phoneAdapter.setNewData(null);
            phoneAdapter.notifyDataSetChanged();
        }
        if (item != null && item.list != null && item.list.size() > 0) {
            List<BrandEntity> list = item.list;

            allBrands.addAll(list);

            // With more than eight brands, show the first seven and a "more" entry
            if (list.size() > 8) {
                // collapsedBrands keeps these seven so the collapse action can rebuild the short
                // list; with exactly eight brands all are shown and no more entry is added.
                for (int i = 0; i < allBrands.size(); i++) {
                    if (i < 7)
                        collapsedBrands.add(allBrands.get(i));
                }
                shownBrands.addAll(collapsedBrands);
                BrandEntity morEntity = new BrandEntity();
                morEntity.name = "更多";
                shownBrands.add(morEntity);
            } else {
                shownBrands.addAll(allBrands);
            }

            // Defaults to the first entry. When more than one entry is shown, the last entry whose
            // id matches the stored id wins. With a single entry, neither stored id is checked or
            // cleared.
            int initialIndex = 0;

            if (shownBrands != null && shownBrands.size() > 1 && selectedBrandId != null) {

                for (int i = 0; i < shownBrands.size(); i++) {
                    if (shownBrands.get(i).id == selectedBrandId)
                        initialIndex = i;
                }
                selectedBrandId = null;

            } else if (shownBrands != null && shownBrands.size() > 1 && pendingBrandId != null) {
                for (int i = 0; i < shownBrands.size(); i++) {
                    if (shownBrands.get(i).id == pendingBrandId)
                        initialIndex = i;
                }
                pendingBrandId = null;
            }

            // shownBrands holds the same BrandEntity objects as allBrands, apart from the control
            // entries, so this mark is seen through both lists.
            shownBrands.get(initialIndex).isSelect = true;
            adapter.setNewData(shownBrands);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {

                    // Reads the shownBrands field at click time, so position refers to the list
                    // now on screen, which changes on expand and collapse.
                    BrandEntity entity = shownBrands.get(position);
                    if (entity.name.equals("更多") || entity.name.equals("收起")) {

                        shownBrands = new ArrayList<BrandEntity>();

                        // Expanding shows every brand with the 收起 entry inserted at position 7.
                        // With 10 brands, positions 0–6 are brands 0–6, position 7 is 收起, and
                        // positions 8–10 are brands 7–9.
                        if (entity.name.equals("更多")) {
                            shownBrands.addAll(allBrands);

                            // Runs before the insert, so i indexes allBrands; a selected brand at
                            // index 8 or later is recorded in selectedIndex.
                            for (int i = 0; i < shownBrands.size(); i++) {
                                if (shownBrands.get(i).isSelect && i >= 8)
                                    selectedIndex = i;
                            }
                            BrandEntity openItem = new BrandEntity();
                            openItem.name = "收起";
                            openItem.isOpen = true;
                            shownBrands.add(7, openItem);
                        } else {
                            // Collapsing restores the first seven brands and a new more entry.
                            // When selectedIndex is above 7 and a brand in allBrands is still
                            // selected, the entry is drawn as selected and labelled with that
                            // brand's name through showName, so a choice from the hidden part
                            // stays visible.
                            shownBrands.addAll(collapsedBrands);
                            boolean isSelect = false;
                            String showName = "";
                            for (int i = 0; i < allBrands.size(); i++) {
                                BrandEntity brand = allBrands.get(i);
                                if (selectedIndex > 7 && brand.isSelect) {
                                    isSelect = true;
                                    showName = brand.name;
                                }
                            }

                            BrandEntity colseItem = new BrandEntity();
                            colseItem.isOpen = false;
                            colseItem.isSelect = isSelect;
                            colseItem.name = "更多";
                            colseItem.showName = showName;
                            shownBrands.add(colseItem);
                        }

                        adapter.setNewData(shownBrands);
                        adapter.notifyDataSetChanged();

                    } else {
                        // Clears the flag in both lists before marking the tapped entry, so a
                        // brand hidden by the collapsed view cannot stay selected; selectedIndex
                        // keeps the on-screen position, which the collapse branch compares with 7.
                        selectedIndex = position;
                        for (BrandEntity brand : shownBrands) {
                            brand.isSelect = false;
                        }
                        for (BrandEntity brand : allBrands) {
                            brand.isSelect = false;
                        }
                        shownBrands.get(position).isSelect = true;


                        adapter.setNewData(shownBrands);
                        adapter.notifyDataSetChanged();

                        loadPhones(marRecycler, item.repair, shownBrands.get(position));

                    }
                }
            });
            // Takes the first brand from allBrands at the same index chosen in shownBrands; below
            // 7 both lists hold the same brand at that index.
            loadPhones(marRecycler, item.repair, allBrands.get(initialIndex));


        }


    }

    /**
     * Requests series and models and attaches a fresh, empty PhoneAdapter; repairItem must be
     * non-null. With fid -1 and brand id 12 it sends (12, 0), sets repairId to 12 and clears
     * brandId. With repair id 3 and brand id 12 it sends (3, 12), setting repairId to 3 and
     * brandId to 12. These ids and the current modelId go to the new adapter.
     */
    private void loadPhones(RecyclerView recycler, RepairBean repairItem, BrandEntity brand) {
        if (repairItem.fid == -1) {
            this.presenter.getSeriesAndModelByBrand(brand.id, 0);
            this.repairId = brand.id;
            this.brandId = null;

        } else {
            this.presenter.getSeriesAndModelByBrand(repairItem.id, brand.id);
            this.repairId = repairItem.id;
            this.brandId = brand.id;
        }

        List<PhCommonEntity> mListPC =new ArrayList<>();
        phoneAdapter=new PhoneAdapter(mListPC);
        phoneList=new ArrayList<>();
        recycler.setAdapter(phoneAdapter);
        phoneAdapter.setNewData(phoneList);
        phoneAdapter.setIds(repairId,brandId,modelId);

    }

    /**
     * Keeps the raw services and shows them after the presenter's serviceToCommon converts them,
     * so setPresenter must have been called first.
     */
    public void setServices(List<ServiceBean> data) {
        this.serviceList = data;
        phoneList = new ArrayList<>();
        this.updatePhoneList(this.presenter.serviceToCommon(data));
    }

    /**
     * Replaces the data in the PhoneAdapter from the last loadPhones. It then hides the
     * saved-phone card and shows it again only if some device in the new list has the same id as
     * selfBean. A null or empty list, or no saved phone, leaves the card hidden.
     */
    public void updatePhoneList(List<PhCommonEntity> phones) {
        this.phoneList = phones;

        if (phoneAdapter != null) {
            phoneAdapter.setNewData(phones);
            phoneAdapter.notifyDataSetChanged();
        }
        selfLayout.setVisibility(View.GONE);
        if (phones != null && phones.size() > 0&&selfBean!=null) {
            for(PhCommonEntity commonEntity:phones){
                if(commonEntity!=null&&commonEntity.deviceBeans!=null&&commonEntity.deviceBeans.size()>0){
                    for(DeviceBean deviceBean:commonEntity.deviceBeans){
                        Logger.log("----id","id=="+deviceBean.id+"---------"+selfBean.id);
                        if(deviceBean!=null&&deviceBean.id==selfBean.id){
                            selfLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * Needs to be set before a type-2 row binds; otherwise only the row's own grid shows brands.
     */
    public void setSelectRecyclerView(RecyclerView selectRecyclerView) {
        this.selectRecyclerView = selectRecyclerView;
    }
}

/*
 * Builds a full-width sheet of share targets anchored to the bottom of the screen, adds a refresh
 * action in web mode, and passes a chosen target to the Umeng ShareAction API. Each show method
 * inflates the same layout and stores the mode; the web variants also store the DWebView and the
 * per-platform JSON payloads. It then fills the top row and calls configureWindow before show(). A
 * click is resolved by the item's displayed title: shareToPlatform matches it against string
 * resources to pick a platform. App mode shares a fixed download page, while web mode hands the
 * stored JSON to shareWebContent.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.base.BaseActivity;
import com.company.common.util.DimenUtils;
import com.company.common.util.image.ImageLoadCallback;
import com.company.common.util.image.ImageLoader;
import com.company.common.util.dialog.DialogCallback;
import com.company.common.util.dialog.DialogHelper;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.TitleLevelBean;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.fragment.OrderWebFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class ShareDialog extends Dialog {

    /**
     * Cast to MainActivity for app-mode shares and the QQ denial dialog, and to BaseActivity for
     * web-mode shares, so it must be an activity of the matching type.
     */
    private Context context;
    /**
     * Per-platform web payloads, set only by showWithData and read by shareWebContent under the
     * keys title, desc, link and imgUrl.
     */
    private JSONObject timelineData;
    private JSONObject weixinData;
    private JSONObject qqData;
    private JSONObject weiboData;
    /**
     * Set by showWithData and showWithList. It supplies the fallback share URL and is reloaded by
     * the refresh action, which skips the reload when it is null.
     */
    private DWebView webView;
    /**
     * MODE_APP shares a fixed app page with bundled title, text and logo. MODE_WEB shares the
     * current page's data and adds the bottom refresh row and divider.
     */
    public static final int MODE_APP = 1;
    public static final int MODE_WEB = 2;
    private int mode;


    /**
     * Every constructor keeps the context, which the adapters, the image loader and the share
     * actions read later.
     */
    public ShareDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Assigned in each show method after setContentView; the setup methods look up views through
     * it, so they must run after that assignment.
     */
    private Window window = null;

    /**
     * Shows the default sheet. setContentView comes first so that the window lookups in
     * setupDefaultItems can find the views.
     */
    public void showWithMode(int mode) {
        setContentView(R.layout.dialog_share);
        this.mode = mode;

        window = this.getWindow();
        setupDefaultItems(mode);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * 显示分享布局
     */
    public void showWithData(int mode, JSONArray jsonArray, DWebView webView, JSONObject timelineData, JSONObject weixinData, JSONObject qqData, JSONObject weiboData) {
        // Each of the four payloads may be null, in which case shareWebContent falls back to the
        // app title, app description, the WebView's current URL and the bundled logo.
        setContentView(R.layout.dialog_share);
        this.timelineData = timelineData;
        this.weixinData = weixinData;
        this.qqData = qqData;
        this.weiboData = weiboData;
        this.webView = webView;
        this.mode = mode;

        window = this.getWindow();
        setupListItems(mode, jsonArray, webView);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Same flow as showWithData, but the platform payload fields are left as they were.
     */
    public void showWithList(int mode, JSONArray jsonArray, DWebView webView) {
        setContentView(R.layout.dialog_share);
        this.webView = webView;
        this.mode = mode;

        window = this.getWindow();
        setupListItems(mode, jsonArray, webView);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Maps each name in the array to a top item in array order. qq, WXMessage and WXTimeline each
     * add a target, while weibo, QZone and any other name add nothing. For example,
     * ["WXTimeline","qq"] gives timeline then QQ in a two-column grid. A null or empty array hides
     * only the top RecyclerView.
     */
    private void setupListItems(int mode, JSONArray jsonArray, DWebView webView) {
        RecyclerView mShareTopRecyclerView = (RecyclerView) window.findViewById(R.id.mShareTopRecyclerView);
        RecyclerView mShareBottomRecyclerView = (RecyclerView) window.findViewById(R.id.mShareBottomRecyclerView);

        GridView mShareTopGridView = (GridView) window.findViewById(R.id.mShareTopGridView);
        GridView mShareBottomGridView = (GridView) window.findViewById(R.id.mShareBottomGridView);
        TextView tv_share_divide = (TextView) window.findViewById(R.id.tv_share_divide);

        TextView tv_share_cancel = (TextView) window.findViewById(R.id.tv_share_cancel);
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 分享上面平台
        ArrayList<TitleLevelBean> topItems = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String str = (String) jsonArray.get(i);
                    if (str.equals("qq")) {
                        topItems.add(new TitleLevelBean(R.drawable.ic_share_qq, DimenUtils.getString(R.string.share_top_QQ)));
                    } else if (str.equals("weibo")) {

                    } else if (str.equals("WXMessage")) {
                        topItems.add(new TitleLevelBean(R.drawable.ic_share_weixin, DimenUtils.getString(R.string.share_top_weixin)));
                    } else if (str.equals("WXTimeline")) {
                        topItems.add(new TitleLevelBean(R.drawable.ic_share_pyq, DimenUtils.getString(R.string.share_top_pengyouquan)));
                    } else if (str.equals("QZone")) {

                    }
                    // Runs once per array entry, and each call replaces the adapter, so the call
                    // after the last entry, with the full list, decides what is shown.
                    bindShareItems(mShareTopRecyclerView, mShareTopGridView, topItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mShareTopRecyclerView.setVisibility(View.GONE);
        }

        // Only web mode adds the bottom refresh row and shows the divider. In app mode the divider
        // is hidden and the bottom views are not bound.
        if (mode == MODE_WEB) {
            // 分享下面
            bindRefreshItem(mShareBottomRecyclerView, mShareBottomGridView);
            tv_share_divide.setVisibility(View.VISIBLE);
        } else {
            tv_share_divide.setVisibility(View.GONE);
        }

        configureWindow();
    }

    /**
     * Always builds weixin, timeline and QQ in that order, which gives a three-column grid.
     */
    private void setupDefaultItems(int mode) {
        RecyclerView mShareTopRecyclerView = (RecyclerView) window.findViewById(R.id.mShareTopRecyclerView);
        RecyclerView mShareBottomRecyclerView = (RecyclerView) window.findViewById(R.id.mShareBottomRecyclerView);

        GridView mShareTopGridView = (GridView) window.findViewById(R.id.mShareTopGridView);
        GridView mShareBottomGridView = (GridView) window.findViewById(R.id.mShareBottomGridView);
        TextView tv_share_divide = (TextView) window.findViewById(R.id.tv_share_divide);

        TextView tv_share_cancel = (TextView) window.findViewById(R.id.tv_share_cancel);
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 分享上面平台
        ArrayList<TitleLevelBean> topItems = new ArrayList<>();

        topItems.add(new TitleLevelBean(R.drawable.ic_share_weixin, DimenUtils.getString(R.string.share_top_weixin)));
        topItems.add(new TitleLevelBean(R.drawable.ic_share_pyq, DimenUtils.getString(R.string.share_top_pengyouquan)));
        topItems.add(new TitleLevelBean(R.drawable.ic_share_qq, DimenUtils.getString(R.string.share_top_QQ)));

        bindShareItems(mShareTopRecyclerView, mShareTopGridView, topItems);

        if (mode == MODE_WEB) {
            // 分享下面
            bindRefreshItem(mShareBottomRecyclerView, mShareBottomGridView);
            tv_share_divide.setVisibility(View.VISIBLE);
        } else {
            tv_share_divide.setVisibility(View.GONE);
        }

        configureWindow();
    }

    /**
     * 配置分享选项
     */
    private void bindShareItems(RecyclerView recyclerView, GridView gridView, final ArrayList<TitleLevelBean> items) {
        // Up to four items go into a grid with one column per item; five or more go into a
        // horizontally scrolling RecyclerView. Both branches pass the clicked item's title to
        // shareToPlatform.
        if (items.size() <= 4) {
            gridView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // SimpleAdapter puts each map's img (a drawable resource id) and text into the item
            // layout's image and text views, pairing keys and view ids by their position in from
            // and to.
            final String[] from = new String[]{"img", "text"};
            final int[] to = new int[]{R.id.iv_share_item, R.id.tv_share_item};
            List<Map<String, Object>> dataList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("img", items.get(i).level);
                map.put("text", items.get(i).title);
                dataList.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(context, dataList, R.layout.item_dialog_share, from, to);
            gridView.setAdapter(adapter);
            // The column count equals the item count, so three items fill three equal columns
            // across the sheet.
            gridView.setNumColumns(items.size());

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes items directly, because the grid holds exactly those
                    // items in the same order.
                    String title = items.get(position).title;
                    shareToPlatform(title);
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            RBAdapter adapter = new RBAdapter<TitleLevelBean>(context, items, R.layout.item_dialog_share) {
                @Override
                protected void onInflateData(RBViewHolder viewHolder, TitleLevelBean item, int pos) {
                    ImageView mItemImg = (ImageView) viewHolder.findView(R.id.iv_share_item);
                    TextView tv_share_item = (TextView) viewHolder.findView(R.id.tv_share_item);
                    mItemImg.setImageResource(item.level);
                    tv_share_item.setText(item.title);
                }
            };

            adapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                    String title = items.get(position).title;
                    shareToPlatform(title);
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setHorizontalScrollBarEnabled(false);
        }
    }

    /**
     * 平台分享
     *
     * @param title 平台名称
     */
    private void shareToPlatform(final String title) {

        // Only app mode uses this object. Web mode builds its own in shareWebContent from the
        // stored payload.
        final UMWeb umWeb = new UMWeb("https://rs.jaltevia.com/resources/app/download.html");

        if (mode == MODE_WEB) {

        } else if (mode == MODE_APP) {
            Bitmap bitmap = ImageUtils.drawable2Bitmap(DimenUtils.getDrawable(R.drawable.icon_axshj_side_logo));
            umWeb.setTitle(DimenUtils.getString(R.string.share_app_title));//标题
            umWeb.setThumb(new UMImage(context, bitmap));  //缩略图
            umWeb.setDescription(DimenUtils.getString(R.string.share_app_desc));//描述
        }
        // The platform is chosen by comparing the displayed title with the same string resources
        // used to build the items, so labels and these comparisons must come from the same
        // resources.
        if (title.equals(DimenUtils.getString(R.string.share_top_weixin))) {
            if (mode == MODE_WEB) {
                try {
                    shareWebContent(weixinData, SHARE_MEDIA.WEIXIN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // App-mode shares use MainActivity's share listener. On the weixin and timeline
                // branches the dialog is not dismissed here, whereas the web path dismisses in
                // shareWebContent.
                new ShareAction((MainActivity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(umWeb)
                        .setCallback(((MainActivity) context).getUmShareListener())
                        .share();
            }
        } else if (title.equals(DimenUtils.getString(R.string.share_top_pengyouquan))) {
            if (mode == MODE_WEB) {
                try {
                    shareWebContent(timelineData, SHARE_MEDIA.WEIXIN_CIRCLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                new ShareAction((MainActivity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(umWeb)
                        .setCallback(((MainActivity) context).getUmShareListener())
                        .share();
            }
        } else if (title.equals(DimenUtils.getString(R.string.share_top_weibo))) {

        } else if (title.equals(DimenUtils.getString(R.string.share_top_QQ))) {
            // QQ first requests both storage permissions, and the share and dismiss run only once
            // they are granted. On denial a message dialog asks the user to enable access, and the
            // share sheet stays open.
            PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    if (mode == MODE_WEB) {
                        try {
                            shareWebContent(qqData, SHARE_MEDIA.QQ);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        new ShareAction((MainActivity) context)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(umWeb)
                                .setCallback(((MainActivity) context).getUmShareListener())
                                .share();
                    }
                    dismiss();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    DialogHelper.show((MainActivity) context,"请您开启读取手机SD卡权限，" +
                            "否则无法使用QQ分享功能，请前去设置。", new DialogCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }).request();
        }
    }

    /**
     * 分享web端的页面内容
     *
     * @param data 分享数据
     * @throws JSONException
     */
    private void shareWebContent(JSONObject data, SHARE_MEDIA share_media) throws JSONException {
        // Empty strings stand for "not provided", so a null data object and an object missing
        // these keys take the same fallbacks below.
        String shareTitle = "";
        String shareDesc = "";
        String url = "";
        String imgUrl = "";
        if (data != null) {
            // optString gives "" for an absent key, so a missing or empty value takes the fallback.
            // For example, {"desc":"Hi","link":""} shares the app title, "Hi", the WebView's
            // current URL and the bundled logo.
            shareTitle = data.optString("title");
            shareDesc = data.optString("desc");
            url = data.optString("link");
            imgUrl = data.optString("imgUrl");
        }

        // 分享的标题
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = DimenUtils.getString(R.string.share_app_title);
        }
        // 描述
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = DimenUtils.getString(R.string.share_app_desc);
        }

        // 分享的链接地址
        if (TextUtils.isEmpty(url)) {
            url = webView.getUrl();
        }

        final UMWeb umWeb = new UMWeb(url);

        umWeb.setTitle(shareTitle);//标题
        umWeb.setDescription(shareDesc);//描述

        // 分享的图片：没有图片地址时使用默认图标
        if (TextUtils.isEmpty(imgUrl)) {
            Bitmap bitmap = ImageUtils.drawable2Bitmap(DimenUtils.getDrawable(R.drawable.icon_axshj_side_logo));
            umWeb.setThumb(new UMImage(context, bitmap));

            // With no image URL the share starts at once, using the bundled logo as the thumbnail.
            new ShareAction((BaseActivity) context).setPlatform(share_media).withMedia(umWeb)
                    .setCallback(new MainActivity().getUmShareListener()).share();

        } else {
            // The image loads asynchronously. The share starts in onSuccess, and if the load
            // fails it starts in onFail with the bundled logo.
            ImageLoader.getInstance().loadBitmap(context, imgUrl, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onSuccess(Object source, Bitmap bitmap) {
                    // 分享的图片
                    umWeb.setThumb(new UMImage(context, bitmap));

                    new ShareAction((BaseActivity) context)
                            .setPlatform(share_media)
                            .withMedia(umWeb)
                            .setCallback(new JsWebActivity().getUmShareListenerH5())
                            .share();
                }

                @Override
                public void onFail(Throwable t) {
                    Bitmap bitmap = ImageUtils.drawable2Bitmap(DimenUtils.getDrawable(R.drawable.icon_axshj_side_logo));
                    umWeb.setThumb(new UMImage(context, bitmap));
                    new ShareAction((BaseActivity) context)
                            .setPlatform(share_media)
                            .withMedia(umWeb)
                            .setCallback(new JsWebActivity().getUmShareListenerH5())
                            .share();
                }
            });
        }
        // Runs right after the image load is started, so in that branch the dialog closes before
        // the share begins. The callbacks use only the stored context and umWeb, not the dialog's
        // views.
        dismiss();
    }


    /**
     * 配置刷新选项
     */
    private void bindRefreshItem(RecyclerView recyclerView, GridView gridView) {
        // The bottom row always holds the single refresh item, so with one item only the grid
        // branch runs.
        final ArrayList<TitleLevelBean> bottomItems = new ArrayList<>();
        bottomItems.add(new TitleLevelBean(R.drawable.ic_share_refresh, DimenUtils.getString(R.string.share_bottom_refresh)));

        if (bottomItems.size() <= 4) {
            gridView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            final String[] from = new String[]{"img", "text"};
            final int[] to = new int[]{R.id.iv_share_item, R.id.tv_share_item};
            List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < bottomItems.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("img", bottomItems.get(i).level);
                map.put("text", bottomItems.get(i).title);
                dataList.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(context, dataList, R.layout.item_dialog_share, from, to);
            gridView.setAdapter(adapter);
            // Fixed at three columns, so the single refresh item takes the first of three slots
            // rather than the full width.
            gridView.setNumColumns(3);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String title = bottomItems.get(position).title;
                    // title 对应判断
                    handleBottomAction(title);
                }
            });
        } else {

            gridView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            RBAdapter adapter = new RBAdapter<TitleLevelBean>(context, bottomItems, R.layout.item_dialog_share) {
                @Override
                protected void onInflateData(RBViewHolder viewHolder, TitleLevelBean item, int pos) {
                    ImageView mItemImg = (ImageView) viewHolder.findView(R.id.iv_share_item);
                    TextView tv_share_item = (TextView) viewHolder.findView(R.id.tv_share_item);
                    mItemImg.setImageResource(item.level);
                    tv_share_item.setText(item.title);
                }
            };

            adapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                    String title = bottomItems.get(position).title;
                    // title 对应判断
                    handleBottomAction(title);
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setHorizontalScrollBarEnabled(false);
        }
    }

    /**
     * 动作
     *
     * @param title 动作标题
     */
    private void handleBottomAction(String title) {
        // Refresh reloads the WebView when one is set, sets OrderWebFragment's static isRefresh
        // flag even when none is set, and then closes the sheet. A title that matches no branch
        // does nothing.
        if (title.equals(DimenUtils.getString(R.string.share_bottom_refresh))) {
            if (webView != null) {
                webView.reload();
            }
            OrderWebFragment.isRefresh = true;
            dismiss();
        } else if (title.equals(DimenUtils.getString(R.string.share_bottom_copy))) {

        }
    }

    /**
     * Applies the dialog animation style and a transparent window background, then sizes the
     * window to the full screen width, pinned to the bottom. The changed attributes take effect
     * only once they are written back with setAttributes.
     */
    private void configureWindow() {
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ScreenUtils.getScreenWidth();
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);

    }
}

/*
 * Presents a bottom-anchored share sheet: a top row of WeChat, WeChat Moments and QQ targets and,
 * in web mode, a bottom row with a page refresh action. A showDialog overload sets the content
 * view, stores the mode, the optional per-platform JSON payloads and the web view, then
 * windowDeploy builds the rows and initWindow sizes and places the window before show. Each tap
 * maps a row position back to its label, and initClick or initClickBottom picks the action by
 * comparing that label with string resources. App mode shares the fixed download link with app
 * branding through Umeng's ShareAction; web mode goes through goH5Share, which fills gaps in the
 * page-supplied payload with defaults.
 */
package com.jaltevia.android.webApp.ui.widget.share;

import android.app.Dialog;
import android.content.Context;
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
import com.company.common.utils.permission.PermissionSettingCallback;
import com.company.common.util.PermissionHelper;
import com.company.common.ui.adapter.RBAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.bean.ShareBean;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.home.OrderWebFragment;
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

/**
 * Description:<分享dialog><br>
 */
public class ShareDialog extends Dialog  {

    private Context mContext;
    /**
     * Null until a showDialog overload calls getWindow; windowDeploy and initWindow dereference
     * it, so they must run only after that assignment.
     */
    private Window window = null;

    /**
     * Mode values stored in mType. SHARE_APP brands the link in initClick, and SHARE_WEB sends
     * taps to goH5Share and adds the refresh row. Any other value adds no refresh row and shares
     * the download link without title, thumbnail or description.
     */
    public static final int SHARE_APP =1;
    public static final int SHARE_WEB =2;

    private int mType;

    /**
     * Per-platform payloads that goH5Share reads for the keys title, desc, link and imgUrl. They
     * stay null unless the seven-argument showDialog sets them, and a null payload makes every
     * field fall back to its default.
     */
    private JSONObject mWXCircleObject;
    private JSONObject mWXObject;
    private JSONObject mQQObject;
    private JSONObject mWeiBoObject;

    /**
     * Its current URL is the fallback share link, and the refresh action reloads it; only the
     * showDialog overloads that take a web view set it.
     */
    private DWebView mDWebView;

    public ShareDialog(@NonNull Context context) {
        super(context);
        this.mContext=context;
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext=context;

    }


    /**
     * setContentView must come before windowDeploy's findViewById calls, and mType must be set
     * before any tap because initClick reads it. This overload always shows all three top targets
     * and leaves mDWebView as it was.
     */
    public void showDialog(int type) {
        this.setContentView(R.layout.dialog_share);
        mType=type;
        window = this.getWindow();
        windowDeploy(mType);
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    /**
     * The four payloads are stored before the rows are built so that later web-mode taps share
     * page-supplied content for each platform.
     */
    public void showDialog(int type, JSONArray jsonArray, DWebView dWebView, JSONObject wxCircle, JSONObject wx, JSONObject qq, JSONObject weiBo) {
        this.setContentView(R.layout.dialog_share);
        mWXCircleObject=wxCircle;
        mWXObject=wx;
        mQQObject=qq;
        mWeiBoObject=weiBo;
        mDWebView=dWebView;
        mType=type;
        window = this.getWindow();
        windowDeploy(mType,jsonArray,dWebView);
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    /**
     * Unlike the seven-argument overload, this one leaves the four payload fields untouched, so a
     * web-mode share uses whatever an earlier call stored, or defaults if none.
     */
    public void showDialog(int type, JSONArray jsonArray, DWebView dWebView) {
        this.setContentView(R.layout.dialog_share);
        mDWebView=dWebView;
        mType=type;
        window = this.getWindow();
        windowDeploy(mType,jsonArray,dWebView);
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    /**
     * Builds the top row only from the platform keys listed in jsonArray, in array order. It then
     * builds the bottom row in web mode and configures the window.
     */
    private void windowDeploy(final int type, final JSONArray jsonArray, DWebView dWebView) {
        final RecyclerView mShareRecyclerViewTop = (RecyclerView) window.findViewById(R.id.mShareTopRecyclerView);
        final RecyclerView mShareRecyclerViewBottom = (RecyclerView) window.findViewById(R.id.mShareBottomRecyclerView);
        final GridView mGridViewTop = (GridView) window.findViewById(R.id.mShareTopGridView);
        final GridView mGridViewBottom = (GridView) window.findViewById(R.id.mShareBottomGridView);
        final TextView tv_share_divide = (TextView) window.findViewById(R.id.tv_share_divide);
        final TextView mCancel = (TextView) window.findViewById(R.id.tv_share_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        // 头部GridRecyclerView数据
        final ArrayList<ShareBean> mShareBeansTop = new ArrayList<>();
        // A null or empty array hides the RecyclerView. The GridView keeps the visibility its
        // layout gives it, so the top row shows no targets.
        if (jsonArray!=null&&jsonArray.length()>0){
            for (int i = 0; i <jsonArray.length() ; i++) {
                try {
                    String jsonArrayString = (String) jsonArray.get(i);
                    // Only the keys "qq", "WXMessage" and "WXTimeline" add a target. Any other
                    // string is skipped, and a repeated key adds a duplicate entry.
                    if (jsonArrayString.equals("qq")){
                        ShareBean qq = new ShareBean(R.drawable.ic_share_qq, DimenUtils.getString(R.string.share_top_QQ));
                        mShareBeansTop.add(qq);
                    }else if (jsonArrayString.equals("WXMessage")){
                        ShareBean wx = new ShareBean(R.drawable.ic_share_weixin, DimenUtils.getString(R.string.share_top_weixin));
                        mShareBeansTop.add(wx);
                    }else if (jsonArrayString.equals("WXTimeline")){
                        ShareBean wxc = new ShareBean(R.drawable.ic_share_pyq, DimenUtils.getString(R.string.share_top_pengyouquan));
                        mShareBeansTop.add(wxc);
                    }
                    // initTop runs inside the loop, so the row is rebuilt after each element. For
                    // ["WXMessage","qq"] it first shows one column, then two; the last call shows
                    // the full list.
                    initTop(mShareRecyclerViewTop, mGridViewTop, mShareBeansTop);
                } catch (JSONException e) {
                    // A JSONException from get skips only that element, and the loop goes on with
                    // the next index.
                    e.printStackTrace();
                }
            }
        }else {
            mShareRecyclerViewTop.setVisibility(View.GONE);
        }

        // The divider is hidden in both modes; only the bottom row differs between them.
        if (type == SHARE_WEB) {
            initBottom(mShareRecyclerViewBottom, mGridViewBottom);
            tv_share_divide.setVisibility(View.GONE);
        } else {
            tv_share_divide.setVisibility(View.GONE);
        }
        initWindow();
    }

    private void windowDeploy(int type) {
        RecyclerView mShareRecyclerViewTop = (RecyclerView) window.findViewById(R.id.mShareTopRecyclerView);
        RecyclerView mShareRecyclerViewBottom = (RecyclerView) window.findViewById(R.id.mShareBottomRecyclerView);
        GridView mGridViewTop = (GridView) window.findViewById(R.id.mShareTopGridView);
        GridView mGridViewBottom = (GridView) window.findViewById(R.id.mShareBottomGridView);
        TextView tv_share_divide = (TextView) window.findViewById(R.id.tv_share_divide);
        TextView mCancel = (TextView) window.findViewById(R.id.tv_share_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 头部GridRecyclerView数据
        ArrayList<ShareBean> mShareBeansTop = new ArrayList<>();
        // The order is fixed as WeChat, Moments, QQ, so this path always yields a three-column
        // grid in initTop.
        ShareBean wx = new ShareBean(R.drawable.ic_share_weixin, DimenUtils.getString(R.string.share_top_weixin));
        ShareBean wxc = new ShareBean(R.drawable.ic_share_pyq, DimenUtils.getString(R.string.share_top_pengyouquan));
        ShareBean qq = new ShareBean(R.drawable.ic_share_qq, DimenUtils.getString(R.string.share_top_QQ));

        mShareBeansTop.add(wx);
        mShareBeansTop.add(wxc);
        mShareBeansTop.add(qq);


        initTop(mShareRecyclerViewTop, mGridViewTop, mShareBeansTop);

        if (type == SHARE_WEB) {
            initBottom(mShareRecyclerViewBottom, mGridViewBottom);
            tv_share_divide.setVisibility(View.GONE);
        } else {
            tv_share_divide.setVisibility(View.GONE);
        }

        initWindow();

    }

    /**
     * Uses a GridView for up to four targets so they spread across the full width, and a
     * horizontally scrolling RecyclerView beyond that. Exactly one of the two views is visible
     * afterward.
     */
    private void initTop(RecyclerView mRecyclerView, GridView mGridView, final ArrayList<ShareBean> shareBeans) {
        if (shareBeans.size() <= 4) {
            mGridView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            String[] from = {"img", "text"};
            int[] to = {R.id.iv_share_item, R.id.tv_share_item};
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < shareBeans.size(); i++) {
                Map<String, Object> item1 = new HashMap<>();
                item1.put("img", shareBeans.get(i).imgId);
                item1.put("text", shareBeans.get(i).name);
                data.add(item1);
            }
            SimpleAdapter sa = new SimpleAdapter(mContext, data, R.layout.item_dialog_share, from, to);
            mGridView.setAdapter(sa);
            // The column count equals the item count, e.g. three targets give three equal columns
            // across the screen-wide dialog.
            mGridView.setNumColumns(shareBeans.size());
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label is passed instead of the position because initClick decides the
                    // platform by matching it against string resources, so each target label must
                    // be distinct.
                    String text=shareBeans.get(position).name;
                    initClick(text);
                }
            });
        } else {
            mGridView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Fills each row from ShareBean's imgId and name, the same fields the grid's
            // SimpleAdapter maps through the "img" and "text" keys.
            RBAdapter<ShareBean> mAdapter = new RBAdapter<ShareBean>(mContext, shareBeans, R.layout.item_dialog_share) {
                @Override
                protected void onInflateData(RBViewHolder holder, ShareBean data, int position) {
                    ImageView mImgView = holder.getView(R.id.iv_share_item);
                    TextView mTextView = holder.getView(R.id.tv_share_item);
                    mImgView.setImageResource(data.imgId);
                    mTextView.setText(data.name);
                }
            };
            mAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                    String text=shareBeans.get(position).name;
                    initClick(text);
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setHorizontalScrollBarEnabled(false);
        }
    }


    /**
     * Handles a top-row tap by its label. The download-link UMWeb is built up front so the
     * app-mode branches can share it, while web mode builds its own in goH5Share. A label that
     * matches none of the three branches does nothing.
     */
    private void initClick(String name) {
        final UMWeb web = new UMWeb(AppConstants.DOWNLOAD_URL);
        // Only app mode decorates the download link with the app title, logo thumbnail and
        // description.
        if (mType==SHARE_APP){
            Bitmap bitmap = ImageUtils.drawable2Bitmap(DimenUtils.getDrawable(R.drawable.drawable_logo));
            web.setTitle(DimenUtils.getString(R.string.share_app_title));                    //标题
            web.setThumb(new UMImage(mContext, bitmap));    //缩略图
            web.setDescription(DimenUtils.getString(R.string.share_app_desc));//描述
        }

        if (name.equals(DimenUtils.getString(R.string.share_top_weixin))) {
            if (mType==SHARE_WEB){
                try {
                    goH5Share(mWXObject,SHARE_MEDIA.WEIXIN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // This branch casts mContext to MainActivity while the others cast to
                // BaseActivity, so app-mode WeChat sharing needs the dialog to be created with a
                // MainActivity context.
                new ShareAction((MainActivity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(new MainActivity().getUmShareListener()).share();
            }



        } else if (name.equals(DimenUtils.getString(R.string.share_top_pengyouquan))) {
            if (mType==SHARE_WEB){
                try {
                    goH5Share(mWXCircleObject,SHARE_MEDIA.WEIXIN_CIRCLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                new ShareAction((BaseActivity)mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web) 
                        .setCallback(new MainActivity().getUmShareListener()).share();
            }

        } else if (!name.equals(DimenUtils.getString(R.string.share_top_weibo)) && name.equals(DimenUtils.getString(R.string.share_top_QQ))){

            // Reached only when the label equals the QQ string and differs from the Weibo string.
            // The share waits until both storage permissions are granted.
            PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")//授权写,读存储卡
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            // Sharing happens only after the grant, and the dialog is dismissed
                            // here in both modes; in web mode goH5Share also dismisses it.
                            if (mType==SHARE_WEB){
                                try {
                                    goH5Share(mQQObject,SHARE_MEDIA.QQ);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                new ShareAction((BaseActivity) mContext).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                                        .setCallback(new MainActivity().getUmShareListener()).share();       //umShareListener实现监听
                            }
                            dismiss();
                        }

                        // On denial nothing is shared and the dialog stays open. The settings
                        // dialog is shown with an empty message, and both of its callbacks do
                        // nothing.
                        @Override
                        public void onDenied(List<String> permissionsDeniedForever,
                                             List<String> permissionsDenied) {
                            //再次弹出对话框让用户授予权限
                            PermissionHelper.showSettingsDialog((BaseActivity) mContext, "", new PermissionSettingCallback() {
                                @Override
                                public void onClickCancelButton() {

                                }

                                @Override
                                public void onBackFromSetting() {

                                }
                            });
                        }
                    }).request();

        }
    }

    //H5分享
    private void goH5Share(JSONObject jsonObject,SHARE_MEDIA platform) throws JSONException {
        // Because these start empty, a null payload leads every field to its fallback below.
        String title="";
        String desc="";
        String link="";
        String imgUrl="";
        if (jsonObject!=null){
            // optString returns an empty string for a missing key, which the isEmpty checks below
            // treat the same as an absent payload.
            title = jsonObject.optString("title");
            desc = jsonObject.optString("desc");
            link = jsonObject.optString("link");
            imgUrl = jsonObject.optString("imgUrl");
        }

        title=TextUtils.isEmpty(title)? DimenUtils.getString(R.string.share_app_title):title;
        desc=TextUtils.isEmpty(desc)?DimenUtils.getString(R.string.share_app_desc):desc;
        // The fallback link is the web view's current URL, so mDWebView must be set whenever the
        // payload lacks a link.
        link=TextUtils.isEmpty(link)?mDWebView.getUrl():link;
        final UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setDescription(desc);
        // With no image URL, the logo thumbnail is used and the share starts at once. Otherwise
        // the share waits for the image load and uses the logo only if the load fails.
        if (TextUtils.isEmpty(imgUrl)){
            Bitmap bitmap = ImageUtils.drawable2Bitmap(DimenUtils.getDrawable(R.drawable.drawable_logo));
            web.setThumb(new UMImage(mContext, bitmap));    //缩略图
            new ShareAction((BaseActivity) mContext).setPlatform(platform).withMedia(web)
                    .setCallback(new MainActivity().getUmShareListener()).share();
        }else {
            // The loaded bitmap becomes the thumbnail. Success and failure each share once with
            // the same web object and a JsWebActivity listener, unlike the synchronous path's
            // MainActivity listener.
            ImageLoader.getInstance().loadBitmap(mContext, imgUrl, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onSuccess(Object tag, Bitmap result) {
                    web.setThumb(new UMImage(mContext, result));    //缩略图
                    new ShareAction((BaseActivity) mContext).setPlatform(platform).withMedia(web)
                            .setCallback(new JsWebActivity().getUmShareListenerH5()).share();
                }

                @Override
                public void onFail(Throwable t) {
                    Bitmap bitmap = ImageUtils.drawable2Bitmap(DimenUtils.getDrawable(R.drawable.drawable_logo));
                    web.setThumb(new UMImage(mContext, bitmap));    //缩略图
                    new ShareAction((BaseActivity) mContext).setPlatform(platform).withMedia(web)
                            .setCallback(new JsWebActivity().getUmShareListenerH5()).share();
                }
            });

        }
        // Dismissal happens right away, so with an image URL the dialog is closed before the load
        // finishes, and the share starts later from the callback.
        dismiss();
    }


    //初始化底部
    private void initBottom(RecyclerView mRecyclerView, GridView mGridView) {
        // The bottom row holds a single refresh entry.
        final ArrayList<ShareBean> mShareBeansBottom = new ArrayList<>();
        //底部GridRecyclerView数据
        ShareBean refresh = new ShareBean(R.drawable.ic_share_refresh, DimenUtils.getString(R.string.share_bottom_refresh));
        mShareBeansBottom.add(refresh);

        // With one entry this always takes the grid path; the RecyclerView branch runs only if the
        // list grows past four.
        if (mShareBeansBottom.size() <= 4) {
            mGridView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            String[] from = {"img", "text"};
            int[] to = {R.id.iv_share_item, R.id.tv_share_item};

            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < mShareBeansBottom.size(); i++) {
                Map<String, Object> item1 = new HashMap<>();
                item1.put("img", mShareBeansBottom.get(i).imgId);
                item1.put("text", mShareBeansBottom.get(i).name);
                data.add(item1);
            }
            SimpleAdapter sa = new SimpleAdapter(mContext, data, R.layout.item_dialog_share, from, to);

            mGridView.setAdapter(sa);
            // Uses three fixed columns instead of the item count, so the lone refresh entry takes
            // the left third of the width instead of stretching across.
            mGridView.setNumColumns(3);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String text=mShareBeansBottom.get(position).name;
                    initClickBottom(text);
                }
            });
        } else {
            mGridView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            RBAdapter<ShareBean> mAdapter = new RBAdapter<ShareBean>(mContext, mShareBeansBottom, R.layout.item_dialog_share) {
                @Override
                protected void onInflateData(RBViewHolder holder, ShareBean data, int position) {
                    ImageView mImgView = holder.getView(R.id.iv_share_item);
                    TextView mTextView = holder.getView(R.id.tv_share_item);

                    mImgView.setImageResource(data.imgId);
                    mTextView.setText(data.name);
                }
            };
            mAdapter.setOnItemClickListener(new RBAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RBAdapter adapter, View view, int position) {
                    String text=mShareBeansBottom.get(position).name;
                    initClickBottom(text);
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setHorizontalScrollBarEnabled(false);
        }
    }

    //底部Click
    private void initClickBottom(String name) {
        // Reloads the page only when a web view was supplied, but sets the static
        // OrderWebFragment.isRefresh flag and dismisses even when none was.
        if (name.equals(DimenUtils.getString(R.string.share_bottom_refresh))) {
            if (mDWebView != null) {
                mDWebView.reload();
            }
            OrderWebFragment.isRefresh=true;
            dismiss();
        }
    }


    /**
     * 设置 Window层的属性
     */
    private void initWindow() {
        //设置动画效果
        window.setWindowAnimations(R.style.dialogWindowAnim);//设置窗口弹出动画
        window.setBackgroundDrawableResource(R.color.transparent);//设置对话框背景为透明
        // The attributes are read, changed and written back because edits to the returned params
        // take effect only through setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width and bottom gravity, together with the transparent background, make the
        // dialog appear as a sheet along the bottom edge.
        lp.width = ScreenUtils.getScreenWidth();//设置宽度
        lp.gravity = Gravity.BOTTOM;//设置对话框靠下
        window.setAttributes(lp);
    }

}

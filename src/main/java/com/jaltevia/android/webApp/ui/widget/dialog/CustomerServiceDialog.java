/*
 * A popup whose only content is a padded, centred TextView showing the service number; showAt
 * places it below the anchor view. Tapping the text closes the popup and opens the dialler with
 * the number filled in, without placing the call.
 */
package com.jaltevia.android.webApp.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.jaltevia.android.webApp.config.AppConstants;

/**
 * 首页客服: 在客服图标下弹出客服电话, 点击拨号
 */
public class CustomerServiceDialog extends PopupWindow {

    public CustomerServiceDialog(final Context context) {
        super(context);
        TextView phoneView = new TextView(context);
        phoneView.setText("客服电话 " + AppConstants.SERVICE_PHONE);
        phoneView.setTextColor(Color.parseColor("#333333"));
        phoneView.setTextSize(14);
        phoneView.setGravity(Gravity.CENTER);
        // 12 dp on each side, converted to pixels for the screen's density.
        int padding = SizeUtils.dp2px(12f);
        phoneView.setPadding(padding, padding, padding, padding);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the dialler opens.
                dismiss();
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.SERVICE_PHONE)));
            }
        });
        setContentView(phoneView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with outside-touchable and focusable, lets a tap outside or the
        // back key close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }
}

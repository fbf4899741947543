/*
 * A single-method contract: supply the view that stands for one screen state.
 */
package com.company.common.ui.widget.status;

import android.view.View;

/**
 * 状态视图(加载中、空数据、加载失败...), 由BaseView.showStatus显示在锚点视图的位置
 */
public interface StatusView {

    View getView();
}

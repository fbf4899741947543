/*
 * Decides whether a pull-to-refresh frame may start a refresh by running the library's default
 * pull-down check on one of three views chosen at construction: a fixed child view, the content's
 * currently focused child, or the whole content. It leaves the rest of the PtrHandler contract to
 * subclasses.
 */
package com.jaltevia.android.webApp.refresh;

import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 刷新判断的抽象类
 * 可指定只有某个子View在顶端时，才触发刷新
 */
public abstract class AbstractPtrHandler implements PtrHandler {

    private View contentView;
    private boolean checkFocusedChild;


    public AbstractPtrHandler() {

    }

    /**
     * 指定只有某个子View在顶端时触发刷新
     * @param contentView 需要检查的子View
     */
    public AbstractPtrHandler(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 检查获得焦点的子View是否在顶端
     * @param isCheckFocusedChild 是否检查获得焦点的子View
     */
    public AbstractPtrHandler(boolean isCheckFocusedChild) {
        this.checkFocusedChild = isCheckFocusedChild;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A fixed child view takes priority over the focused-child flag.
        if (contentView != null) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentView, header);
        }else if (checkFocusedChild) {
            // If content is not a ViewGroup, or the check on its focused child throws, the whole
            // content is checked instead.
            try {
                View focusedChild = ((ViewGroup)content).getFocusedChild();
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, focusedChild, header);
            }catch (Exception e) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}

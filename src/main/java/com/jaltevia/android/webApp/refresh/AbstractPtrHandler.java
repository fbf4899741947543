package com.jaltevia.android.webApp.refresh;

import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.d_2;
import in.srain.cube.views.ptr.e_2;

/**
 * 刷新判断的抽象类
 * 可指定只有某个子View在顶端时，才触发刷新
 */
public abstract class AbstractPtrHandler implements e_2 {

    private View contentView;
    /**
     * Ignored whenever a contentView was given.
     */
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

    /**
     * The explicit contentView wins over the focused-child flag. If content is not a ViewGroup the
     * cast fails and content itself is checked; a null focused child is passed on unchanged.
     */
    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        if (contentView != null) {
            return d_2.b(frame, contentView, header);
        }else if (checkFocusedChild) {
            try {
                View focusedChild = ((ViewGroup)content).getFocusedChild();
                return d_2.b(frame, focusedChild, header);
            }catch (Exception e) {
                return d_2.b(frame, content, header);
            }
        }
        return d_2.b(frame, content, header);
    }
}

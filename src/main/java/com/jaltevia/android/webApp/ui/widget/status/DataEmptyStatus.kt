/*
 * Status view for an empty data result. It supplies the shared item_status_layout and leaves the
 * created view as the layout defines it.
 */
package com.jaltevia.android.webApp.ui.widget.status

import android.content.Context
import android.view.View
import com.company.common.ui.widget.status.AbstractStatus
import com.jaltevia.android.webApp.R

/**
 * The optional click listener is null by default and is passed straight to AbstractStatus.
 */
class DataEmptyStatus(context: Context, onRootViewClickListener: View.OnClickListener? = null) : AbstractStatus(context,onRootViewClickListener) {
    override fun getContentView(): Int {
        return R.layout.item_status_layout
    }

    override fun onCreateView(view: View) {
    }

}

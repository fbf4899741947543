/*
 * A status view for AbstractStatus that supplies item_status_layout as its content and adds no
 * setup of its own; the optional click listener is passed straight through.
 */
package com.jaltevia.android.webApp.ui.widget.status

import android.content.Context
import android.view.View
import com.company.common.ui.widget.status.AbstractStatus
import com.jaltevia.android.webApp.R

class BannerDialog(context: Context, onRootViewClickListener: View.OnClickListener? = null) : AbstractStatus(context, onRootViewClickListener) {
    override fun getContentView(): Int {
        return R.layout.item_status_layout
    }

    override fun onCreateView(view: View) {
    }
}

/*
 * Network-error status view with its own layout. When the view is created it writes a fixed
 * message into the description text, replacing whatever the layout holds there.
 */
package com.jaltevia.android.webApp.ui.widget.status

import android.content.Context
import android.view.View
import android.widget.TextView
import com.company.common.ui.widget.status.AbstractStatus
import com.jaltevia.android.webApp.R

class NetworkErrorStatus(context: Context, onRootViewClickListener: View.OnClickListener? = null) : AbstractStatus(context,onRootViewClickListener) {
    override fun getContentView(): Int {
        return R.layout.item_status_network_error
    }

    override fun onCreateView(view: View) {
        with(view) {
           val tvItemStatusLayoutDes =  findViewById<TextView>(R.id.tvItemStatusLayoutDes)
            // This runs on every onCreateView call, so each new view shows the same message.
            tvItemStatusLayoutDes.text = "请检查网络环境"
        }
    }
}

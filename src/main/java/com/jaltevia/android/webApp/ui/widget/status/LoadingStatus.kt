/*
 * Loading status view. It supplies the loading layout, and once the view is created it puts the
 * loading animation into the icon and starts it.
 */
package com.jaltevia.android.webApp.ui.widget.status

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import com.company.common.ui.widget.status.AbstractStatus
import com.jaltevia.android.webApp.R

class LoadingStatus(context: Context) : AbstractStatus(context) {
    override fun getContentView(): Int {
        return R.layout.item_status_loading_layout
    }

    override fun onCreateView(view: View) {
        with(view) {
            // The drawable has to be set before the next line reads it back from the ImageView.
            findViewById<ImageView>(R.id.ivItemLoadingIcon).setImageResource(R.drawable.anim_loading_drawable)

            // This cast throws if anim_loading_drawable is not an animation list.
            val loadingAnimation = findViewById<ImageView>(R.id.ivItemLoadingIcon).drawable as AnimationDrawable
            loadingAnimation.start()
        }
    }
}

/*
 * Exercises WebShareLauncher from a row of buttons. onCreate makes the window draw behind a
 * transparent status bar, fills one WebShareEntity with title, description, image, link and applet
 * fields, and gives each button a click handler. Every handler empties the shared platform list,
 * adds one or more platform keys, sets share_type and then shares. All buttons reuse the same
 * entity and list, and only the platforms and type differ per click.
 */
package com.jaltevia.android.webApp.ui.activity.phone

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.mvp.model.response.WebShareEntity
import com.jaltevia.android.webApp.utils.share.WebShareLauncher

class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        //这句很关键，注意是调用父Window的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content lay out under the status bar, and
            // the transparent color then shows it through; this path runs only on API 23 and
            // above.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Separately, from API 19 the navigation bar is made translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        //测试分享
        val shareEntity = WebShareEntity()
        shareEntity.desc = "描述"
        shareEntity.title = "标题"
        // This list is the one handed to share_platform_type, and every handler below changes it;
        // it starts with one entry.
        val platform = arrayListOf("QQ")
        shareEntity.share_platform_type = platform
        shareEntity.share_type = "image"
        shareEntity.imgUrl = "http://a0.att.hudong.com/78/52/01200000123847134434529793168.jpg"
        shareEntity.link =  "https://www.share-demo.example/"
        shareEntity.webpageUrl =  "https://www.share-demo.example/"
        shareEntity.userName =  "YOUR_MINI_PROGRAM_ID"

        shareEntity.path =  "/pages/index/index"
        shareEntity.hdImage =  "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=4092180375," +
                "3466451968&fm=26&gp=0.jpg"

        // Clearing first matters: without it, each click would add to the keys left by the
        // previous click and share to several platforms.
        findViewById<TextView>(R.id.share1).setOnClickListener {
            platform.clear()
            platform.add("QQ")
            shareEntity.share_type = "image"
            WebShareLauncher.share(this, shareEntity)
        }
        findViewById<TextView>(R.id.share11).setOnClickListener {
            platform.clear()
            platform.add("QQ")
            shareEntity.share_type = "text"
            WebShareLauncher.share(this, shareEntity)
        }
        findViewById<TextView>(R.id.share12).setOnClickListener {
            platform.clear()
            platform.add("QQ")
            shareEntity.share_type = "link"
            WebShareLauncher.share(this, shareEntity)
        }

        // Setting share_type before or after the platform makes no difference, since nothing is
        // shared until the last call.
        findViewById<TextView>(R.id.share2).setOnClickListener {
            platform.clear()
            shareEntity.share_type = "image"
            platform.add("WEIXIN")
            WebShareLauncher.share(this, shareEntity)
        }
        findViewById<TextView>(R.id.share21).setOnClickListener {
            platform.clear()
            platform.add("WEIXIN")
            shareEntity.share_type = "text"
            WebShareLauncher.share(this, shareEntity)
        }
        findViewById<TextView>(R.id.share22).setOnClickListener {
            platform.clear()
            platform.add("WEIXIN")
            shareEntity.share_type = "link"
            WebShareLauncher.share(this, shareEntity)
        }

        findViewById<TextView>(R.id.share3).setOnClickListener {
            platform.clear()
            shareEntity.share_type = "image"
            platform.add("WEIXIN_CIRCLE")
            WebShareLauncher.share(this, shareEntity)
        }
        findViewById<TextView>(R.id.share31).setOnClickListener {
            platform.clear()
            platform.add("WEIXIN_CIRCLE")
            shareEntity.share_type = "text"
            WebShareLauncher.share(this, shareEntity)
        }
        // Fills the list with all three keys at once, so a single link share targets every
        // platform used in this screen.
        findViewById<TextView>(R.id.share32).setOnClickListener {
            platform.clear()
            platform.add("QQ")
            platform.add("WEIXIN")
            platform.add("WEIXIN_CIRCLE")
            shareEntity.share_type = "link"
            WebShareLauncher.share(this, shareEntity)
        }



        findViewById<TextView>(R.id.share4).setOnClickListener {
            platform.clear()
            platform.add("WEIXIN")
            // This applet type is sent with the same entity, so userName and path set above travel
            // with it, as do all other fields for every type.
            shareEntity.share_type = "wechatApplet"
            WebShareLauncher.share(this, shareEntity)
        }


        findViewById<TextView>(R.id.share5).setOnClickListener {
            platform.clear()
            platform.add("WEIXIN_CIRCLE")
            // The same image share as share3, bound to a second button.
            shareEntity.share_type = "image"
            WebShareLauncher.share(this, shareEntity)
        }

    }
}

/*
 * Shows a RepairFragment in the framelayout container, built from optional category, brand and
 * trouble id extras when the launching intent carries them.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseJkxClientActivity
import com.jaltevia.android.webApp.ui.fragment.RepairFragment

@Route(path = "/app/brands")
class POrderActivity : BaseJkxClientActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_p_order)

        // Default fragment, kept if reading or parsing the extras throws.
        var fragment = RepairFragment().getInstance(true)

        try {
            if (intent != null) {
                var category = intent.getStringExtra("categoryId")
                var brande = intent.getStringExtra("brandId")
                var trouble = intent.getStringExtra("troubleId")
                var cate = category?.toInt()
                var bra = brande?.toInt()
                // Missing category or brand stays null, but a missing trouble id becomes 0. A
                // value such as "abc" makes toInt throw NumberFormatException, and the default
                // fragment is used.
                var trou = trouble?.toInt() ?: 0
                fragment = RepairFragment().getInstance(cate, bra, trou, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        supportFragmentManager.beginTransaction().replace(R.id.framelayout, fragment).commit()

    }
}

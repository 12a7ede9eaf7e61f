/*
 * Hosts EncyclopediasFragment below an immersive top bar that has a back button and a share
 * button.
 */
package com.zenbenor.app.ui.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.fragment.EncyclopediasFragment
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.MyStatusBarUtil

class EncyclopediasActivity:BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_encyclopedias_layout
    }

    override fun init() {
        MyStatusBarUtil.immersive(this)
        // The status bar is made immersive first, then the top bar gets padding so it does not sit
        // under the status bar.
        MyStatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.layout_top))
        MyStatusBarUtil.darkMode(this)

        // Each call to init puts a new fragment instance into the container.
        supportFragmentManager.beginTransaction().replace(R.id.fragment, EncyclopediasFragment()).commit()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.layout_share).setOnClickListener {
            // Passes a fixed title and description to the share popup, with the same address for
            // both link arguments.
            showSharePopWindow(this,"装修百科","装修百科全书，一站式解决您的装修烦恼!","https://m.decor.example/app/baike/","https://m.decor.example/app/baike/")
        }

    }
}

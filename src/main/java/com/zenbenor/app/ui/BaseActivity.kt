package com.zenbenor.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R

/**
 * Base of the app's screens: shows the layout of [setLayoutId], sets up the status bar, then
 * runs [init], where the subclass reaches its views.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun init()

    /**是否沉浸状态栏: true when the screen lays its content under the status bar itself*/
    open fun getWhiteStatus(): Boolean? {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        if (getWhiteStatus() != true) {
            immersionAppBar()
        }
        init()
    }

    /**
     * White status bar with dark icons above the screen's own title bar.
     */
    fun immersionAppBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }
}

package com.zenbenor.app.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.fragment.app.Fragment
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zenbenor.app.R
import com.zenbenor.app.service.LocationService
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.fragment.QAAndCircleFragment
import com.zenbenor.app.ui.fragment.DecorateFragment
import com.zenbenor.app.ui.fragment.HomeFragment
import com.zenbenor.app.ui.fragment.MessageFragment
import kotlinx.android.synthetic.main.activity_main_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: hosts the four tab pages and switches between them by the bottom bar or by the
 * String events the pages post ("home", "decorate", "topics"); "LoginSuccess" reloads the pages.
 */
class MainActivity : BaseActivity() {
    private val tags = arrayOf("home", "decorate", "topics", "message")
    var currentIndex = 0

    override fun setLayoutId(): Int = R.layout.activity_main_layout

    // The tab pages set up the status bar themselves (SimpleImmersionOwner).
    override fun getWhiteStatus(): Boolean = true

    override fun init() {
        EventBus.getDefault().register(this)
        tabViews().forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        selectTab(0)
        // With location granted, LocationService posts the phone's city to the pages.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            JobIntentService.enqueueWork(this, LocationService::class.java, LocationService.JOB_ID, Intent())
        }
    }

    private fun tabViews(): List<TextView> = listOf(tab_home, tab_decorate, tab_circle, tab_message)

    private fun newFragment(index: Int): Fragment = when (index) {
        0 -> HomeFragment()
        1 -> DecorateFragment()
        2 -> QAAndCircleFragment()
        else -> MessageFragment()
    }

    /**
     * Shows the page at index (created on first use) and hides the others.
     */
    fun selectTab(index: Int) {
        currentIndex = index
        val transaction = supportFragmentManager.beginTransaction()
        tags.forEachIndexed { i, tag ->
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, newFragment(i), tag)
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
        tabViews().forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    /**
     * Drops every page so that the current one is built again with the new session.
     */
    private fun refreshTabs() {
        val transaction = supportFragmentManager.beginTransaction()
        tags.forEach { tag -> supportFragmentManager.findFragmentByTag(tag)?.let { transaction.remove(it) } }
        transaction.commitNowAllowingStateLoss()
        selectTab(currentIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(key: String) {
        when (key) {
            "home" -> selectTab(0)
            "decorate" -> selectTab(1)
            "topics" -> selectTab(2)
            "LoginSuccess" -> refreshTabs()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

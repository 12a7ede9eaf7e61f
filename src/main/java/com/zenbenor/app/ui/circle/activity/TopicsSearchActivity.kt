/*
 * Hosts a search box above three tabbed result pages. Pressing the keyboard search action posts a
 * SearchEvent with the box text on the default EventBus, and the pages are never called directly.
 * The pages, in order, are a SearchFragment with type 2, a SearchAllFragment with type 3 and a
 * SearchFragment with type 1. They are titled by index from mTitleList.
 */
package com.zenbenor.app.ui.circle.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.SearchEvent
import com.zenbenor.app.ui.circle.fragment.SearchAllFragment
import com.zenbenor.app.ui.circle.fragment.SearchFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_topics_search_layout.*

import org.greenrobot.eventbus.EventBus

class TopicsSearchActivity : BaseActivity() {
    /**
     * Indexes must line up with the order pages are added in init, so reordering one means
     * reordering the other.
     */
    private var mTitleList: List<String> = mutableListOf("问答", "帖子", "话题")
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    override fun init() {
        // These builder settings take effect only when init() is called below. The status bar gets
        // dark text, and fitsSystemWindows keeps the content below the bar.
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.layout_background)
        mImmersionBar.init()
        // Returning false leaves the rest of the editor-action handling to the system. The event
        // is posted even when the text is empty.
        edit_search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                EventBus.getDefault().post(SearchEvent(edit_search.text.toString()))
            }
            return@OnEditorActionListener false
        })
        edit_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // TextUtils.isEmpty treats both null and "" as empty, so the delete button shows
                // only while there is text.
                if (TextUtils.isEmpty(s)) {
                    ib_delete.visibility = View.GONE
                } else {
                    ib_delete.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        ib_delete.setOnClickListener {
            // Clearing the text triggers afterTextChanged, which hides ib_delete. No SearchEvent
            // is posted, so the pages keep their last results.
            edit_search.setText("")
        }
        iv_back.setOnClickListener {
            finish()
        }

        val mFragmentList = ArrayList<Fragment>()
        var bundle = Bundle()
        var fragment1 = SearchFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 2)
        fragment1.arguments = bundle2
        mFragmentList.add(fragment1)

        var fragment3 = SearchAllFragment()
        val bundle3 = Bundle()
        bundle3.putInt("type", 3)
        fragment3.arguments = bundle3
        mFragmentList.add(fragment3)

        var fragment2 = SearchFragment()
        val bundle1 = Bundle()
        bundle1.putInt("type", 1)
        fragment2.arguments = bundle1
        mFragmentList.add(fragment2)


        pagerAdapter = BaseFragmentPagerAdapter(mFragmentList, mTitleList, supportFragmentManager)
        viewpager.setAdapter(pagerAdapter)
        // With three pages and a limit of 2, every page is within reach of the current one, so all
        // three fragments stay created whichever tab is showing.
        viewpager.setOffscreenPageLimit(2)
        tab_layout_index.setupWithViewPager(viewpager)


    }

    override fun setLayoutId(): Int {
        return R.layout.activity_topics_search_layout
    }

}

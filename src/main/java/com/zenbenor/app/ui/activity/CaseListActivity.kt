/*
 * Hosts one content fragment in layout_linear, picked by the "type" extra that start puts in the
 * intent, and sets the title to match. Type 10 shows CaseFragment with two boolean arguments, 12
 * shows StrategyNewFragment, and 15 shows EncyclopediasFragment. A missing intent, a type of 0 or
 * any other value leaves the container empty.
 */
package com.zenbenor.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.fragment.CaseFragment
import com.zenbenor.app.ui.fragment.EncyclopediasFragment
import com.zenbenor.app.ui.fragment.StrategyNewFragment

class CaseListActivity : BaseActivity() {

    companion object {
        /**
         * Callers pass 10, 12 or 15 as type. init ignores any other value.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, CaseListActivity().javaClass)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()

        // getIntExtra returns 0 when the extra is absent, so a launch without a type exits here
        // before any fragment is added.
        if (this.intent == null || this.intent.getIntExtra("type", 0) == 0) return
        when (this.intent.getIntExtra("type", 0)) {
            //案例
            10 -> {
                findViewById<TextView>(R.id.tv_title).text = "全部案例"

                val caseFragment = CaseFragment()
                val bundle = Bundle()
                // Both flags are set to true only for this case list. The other branches add their
                // fragments without arguments.
                bundle.putBoolean("isShowScreen", true)
                bundle.putBoolean("isShowFlag", true)
                caseFragment.arguments = bundle
                // replace removes any fragment already in layout_linear before adding the new one.
                supportFragmentManager.beginTransaction().replace(R.id.layout_linear, caseFragment).commit()

            }
            //装修攻略
            12 -> {
                findViewById<TextView>(R.id.tv_title).text = "装修攻略"
                supportFragmentManager.beginTransaction().replace(R.id.layout_linear, StrategyNewFragment()).commit()

            }
            //百科
            15 -> {
                findViewById<TextView>(R.id.tv_title).text = "装修百科"

                supportFragmentManager.beginTransaction().replace(R.id.layout_linear, EncyclopediasFragment()).commit()
            }
        }
    }


    override fun setLayoutId() = R.layout.activity_caselist_layout
}

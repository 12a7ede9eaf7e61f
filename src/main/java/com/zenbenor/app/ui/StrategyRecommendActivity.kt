package com.zenbenor.app.ui

import com.zenbenor.app.R
import com.zenbenor.app.ui.fragment.StrategyNewFragment
import com.zenbenor.app.widget.TitleBarView

/**
 * 推荐攻略: the recommended strategy articles (the Home 攻略 list) as a screen of its own, opened by
 * a SwithFragmentEvent.STRATEGY.
 */
class StrategyRecommendActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_strategy_recommend_layout

    override fun init() {
        findViewById<TitleBarView>(R.id.title_bar).setTitle("推荐攻略")
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_strategy_content, StrategyNewFragment())
            .commit()
    }
}

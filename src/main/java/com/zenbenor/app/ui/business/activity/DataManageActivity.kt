/*
 * Shows the data management screen by supplying its layout to BaseActivity, and init adds nothing.
 */
package com.zenbenor.app.ui.business.activity

import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity

class DataManageActivity : BaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_data_manage_layout
    }

   override fun init() {

    }
}

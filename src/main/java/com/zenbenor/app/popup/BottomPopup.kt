/*
 * Shows a bottom sheet with two option rows and a cancel row, filled from the fields when the
 * popup is created. A tap on either option closes the sheet and then calls the matching listener
 * method; cancel only closes it.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R

/**
 * 底部选择弹窗: two options and a cancel button. A null option text hides that option.
 */
class BottomPopup(context: Context) : BottomPopupView(context) {
    /**
     * These fields are read only in onCreate, so set them before it runs; later changes do not
     * update the rows.
     */
    var optionOne: String? = null
    var optionTwo: String? = null
    var cancel: String? = null
    var listener: ChoiceListener? = null

    constructor(
        context: Context,
        optionOne: String?,
        optionTwo: String?,
        cancel: String?,
        listener: ChoiceListener
    ) : this(context) {
        this.optionOne = optionOne
        this.optionTwo = optionTwo
        this.cancel = cancel
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bottom_choice_layout
    }

    override fun onCreate() {
        super.onCreate()
        val tvOne = findViewById<TextView>(R.id.tv_option_one)
        val tvTwo = findViewById<TextView>(R.id.tv_option_two)
        val tvCancel = findViewById<TextView>(R.id.tv_option_cancel)
        if (optionOne == null) tvOne.visibility = View.GONE else tvOne.text = optionOne
        if (optionTwo == null) tvTwo.visibility = View.GONE else tvTwo.text = optionTwo
        // A null cancel text keeps the layout's own text instead of hiding the row.
        if (cancel != null) tvCancel.text = cancel
        tvOne.setOnClickListener {
            dismiss()
            listener?.optionOne()
        }
        tvTwo.setOnClickListener {
            dismiss()
            listener?.optionTwo()
        }
        tvCancel.setOnClickListener { dismiss() }
    }

    interface ChoiceListener {
        fun optionOne()
        fun optionTwo()
    }
}

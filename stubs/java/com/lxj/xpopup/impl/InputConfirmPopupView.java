// Stand-in for XPopup's InputConfirmPopupView (com.lxj.xpopup, not served): the dialog of
// asInputConfirm: the confirm dialog with a text field; "确定" hands the typed text on.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    OnInputConfirmListener inputConfirmListener;
    EditText editText;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    public void setInputListener(OnInputConfirmListener inputConfirmListener) {
        this.inputConfirmListener = inputConfirmListener;
    }

    @Override
    void addInput(LinearLayout body) {
        editText = new EditText(getContext());
        editText.setSingleLine(true);
        body.addView(editText);
    }

    @Override
    void onConfirmClick() {
        if (inputConfirmListener != null) inputConfirmListener.onConfirm(editText.getText().toString().trim());
    }
}

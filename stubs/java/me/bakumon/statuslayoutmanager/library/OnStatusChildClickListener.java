// Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager.library, not served):
// taps on the retry buttons of the empty and error layouts.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {
    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}

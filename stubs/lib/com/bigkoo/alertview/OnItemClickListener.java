// Stand-in for AlertView's com.bigkoo.alertview.OnItemClickListener: the click callback of an
// AlertView. position counts destructive then other buttons from 0; -1 is the cancel button.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}

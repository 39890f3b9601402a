// Stand-in for BGARefreshLayout's cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder:
// the plain header/footer style of a BGARefreshLayout; it only says whether loading more is on.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGANormalRefreshViewHolder {
    final boolean isLoadingMoreEnabled;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.isLoadingMoreEnabled = isLoadingMoreEnabled;
    }
}

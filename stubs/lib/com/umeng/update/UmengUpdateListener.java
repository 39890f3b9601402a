// Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener: receives the result
// of an update check (0 update, 1 none, 2 no Wi-Fi, 3 timeout).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

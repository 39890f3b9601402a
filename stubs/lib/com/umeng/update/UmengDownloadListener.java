// Stand-in for the Umeng update SDK's com.umeng.update.UmengDownloadListener: the listener type
// of UmengUpdateAgent.setDownloadListener. The stand-in never downloads, so it has no callbacks.
package com.umeng.update;

public interface UmengDownloadListener {
}

/*
 * Adapts ShareSDK share callbacks to the empty messages ShareHandler understands: cancel sends 3,
 * completion 2 and error 1. Sending through the handler moves the toast onto the handler's thread,
 * whichever thread the SDK calls back on.
 */
package com.lannolia.kuaijianfeizao.common;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareListener implements PlatformActionListener{

    final ShareHelper helper;

    ShareListener(ShareHelper helper){
        super();
        this.helper = helper;
    }

    public void onCancel(Platform platform, int action) {
        helper.handler.sendEmptyMessage(3);
    }

    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        helper.handler.sendEmptyMessage(2);
    }

    public void onError(Platform platform, final int action,
                        final Throwable t) {
        helper.handler.sendEmptyMessage(1);
    }
}

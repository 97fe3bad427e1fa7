/*
 * Body of the share thread: it initialises ShareSDK, builds the one-key share dialog, fills it and
 * shows it with the helper's context.
 */
package com.lannolia.kuaijianfeizao.common;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

class ShareRunnable implements Runnable{

    final ShareHelper helper;

    ShareRunnable(ShareHelper helper){
        super();
        this.helper = helper;
    }

    @Override
    public void run() {
        // 初始化ShareSDK
        ShareSDK.initSDK(helper.context);
        OnekeyShare oks = new OnekeyShare();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // Game info takes precedence. Only without it is share info fetched over the network,
        // which this background thread allows.
        if(ShareHelper.getGameInfo() == null){
            helper.fillShareInfo(oks);
        } else {
            helper.fillGameInfo(oks);
        }

        // Bound before show so the dialog's result reaches ShareHandler.
        helper.bindCallback(oks);
        // 启动分享GUI
        oks.show(helper.context);

    }
}

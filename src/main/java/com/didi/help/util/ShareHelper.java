/*
 * Fills each platform's ShareSDK parameter object, using the title both as title and as text. It
 * then passes the object to that platform with the caller's listener, which is told whether the
 * share completed, failed or was cancelled.
 */
package com.didi.help.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.didi.help.R;

/**
 * Shares an artwork's page as a web page. The link that people open is the count url, which counts
 * the share on the server; the artwork's own url is given as the site.
 */
public class ShareHelper {

    public static void shareToQZone(Context context, String title, String url, String countUrl,
                                    PlatformActionListener listener) {
        QZone.ShareParams params = new QZone.ShareParams();
        params.setTitle(title);
        // QZone's clickable title goes to countUrl, and the plain url is only the site link.
        params.setTitleUrl(countUrl);
        params.setText(title);
        params.setSite(context.getString(R.string.app_name));
        params.setSiteUrl(url);
        Platform platform = ShareSDK.getPlatform(context, QZone.NAME);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }

    public static void shareToWechatMoments(Context context, String title, String url,
                                            String countUrl, PlatformActionListener listener) {
        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        // Moments has no separate title link, so the share is typed as a web page whose url is
        // countUrl.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(title);
        params.setUrl(countUrl);
        params.setSiteUrl(url);
        Platform platform = ShareSDK.getPlatform(context, WechatMoments.NAME);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}

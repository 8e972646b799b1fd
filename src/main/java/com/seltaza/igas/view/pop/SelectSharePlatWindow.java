/*
 * Builds one JShare ShareParams from the constructor arguments. It then adds a tappable label for
 * each platform code in a saved comma-separated preference, using Constants.SHARE_TYPE_STR when
 * none is stored. Tapping a label dismisses the pop-up and shares the same params to that
 * platform, reporting the result by toast. Codes index PLATS directly, and the preference order
 * sets the row order.
 */
package com.seltaza.igas.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToastUtil;

import java.util.HashMap;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

/**
 * Bottom pop-up listing the platforms the merchant shares to (Constants.SP_SHARETYPE codes); a tap
 * shares the title, text, link and image there through JShare. type is JShare's share type (3 = web page).
 */
public class SelectSharePlatWindow extends PopupWindow {

    /** Share type code -> JShare platform name and label, in code order 00..04. */
    private static final String[][] PLATS = {
            {"Wechat", "微信好友"}, {"WechatMoments", "微信朋友圈"}, {"QQ", "QQ好友"}, {"QZone", "QQ空间"}, {"SinaWeibo", "新浪微博"}};

    public SelectSharePlatWindow(final Activity activity, int type, String title, String desc, String targetUrl, String imagePath) {
        super(View.inflate(activity, R.layout.pop_select_share, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Every platform shares this one params object, built once here; sharing different content
        // needs a new window.
        final ShareParams params = new ShareParams();
        params.setShareType(type);
        params.setTitle(title);
        params.setText(desc);
        params.setUrl(targetUrl);
        params.setImagePath(imagePath);

        LinearLayout platsLl = (LinearLayout) getContentView().findViewById(R.id.share_plats_ll);
        String codes = (String) SharePUtils.getData(activity, Constants.SP_SHARETYPE, Constants.SHARE_TYPE_STR);
        for (String code : codes.split(",")) {
            // Blank entries and codes outside 0..4 are skipped; "01" parses to 1 and shows 微信朋友圈,
            // while a non-numeric entry makes parseInt throw.
            int index = code.trim().isEmpty() ? -1 : Integer.parseInt(code.trim());
            if (index < 0 || index >= PLATS.length) {
                continue;
            }
            // This is a final local, so each label's listener captures its own platform name.
            final String platName = PLATS[index][0];
            TextView plat = (TextView) View.inflate(activity, R.layout.item_share_plat, null);
            plat.setText(PLATS[index][1]);
            plat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pop-up closes before sharing starts, so results arrive only as toasts.
                    dismiss();
                    JShareInterface.share(platName, params, new PlatActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                            // JShare calls exactly one of these three methods per share attempt,
                            // and each one only shows a short toast.
                            ToastUtil.showShort(activity, "分享成功");
                        }

                        @Override
                        public void onError(Platform platform, int action, int errorCode, Throwable error) {
                            ToastUtil.showShort(activity, "分享失败");
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            ToastUtil.showShort(activity, "分享已取消");
                        }
                    });
                }
            });
            // Zero width with weight 1 gives each shown platform an equal share of the row; three
            // platforms get a third each.
            platsLl.addView(plat, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        getContentView().findViewById(R.id.share_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the pop-up; nothing is shared.
                dismiss();
            }
        });
    }
}

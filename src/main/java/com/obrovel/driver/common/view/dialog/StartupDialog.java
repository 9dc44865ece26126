/*
 * Shows a web page as a popup dialog that appears only once the page has loaded. The Builder's
 * getDialogView creates the dialog, web view and close button, so it must be called before any
 * show or dismiss method. show(url) and show(url, width, height) only start a load, and the
 * WebViewClient's onPageFinished then shows the dialog and injects the native script. The page's
 * messages go through the listener set on ZmdjWebViewApiImpl, and each message dismisses the
 * popup. The flags isSuccess and isError are shared between these callbacks and are reset by
 * dismiss.
 */
package com.obrovel.driver.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhimadj.utils.FileUtils;
import com.zhimadj.utils.LogUtils;
import com.zhimadj.utils.webview.WVAObject;
import com.zhimadj.utils.webview.ZmdjWebView;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.BadOrderActivity;
import com.obrovel.driver.business.model.listener.ZmdjWebViewApiImpl;
import com.obrovel.driver.common.commoninterface.html.HtmlResponseListener;
import com.obrovel.driver.common.utils.DisplayUtil;
import com.obrovel.driver.common.utils.URLUtil;
import com.obrovel.driver.manager.ServerApiManager;

import org.codehaus.jackson.JsonNode;

public class StartupDialog extends Dialog {

    public StartupDialog(Context context) {
        // The dialog is themed with R.style.LoadingDialog.
        super(context, R.style.LoadingDialog);
    }

    public static class Builder {
        private Context context;
        private StartupDialog dialog;
        private View dialogView;
        private ZmdjWebViewApiImpl zmdjWebViewApi;
        private ZmdjWebView webView;
        private int contentGravity = Gravity.CENTER;
        private int dialogGravity = Gravity.CENTER;
        private boolean isSystemDialog = false;
        private ImageView close;                          //关闭
        /**
         * Width divided by height, so height = width / 0.61. For a 1080px-wide screen the width is
         * 864 and the height is (int)(864 / 0.61) = 1416.
         */
        private static final float imagePercent = 0.61F; //图片宽高的比例
        private boolean isSuccess = false;
        /**
         * Set by a main-frame load failure so that the onPageFinished which follows it skips
         * showing the dialog.
         */
        private boolean isError = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The activity backs the web API and launches BadOrderActivity. Inflation and the later
         * show guards use the Builder's context.
         */
        public View getDialogView(final Activity activity) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog is created on every call, replacing any earlier one held by this
            // Builder.
            dialog = new StartupDialog(context);
            dialog.setCancelable(true);

            dialogView = inflater.inflate(R.layout.dialog_startup_view, null);
            close = (ImageView) dialogView.findViewById(R.id.iv_startup_close);
            webView = (ZmdjWebView) dialogView.findViewById(R.id.webview_startup_dialog);
            webView.setBackgroundColor(Color.parseColor("#00000000"));   //背景透明

            zmdjWebViewApi = new ZmdjWebViewApiImpl(activity, webView);
            zmdjWebViewApi.setResponseListener(new HtmlResponseListener() {
                @Override
                public void onResponse(WVAObject wvaObject, JsonNode jsonNode) {
                    // CLOSE_POPUP needs no action of its own. Every type, including unknown ones,
                    // reaches the dismiss below.
                    switch (wvaObject.type) {
                        case "CLOSE_POPUP":
                            break;
                        case "GOTO_BAD_ORDER_PAGE":
                            activity.startActivity(new Intent(activity, BadOrderActivity.class));
                            break;
                    }
                    dismiss();
                }
            });

            //设置webview的尺寸(图片宽高的比例为0.61)
            webView.getLayoutParams().width = (int) ((DisplayUtil.getScreenWidth(context)) * 0.8);
            // The width is 80% of the screen width, and the height follows from it through
            // imagePercent.
            webView.getLayoutParams().height = (int) ((DisplayUtil.getScreenWidth(context) * 0.8) / imagePercent);

            // The title callback is left empty, so page titles are ignored.
            webView.init(zmdjWebViewApi, new ZmdjWebView.ISetting() {
                @Override
                public void setTitle(String s) {
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // onPageFinished also fires after a failed load, so this check keeps an error
                    // page hidden. isError is then cleared so the next load starts fresh.
                    if (!isError) {
                        isSuccess = true;
                        LogUtils.d("web弹窗加载成功");
                        // The dialog is shown only here, after a successful load. The script is
                        // injected once it is visible.
                        Builder.this.show();
                        injectNativeJs();
                    }
                    isError = false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // only the page itself failing keeps the popup hidden, not one of its images
                    if (request.isForMainFrame()) {
                        isError = true;
                        isSuccess = false;
                        LogUtils.d("web弹窗加载失败");
                    }
                }
            });

            LinearLayout.LayoutParams imageParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // dialogGravity stays at its default of CENTER, because nothing in this class changes
            // it.
            imageParams.gravity = dialogGravity;
            dialog.setContentView(dialogView, imageParams);

            loadDefaultListener();
            return dialogView;

        }

        /**
         * The close button dismisses the dialog directly rather than through Builder.dismiss.
         */
        private void loadDefaultListener() {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        public void show() {
            // Does nothing when there is no context or the activity is finishing, since showing a
            // dialog for a finishing Activity can fail with a window-token error.
            if (context == null) {
                return;
            }
            if (context instanceof Activity && ((Activity) context)
                    .isFinishing()) {
                return;
            }
            dialog.show();
        }

        /**
         * Only starts loading. The dialog appears later from onPageFinished, and a null or empty
         * url does nothing.
         */
        public void show(String url) {
            if (context == null) {
                return;
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }

        /**
         * Does nothing if the dialog is already showing. width and height are in dp and replace
         * the screen-based size.
         */
        public void show(String url, int width, int height) {
            if (context == null) {
                return;
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            if (dialog.isShowing()) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                String SERVER_URL = "https://app-server.example/";
                // The url's first character is dropped before the rest is appended to the server
                // base. For example, "/popup/a" becomes the base followed by "popup/a".
                url = SERVER_URL + url.substring(1);
                String baseUrl = ServerApiManager.getInstance().buildUrl(url);
                java.util.Map<String, String> params = ServerApiManager.getInstance().getCommonParams(context);
                // The common request parameters are encoded onto the built URL.
                String requestUrl = URLUtil.encodeParameters(baseUrl, params);
                webView.loadUrl(requestUrl);
                // The size is changed after the load call. It applies at the web view's next
                // layout.
                webView.getLayoutParams().height = DisplayUtil.dip2px(context, height);
                webView.getLayoutParams().width = DisplayUtil.dip2px(context, width);
            }
        }

        public void dismiss() {
            // The null check covers calls made before getDialogView. Both flags are reset so that
            // a later load can show the popup again.
            if (dialog != null) {
                dialog.dismiss();
                isSuccess = false;
                isError = false;
            }

        }

        private void injectNativeJs() {
            String js = FileUtils.readFileByAsset(webView.getContext(), "ZMDJCom.js");
            webView.loadJavaScript("javascript:" + js);
            // onNativeInit is called only after the asset script has been loaded into the page.
            webView.loadJavaScript("javascript:onNativeInit()");
        }
    }
}

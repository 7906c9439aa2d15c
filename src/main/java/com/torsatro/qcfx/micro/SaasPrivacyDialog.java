/*
 * Shows a full-screen agreement page in a WebView that can't be cancelled, and reports the user's
 * choice through an SmCallBack. The layout and view ids are looked up by name through
 * Utils.getIdentifier, so Utils.init must already have set the application context. A caller
 * constructs the dialog, calls show (which runs onCreate) and sets a listener with setListener.
 * onClick calls the listener without a null check, so it must be set before a button is pressed.
 * Agree calls onSuccess and disagree calls onFail, and each is followed by dismiss.
 */
package com.torsatro.qcfx.micro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torsatro.qcfx.common.utils.LogUtils;

public class SaasPrivacyDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Layout id resolved by name at construction time, then inflated in onCreate.
     */
    private int layoutResID;
    /**
     * 1 selects the service-agreement title. Any other value, such as the 2 passed by
     * PrivacyActivity, selects the privacy title.
     */
    private int mAgreement;
    private String mContent;

    private TextView mTvTitle;
    private WebView mContentWebView;
    private Button mAgreeBt;
    private Button mDisagreeBt;
    private SmCallBack<String> privacyCallBack;

    public SaasPrivacyDialog(Context context, int agreement, String content) {
        super(context);
        this.context = context;
        this.layoutResID = Utils.getIdentifier("privacy_and_services", "layout");
        this.mAgreement = agreement;
        this.mContent = content;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with the clicked view. The two
        // checks are separate ifs, but a view has one id, so at most one branch runs per click.
        if (v.getId() == Utils.getIdentifier("tv_agree", "id")) {
            LogUtils.e("同意");
            privacyCallBack.onSuccess("同意");
            dismiss();
        }

        if (v.getId() == Utils.getIdentifier("tv_disagree", "id")) {
            LogUtils.e("取消");
            privacyCallBack.onFail("取消");
            dismiss();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        setContentView(layoutResID);
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置为全屏
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.CENTER);//设置居中
        }
        // Together these leave the two buttons as the only way for the user to close the dialog,
        // so every user dismissal goes through a callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mTvTitle = findViewById(Utils.getIdentifier("tv_title", "id"));
        mContentWebView = findViewById(Utils.getIdentifier("tv_content", "id"));
        mAgreeBt = findViewById(Utils.getIdentifier("tv_agree", "id"));
        mAgreeBt.setOnClickListener(this);
        mDisagreeBt = findViewById(Utils.getIdentifier("tv_disagree", "id"));
        mDisagreeBt.setOnClickListener(this);
        // 1: 服务协议，其他: 隐私协议
        if (mAgreement == 1) {
            mTvTitle.setText("服务协议引导");
        } else {
            mTvTitle.setText("隐私协议引导");
        }
        mContentWebView.setWebChromeClient(new WebChromeClient());
        mContentWebView.setWebViewClient(new WebViewClient());
        mContentWebView.getSettings().setJavaScriptEnabled(true);//设置使支持JavaScript脚本
        // Skips the cache, so the page is fetched from the network each time the dialog opens.
        mContentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings setting = mContentWebView.getSettings();
        setting.setBuiltInZoomControls(false);//设置是否出现缩放工具
        setting.setSupportZoom(false);    //设置是否支持变焦
        setting.setDisplayZoomControls(false);
        mContentWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mContentWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
        setting.setBlockNetworkImage(false);    //设置是否禁止网络图像。默认值false
        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources. The method and constant exist only from API
            // 21, hence the version check.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The page address is fixed, so both agreement types show the same page and only the title
        // differs.
        mContentWebView.loadUrl("https://h5.sdkhost.example/sdk/privacy");
    }

    public void setListener(SmCallBack<String> callBack) {
        privacyCallBack = callBack;
    }

    public void show() {
        super.show();
    }

    /**
     * Both outcomes carry the same type T. This dialog sends its button label string in each.
     */
    public interface SmCallBack<T> {
        void onSuccess(T s);

        void onFail(T code);
    }
}

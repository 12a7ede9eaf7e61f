/*
 * Exposes native actions to JavaScript in a WebView: each annotated method is callable by the
 * page, usually parses a JSON argument with Gson into an entity, then starts an activity, posts an
 * EventBus event, opens a share popup or reports to OpenInstall. The context and WebView are held
 * from construction and used by every call. WebView invokes these methods on its own bridge
 * thread, not the main thread.
 */
package com.zenbenor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.zenbenor.app.entity.JsBridgeEntity;
import com.zenbenor.app.entity.JsSignInEntity;
import com.zenbenor.app.entity.NativeShareEntity;
import com.zenbenor.app.entity.UrlEntity;
import com.zenbenor.app.ui.StrategyListActivity;
import com.zenbenor.app.ui.activity.CaseListActivity;
import com.zenbenor.app.ui.activity.EncyclopediasActivity;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.activity.WebViewActivity;
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity;
import com.zenbenor.app.ui.user.PersonalDataActivity;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {
    public static final String JS_BRIDGE = "zhuangkuapp";//Js调用安卓的js方法名称
    /**
     * Used to start activities, so it should be an Activity: finishActivity casts it, and starting
     * activities without NEW_TASK needs an Activity context.
     */
    Context context;
    WebView webView;

    public JsBridge(Context context, WebView webView)
    {
        this.context = context;
        this.webView = webView;
    }

    /*js分享*/
    @JavascriptInterface
    public void nativeShare(String jsonArgument)
    {
        Gson gson = new Gson();
        NativeShareEntity bean = gson.fromJson(jsonArgument, NativeShareEntity.class);
        // Gson returns null for empty or "null" JSON, in which case no popup appears.
        if (bean != null) {
            ExtKt.showSharePopWindow(context, bean.getTitle(), bean.getContent(), bean.getPictureLinking(),
                    bean.getPictureUrl());
        }
    }

    /*立即查看效果*/
    @JavascriptInterface
    public void lookAround()
    {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /*结束当前页面*/
    @JavascriptInterface
    public void finishActivity()
    {
        ((Activity) context).finish();
    }

    /*装修效果实景*/
    @JavascriptInterface
    public void lookCase()
    {
        CaseListActivity.Companion.start(context, 10);
    }

    /*跳转获取装修报价页面*/
    @JavascriptInterface
    public void jumpQuote(String jsonArgument)
    {
        Gson gson = new Gson();
        JsBridgeEntity bean = gson.fromJson(jsonArgument, JsBridgeEntity.class);
        // The target URL is postUrl, a query string from the channel, then BidPageLocation; e.g.
        // "/quote", "ch=a" and 2 give "/quote?ch=a&BidPageLocation=2".
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url",
                bean.getPostUrl() + "?" + ExtKt.getChannel(context) + "&BidPageLocation=" + bean.getBidPageLocation()));
    }

    /*跳转获取设计式样页面*/
    @JavascriptInterface
    public void jumpDesign(String jsonArgument)
    {
        Gson gson = new Gson();
        JsBridgeEntity bean = gson.fromJson(jsonArgument, JsBridgeEntity.class);
        // Builds the same URL and opens the same activity as jumpQuote; only the entry point
        // differs.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url",
                bean.getPostUrl() + "?" + ExtKt.getChannel(context) + "&BidPageLocation=" + bean.getBidPageLocation()));
    }

    /*执行任务*/
    @JavascriptInterface
    public void performTasks(String jsonArgument)
    {
        Gson gson = new Gson();
        JsSignInEntity bean = gson.fromJson(jsonArgument, JsSignInEntity.class);
        // Codes 1 to 4 are handled; any other code does nothing.
        switch (bean.getCode()) {
            case 1:
                // The tab name is posted before MainActivity is started, so existing subscribers
                // can switch to that tab.
                EventBus.getDefault().post("home");
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            case 2:
                EventBus.getDefault().post("topics");
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            case 3:
                context.startActivity(new Intent(context, PersonalDataActivity.class));
                break;
            case 4:
                // The second argument is passed along with the customer service link to the
                // four-argument form of startCompanyWechat.
                ExtKt.startCompanyWechat(context, "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER", "place11");
                break;
        }
    }

    /*跳转订阅装修圈子*/
    @JavascriptInterface
    public void jumpCircle()
    {
        context.startActivity(new Intent(context, MoreTopicsActivity.class));
    }

    /*查看设计攻略*/
    @JavascriptInterface
    public void lookStrategy()
    {
        context.startActivity(new Intent(context, StrategyListActivity.class));
    }

    /*查看设计百科*/
    @JavascriptInterface
    public void lookEncyclopedias()
    {
        context.startActivity(new Intent(context, EncyclopediasActivity.class));
    }

    /*跳转到外部浏览器*/
    @JavascriptInterface
    public void toSafari(String jsonArgument)
    {
        Gson gson = new Gson();
        UrlEntity bean = gson.fromJson(jsonArgument, UrlEntity.class);
        // A VIEW intent for the parsed URL lets the system pick a browser or other handler.
        Uri uri = Uri.parse(bean.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /*购买*/
    @JavascriptInterface
    public void purchase()
    {
        // Reports the "active_pay" effect point with a value of 1.
        OpenInstall.reportEffectPoint("active_pay", 1L);
    }

    /*加入官群*/
    @JavascriptInterface
    public void joinGroupChat(String jsonArgument)
    {
        Gson gson = new Gson();
        UrlEntity bean = gson.fromJson(jsonArgument, UrlEntity.class);
        // Uses the single-link form of startCompanyWechat with the URL from the JSON.
        ExtKt.startCompanyWechat(context, bean.getUrl());
    }
}

/*
 * Top-level helpers that the app's screens call for toasts, popup dialogs, navigation from banner
 * and ad action codes, WeChat launches and fire-and-forget statistics requests. Most dialog
 * helpers build an XPopup.Builder, set how it may be dismissed, wrap one custom popup and show it
 * at once. Network helpers post through RetrofitClient and react in a RecObserver. startAdIntent
 * is the central dispatcher: it turns an integer action code into an activity start, an EventBus
 * post, a WeChat launch or a toast, and for some codes it sends a click report first. The JvmName
 * annotation fixes the Java facade class to ExtKt, and the "...Of" extension wrappers give Java
 * callers distinct names for receiver-style overloads.
 */
@file:JvmName("ExtKt")

package com.zenbenor.app.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Address
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenbenor.app.MyApplication
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AppVersionBean
import com.zenbenor.app.entity.AreaEntity
import com.zenbenor.app.entity.CompanyTypeThirdEntity
import com.zenbenor.app.entity.DiaryFlagEntity
import com.zenbenor.app.entity.HomeBannerEntity
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.entity.SwithFragmentEvent
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.AdPopUp
import com.zenbenor.app.popup.AnswerQAPop
import com.zenbenor.app.popup.ApplyPop
import com.zenbenor.app.popup.BigPhotoPop
import com.zenbenor.app.popup.BottomListAreaPopup
import com.zenbenor.app.popup.BottomListPopup
import com.zenbenor.app.popup.BottomPopup
import com.zenbenor.app.popup.CheckUpdatePop
import com.zenbenor.app.popup.CommentPop
import com.zenbenor.app.popup.CompanySortPopup
import com.zenbenor.app.popup.CompanyTypePop
import com.zenbenor.app.popup.ConfirmPopup
import com.zenbenor.app.popup.DiaryAnswerPop
import com.zenbenor.app.popup.DiaryCommentPop
import com.zenbenor.app.popup.DiaryFlagPop
import com.zenbenor.app.popup.LoadingPopup
import com.zenbenor.app.popup.LoginPop
import com.zenbenor.app.popup.OrderPop
import com.zenbenor.app.popup.PermissionAuthPop
import com.zenbenor.app.popup.ScreenAreaPopup
import com.zenbenor.app.popup.ScreenPopup
import com.zenbenor.app.popup.SharePopup
import com.zenbenor.app.popup.TopicsCommentPop
import com.zenbenor.app.ui.StrategyListActivity
import com.zenbenor.app.ui.activity.Case3DActivity
import com.zenbenor.app.ui.activity.CaseListActivity
import com.zenbenor.app.ui.activity.EncyclopediasActivity
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.activity.WebViewAdActivity
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.ui.decorate.activity.NewDecorateDetailActivity
import com.zenbenor.app.ui.design.DesignListActivity
import com.zenbenor.app.ui.design.GroupPurchaseActivity
import com.zenbenor.app.ui.diary.activity.DiaryHomeActivity
import com.zenbenor.app.ui.user.CustomServiceActivity
import com.zenbenor.app.ui.user.MyDecorateActivity
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.HotCity

import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

/**
 * Uses the application context held in MyApplication.mContext, so it can be called without an
 * Activity.
 */
fun showCenterToast(res: String) {
    Toast.makeText(MyApplication.mContext, res, Toast.LENGTH_SHORT).show()
}

/**
 * Takes a string resource id. Gravity is set on ToastUtils' default maker just before showing, so
 * the placement chosen by whichever of this and showBottomToast(Int) ran last stays on that maker
 * for later ToastUtils calls.
 */
fun showCenterToast(res: Int) {
    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
    ToastUtils.showShort(res)
}

fun showBottomToast(res: String) {
    Toast.makeText(MyApplication.mContext, res, Toast.LENGTH_SHORT).show()
}

/**
 * The extension compiles to a static method taking one String, which is the same JVM signature as
 * showBottomToast(String), so JvmName renames it. The other "...Of" wrappers below are renamed for
 * the same reason.
 */
@JvmName("showBottomToastOf") fun String.showBottomToast() = showBottomToast(this)

@JvmName("showCenterToastOf") fun String.showCenterToast() = showCenterToast(this)

fun showBottomToast(res: Int) {
    ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, 0)
    ToastUtils.showShort(res)
}

/**
 * Opens XPopup's image viewer for one URL. The optional imageView is handed to the viewer as its
 * source view, and XpopImageLoader does the loading.
 */
fun showBigImage(context: Context, imageView: ImageView?, url: String) {
    XPopup.Builder(context)
        .asImageViewer(
            imageView,
            url,
            false,
            -1,
            -1,
            -1,
            false,
            XpopImageLoader()
        )
        .show()
}

fun getPicUrl(url: String): String {
    return if (!url.startsWith("http")) {
        "https:$url"
    } else url
}

@JvmName("getPicUrlOf") fun String.getPicUrl() = getPicUrl(this)

/**
 * Renamed because the receiver form has the same JVM signature as getChannel(Context).
 */
@JvmName("getChannelOf") fun Context.getChannel() = getChannel(this)

/**
 * The result comes only from UserDao.appChannel; the context argument is not read.
 */
fun getChannel(context: Context): String {
    return UserDao.appChannel
}

/**
 * Reads the UMENG_CHANNEL meta-data entry from this package's manifest and returns it when it is
 * non-empty.
 */
fun Context.getAppStoreChannel(): String {
    val context = this
    try {
        val packageManager = context.packageManager
        val applicationInfo =
            packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // When the application has no meta-data, metaData is null and the resulting exception is
        // caught, as is NameNotFoundException, so both cases fall through to the default.
        val msg = applicationInfo.metaData.getString("UMENG_CHANNEL")
        if (!TextUtils.isEmpty(msg)) {
            return msg!!
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    // Default channel when the entry is missing, empty or unreadable.
    return "zenbenor"
}

/**
 * Opens the city picker attached to the given fragment, with exactly one hot-city entry, and
 * reports the choice to onPickListener.
 */
fun showLocationPop(fragment: Fragment, onPickListener: OnPickListener) {
    val hotCities = ArrayList<HotCity>()
    hotCities.add(
        HotCity(
            "重庆",
            "重庆",
            "1"
        )
    )
    CityPicker.from(fragment)
        .setHotCities(hotCities)
        .setOnPickListener(onPickListener)
        .show()
}

/**
 * Registers an address callback on the LocationUtils instance and returns localAddress as it
 * stands when this function returns. It returns null if no address has been stored by then or if
 * an exception was thrown, and exceptions are swallowed.
 */
fun startLocation(context: FragmentActivity): Address? {
    var localAddress: Address? = null
    try {
        val locationUtils = LocationUtils.getInstance(context)
        locationUtils.setAddressCallback(object : LocationUtils.AddressCallback {
            override fun onGetAddress(address: Address) {
                localAddress = address
            }

            override fun onGetLocation(latitude: Double, longitude: Double) {}
        })
    } catch (e: java.lang.Exception) {
    }
    return localAddress
}

/**
 * 创建TextView
 * @param content
 */
fun getTabTextView(context: Context, content: String?, selectColor: Int = R.color.black): View {
    // The root of R.layout.layout_tab must be a TextView, otherwise this cast throws. The view is
    // inflated without a parent.
    val textView = LayoutInflater.from(context).inflate(
        R.layout.layout_tab, null
    ) as TextView
    // Converting from COMPLEX_UNIT_PX returns the value unchanged, so 20f stays 20f and is then
    // applied as 20sp.
    textView.setTextSize(
        TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            20f, context.resources.displayMetrics
        )
    )
    textView.setTextColor(context.resources.getColor(selectColor))
    textView.text = content
    textView.gravity = Gravity.CENTER
    textView.typeface = Typeface.DEFAULT_BOLD //加粗

    return textView
}

/**
 * cancel controls both back-press and outside-touch dismissal together. The shown popup is
 * returned so the caller can dismiss it later, and callBack is passed to LoadingPopup unchanged.
 */
fun showLoadingPopup(
    context: Context,
    cancel: Boolean,
    callBack: () -> Unit
): BasePopupView {
    // Status-bar shadow and dimmed background are turned off for the loading indicator.
    return XPopup.Builder(context).hasStatusBarShadow(false).hasShadowBg(false)
        .dismissOnBackPressed(cancel)
        .dismissOnTouchOutside(cancel)
        .asCustom(LoadingPopup(context, callBack))
        .show()
}

/**
 * All share fields are nullable and are passed unchanged to SharePopup.
 */
fun showSharePopWindow(
    context: Context,
    title: String?,
    content: String?,
    imageUrl: String?,
    url: String?
) {
    XPopup.Builder(context)
        .asCustom(SharePopup(context, title, content, imageUrl, url)).show()
}

@JvmName("showSharePopWindowOf")
fun Context.showSharePopWindow(title: String?, content: String?, imageUrl: String?, url: String?) =
    showSharePopWindow(this, title, content, imageUrl, url)

/**
 * position is the index in picList of the photo to show first, as passed to BigPhotoPop.
 */
fun showBigImagePop(context: Context, picList: List<String>, position: Int) {
    XPopup.Builder(context)
        .asCustom(BigPhotoPop(context, picList, position))
        .show()
}

/**
 * 弹窗广告
 */
fun showADPopWindow(context: Context) {
    // Fetches the banner list for the ad slot, using the Location and CityId values in the request
    // body, and shows it as a popup.
    RetrofitClient.getInstance().invokePostBody<List<HomeBannerEntity>>(
        context, "App/GetBannerList", mapOf("Location" to 5, "CityId" to 0)
    ).subscribe(object : RecObserver<BaseResponse<List<HomeBannerEntity>>>(context, false, false) {
        override fun onSuccess(listBaseResponse: BaseResponse<List<HomeBannerEntity>>?) {
            val bannerEntityList = listBaseResponse?.data
            // A null or empty list shows nothing. Otherwise only the first banner is used, even
            // when several come back.
            if (bannerEntityList != null && bannerEntityList.isNotEmpty()) {
                XPopup.Builder(context)
                    .asCustom(AdPopUp(context, bannerEntityList[0]))
                    .show()
            }
        }

        // Failures are ignored, so the ad popup simply does not appear.
        override fun onFail(msg: String, code: Int) {}
    })
}

fun showUpdatePopWindow(context: Context, appVersionBean: AppVersionBean) {
    XPopup.Builder(context)
        .asCustom(CheckUpdatePop(context, appVersionBean))
        .show()
}

fun showPermissionPop(context: Context, listener: PermissionAuthPop.AuthListener) {
    // Outside-touch and back-press dismissal are both disabled, so the popup closes only through
    // its own controls, which report to listener.
    XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false)
        .asCustom(PermissionAuthPop(context, listener)).show()
}

/**
 * 回答-评论弹窗
 */
fun showTopicsCommentPop(context: Context, id: Int) {
    // id is passed to CommentPop as it stands.
    XPopup.Builder(context)
        .asCustom(CommentPop(context, id))
        .show()
}

/**
 * 底部列表弹窗
 */
fun showBottomListPopWindow(
    context: Context, dataList: List<MyDecorateFlagEntity>,
    itemClick: BottomListPopup.OnItemClickListener
) {
    // The list items and the click result are handled inside BottomListPopup.
    XPopup.Builder(context)
        .asCustom(BottomListPopup(context, dataList, itemClick))
        .show()
}

/**
 * 底部区域弹窗
 */
fun showBottomListAreaPopWindow(
    context: Context, dataList: List<AreaEntity>,
    itemClick: BottomListAreaPopup.OnItemClickListener
) {
    XPopup.Builder(context)
        .asCustom(BottomListAreaPopup(context, dataList, itemClick))
        .show()
}

/**
 * 我要报价弹窗
 */
fun showOfferPopWindow(context: Context, type: Int? = 0, orderLocation: Int) {
    // type is nullable with a default of 0, and orderLocation tells OrderPop where the order comes
    // from. The popup can be closed by back-press or an outside touch.
    XPopup.Builder(context)
        .dismissOnBackPressed(true)
        .dismissOnTouchOutside(true)
        .asCustom(OrderPop(context, type, orderLocation))
        .show()
}

/**
 * 申请客户服务弹窗
 */
fun showApplyServicePopWindow(context: Context, orderLocation: String) {
    // orderLocation is passed as a string here, unlike the Int used by showOfferPopWindow.
    XPopup.Builder(context)
        .dismissOnBackPressed(true)
        .dismissOnTouchOutside(true)
        .asCustom(ApplyPop(context, orderLocation))
        .show()
}

/**
 * 调用客服电话
 */
fun callServicePhone(context: Context) {
    // Asks the server for the hotline with an empty body and opens the dialer with the first
    // returned value.
    RetrofitClient.getInstance()
        .invokePostBody<List<MyDecorateFlagEntity>>(
            context,
            "Zsgs/GetZxPhone",
            emptyMap()
        )
        .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context, true, false) {
            override fun onSuccess(response: BaseResponse<List<MyDecorateFlagEntity>>?) {
                val list = response?.data
                // The orEmpty check means the !! only runs on a non-null, non-empty list. A null
                // first item or a null value dials nothing.
                if (list.orEmpty().isNotEmpty()) {
                    list!![0]?.value?.let { callPhone(context, it) }
                }
            }

            // On failure the server or network message is shown as a toast instead.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
}

/**
 * 登录弹窗
 */
fun showLoginPopWindow(context: Context) {
    XPopup.Builder(context)
        .asCustom(LoginPop(context))
        .show()
}

/**
 * 提示弹窗
 */
@SuppressWarnings("AnnotatedFunctionWithoutJvmOverloads")
fun showConfirmDialog(
    context: Context,
    title: String? = null,
    content: String?,
    left: String? = null,
    right: String? = null,
    callBack: (() -> Unit)? = null
) {
    // The dialog can be closed only through its buttons, because outside touch and back press are
    // disabled.
    XPopup.Builder(context)
        .dismissOnTouchOutside(false).dismissOnBackPressed(false)
        .asCustom(
            ConfirmPopup(context, title = title,
                content = content,
                left = left,
                right = right,
                buttonClick = {
                    when (it) {
                        // callBack runs only for ConfirmPopup.RIGHT. Any other button value
                        // matches no branch here, so nothing extra happens.
                        ConfirmPopup.RIGHT -> {
                            callBack?.invoke()
                        }
                    }
                })
        ).show()
}

/**
 * 提示弹窗
 */
@SuppressWarnings("AnnotatedFunctionWithoutJvmOverloads")
fun showConfirmPop(
    context: Context,
    title: String? = null,
    content: String?,
    left: String? = null,
    right: String? = null,
    callBack: (() -> Unit)? = null
) {
    // Behaves the same as showConfirmDialog: it is not dismissable from outside, and callBack runs
    // only on the RIGHT button.
    XPopup.Builder(context)
        .dismissOnTouchOutside(false).dismissOnBackPressed(false)
        .asCustom(
            ConfirmPopup(context,
                title = title,
                content = content,
                left = left,
                right = right,
                buttonClick = {
                    when (it) {
                        ConfirmPopup.RIGHT -> {
                            callBack?.invoke()
                        }
                    }
                })
        ).show()
}

/**
 * Uses XPopup's built-in confirm dialog with the fixed title "权限申请提示". onCancelListener may be
 * null, in which case cancel only closes the dialog.
 */
fun showConfirmPop(
    context: Context,
    content: String,
    onConfirmListener: OnConfirmListener,
    onCancelListener: OnCancelListener? = null
) {
    XPopup.Builder(context)
        .asConfirm("权限申请提示", content, onConfirmListener,
            onCancelListener)
        .show()
}

/**
 * 底部弹窗
 *
 */
fun showBottomPopWindow(
    context: Context, optionOne: String?, optionTwo: String?,
    cancelStr: String?, callBack: BottomPopup.ChoiceListener
) {
    // Either option string may be null. The choice is reported through BottomPopup.ChoiceListener.
    XPopup.Builder(context)
        .asCustom(BottomPopup(context, optionOne, optionTwo, cancelStr, callBack))
        .show()
}

/**
 * 筛选弹窗
 */
fun showScreenPopWindow(
    context: Context, view: View,
    itemClickListener: ScreenPopup.OnItemClickListener
) {
    // atView anchors the popup to view. autoOpenSoftInput asks XPopup to raise the keyboard when
    // the popup opens, and an outside touch closes it.
    XPopup.Builder(context)
        .atView(view)
        .autoOpenSoftInput(true)
        .dismissOnTouchOutside(true)
        .asCustom(ScreenPopup(context, itemClickListener))
        .show()
}

/**
 * 筛选排序
 */
fun showSortPopWindow(
    context: Context, view: View,
    itemClickListener: CompanySortPopup.OnItemClickListener
) {
    XPopup.Builder(context)
        .atView(view)
        .autoOpenSoftInput(true)
        .dismissOnTouchOutside(true)
        .asCustom(CompanySortPopup(context, itemClickListener))
        .show()
}

/**
 * 区域筛选弹窗
 */
fun showScreenAreaPopWindow(
    context: Context, view: View, cityName: String,
    clickListener: ScreenAreaPopup.AreaClickListener
) {
    // cityName is handed to ScreenAreaPopup together with the same anchoring and dismissal
    // settings as the other screen popups.
    XPopup.Builder(context)
        .atView(view)
        .autoOpenSoftInput(true)
        .dismissOnTouchOutside(true)
        .asCustom(ScreenAreaPopup(context, cityName, clickListener))
        .show()
}

/**
 * Renamed for the same JVM signature clash as the other receiver wrappers.
 */
@JvmName("showSortPopWindowOf")
fun Context.showSortPopWindow(view: View, itemClickListener: CompanySortPopup.OnItemClickListener) =
    showSortPopWindow(this, view, itemClickListener)

@JvmName("showScreenAreaPopWindowOf")
fun Context.showScreenAreaPopWindow(view: View, cityName: String, clickListener: ScreenAreaPopup.AreaClickListener) =
    showScreenAreaPopWindow(this, view, cityName, clickListener)

/**
 * 企业类型弹窗
 */
fun showConpanyTypePopWindow(
    context: Context, dataList: List<CompanyTypeThirdEntity>,
    choiceListener: CompanyTypePop.ChoiceListener
) {
    // An outside touch closes the popup. The selection is reported through
    // CompanyTypePop.ChoiceListener.
    XPopup.Builder(context)
        .dismissOnTouchOutside(true)
        .asCustom(CompanyTypePop(context, dataList, choiceListener))
        .show()
}

/**
 * Shows a confirm dialog with the hotline number in its text. Confirming passes that same number
 * to callPhone.
 */
fun showServicePop(context: Context) {
    XPopup.Builder(context)
        .asConfirm(
            "联系客服",
            "您可以拨打免费客服热线：400-000-0000",
            object : OnConfirmListener {
                override fun onConfirm() {
                    callPhone(context, "400-000-0000")
                }
            }).show()
}

/**
 * ACTION_DIAL only fills the number into the dialer and does not place the call, so the CALL_PHONE
 * permission is not involved.
 */
fun callPhone(context: Context, phoneNum: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$phoneNum")
    context.startActivity(intent)
}

/**
 * 回答-评论弹窗
 */
fun showTopicsComment(
    context: Context, type: Int, answerId: Int,
    comPId: Int, atUserName: String, listener: TopicsCommentPop.CommitListener
) {
    // type, answerId, comPId and atUserName are forwarded to TopicsCommentPop. The submitted
    // result comes back through listener.
    XPopup.Builder(context)
        .dismissOnTouchOutside(true)
        .asCustom(TopicsCommentPop(context, type, answerId, comPId, atUserName, listener))
        .show()
}

/**
 * 日记评论
 */
fun showDiaryCommentPop(
    context: Context, diaryId: Int, comPId: Int,
    acceptUserId: Int, atUserName: String, listener: DiaryCommentPop.CommitListener
) {
    // acceptUserId and atUserName identify the user being replied to and are forwarded to
    // DiaryCommentPop unchanged.
    XPopup.Builder(context)
        .dismissOnTouchOutside(true)
        .asCustom(DiaryCommentPop(context, diaryId, comPId, acceptUserId, atUserName, listener))
        .show()
}

/**
 * 日记标签弹窗
 */
fun showDiaryFlagPop(
    context: Context, flagList: List<DiaryFlagEntity>,
    choiceListener: DiaryFlagPop.ChoiceListener
) {
    // An outside touch closes the popup. The chosen flags are reported through
    // DiaryFlagPop.ChoiceListener.
    XPopup.Builder(context)
        .dismissOnTouchOutside(true)
        .asCustom(DiaryFlagPop(context, flagList, choiceListener))
        .show()
}

/**
 * 问答-回答
 */
fun showAnswerPop(context: Context, answerId: Int, listener: AnswerQAPop.SuccessListener) {
    // answerId is forwarded to AnswerQAPop, and a success is reported through listener.
    XPopup.Builder(context)
        .dismissOnTouchOutside(true)
        .asCustom(AnswerQAPop(context, answerId, listener))
        .show()
}

/**
 *     日记添加回答
 */
fun showDiaryCommentPop(context: Context, listener: DiaryAnswerPop.SuccessListener) {
    // Overloads the other showDiaryCommentPop by its parameter list but opens DiaryAnswerPop,
    // which needs only the listener.
    XPopup.Builder(context)
        .dismissOnTouchOutside(true)
        .asCustom(DiaryAnswerPop(context, listener))
        .show()
}

/**
 * Rewrites HTML so that every img tag has width 100% and height auto. If anything throws, the
 * input is returned unchanged.
 */
fun getNewContent(htmltext: String?): String? {
    var htmltext: String? = htmltext
    try {
        val doc: Document = Jsoup.parse(htmltext)
        val elements: Elements = doc.getElementsByTag("img")
        for (element in elements) {
            // attr returns the element, so both attributes are set in one chain and existing
            // values are replaced.
            element.attr("width", "100%").attr("height", "auto")
        }
        // Document.toString gives the whole document's HTML, so a fragment comes back wrapped in
        // html, head and body tags.
        htmltext = doc.toString()
    } catch (e: java.lang.Exception) {
    }
    return htmltext
}

/**
 * @param actionType 操作类型：1 跳转到WEB(带jumpUrl值)、2 跳转到圈子Tab、3 跳转到圈子详情(带WXId值)、4 跳转到问答Tab、5 跳转到问答详情(带WXId值)、6 跳转到装库Tab、7 跳转到案例详情(新网站)(带WXId值)、8 跳转到装修课堂Tab(带WXId值)、9 跳转到我的装修、10 跳转到装库列表、11 跳转到案例详情(老网站)(带WXId值)、12 跳转到选材指南、13 跳转到装修百科(带WXId值)、14 跳转到圈子及H5提示连接(无)、15 跳转到装修百科列表、16 跳转到我的足迹、17 跳转到视频播放(带WXId值)
 */

fun startAdIntent(context: Context, actionType: Int, jumpUrl: String, id: Int, code: String?="",orderCode:String?="") {
    // Dispatches on the codes listed above. Codes 4 and 6 post a SwithFragmentEvent and 14 posts
    // the string "topics" on the default EventBus instead of starting an activity, for a
    // registered subscriber to handle. Code 16 does nothing, while 18, 19 and any unlisted code,
    // including 28, show the upgrade toast. Only some codes read id, jumpUrl, code or orderCode.
    when (actionType) {
        //1 跳转到WEB(带jumpUrl值)
        1 -> {
            // The channel and a BidPageLocation parameter are appended after "?". For example,
            // jumpUrl "p/x.html", channel "abc" and orderCode "B1" give
            // "p/x.html?abc&BidPageLocation=B1&".
            context.startActivity(
                Intent(context, WebViewActivity::class.java).putExtra("url", jumpUrl + "?" + getChannel(context)+"&BidPageLocation=$orderCode&")
            )
        }
        //2 跳转到圈子Tab
        2 -> context.startActivity(Intent(context, MoreTopicsActivity::class.java))
        //3 跳转到圈子详情(带WXId值)
        3 -> TopicsDetailActivity.start(context,  id)
        //4 跳转到问答Tab
        4 -> EventBus.getDefault().post(SwithFragmentEvent(SwithFragmentEvent.QA))
        //5 跳转到问答详情(带WXId值)
        5 -> QuestionDetailActivity.start(context, id)
        //6 跳转到装库Tab
        6 -> EventBus.getDefault().post(SwithFragmentEvent(SwithFragmentEvent.CASE))
        //7 跳转到案例详情(新网站)(带WXId值)
        7 -> NewDecorateDetailActivity.start(context,  id)
        //8 跳转到装修课堂Tab(带WXId值)
        8 -> context.startActivity(
            Intent(
                context,
                LearnDecorationDetailActivity::class.java
            ).putExtra("id",id)
        )
        //9 跳转到我的装修
        9 -> context.startActivity(Intent(context, MyDecorateActivity::class.java))
        //10 跳转到装库列表
        10 -> CaseListActivity.start(context,10)
        //11 跳转到案例详情(老网站)(带WXId值)
        11 -> context.startActivity(
            Intent(
                context,
                CaseActivity::class.java
            ).putExtra("id",id)
        )
        //12 跳转到装修指南
        12 -> context.startActivity(
            Intent(
                context,
                StrategyListActivity::class.java
            )
        )
        //13 跳转到装修课堂Tab(带WXId值)
        13 -> context.startActivity(
            Intent(
                context,
                LearnDecorationDetailActivity::class.java
            ).putExtra("id",id)
        )
        //14 跳转到圈子及H5提示连接(无)
        14 -> EventBus.getDefault().post("topics")
        //15 跳转到装修百科列表
        15 -> context.startActivity(Intent(context, EncyclopediasActivity::class.java))
        //16 跳转到我的足迹
        16 -> {
        }
        //17 跳转到视频播放(带WXId值)
        17 -> VideoPlayActivity.start(context,  id)
        //18 跳转到装库Tab (小程序)
        18 -> showBottomToast("未支持的操作，请升级至最新版本")
        //19 跳转到首页Tab (小程序)
        19 -> showBottomToast("未支持的操作，请升级至最新版本")
        //20 跳转到入驻公众号 (小程序)
        20 -> {
            // A null code becomes the text "null" through toString before it is put into the
            // mini-program path.
            startSmallApp(context,code.toString())
        }
        21->{
            context.startActivity(
                Intent(
                    context,
                    CustomServiceActivity::class.java
                )
            )
        }
        // jumpUrl is passed on as the customer-service URL and code as the fallback mini-program
        // code.
        22->{
            startCompanyWechat(context,jumpUrl,code.toString())
        }
        23->{
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", "https://m.app.example/app/apptask/tasksign.html?"))
        }
        24->{
            context.startActivity(Intent(context, DiaryHomeActivity::class.java))
        }
        25 ->{
            context.startActivity(
                Intent(
                    context,
                    Case3DActivity::class.java
                )
            )
        }
        26->{
            context.startActivity(
                Intent(
                    context,
                    DesignListActivity::class.java
                )
            )
        }
        // The consultation click is reported first. The request is asynchronous and its result is
        // ignored, so the page opens without waiting for it.
        27->{
            clickOrderReport(context, consult_Design)
            context.startActivity(Intent(context, WebViewAdActivity::class.java))
        }
        29->{
            context.startActivity(
                Intent(
                    context,
                    GroupPurchaseActivity::class.java
                )
            )
        }
        // Reports the click with consult_Association and then opens the add-friend mini-program.
        30->{
            clickOrderReport(context, consult_Association)
            startSmallAppAddFriend(context)
        }
        else -> showBottomToast("未支持的操作，请升级至最新版本")
    }
}

/**
 * The defaults match startAdIntent, so Kotlin callers on a Context may omit code and orderCode.
 */
@JvmName("startAdIntentOf")
fun Context.startAdIntent(actionType: Int, jumpUrl: String, id: Int, code: String? = "", orderCode: String? = "") =
    startAdIntent(this, actionType, jumpUrl, id, code, orderCode)

/**
 * A new WeChat API object is created on each call. The released version of the mini-program is
 * opened on the page given in path, with code passed as a query parameter.
 */
fun startSmallApp(context: Context, code: String) {
    //这里带appId，是你的公众号ID
    val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    val req = WXLaunchMiniProgram.Req()
    req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
    req.path = "pages/GzhLink/GzhLink?code=$code" //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE  // 可选打开 开发版，体验版和正式版
    // The request is sent without checking that WeChat is installed, and the return value of
    // sendReq is not used.
    iwxapi.sendReq(req)
}

/**
 * Same launch sequence as startSmallApp but with a different mini-program and a fixed path that
 * takes no parameters.
 */
fun startSmallAppAddFriend(context: Context) {
    //这里带appId，是你的公众号ID
    val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    val req = WXLaunchMiniProgram.Req()
    req.userName = "YOUR_ADD_FRIEND_MINI_PROGRAM_ID" // 填小程序原始id
    req.path = "pages/addcustomerservice/add" //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE  // 可选打开 开发版，体验版和正式版
    iwxapi.sendReq(req)
}

/**
 * JvmOverloads adds a Java overload without wechatCode, which then defaults to "place1".
 */
@JvmOverloads
fun startCompanyWechat(context: Context, jumpUrl: String?, wechatCode: String="place1") {
    //这里带appId，是你的公众号ID
    val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    // If the installed WeChat reports at least this API level, a customer-service chat is opened.
    // Otherwise the code falls back to the mini-program.
    if (iwxapi.wxAppSupportAPI >= 671090490) {//判断当前版本是否支持拉起客服
        val req = WXOpenCustomerServiceChat.Req()
        req.corpId = "YOUR_CORP_ID" // 企业ID
        req.url =jumpUrl //   jumpUrl  拉起客服页面的URL 对应管理端客服账号的url 格式为https://work.weixin.qq.com/kfid/kfxxxxxx
        // TextUtils.isEmpty is true for both null and "", so either one uses the fixed
        // customer-service URL.
        if(TextUtils.isEmpty(jumpUrl)){
            req.url="https://work.weixin.qq.com/kfid/YOUR_KF_ID"
        }
        iwxapi.sendReq(req)
    } else {
        // Fallback branch: it opens the same mini-program page as startSmallApp, passing
        // wechatCode as the code parameter.
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"  // 填小程序原始id
        req.path = "pages/GzhLink/GzhLink?code=$wechatCode" //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType =
            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE  // 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req)
    }
}

/**
 * This form takes a non-null jumpUrl, so Kotlin callers holding a nullable URL must call the
 * top-level function instead.
 */
@JvmName("startCompanyWechatOf")
fun Context.startCompanyWechat(jumpUrl: String, wechatCode: String = "place1") = startCompanyWechat(this, jumpUrl, wechatCode)

@JvmName("clickReportOf") fun Context.clickReport(orderCode: String) = clickReport(this, orderCode)

@JvmName("clickOrderReportOf") fun Context.clickOrderReport(clickType: String) = clickOrderReport(this, clickType)

/**
 * 点击事件统计
 */
fun clickReport(context: Context, orderCode: String) {
    // Posts the current user's id and the module code. Success and failure are both ignored, so
    // the caller never learns the outcome.
    RetrofitClient.getInstance().invokePostBody<List<Any>>(
        context, "User/AddKUserBrowseLog", mapOf(
            "UserId" to UserDao.getUserId().toInt(),
            "ModuleCode" to orderCode
        )
    )
        .subscribe(object : RecObserver<BaseResponse<List<Any>>>(context, false, false) {
            override fun onSuccess(listBaseResponse: BaseResponse<List<Any>>?) {

            }

            override fun onFail(msg: String, code: Int) {}
        })
}

/**
 * 拼接日记内容，各项以|分隔
 */
fun getDiaryContent(city: String, content: String?="",size: String?=""): String {
    // Joins the non-empty parts with "|". For example, ("Chongqing", "B", "90") gives
    // "Chongqing|B|90", and ("Chongqing", null, "90") gives "Chongqing|90".
    var diaryContent = ""
    if (!TextUtils.isEmpty(city)) {
        diaryContent = diaryContent + city
    }
    if (!TextUtils.isEmpty(content)) {
        diaryContent = "$diaryContent|${content}"
    }
    if (!TextUtils.isEmpty(size)) {
        diaryContent = "$diaryContent|${size}"
    }
    return diaryContent
}

/**
 * Receiver form where the receiver string is used as city.
 */
@JvmName("getDiaryContentOf")
fun String.getDiaryContent(content: String? = "", size: String? = "") = getDiaryContent(this, content, size)

/**
 * 咨询按钮点击统计
 */
fun clickOrderReport(context: Context, clickType: String) {
    // Posts the user id, the mobile number from UserDao.getUserInfo() (null when there is no user
    // info), a fixed DataSource and the button code. Both outcomes are ignored.
    RetrofitClient.getInstance().invokePostBody<List<Any>>(context, "App/ClickConsultMeasure",
        mapOf("UserId" to UserDao.getUserId().toInt(),
            "UserPhone" to (UserDao.getUserInfo()?.mobile),
            "DataSource" to "zhuangkuapp",
            "DataButton" to clickType))
        .subscribe(object : RecObserver<BaseResponse<List<Any>>>(context,false,false) {
            override fun onSuccess(t: BaseResponse<List<Any>>?) {

            }
            override fun onFail(msg: String, code: Int) {

            }

        })
}


/**
 * These are public top-level vars, so any code can reassign them. startAdIntent reads
 * consult_Design and consult_Association when it sends click reports.
 */
public var consult_Enter  ="Consult_Enter"    //企业入驻
public var consult_Fitment  ="Consult_Fitment"    //我要装修
public var consult_Design  ="Consult_Design"    //设计活动
public var consult_Association  ="Consult_Association"
/**
 * Kotlin already generates getConsult_Fitment and the others as getters for the properties above,
 * so these functions need JvmName to avoid a JVM signature clash. They return the current property
 * values.
 */
@JvmName("consultFitmentOf") fun getConsult_Fitment() = consult_Fitment
@JvmName("consultDesignOf") fun getConsult_Design() = consult_Design
@JvmName("consultAssociationOf") fun getConsult_Association() = consult_Association

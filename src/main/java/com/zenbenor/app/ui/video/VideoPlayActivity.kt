/*
 * Shows one video's detail screen: it fetches the record by the "videoId" extra, fills the title,
 * text and counters, and starts an embedded player on the record's route. Like and collect taps
 * post toggle requests and flip local 0/1 flags, which then decide the icon, the toast and whether
 * the on-screen counter goes up or down. The player follows the activity lifecycle through pause,
 * resume and release, and gets the first chance to handle back presses.
 */
package com.zenbenor.app.ui.video

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.VideoDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showOfferPopWindow
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.StatusBarUtil

class VideoPlayActivity: BaseActivity(){


    override fun setLayoutId(): Int = R.layout.activity_video_detail_layout

    companion object{
        /**
         * Opens this screen for one video. If videoId is null, the extra is stored as null and
         * getIntExtra later falls back to 0, so every request then sends ID 0.
         */
        fun start(context:Context,videoId:Int?){
            val intent = Intent(context,VideoPlayActivity()::class.java)
            intent.putExtra("videoId",videoId)
            context.startActivity(intent)
        }
    }

    var isStar = 0 //0 未点赞 1 已点赞
    /**
     * Same 0/1 convention as isStar, but for the collect state; it starts at 0 and is overwritten
     * from the detail response.
     */
    var isCollection = 0

    /**
     * Posts ID, UserId and Type 2 and uses only the first element of the returned list. A null or
     * empty list leaves the screen as laid out, and the player is never started.
     */
    fun getVideoDetail(){
        RetrofitClient.getInstance().invokePostBody(this, urlPath ="VideoCategory/GetVideoManagementModel",
            params = mapOf("ID" to intent.getIntExtra("videoId",0), "UserId" to UserDao.getUserId().toInt(),"Type" to 2)).subscribe(object : RecObserver<BaseResponse<List<VideoDetailEntity>>>(this,false,false){
            override fun onSuccess(t: BaseResponse<List<VideoDetailEntity>>?) {
                // Icons are only switched to the clicked state when the flag is 1. Otherwise the
                // default layout icons remain, so the layout must show the unclicked state.
                if (t?.data != null && t.data.size>0){
                    t.data?.get(0) ?. let { initPlayer(it) }
                    findViewById<TextView>(R.id.tv_collect).text = t.data[0].collectionTimes.toString()
                    findViewById<TextView>(R.id.tv_like).text = t.data[0].easyLike.toString()
                    isStar = t.data[0].isGiveUp
                    isCollection = t.data[0].isCollection
                    if (isStar == 1){
                        findViewById<ImageView>(R.id.image_like).setBackgroundResource(R.mipmap.video_icon_like_click)
                    }
                    if (isCollection == 1){
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.video_icon_star_click)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }

        })
    }

    override fun init() {
        // The translucent status bar lets content draw under the status bar, so the title bar is
        // padded down by exactly the status bar height to stay visible.
        StatusBarUtil.setTranslucentStatus(this)
        findViewById<FrameLayout>(R.id.fl_title).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // The request is asynchronous and the listeners are attached right after it. A like or
        // collect tap before the response arrives works from the initial 0 flags.
        getVideoDetail()
        findViewById<LinearLayout>(R.id.layout_like).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                likeVideo()
            }
        })

        // Shows the offer popup; the two numeric arguments are passed through as given.
        findViewById<LinearLayout>(R.id.layout_offer).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showOfferPopWindow(this@VideoPlayActivity,0,9)
            }

        })

        findViewById<LinearLayout>(R.id.layout_star).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                collection()
            }
        })

        findViewById<RelativeLayout>(R.id.image_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Called only from a successful detail response, so the share button does nothing until then;
     * its listener is attached here because it needs the loaded name, jianjie, coverImg and route.
     */
    fun initPlayer(bean:VideoDetailEntity){
        findViewById<TextView>(R.id.tv_content).text = bean.jianjie
        findViewById<TextView>(R.id.tv_title).text = bean.name

        findViewById<LinearLayout>(R.id.layout_share).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showSharePopWindow(this@VideoPlayActivity,bean.name,bean.jianjie,bean.coverImg,bean.route)
            }
        })

        // The URL must be set before start(); the controller below is attached first so its
        // components receive the player's state changes.
        findViewById<VideoView>(R.id.player).setUrl(bean.route)
        val controller = StandardVideoController(this)
        controller.addControlComponent(PrepareView(this))
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        var vodControlView = VodControlView(this)
        // Hides the thin bottom progress bar; the full control bar still shows progress.
        vodControlView.showBottomProgress(false)
        controller.addControlComponent(vodControlView)
        var titleView = TitleView(this)

        controller.addControlComponent(titleView)
        titleView.setTitle(bean.name)
        controller.addControlComponent(GestureView(this))
        // Lets gestures seek the position, and setEnableInNormal keeps gestures active outside
        // fullscreen.
        controller.setCanChangePosition(true)
        controller.setEnableInNormal(true)
        findViewById<VideoView>(R.id.player).setVideoController(controller)
        findViewById<VideoView>(R.id.player).start()

    }

    /**
     * The same endpoint serves both like and unlike. The response body is ignored: the direction
     * comes from the local isStar, so the flag and the server stay in step only while every
     * request succeeds.
     */
    fun likeVideo(){
        RetrofitClient.getInstance().invokePostBody(this, urlPath ="VideoCategory/videoLove",
            params = mapOf("ID" to intent.getIntExtra("videoId",0), "UserId" to UserDao.getUserId().toInt(),"Type" to 2))
            .subscribe(object : RecObserver<BaseResponse<Any>>(this,false,false){
            override fun onSuccess(t: BaseResponse<Any>?) {
                if (isStar == 0){
                    showCenterToast("点赞成功")
                    isStar = 1
                    findViewById<ImageView>(R.id.image_like).setBackgroundResource(R.mipmap.video_icon_like_click)
                    // The new count is derived from the text on screen, for example "12" becomes
                    // "13". This relies on tv_like holding a plain integer, as set from easyLike.
                    findViewById<TextView>(R.id.tv_like).text = (findViewById<TextView>(R.id.tv_like).text.toString().toInt()+1).toString()
                    findViewById<ImageView>(R.id.image_like).startAnimation(AnimationUtils.loadAnimation(this@VideoPlayActivity,R.anim.anim_like_star))
                }else{
                    showCenterToast("取消点赞成功")
                    isStar = 0
                    // Unlike decrements the displayed count the same way, for example "13" becomes
                    // "12". The same animation plays for both directions.
                    findViewById<TextView>(R.id.tv_like).text = (findViewById<TextView>(R.id.tv_like).text.toString().toInt()-1).toString()
                    findViewById<ImageView>(R.id.image_like).setBackgroundResource(R.mipmap.video_icon_like)
                    findViewById<ImageView>(R.id.image_like).startAnimation(AnimationUtils.loadAnimation(this@VideoPlayActivity,R.anim.anim_like_star))

                }
            }
            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }

    /**
     * Mirrors likeVideo for the collect state: one toggle endpoint, with the direction taken from
     * the local isCollection flag.
     */
    fun collection(){
        RetrofitClient.getInstance().invokePostBody(this, urlPath ="VideoCategory/ContentCollection",
            params = mapOf("ID" to intent.getIntExtra("videoId",0), "UserId" to UserDao.getUserId().toInt(),"Type" to 2))
            .subscribe(object : RecObserver<BaseResponse<Any>>(this,false,false){
                override fun onSuccess(t: BaseResponse<Any>?) {
                    if (isCollection == 0){
                        showCenterToast("收藏成功")
                        isCollection = 1
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.video_icon_star_click)
                        // Parses the current collect count from tv_collect and adds one, for
                        // example "4" becomes "5".
                        findViewById<TextView>(R.id.tv_collect).text = (findViewById<TextView>(R.id.tv_collect).text.toString().toInt()+1).toString()
                        findViewById<ImageView>(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(this@VideoPlayActivity,R.anim.anim_like_star))
                    }else{
                        showCenterToast("取消收藏成功")
                        isCollection = 0
                        findViewById<TextView>(R.id.tv_collect).text = (findViewById<TextView>(R.id.tv_collect).text.toString().toInt()-1).toString()
                        // Restores the unclicked star icon after the count is decremented.
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.video_icon_start)
                        findViewById<ImageView>(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(this@VideoPlayActivity,R.anim.anim_like_star))

                    }
                }
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops playback and audio while the screen is not in the foreground;
        // onResume continues from the same player.
        findViewById<VideoView>(R.id.player).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.player).resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player once the activity is destroyed; the view must not be started again
        // after this.
        findViewById<VideoView>(R.id.player).release()
    }

    override fun onBackPressed() {
        // The player handles back first, for example to leave fullscreen, and the activity only
        // finishes when the player does not consume it.
        if ( !findViewById<VideoView>(R.id.player).onBackPressed()) {
            super.onBackPressed()
        }
    }

}

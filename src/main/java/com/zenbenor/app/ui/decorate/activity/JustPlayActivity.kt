/*
 * Plays one review video full screen. start packs the cover and the URL list into the Intent, and
 * init reads them back. init then attaches a StandardVideoController with its stock components and
 * starts playback. The lifecycle overrides pause, resume and release that same VideoView as the
 * activity changes state. Only the first URL of the list is played; an empty or missing list
 * leaves a screen where only the back button does anything.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 评价视频播放：videoList 的第一项为视频地址，cover 为封面。
 */
class JustPlayActivity : BaseActivity() {

    companion object {
        /**
         * The list is copied into an ArrayList because putStringArrayListExtra accepts only that
         * type. A null cover is stored as-is, and init then loads no cover.
         */
        fun start(context: Context, cover: String?, videoList: List<String>) {
            val intent = Intent(context, JustPlayActivity::class.java)
            intent.putExtra("cover", cover)
            intent.putStringArrayListExtra("videoList", ArrayList(videoList))
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_just_play_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // A missing extra becomes an empty list, so an Intent not built by start returns on the
        // next line before any URL reaches the player.
        val videoList = intent.getStringArrayListExtra("videoList") ?: arrayListOf()
        if (videoList.isEmpty()) return
        val player = findViewById<VideoView>(R.id.player)
        // The stored path goes through getPicUrl, the same helper the image screens use, so the
        // video and cover paths are resolved the same way.
        player.setUrl(getPicUrl(videoList[0]))
        val controller = StandardVideoController(this)
        val prepareView = PrepareView(this)
        intent.getStringExtra("cover")?.let {
            // The cover is drawn into the thumb ImageView inside PrepareView, which the controller
            // shows until playback begins.
            loadImg(this, prepareView.findViewById(xyz.doikki.videocontroller.R.id.thumb), getPicUrl(it))
        }
        // Each component covers one player state: PrepareView before start, CompleteView at the
        // end, ErrorView on failure, VodControlView for the progress controls and GestureView for
        // swipe gestures.
        controller.addControlComponent(prepareView)
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        controller.addControlComponent(VodControlView(this))
        controller.addControlComponent(GestureView(this))
        player.setVideoController(controller)
        player.start()
    }

    override fun onPause() {
        super.onPause()
        // Each lifecycle call looks the player up by id, so it reaches the same VideoView that
        // init configured.
        findViewById<VideoView>(R.id.player).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.player).resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // release runs even when init returned early without a URL.
        findViewById<VideoView>(R.id.player).release()
    }

    override fun onBackPressed() {
        // The VideoView handles Back first, for example to leave full screen. The activity closes
        // only when the VideoView returns false.
        if (!findViewById<VideoView>(R.id.player).onBackPressed()) {
            super.onBackPressed()
        }
    }
}

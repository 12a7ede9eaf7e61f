/*
 * Shows another user's profile: a header with avatar, birthday, name, gender icon, blurred
 * background, an optional diary card and a follow button, above tabs of that user's posts and
 * questions. The target id comes from the "userId" intent extra, which start sets. The header
 * request and both tab fragments read it, with 0 as the default. init starts the header fetch and
 * builds the tabs. The fetch's success callback seeds followStatus and wires the follow and diary
 * clicks.
 */
package com.zenbenor.app.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.FollowUserInfoEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.diary.activity.UserDiaryActivity
import com.zenbenor.app.ui.user.fragment.OtherPostsFragment
import com.zenbenor.app.ui.user.fragment.OtherQAFragment
import com.zenbenor.app.utils.MyStatusBarUtil
import com.zenbenor.app.utils.getDiaryContent
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.activity_userinfo_layout.*

class OtherUserInfoActivity: BaseActivity(){

    // 0 means not followed and any other value means followed. It is seeded from the server's
    // isFollow and flipped after each successful follow request.
    var followStatus=0

    private var mTitleList: MutableList<String> ?= mutableListOf("帖子","问题")
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    companion object{
        /**
         * The intent is built first, but when userId equals the current user's id
         * PersonalDataActivity opens instead, so start never shows this screen for the user's own
         * id.
         */
        fun start(context: Context, userId:Int) {
            var intent= Intent(context, OtherUserInfoActivity().javaClass)
            intent.putExtra("userId",userId)
            if(userId == UserDao.getUserId().toInt()){
                context.startActivity(Intent(context, PersonalDataActivity().javaClass))
            }else{
                context.startActivity(intent)
            }

        }
    }

    override fun init() {
        MyStatusBarUtil.immersive(this)
        MyStatusBarUtil.setPaddingSmart(this,toolbar)
        MyStatusBarUtil.darkMode(this)

        getFollowUserData()

        tab_layout_index.tabMode = TabLayout.MODE_SCROLLABLE
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val fragmentArrayList: MutableList<Fragment> = ArrayList<Fragment>()
        var mOtherPostsFragment= OtherPostsFragment()
        var mOtherQAFragment= OtherQAFragment()
        // One Bundle is shared as the arguments of both fragments, so both receive the same
        // userId.
        var bundle=Bundle()
        bundle.putInt("userId",intent.getIntExtra("userId",0))
        mOtherPostsFragment.arguments=bundle
        mOtherQAFragment.arguments=bundle
        fragmentArrayList.add(mOtherPostsFragment)
        fragmentArrayList.add(mOtherQAFragment)

        pagerAdapter = BaseFragmentPagerAdapter(fragmentArrayList, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter
        //将TabLayout和ViewPager进行关联
        tab_layout_index.setupWithViewPager(viewpager)
    }

    /**
     * 0未关注 1关注
     */
    fun changeUserFollowStatus(followUserId:Int){
        // One request serves both follow and unfollow because no action field is sent. The screen
        // works out the new state by flipping followStatus.
        RetrofitClient.getInstance().invokePostBody(this, "User/AddUserFollowLog",
            mapOf("Id" to 0,
                "UserId" to UserDao.getUserId().toInt(),
                "FollowUserId" to followUserId
            )).subscribe(object : RecObserver<BaseResponse<List<Any>>>(
            this, true, false
        ) {
            // The response body is ignored and success alone flips the state. For example,
            // followStatus 0 becomes 1, and the label switches to the unfollow text.
            override fun onSuccess(t: BaseResponse<List<Any>>?) {
                if(followStatus==0){
                    followStatus=1
                    tv_fellow.text="取消关注"
                }else{
                    followStatus=0
                    tv_fellow.text="关注TA"
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }

    private fun getFollowUserData() {
        RetrofitClient.getInstance().invokePostBody(this, "User/GetAppUserFollow",
            mapOf("userId" to UserDao.getUserId().toInt(),
                "followUserId" to intent.getIntExtra("userId",0)
            )).subscribe(object : RecObserver<BaseResponse<List<FollowUserInfoEntity>>>(
            this, false, false
        ) {
            override fun onSuccess(t: BaseResponse<List<FollowUserInfoEntity>>?) {
                t?.apply {
                    // Only the first entry is used. Null or empty data leaves the header unfilled,
                    // and neither the follow button nor the diary card gets a click listener.
                    if(t?.data != null && !t?.data.isNullOrEmpty()){
                        val item=t.data[0]
                        loadCircleImg(this@OtherUserInfoActivity,iv_head,getPicUrl(item.headImage))
                        tv_date.text=item.birthday
                        tv_name.text=item.nickName
                        followStatus=item.isFollow
                        if(item.isFollow ==0){
                            tv_fellow.text="关注TA"
                        }else{
                            tv_fellow.text="取消关注"
                        }

                        // A sex of 0 picks the man icon; any other value picks the women icon.
                        if(item.sex==0) {
                            iv_sex.setBackgroundResource(R.mipmap.man)
                        }else{
                            iv_sex.setBackgroundResource(R.mipmap.women)
                        }
                        tv_fellow.setOnClickListener(View.OnClickListener {
                            changeUserFollowStatus(intent.getIntExtra("userId",0))
                        })
                        // The diary card becomes visible only when diary is non-null. Its text
                        // combines the diary's nickname, city, house type, area, count and
                        // newLink.
                        if(item.diary != null){
                            layout_diary.visibility=View.VISIBLE
                            tv_diary_name.text="${item.diary.nickName}的装修日记"
                            tv_diary_content.text="${getDiaryContent(item.diary.cityName,item.diary.houseType,item.diary.houseArea)}"
                            tv_diary_step.text="${item.diary.count}篇日记|已更新至${item.diary.newLink}"
                        }

                        // The listener is set even when diary is null. It passes the profile
                        // item's id and a fixed 1 to UserDiaryActivity.
                        layout_diary.setOnClickListener(View.OnClickListener {
                            UserDiaryActivity.start(this@OtherUserInfoActivity,item.id,1)
                        })

                        // The avatar URL is loaded a second time, with a BlurTransformation of
                        // radius 25 and sampling 3, to form the background.
                        Glide.with(this@OtherUserInfoActivity)
                            .load(getPicUrl(item.headImage))
                            .transform(BlurTransformation(25,3))
                            .into(iv_bg)
                    }

                }
            }

            // Failures are silent: no toast is shown, the header keeps its layout defaults, and
            // the follow button stays inert.
            override fun onFail(msg: String, code: Int) {
            }

        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_userinfo_layout
    }
}

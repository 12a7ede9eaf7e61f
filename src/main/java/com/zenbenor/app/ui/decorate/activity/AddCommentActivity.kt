/*
 * A screen for reviewing a renovation company: three star ratings, a review text, selectable tags,
 * one required proof image and optional extra photos, which are then posted to the server. `init`
 * wires the listeners and fetches the tag list. Tapping a tag toggles its choice, edits the text
 * and refreshes the highlighting. Submitting validates the input, then chains `uploadProof`,
 * `uploadPics` (only if `picview_1` has photos) and `commitComment`, which finishes the screen on
 * success. The upload callbacks fill `proofUrl` and `imageList`, and `commitComment` reads both.
 */
package com.zenbenor.app.ui.decorate.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CompanyCommentFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.KeywordUtil
import com.zenbenor.app.utils.showBigImage
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zhy.view.flowlayout.FlowLayout

import java.io.File

import kotlinx.android.synthetic.main.activity_add_comment_layout.*

import org.jsoup.internal.StringUtil

class AddCommentActivity : BaseActivity(), View.OnTouchListener {

    companion object{
        /**
         * Puts the company name under "name" and its id under "id". `init` shows the name, and
         * `commitComment` reads the id with a default of 0.
         */
        fun start(context: Context,companyName:String,companyId:Int){
            val intent = Intent(context,AddCommentActivity().javaClass)
            intent.putExtra("name",companyName)
            intent.putExtra("id",companyId)
            context.startActivity(intent)
        }
    }

    /**
     * Each rating is the bar value truncated by `toInt`, so 3.5 stars becomes 3. A value of 0
     * means not yet rated, and the submit check rejects it.
     */
    var disigner = 0
    var arts = 0
    var service = 0
    /**
     * Holds the first URL the server returns for the proof image. `uploadProof` resets it to ""
     * before each upload.
     */
    var proofUrl: String? = ""
    var listData: MutableList<CompanyCommentFlagEntity> = arrayListOf()
    var imageList = mutableListOf<String>()
    /**
     * The local file path of the first picture in `picview_2`. It is the file that `uploadProof`
     * sends.
     */
    var proofPath: String? = ""

    /**
     * Holds the "#name#" strings of the chosen tags. They are passed to `KeywordUtil` to colour
     * those spans in the text box.
     */
    var highLightStr: MutableList<String> = arrayListOf()

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        tv_title.text = "评价装修公司"
        getFlagList()
        var companyName = intent.getStringExtra("name")
        tv_name.text = companyName
        // For example, a rating of 4.0 sets `disigner` to 4 and shows "4分".
        rating.setOnRatingBarChangeListener { ratingBar, rating, fromUser -> disigner = rating.toInt()
        tv_num_text.text = "${disigner}分"}
        rating2.setOnRatingBarChangeListener { ratingBar, rating, fromUser -> arts = rating.toInt()
            tv_num_text2.text = "${arts}分"}
        rating3.setOnRatingBarChangeListener { ratingBar, rating, fromUser -> service = rating.toInt()
            tv_num_text3.text = "${service}分"}
        tv_example.setOnClickListener {
            showBigImage(this,null,"http://image1.decorhub.example/upfile2018/APP/20210719/210719023715039842.png")
        }

        edit_content.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Shows the current character count, so 12 characters display as "12/300字".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)){
                    tv_num.text = "0/300字"
                }else{
                    tv_num.text = "${s?.length.toString()}/300字"
                }
            }

        })
        //允许EditText在ScrollView中上下滑动时使用
        edit_content.setOnTouchListener(this)



        tv_add.setOnClickListener {
            // `proofPath` is only overwritten when `picview_2` holds a picture.
            if(picview_2.picList  != null && !picview_2.picList.isNullOrEmpty()){
                proofPath = picview_2.picList[0].picPath
            }
            // The checks run in order, and the first one that fails shows its toast and stops.
            // Only when every check passes does the upload chain start.
            if (disigner == 0){
                showBottomToast("请为商家设计水平打分")
            }else if (arts == 0){
                showBottomToast("请为商家施工质量打分")
            }else if (service == 0){
                showBottomToast("请为商家总体评价打分")
            }else if (TextUtils.isEmpty(edit_content.text)){
                showBottomToast("请输入您对装修公司的评价")
            }else if (TextUtils.isEmpty(proofPath)){
                showBottomToast("请上传装修凭证")
            }else{
                proofPath?.let { uploadProof(it) }
            }
        }
    }
    
    /**
     * 标签列表
     * */
    private fun getFlagList(){
        RetrofitClient.getInstance().invokePostBody(this,"Appraise/GetAppraiseBicList",mapOf())
            .subscribe(object : RecObserver<BaseResponse<List<CompanyCommentFlagEntity>>>(this,false,false){
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<List<CompanyCommentFlagEntity>>?) {
                    // The tags are appended to `listData`, and the adapter is built on that same
                    // list, so tag clicks change its entries in place.
                    if (response?.data != null && !response.data.isNullOrEmpty()){
                        listData.addAll(response.data)

                        val adapter = TagAdapter(listData,this@AddCommentActivity)
                        tag_flow_layout.adapter = adapter
                        tag_flow_layout.setOnTagClickListener { view, position, parent ->
                            listData[position].isChoice = !listData[position].isChoice
                            adapter.notifyDataChanged()
                            //点击标签之后EditText的显示
                            if (TextUtils.isEmpty(edit_content.text)){//输入框为空的情况下
                                if (listData[position].isChoice){
                                    // With an empty box, choosing a tag sets the text to "#name#".
                                    // Unchoosing a tag with an empty box changes nothing.
                                    edit_content.setText("#${listData[position].name}#")
                                }
                            }else{//输入框有内容的情况下
                                if (listData[position].isChoice){
                                    // Choosing prepends the tag, so "good" plus the tag "Tidy"
                                    // becomes "#Tidy#good". Unchoosing removes every "#Tidy#"
                                    // through `replace`.
                                    edit_content.setText("#${listData[position].name}#${edit_content.text}")
                                }else{
                                    if (edit_content.text.toString().contains("#${listData[position].name}#")){
                                        edit_content.setText(edit_content.text.toString().replace("#${listData[position].name}#",""))
                                    }
                                }
                            }
                    //高亮符合的关键字
                    //遍历装修标签列表，若存在未选的标签，则需要将其从高亮标签列表中剔除
                            for (i in listData.indices){
                                // Keeps `highLightStr` in step with the choices. An unchosen tag
                                // removes its first matching entry, and a chosen tag is added only
                                // if it is absent, so there are no duplicates.
                                if (!listData[i].isChoice){
                                    var j = 0
                                    while (j < highLightStr.size){
                                        if (highLightStr[j] == "#${listData[i].name}#"){
                                            highLightStr.remove(highLightStr[j])
                                            break
                                        }
                                        j++
                                    }
                                }else{//若存在已选标签，则将该标签放入高亮标签列表
                                    if (!highLightStr.contains("#${listData[i].name}#")) highLightStr.add("#${listData[i].name}#")
                                }
                        }
                            val searchStr = edit_content.text?.toString()
                            // Rebuilds the text from the current plain string, with highlight
                            // spans over each chosen tag marker.
                            edit_content.setText(KeywordUtil.matcherSearchTitle(R.color.comment_highlight,searchStr, highLightStr.toTypedArray()))
                            //将光标放置在输入框末尾
                            searchStr?.let{
                                // `setText` moves the cursor, so it is put back at the end of the
                                // text.
                                edit_content.setSelection(it.length)
                            }
                        true
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    /**
     * 上传装修凭证图片
     * */
    private fun uploadProof(url:String){
        // Sends the proof file. On success it takes the first returned URL and continues the
        // chain. On failure it shows a toast and the chain stops there.
        proofUrl = ""
        val file = File(url)
        RetrofitClient.getInstance().uploadPic(this,"User/UploadImg",file)
            .subscribe(object : RecObserver<BaseResponse<List<String>>>(this,true,false){
                override fun onSuccess(response: BaseResponse<List<String>>?) {

                    this@AddCommentActivity.proofUrl = response?.data?.get(0)
                    if (picview_1.picList != null && !picview_1.picList.isNullOrEmpty()){
                        uploadPics()
                    }else{
                        commitComment()
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }

    /**
     * 上传多图
     * */
    private fun uploadPics(){
        // Clears the previous URLs so a retry does not duplicate them. The files are built in
        // `picview_1` order, and if the response has no data, `commitComment` is not called.
        imageList.clear()
        var mutableListOf = mutableListOf<File>()
        for (i in 0 until picview_1.picList.size){
            mutableListOf.add(File(picview_1.picList[i].picPath))
        }
        RetrofitClient.getInstance().uploadPics(this,"User/UploadImgList",mutableListOf).subscribe(object : RecObserver<BaseResponse<List<String>>>(this,true,false){
            override fun onSuccess(response: BaseResponse<List<String>>?) {
                response?.data?.let {
                    imageList.addAll(it)
                    commitComment()
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }

    /**
     *提交评论
     * */
    private fun commitComment(){
        // Collects the ids of the chosen tags, which are joined with commas for "EvaluationTag".
        // For example, ids 2 and 5 become "2,5".
        var temp = arrayListOf<Int>()
        if (listData.isNullOrEmpty()){
        }else{

            for (i in listData.indices){
                if (listData[i].isChoice){
                    temp.add(listData[i].id)
                }
            }

        }
        // Posts the ratings, text, user id, proof URL, tag ids and photo URLs. On success the
        // activity finishes, and on failure a toast shows the message.
        RetrofitClient.getInstance().invokePostBody(this,"Appraise/AddAppraiseModel", mapOf(
            "PjType" to 3,
            "GsId" to intent.getIntExtra("id",0),
            "PjTotalContent" to edit_content.text?.toString(),
            "PjDesigner" to disigner,
            "PjArts" to arts,
            "PjService" to service,
            "UserId" to UserDao.getUserId().toInt(),
            "Proof" to proofUrl,
            "EvaluationTag" to StringUtil.join(temp,","),
            "PicList" to imageList
        )).subscribe(object : RecObserver<BaseResponse<List<Any>>?>(this, true, false) {
            override fun onSuccess(response: BaseResponse<List<Any>>?) {
                finish()
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }

    /**
     * Renders each tag from its `isChoice` flag. A chosen tag gets `my_red` text on
     * `shape_ffd0c2`, and an unchosen one gets `color_979595` text on
     * `shape_company_comment_flag`. The colours come from `context`, which only the two-argument
     * constructor sets.
     */
    class TagAdapter: com.zhy.view.flowlayout.TagAdapter<CompanyCommentFlagEntity> {

        var context:Context? = null

        constructor(data: List<CompanyCommentFlagEntity>) : super(data) {
        }

        constructor(data: List<CompanyCommentFlagEntity>,context: Context):this(data){
            this.context = context
        }

        override fun getView(
            parent: FlowLayout?,
            position: Int,
            t: CompanyCommentFlagEntity?
        ): View {
            // The view is inflated without a parent and is not cached, so each render creates a
            // new view.
            val view = LayoutInflater.from(context).inflate(R.layout.flag_company_comment,null)
            val tvTag = view.findViewById<TextView>(R.id.tv_tag)
            if (t?.isChoice!!){
                context?.getColor(R.color.my_red)?.let { tvTag.setTextColor(it) }
                tvTag.setBackgroundResource(R.drawable.shape_ffd0c2)
            }else{
                context?.getColor(R.color.color_979595)?.let { tvTag.setTextColor(it) }
                tvTag.setBackgroundResource(R.drawable.shape_company_comment_flag)
            }
            tvTag.text = t.name
            return view
        }


    }

    override fun setLayoutId(): Int {
        return R.layout.activity_add_comment_layout
    }

    /**
     * While the text box can scroll, the parent is told not to intercept touches, so the text
     * scrolls instead of the page. On `ACTION_UP` the parent gets touch handling back. Returning
     * false lets the `EditText` still handle the event itself.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == R.id.edit_content) {
            if (canVerticalScroll(edit_content)) {
                //解决ScrollView中嵌套EditText导致EditText只能滑动一行的问题
                v.parent?.requestDisallowInterceptTouchEvent(true)
                //手指离开屏幕时，需要让父控件重新获取触摸权限
                if (event?.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    private fun canVerticalScroll(editText: EditText): Boolean {

        val scrollY = editText.scrollY
        // The scroll range is the text layout height minus the visible text area. For example, a
        // layout of 600 in a view of 400 with 20+20 padding leaves 360 visible, so the range is
        // 240. If the text is shorter, for example a layout of 200, the range is -160 and both
        // comparisons below are false.
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)

        // The box counts as scrollable while it is below the top (`scrollY` > 0) or above the
        // bottom (`scrollY` < range − 1).
        return if (scrollRange == 0)
            false
        else (scrollY > 0 || scrollY < scrollRange - 1)

    }
}

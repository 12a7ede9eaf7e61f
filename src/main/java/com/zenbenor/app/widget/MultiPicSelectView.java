/*
 * A RecyclerView laid out as a three-column grid that lets the user pick local images from the
 * gallery, shows them as tiles and reports the chosen paths. init() reads the picture cap and
 * request code from styled attributes, builds a PicSelectViewAdapter and installs one click
 * handler for every tile. A tile whose path is the marker "add" opens the picker, asking first for
 * storage read permission if it is missing, and each result is turned into PicSelectBean entries
 * that reach the adapter through addPic. Any other tile opens a full-screen viewer. getPicList
 * reads the adapter back, dropping marker tiles, and init() replaces the adapter each time it
 * runs.
 */
package com.zenbenor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.PicSelectBean;
import com.zenbenor.app.ui.adapter.PicSelectViewAdapter;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.GlideEngine;
import com.zenbenor.app.utils.PermissionInterceptor;
import com.zenbenor.app.utils.XpopImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MultiPicSelectView extends RecyclerView {


    private TypedArray array;
    /**
     * Maximum number of pictures, read from attribute index 0 with a default of 9; both the picker
     * limit and the full check are measured against it.
     */
    private int maxSize;
    PicSelectViewAdapter adapter;
    /**
     * Fallback that init() uses when attribute index 1 is absent or zero.
     */
    public static final int REQUEST_CODE_CHOOSE = 10001;

    int requestCode = 0;
    /**
     * Reaches the adapter only if it is set before init() builds it; setPicChangeListener reruns
     * init() so a new adapter receives it.
     */
    PicChangeListener listener;
    /**
     * With null attributes the styled array holds no values, so maxSize falls back to 9 and
     * requestCode to REQUEST_CODE_CHOOSE.
     */
    public MultiPicSelectView(Context context) {
        this(context, null);
    }

    public MultiPicSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept in a field because init() rereads it every time it runs, not only during
        // construction.
        array = getContext().obtainStyledAttributes(attrs, R.styleable.MultiPicSelectView);
        initView();

    }

    private void initView() {
        init();
    }


    /**
     * Calling init() again builds a new adapter that takes this listener and sets it in place of
     * the current adapter.
     */
    public void setPicChangeListener(PicChangeListener listener){
        this.listener = listener;
        init();
    }

    public interface PicChangeListener{
        void onPicChange();
    }


    public void init() {


        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(layoutManager);

        maxSize = array.getInteger(0, 9);
        requestCode = array.getInteger(1, 0);

        if (requestCode == 0)
            requestCode = REQUEST_CODE_CHOOSE;


        // The listener is handed to the adapter only when one has been set; otherwise the
        // two-argument constructor is used.
        if (listener != null)
            adapter = new PicSelectViewAdapter(getContext(), maxSize,listener);
        else
        adapter = new PicSelectViewAdapter(getContext(), maxSize);

        this.setAdapter(adapter);


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                ImageView imageView = view.findViewById(R.id.iv_pic);



                // Each tile is a PicSelectBean; the marker path "add" identifies the add tile
                // rather than a real image.
                PicSelectBean b = (PicSelectBean) adapter.getData().get(position);
                if (b.getPicPath().equals("add"))
                {


                    // The data includes the add tile itself, so maxSize+1 entries means maxSize
                    // real pictures are already present; with maxSize 9, ten entries show the
                    // limit toast.
                    if (adapter.getData().size() >= maxSize+1) {
                        ToastUtils.showShort("最多添加" + maxSize + "张图片");
                    } else {


                        // Without read permission the picker opens only from onGranted; with it,
                        // the same picker opens directly in the else branch.
                        if (!XXPermissions.isGranted(getContext(), "android.permission.READ_EXTERNAL_STORAGE")) {

                            XXPermissions.with(getContext())
                                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                                    // 设置权限请求拦截器（局部设置）
                                    .interceptor(new PermissionInterceptor())
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {

                                            // The remaining slots are maxSize+1 minus the entry
                                            // count, where the +1 offsets the add tile: maxSize 9
                                            // with three pictures plus the tile gives 9+1-4 = 6.
                                            PictureSelector.create(getContext())
                                                    .openGallery(SelectMimeType.ofImage())
                                                    .isDisplayCamera(false)
                                                    .setMaxSelectNum(maxSize + 1 - adapter.getData().size())
                                                    .setImageEngine(GlideEngine.createGlideEngine())
                                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {

                                                            List<PicSelectBean> picSelectBeans = new ArrayList<>();

                                                            // A null or empty result leaves the list empty, and
                                                            // addPic is still called with it.
                                                            if (result != null && !result.isEmpty()) {
                                                                int size = result.size();
                                                                for (int i = 0; i < size; i++) {
                                                                    LocalMedia localMedia = result.get(i);

                                                                    // Each tile stores the media's real file path, which
                                                                    // is what getPicList later hands back.
                                                                    picSelectBeans.add(new PicSelectBean(localMedia.getRealPath()));

                                                                }
                                                            }
                                                            addPic(picSelectBeans);
                                                        }


                                                        @Override
                                                        public void onCancel() {

                                                        }

                                                    });


                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // never is true when the denial is permanent, so the
                                            // message sends the user to the system settings
                                            // instead of suggesting another try.
                                            if (never) {
                                                ExtKt.showBottomToast("授权已被永久拒绝，无法获取并展示相册内容，请前往设置页面手动开启");
                                            } else {
                                                ExtKt.showBottomToast("授权被拒绝，无法读取相册内容");
                                            }
                                        }
                                    });
                        }else{

                            PictureSelector.create(getContext())
                                    .openGallery(SelectMimeType.ofImage())
                                    .isDisplayCamera(false)
                                    .setMaxSelectNum(maxSize + 1 - adapter.getData().size())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {

                                            List<PicSelectBean> picSelectBeans = new ArrayList<>();

                                            if (result != null && !result.isEmpty()) {
                                                int size = result.size();
                                                for (int i = 0; i < size; i++) {
                                                    LocalMedia localMedia = result.get(i);

                                                    picSelectBeans.add(new PicSelectBean(localMedia.getRealPath()));

                                                }
                                            }
                                            addPic(picSelectBeans);
                                        }


                                        @Override
                                        public void onCancel() {

                                        }

                                    });

                        }

                    }
                }
                else{ //查看大图


                    // The clicked tile's iv_pic view is passed to the viewer along with the
                    // picture's path, and XpopImageLoader loads the image.
                    new XPopup.Builder(getContext())
                            .asImageViewer(imageView, ((PicSelectBean) adapter.getData().get(position)).getPicPath(), false, -1, -1, -1, false,
                                    new XpopImageLoader())
                            .show();
                }
            }
        });

        adapter.ifShowAdd();
    }

    /**
     * Builds a new list on each call, so adding to or removing from it leaves the adapter's list
     * unchanged. Marker tiles are skipped, and an empty adapter yields an empty list.
     */
    public List<PicSelectBean> getPicList() {
        List<PicSelectBean> picSelectBeans = new ArrayList<>();
        if (adapter.getData()!=null && adapter.getData().size()>0) {
            List<PicSelectBean> picSelectBeanList = adapter.getData();

            for (PicSelectBean picSelectBean : picSelectBeanList) {

                if (!picSelectBean.getPicPath().equals("add"))
                    picSelectBeans.add(picSelectBean);
            }

        }

        return picSelectBeans;

    }


    /**
     * Both picker callbacks end here. It can also be called directly with beans built elsewhere,
     * and the list may be empty.
     */
    public void addPic(List<PicSelectBean> list) {
        adapter.addPics(list);
    }

}

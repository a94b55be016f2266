/*
 * Shows a three-page intro banner and leads into the password login screen. initData inflates one
 * view_guide_three page per image, decodes guide_1 to guide_3 into BitmapDrawables via readBitMap,
 * and gives the pages to the BGABanner. The back key is swallowed; the enter button opens
 * LoginPwdActivity, records is_first_app as false and finishes. onDestroy releases the three
 * bitmaps before the superclass teardown.
 */
package com.renroria.bbparent.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.renroria.bbparent.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.banner_guide_background)
    BGABanner bannerGuideBackground;
    @BindView(R.id.btn_guide_enter)
    ImageView btn_guide_enter;
    /**
     * Kept as fields so onDestroy can detach and recycle the same drawables that initData set.
     */
    private ImageView guide_image1, guide_image2, guide_image3;
    private BitmapDrawable mBg1, mBg2, mBg3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_guide);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        List<View> views = new ArrayList<>();

        // Each page inflates the same layout with no parent, so each gets its own iv_guide image
        // view.
        View guideView1 = LayoutInflater.from(this).inflate(R.layout.view_guide_three, null);
        guide_image1 = guideView1.findViewById(R.id.iv_guide);
        View guideView2 = LayoutInflater.from(this).inflate(R.layout.view_guide_three, null);
        guide_image2 = guideView2.findViewById(R.id.iv_guide);
        View guideView3 = LayoutInflater.from(this).inflate(R.layout.view_guide_three, null);
        guide_image3 = guideView3.findViewById(R.id.iv_guide);
        mBg1 = new BitmapDrawable(getResources(), readBitMap(this,R.drawable.guide_1));
        mBg2 = new BitmapDrawable(getResources(), readBitMap(this,R.drawable.guide_2));
        mBg3 = new BitmapDrawable(getResources(), readBitMap(this,R.drawable.guide_3));

        guide_image1.setImageDrawable(mBg1);
        guide_image2.setImageDrawable(mBg2);
        guide_image3.setImageDrawable(mBg3);

        btn_guide_enter.setOnClickListener(this);

        views.add(guideView1);
        views.add(guideView2);
        views.add(guideView3);

        bannerGuideBackground.setData(views);
        bannerGuideBackground.setBackgroundColor(ContextCompat.getColor(app,R.color.guide_bg));

    }

    /**
     * Decodes the raw resource stream directly at 32-bit ARGB_8888 colour; any exception is
     * printed and null is returned.
     */
    public Bitmap readBitMap(Context context, int resId){
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // These two flags let the pixel data be dropped and re-decoded under memory pressure on
        // older Android releases; newer releases ignore them.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        try {
//        获取资源图片
            InputStream is = context.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is,null,opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the guide cannot be left with back.
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if(mBg1 != null){
            // Clearing the image and the drawable callback first keeps the view from drawing or
            // referencing a bitmap that is about to be recycled.
            guide_image1.setImageResource(0);
            mBg1.setCallback(null);
            mBg1.getBitmap().recycle();
            mBg1 = null;
        }
        if(mBg2 != null){
            guide_image2.setImageResource(0);
            mBg2.setCallback(null);
            mBg2.getBitmap().recycle();
            mBg2 = null;
        }
        if(mBg3 != null){
            guide_image3.setImageResource(0);
            mBg3.setCallback(null);
            mBg3.getBitmap().recycle();
            mBg3 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_guide_enter:
                startActivity(new Intent(this, LoginPwdActivity.class));
                // Saved as false after the login screen is started; finish then removes the guide
                // from the back stack.
                SharedPreferencesUtil.saveValue(app,"is_first_app",false);
                finish();
                break;
            default:
                break;
        }
    }

}

/*
 * Produces a text avatar saved as a PNG file and blurs bitmaps with RenderScript.
 * createCharacterImage draws up to the last two characters of a name in white on one of three
 * random background colours at avatar size. It then hands the bitmap to
 * ImageFetcher.saveBitmapFile and returns the saved path.
 */
package com.velrorix.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

import java.util.Random;

public class ImageUtil {
    /**
     * Background colour resources; the random index below runs from 0 to 2, matching these three
     * entries.
     */
    private static int[] bgs = new int[]{
            R.color.default_head_bg1,
            R.color.default_head_bg2,
            R.color.default_head_bg3
    };

    public static String createCharacterImage(String name) {
        // Keeps the last two characters, so "abcd" becomes "cd"; shorter names are drawn whole.
        if (name.length() > 2) {
            name = name.substring(name.length() - 2);
        }
        Random random = new Random();
        int bg = bgs[random.nextInt(3)];
        int size = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.avatar_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BaseApplication.getInstance().getResources().getColor(bg));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtils.sp2px(BaseApplication.getInstance(), 16));
        paint.setColor(Color.WHITE);

        // tx centres the text width. ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline below centre: height 100, ascent -30 and descent 8 give 50 +
        // 11 = 61.
        float tx = (canvas.getWidth() / 2 - paint.measureText(name) / 2);
        float ty = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(name, tx, ty, paint);
        // Returns the saved path, or an empty string when no target file could be obtained.
        return ImageFetcher.saveBitmapFile(bitmap);
    }

    /**
     * 模糊图片，radius表示模糊程度
     */
    public static Bitmap blur(@NonNull Bitmap bm, float radius) {
        Bitmap outBmp = null;
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so values are clamped: 0 or less
        // becomes 1, and 40 becomes 25.
        if (radius <= 0)
            radius = 1.0f;
        if (radius > 25)
            radius = 25.0f;
        outBmp = Bitmap.createBitmap(bm);
        //初始化RenderScript，该类提供RenderScript context，
        //也就是RenderScript的工作环境，它负责管理RenderScript的初始化、资源管理及释放
        RenderScript rs = RenderScript.create(BaseApplication.getInstance());
        // U8_4 describes four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur gaussianBlue = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bm);
        Allocation allOut = Allocation.createFromBitmap(rs, outBmp);
        gaussianBlue.setRadius(radius);
        gaussianBlue.setInput(allIn);
        gaussianBlue.forEach(allOut);
        allOut.copyTo(outBmp);
        // The result is copied into outBmp before destroy releases the RenderScript context.
        rs.destroy();
        return outBmp;
    }

}

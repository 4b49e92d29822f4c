/*
 * Scales a bitmap to a given size and draws it with only the bottom two corners rounded.
 */
package com.seldenix.doraemon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class ImageUtil {

    /**
     * 缩放到 outWidth x outHeight，只保留底部两个圆角
     */
    public static Bitmap roundBottomBitmapByShader(Bitmap bitmap, int outWidth, int outHeight, int radius) {
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader matrix stretches the source to the output size; for example, a 200x100 source
        // drawn at 400x300 is scaled by 2 across and 3 down.
        matrix.setScale((float) outWidth / bitmap.getWidth(), (float) outHeight / bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Bitmap target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        // Covering everything above the last radius rows squares off the top corners: with a
        // height of 100 and a radius of 10, rows 0 to 90 are filled, so only the bottom corners
        // stay round.
        canvas.drawRect(0, 0, outWidth, outHeight - radius, paint);
        return target;
    }
}

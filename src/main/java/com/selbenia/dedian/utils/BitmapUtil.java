/*
 * Draws small icons at runtime instead of loading image resources: a rounded text badge wrapped in
 * an ImageSpan, a five-pointed star, and a circle with a white tick. It also fills layouts with
 * rows of these icons or with overlapping circular head images. Each row method draws its icon
 * once, and every view it adds shares that one Bitmap or Drawable. The class also decodes an image
 * file and rotates a bitmap, recycling the source bitmap when a new one is made.
 */
package com.selbenia.dedian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.Supplier;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 画小图标（自营/V币角标、星星、标签勾）和头像排列等位图相关的工具
 */
public class BitmapUtil {
    /**
     * Background colours of the two label badges; the star and tick colours follow.
     */
    private static final int COLOR_SELF = Color.parseColor("#E93B3D");
    private static final int COLOR_VB = Color.parseColor("#F5A623");
    private static final int COLOR_STAR = Color.parseColor("#FFB400");
    private static final int COLOR_TAG = Color.parseColor("#3BB54A");

    /**
     * 商品名前的“自营”角标
     */
    public static CharSequence setImageSpan(Context context) {
        return labelSpan(context, "自营", COLOR_SELF);
    }

    /**
     * 商品名前的“V币”角标（V币商品）
     */
    public static CharSequence setImageSpanVB(Context context) {
        return labelSpan(context, "V币", COLOR_VB);
    }

    /**
     * 在 layout 中依次加入 stars 颗星，每颗 width x height
     */
    public static void starLine(Context context, LinearLayout layout, int stars, int width, int height) {
        // A single star bitmap serves every ImageView in the row, so the drawing cost does not
        // grow with stars; stars of zero or less adds nothing.
        Bitmap star = createStarBitmap(width, height);
        for (int i = 0; i < stars; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // The gap is a fifth of the star width, so width 20 gives 4 px.
            params.rightMargin = width / 5;
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(star);
            layout.addView(imageView);
        }
    }

    /**
     * 在 layout 中加入前 count 个店铺标签：勾图标（width x height）+ 标签名
     */
    public static void shopTagLine(Context context, LinearLayout layout, int count, int width, int height,
                                   ArrayList<Supplier.Tag> tags) {
        // setCompoundDrawables draws the drawable at its current bounds, so the bounds must be set
        // first; the same drawable is shared by every tag view.
        BitmapDrawable icon = new BitmapDrawable(context.getResources(), createTickBitmap(width, height));
        icon.setBounds(0, 0, width, height);
        // count must not exceed tags.size(), or tags.get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = width;
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setCompoundDrawablePadding(width / 3);
            // The text size is in pixels and equals the icon height, so the text and the tick line
            // up in size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText(tags.get(i).tag_name);
            layout.addView(textView);
        }
    }

    /**
     * 拼团成员头像：圆形头像依次向右错开、相互叠压
     */
    public static void touxiangLine(Context context, RelativeLayout layout, ArrayList<String> headUrls,
                                    int width, int height) {
        for (int i = 0; i < headUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // Each head shifts right by two thirds of its width, so neighbours overlap by a third;
            // with width 30 the margins are 0, 20, 40.
            params.leftMargin = i * width * 2 / 3;
            imageView.setLayoutParams(params);
            layout.addView(imageView);
            ImageLoaderProxy.getInstance().loadCircleImage(headUrls.get(i), imageView, R.drawable.default_head);
        }
    }

    public static Bitmap getBitmapByPath(String path) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按角度旋转图片（纠正拍照方向）
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        // Bitmap.createBitmap with a rotation matrix sizes the result to the rotated bounds, so 90
        // or 270 degrees swaps width and height.
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the same instance when nothing changes, for example at degree
        // 0; recycling only a distinct source keeps the returned bitmap usable, while callers must
        // stop using the bitmap they passed in.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static CharSequence labelSpan(Context context, String label, int color) {
        // All sizes scale with screen density: text 11dp, padding 3dp, corner radius 2dp, so
        // density 2 gives 22 px text and 6 px padding.
        float density = context.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int padding = (int) (3 * density);
        // Width is the measured text plus padding on both sides; height is the font's
        // ascent-to-descent span plus half a padding.
        int width = (int) Math.ceil(textPaint.measureText(label)) + padding * 2;
        int height = (int) Math.ceil(fm.descent - fm.ascent) + padding / 2;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(color);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 2 * density, 2 * density, bgPaint);
        // ascent is negative, so subtracting it moves the baseline down; height 30 with ascent -21
        // and descent 5 gives (30 - 26) / 2 + 21 = 23.
        float baseline = (height - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        canvas.drawText(label, padding, baseline, textPaint);

        // 角标替换文字本身，后面留一个空格与商品名隔开
        SpannableString spannable = new SpannableString(label + " ");
        // The span covers only the label characters, so the bitmap replaces them and the trailing
        // space stays as ordinary text.
        spannable.setSpan(new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE), 0, label.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static Bitmap createStarBitmap(int width, int height) {
        // The clamp to 1 avoids createBitmap rejecting a zero size, while the geometry below still
        // uses the requested width and height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLOR_STAR);
        float cx = width / 2f;
        float cy = height / 2f;
        // The outer radius comes from the shorter side so the star fits; inner points sit at 0.4
        // of it.
        float outer = Math.min(width, height) / 2f;
        float inner = outer * 0.4f;
        Path path = new Path();
        // 五角星：外顶点与内顶点交替，从正上方开始
        for (int i = 0; i < 10; i++) {
            // Ten vertices at 36-degree steps start at -90 degrees (the top); even i are outer
            // points, so i = 1 is an inner point at -54 degrees.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }

    private static Bitmap createTickBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLOR_TAG);
        // The circle's diameter is the shorter side of the bitmap.
        float r = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, r, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is a quarter of the radius, never thinner than 1 px.
        paint.setStrokeWidth(Math.max(r / 4, 1));
        paint.setStrokeCap(Paint.Cap.ROUND);
        Path tick = new Path();
        // The tick runs from left of centre, down to just below centre, then up to the upper
        // right, all scaled by r.
        tick.moveTo(width / 2f - r * 0.5f, height / 2f);
        tick.lineTo(width / 2f - r * 0.1f, height / 2f + r * 0.4f);
        tick.lineTo(width / 2f + r * 0.5f, height / 2f - r * 0.35f);
        canvas.drawPath(tick, paint);
        return bitmap;
    }
}

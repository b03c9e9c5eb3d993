/*
 * Shows one full-screen image per raw resource id as a pager page. Each page's bitmap is decoded
 * when the pager instantiates that page, and the page view is removed again when the page is
 * destroyed. Every decoded bitmap is also kept in a list so that onDestoryBitMap can recycle all
 * of them at once. That call nulls the list, so it has to be the last call made on the adapter.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private List<Bitmap> bitmaps = new ArrayList<>();
    private Context context;
    private List<Integer> resIds;

    public GuideAdapter(Context context, List<Integer> resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.resIds == null ? 0 : this.resIds.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(this.context.getApplicationContext());
        // -1 is MATCH_PARENT for both width and height, so the image fills the page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        InputStream is = this.context.getResources().openRawResource(this.resIds.get(position).intValue());
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes full pixel data rather than bounds only, and a sample size of 1 keeps the
        // original resolution.
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = 1;
        Bitmap bitMap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // A failed close is ignored because the bitmap has already been decoded by this point.
            is.close();
        } catch (IOException e) {
        }
        this.bitmaps.add(bitMap);
        imageView.setImageBitmap(bitMap);
        container.addView(imageView);
        return imageView;
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    public void onDestoryBitMap() {
        for (Bitmap bitmap : this.bitmaps) {
            bitmap.recycle();
        }
        this.bitmaps.clear();
        this.bitmaps = null;
        System.gc();
    }
}

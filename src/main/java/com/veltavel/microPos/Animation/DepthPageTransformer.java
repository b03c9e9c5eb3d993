package com.veltavel.microPos.Animation;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Pages from -1 to 0 stay full size and rotate by -90 × position. Pages from 0 to 1 fade,
 * counter-slide, shrink to MIN_SCALE and rotate. Pages further out are only made transparent.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.90f;

	@Override
	public void transformPage(View view, float position) {  
        int pageWidth =view.getWidth();  
            
            // Only alpha is set here, so translation, scale and rotation keep their last values.
            if (position < -1.0f) { // [-Infinity,-1)  
                // This page is way off-screen to the left.  
                view.setAlpha(0);  
              
            } else if (position <= 0.0f) { // [-1,0]  
                // Use the default slide transition when moving to the left page  
                view.setAlpha(1);  
                // These resets undo the translation and scale the right-hand branch may have left
                // on the same page view.
                view.setTranslationX(0);  
                view.setScaleX(1);  
                view.setScaleY(1);
                // At position -0.5 the page is rotated 45 degrees.
                ViewHelper.setRotation(view, -90f * position);;
            } else if (position <= 1.0f) { // (0,1]  
                // Fade the page out.  
                view.setAlpha(1.0f - position);  
                // Counteract the default slide transition  
                view.setTranslationX(pageWidth * -position);  
// Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // At position 0.5 the scale is 0.90 + 0.10 × 0.5 = 0.95. At position 1 it is 0.90.
                view.setScaleX(scaleFactor);  
                view.setScaleY(scaleFactor);
                ViewHelper.setRotation(view, -90f * position);;
            } else { // (1,+Infinity]  
                // This page is way off-screen to the right.  
                view.setAlpha(0);  
          
            }  
    } 

}

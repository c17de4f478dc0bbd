/*
 * A ViewPager that pages vertically: each touch event has its X and Y swapped, scaled to the
 * view's size, before the horizontal pager logic sees it. Pages fade and are offset with a
 * transformer so that they appear to move up and down.
 */
package com.fentavan.mycar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 设置过渡效果
 */


public class MyViewPager extends ViewPager {
 public MyViewPager(Context context) {
  this(context, null);
 }
 public MyViewPager(Context context, AttributeSet attrs) {
  super(context, attrs);
  setPageTransformer(true, new DefaultTransformer());
 }
 /**
  * Swaps for the pager's check, then swaps again to restore the original coordinates, because the
  * same event goes on to the children.
  */
 @Override
 public boolean onInterceptTouchEvent(MotionEvent ev) {
  // 事件拦截
  boolean intercept = super.onInterceptTouchEvent(swapEvent(ev));
  swapEvent(ev);
  return intercept;
 }
 
 
 @Override
 public boolean onTouchEvent(MotionEvent ev) {
  // 事件接收
  return super.onTouchEvent(swapEvent(ev));
 }
 
 private MotionEvent swapEvent(MotionEvent ev) {
  // 坐标转换
  float width = getWidth();
  float height = getHeight();
  // Example in a 200x400 view: a touch at (50, 100) becomes (100 / 400 * 200, 50 / 200 * 400) =
  // (50, 100); swapping twice gives back the original point.
  float swappedX = (ev.getY() / height) * width;
  float swappedY = (ev.getX() / width) * height;
  ev.setLocation(swappedX, swappedY);
  return ev;
 }
 
 // 默认的Transformer
 public class DefaultTransformer implements PageTransformer {
  public static final String TAG = "simple";
  
  @Override
  public void transformPage(View page, float position) {

   float alpha = 0;
   // Fades out linearly as the page moves one page away in either direction; pages further off get
   // alpha 0.
   if (0 <= position && position <= 1) {
    // [0,1]
    alpha = 1 - position;
   } else if (-1 < position && position < 0) {
    // [-1,0]
    alpha = position + 1;
   }
   page.setAlpha(alpha);
   // Cancels the pager's own horizontal slide and moves the page by the same fraction of its
   // height instead.
   page.setTranslationX(page.getWidth() * -position);
   page.setTranslationY(page.getHeight() * position);
  }
 }
}

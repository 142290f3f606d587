/*
 * ViewPager whose two touch handlers catch IllegalArgumentException from the base class. On that
 * exception they print the stack trace and return false, so the event counts as not intercepted
 * and not handled, and the exception does not reach the caller.
 */
package com.zenlerel.bibleinspiration;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager
  extends ViewPager
{
  public CustomViewPager(Context context)
  {
    super(context);
  }
  
  public CustomViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    try
    {
      return super.onInterceptTouchEvent(event);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    try
    {
      return super.onTouchEvent(event);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    return false;
  }
}

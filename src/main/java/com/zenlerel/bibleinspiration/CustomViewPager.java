package com.zenlerel.bibleinspiration;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager
  extends ViewPager
{
  public CustomViewPager(Context paramContext)
  {
    super(paramContext);
  }
  
  public CustomViewPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  /**
   * An IllegalArgumentException from the superclass is logged and the event reported as unhandled
   * (false). It does not propagate out of touch dispatch.
   */
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    try
    {
      return super.onInterceptTouchEvent(paramMotionEvent);
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    return false;
  }
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    try
    {
      return super.onTouchEvent(paramMotionEvent);
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    return false;
  }
}

/*
 * Lays out one child view and centers it, sizing itself from that child or, when there is none,
 * from the ad size. The listener, ad size and ad unit id accessors each pass straight through to
 * the field a, so the measuring fallback depends on what getAdSize returns.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ak;
import com.google.android.gms.internal.aue;
import com.google.android.gms.internal.kj;

/**
 * Centers the first child in this view's bounds. A null child, or one that is GONE, is not
 * laid out.
 */
@ak
public final class b extends ViewGroup
{
  private aue a;
  
  public final AdListener getAdListener()
  {
    return a.b();
  }
  
  public final AdSize getAdSize()
  {
    return a.c();
  }
  
  public final String getAdUnitId()
  {
    return a.e();
  }
  
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    View child = getChildAt(0);
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      // Offsets are relative to this view, so the child sits half the spare space in from each
      // edge. A 400-pixel-wide view with a 320-pixel child gives childLeft 40. A 300-pixel view
      // gives -10, so the child overhangs both sides equally.
      int childLeft = (right - left - width) / 2;
      int childTop = (bottom - top - height) / 2;
      child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }
  }
  
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    View child = getChildAt(0);
    int width;
    int height = 0;
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      // Measuring the child first is what makes getMeasuredWidth and getMeasuredHeight valid on
      // the next lines.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }
    else
    {
      AdSize adSize;
      try
      {
        // With no visible child, the ad size sets the size. A NullPointerException from the lookup
        // is logged and treated as no size, which leaves width and height at 0.
        adSize = getAdSize();
      }
      catch (NullPointerException e)
      {
        kj.b("Unable to retrieve ad size.", e);
        adSize = null;
      }
      if (adSize != null)
      {
        Context context = getContext();
        width = adSize.getWidthInPixels(context);
        height = adSize.getHeightInPixels(context);
      }
      else
      {
        width = 0;
      }
    }
    // The larger of the content size and the suggested minimum is fitted to the parent's spec. For
    // a content width of 320, resolveSize gives 320 for UNSPECIFIED, 300 for AT_MOST 300 and 400
    // for EXACTLY 400.
    int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
    int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
    setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec));
  }
  
  public final void setAdListener(AdListener adListener)
  {
    a.a(adListener);
  }
  
  public final void setAdSize(AdSize adSize)
  {
    a.a(new AdSize[] {adSize});
  }
  
  public final void setAdUnitId(String adUnitId)
  {
    a.a(adUnitId);
  }
  
  protected b()
  {
    super(null);
  }
}

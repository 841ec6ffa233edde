/*
 * Pager adapter over two pages that already exist as children of the pager container, the palette
 * view and the rgb view, which it finds by id instead of inflating or adding them.
 */
package com.callanix.analogclockwidget.render;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.callanix.analogclockwidget.R;

public  class ColorPagerAdapter extends PagerAdapter {
	 private Context context;
	 
	 
	 public ColorPagerAdapter(Context context) {
	  this.context = context;
	 }
	 
	 @Override
	 public int getCount() {
	  return 2;
	 }
	 
	 @Override
	 public Object instantiateItem(ViewGroup container, int position) {
	  // Positions 0 and 1 are the only ones getCount allows.
	  int resId = 0;
	  switch (position) {
	  case 0:
	   resId = R.id.palette;
	   break;
	  case 1:
	   resId = R.id.rgb;
	   break;
	  }
	  return container.findViewById(resId);
	 }
	 
	 @Override
	 public boolean isViewFromObject(View view, Object object) {
	  	// Pages are the container's own child views, so a page matches only its identical view
	  	// object.
	  	return view == object;
	 }
	 
	}

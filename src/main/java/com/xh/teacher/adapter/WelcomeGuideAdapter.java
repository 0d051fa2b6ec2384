/*
 * Pages through guide images. Each page is a new full-size ImageView decoded from an asset path,
 * added to the container and removed again in destroyItem.
 */
package com.xh.teacher.adapter;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xh.teacher.activity.WelcomeGuideActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 欢迎引导页适配器，图片路径形如"assets/img/welcome4.png"
 */
public class WelcomeGuideAdapter extends PagerAdapter {

	private WelcomeGuideActivity mActivity;
	private List<String> pathList;

	public WelcomeGuideAdapter(WelcomeGuideActivity activity, ViewPager viewPager, List<String> pathList) {
		this.mActivity = activity;
		this.pathList = pathList;
	}

	@Override
	public int getCount() {
		return pathList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the view itself, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mActivity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			// AssetManager.open takes paths relative to the assets root, so the prefix is cut off;
			// "assets/img/welcome4.png" opens "img/welcome4.png". The first 7 characters are
			// removed whether or not they match the prefix.
			InputStream in = mActivity.getAssets().open(pathList.get(position).substring("assets/".length()));
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned for this page.
		container.removeView((View) object);
	}
}

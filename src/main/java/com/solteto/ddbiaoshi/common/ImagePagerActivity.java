/*
 * Full-screen image viewer. It reads a URL list and a start index from the intent, pages through
 * the images with a ViewPager, and keeps a position/total indicator in step with the selected
 * page. Each page loads its image through the ImageLoader singleton that MainApplication
 * initializes, and shows a spinner while the image loads.
 */
package com.solteto.ddbiaoshi.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solteto.ddbiaoshi.R;

import java.util.ArrayList;

/**
 * 全屏查看图片，左右滑动切换
 */
public class ImagePagerActivity extends BaseFragment {

	private ArrayList<String> urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// The intent must carry this list, because both the pager and the indicator read its size.
		urls = getIntent().getStringArrayListExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// Called directly so the indicator is set even when the start index is 0: that page is
		// already current and no page change is reported.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// The position is shown one-based, so the first of five images passes 1 and 5 to the
		// format string.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.image_detail_fragment, container,
					false);
			final View loading = page.findViewById(R.id.loading);
			ImageLoader.getInstance().displayImage(urls.get(position), (ImageView) page.findViewById(R.id.image),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The spinner is shown on start and hidden on both failure and
							// success, so a failed load does not leave it visible.
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}
					});
			// The page must be added to the container here; destroyItem removes the same view.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

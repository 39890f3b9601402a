/*
 * Fills coach rows of a ListView from string maps. getView recycles rows through a ViewHolder tag
 * and sets the name. It picks the second line by type, turns SERVICE_AVERAGE_SCORE into rating-bar
 * progress and loads AVATAR through the shared ImageLoader. A nested listener fades each image in
 * the first time its URI finishes loading.
 */
package com.melrafen.pt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melrafen.pt.R;
import com.melrafen.pt.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BookPTAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> datas;
	/**
	 * A value of 1 shows the employee number from VIP_ID; any other value shows RECENT_CLASS_TIME.
	 */
	private int type;

	private String fileFloder = Constant.PICTURE_STORE + "coach/";

	private DisplayImageOptions options;
	/**
	 * This is the nested AnimateFirstDisplayListener declared below, not a class from the utils
	 * package.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public BookPTAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, int type) {
		this.mContext = context;
		this.datas = datas;
		this.type = type;
		// The same placeholder is shown while loading, for an empty URI and when a load fails.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_class_no_photo)
				.showImageForEmptyUri(R.drawable.avatar_class_no_photo)
				.showImageOnFail(R.drawable.avatar_class_no_photo)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the template's root layout parameters are not
			// resolved against the list.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.book_pt_template, null);

			holder.coachPortrait = (ImageView) convertView
					.findViewById(R.id.ivItemPortrait);
			holder.coachName = (TextView) convertView
					.findViewById(R.id.coachName);
			holder.coachTime = (TextView) convertView
					.findViewById(R.id.coachTime);
			holder.sexImage = (ImageView) convertView
					.findViewById(R.id.coachsex);
			holder.coachRating = (RatingBar) convertView
					.findViewById(R.id.coachRating);

			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();

		}
		HashMap<String, String> hashMap = datas.get(position);
		holder.coachName.setText(hashMap.get("NAME"));

		if (type == 1) {
			holder.coachTime.setText(String.format("员工编号：%s",
					hashMap.get("VIP_ID")));
		} else {
			holder.coachTime.setText(String.format("档期排至：%s",
					hashMap.get("RECENT_CLASS_TIME")));
		}

		// The score must be an integer string unless it is null or "NULL". Integer division by 20
		// sets the progress, e.g. 90 gives 4 and 99 also gives 4. No score shows no stars.
		String score = hashMap.get("SERVICE_AVERAGE_SCORE");
		if (score != null && !"NULL".equals(score)) {
			int progress = Integer.valueOf(score);
			progress = progress / 20;
			holder.coachRating.setProgress(progress);
		} else {
			holder.coachRating.setProgress(0);
		}
		String picURL = hashMap.get("AVATAR");
		// Null, empty and the literal "NULL" all count as no photo; any other value is appended to
		// Constant.IMAGEURL.
		if (picURL != null && !picURL.equals("") && !"NULL".equals(picURL)) {
			String imageUrl = Constant.IMAGEURL + picURL;
			imageLoader.displayImage(imageUrl, holder.coachPortrait, options,
					animateFirstListener);
		} else {
			// Displaying an empty URI still resets a recycled row to the placeholder instead of
			// leaving the previous coach's photo.
			imageLoader.displayImage("", holder.coachPortrait, options,
					animateFirstListener);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView coachPortrait;
		ImageView sexImage;
		TextView coachName;
		TextView coachTime;
		RatingBar coachRating;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every adapter instance shares one record of the URIs that
		 * have already faded in.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only a bitmap that actually loaded fades in, over 500 ms, and only the first time
			// its URI completes; later displays of the same URI, such as a row scrolled back into
			// view, appear at once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}

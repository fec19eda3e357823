/*
 * Feeds a grid of gallery images. getView inflates one photo cell per position, or reuses a
 * recycled one through the FrameImageHolder kept in its tag. It sizes the cell's frame from
 * MainCategory.screenWidth and has Glide load the item's imagePath into the cell's image. The list
 * is kept by reference, so getCount and getView read whatever items holds at call time.
 */
package app.gallery;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.gallery.model.GalleryImage;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class FrameImageAdapter extends BaseAdapter {
	public final LayoutInflater inflater;
	public ArrayList<GalleryImage> items;
	public Context context;

	public FrameImageAdapter(Context context, ArrayList<GalleryImage> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		return items.get(index);
	}

	public long getItemId(int index) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		FrameImageHolder holder = null;
		if (convertView == null) {
			try {
				convertView = inflater.inflate(R.layout.item_photo, null);
				holder = new FrameImageHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.photo_image);
				holder.frame = (FrameLayout) convertView.findViewById(R.id.photo_frame);
				// Storing the holder in the tag lets a recycled view skip the findViewById lookups
				// in the else branch.
				convertView.setTag(holder);
			} catch (Exception e) {
			}
		} else {
			holder = (FrameImageHolder) convertView.getTag();
		}
		// Width and height both use screenWidth / 3, so cells are square. With screenWidth 1080
		// each side is 360 px; integer division drops the remainder, so 1081 also gives 360.
		holder.frame.getLayoutParams().width = MainCategory.screenWidth / 3;
		holder.frame.getLayoutParams().height = MainCategory.screenWidth / 3;
		BaseRequestOptions<?> options = new RequestOptions();
		options.diskCacheStrategy(DiskCacheStrategy.ALL);
		options.priority(Priority.HIGH);
		options.dontTransform();
		options.skipMemoryCache(false);
		options.placeholder(R.drawable.image_placeholder);
		options.centerCrop();
		Glide.with(context).load(items.get(index).imagePath).apply(options).into(holder.image);
		return convertView;
	}
}

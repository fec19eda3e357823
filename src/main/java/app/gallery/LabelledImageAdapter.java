/*
 * Feeds a list of album folders. getView inflates an album cell, or reuses one through the
 * ImageTextHolder in its tag. It sizes the cover from the size given to the constructor and shows
 * the folder's bucketName in bold beside the cover. Glide then loads the folder's imagePath as a
 * center-cropped cover. One value, size, sets both the cover's side and the label's left margin.
 */
package app.gallery;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.gallery.model.FolderItem;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class LabelledImageAdapter extends BaseAdapter {

	public final LayoutInflater inflater;

	public Context context;

	public ArrayList<FolderItem> items;

	public LabelledImageAdapter(Context context, ArrayList<FolderItem> items,
			int imageSize) {
		size = imageSize;
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Side length in pixels for the cover; the label's left margin uses the same value.
	 */
	public int size;

	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		return items.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		ImageTextHolder holder = null;
		if (convertView == null)
			try {
				convertView = inflater.inflate(R.layout.item_album, null);
				holder = new ImageTextHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.album_cover);
				holder.label = (TextView) convertView.findViewById(R.id.album_name);
				convertView.setTag(holder);
				// Label parameters are set only when a cell is first inflated, because recycled
				// cells keep them.
				android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// A left margin of size places the label past the image.
				layoutparams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				layoutparams.leftMargin = size;
				holder.label.setLayoutParams(layoutparams);
			} catch (Exception e) {
			}
		else
			holder = (ImageTextHolder) convertView.getTag();
		// The cover takes 98% of size on each side. Size 200 gives (int) 196.0 = 196, which leaves
		// a small gap before the label starting at 200.
		holder.image.getLayoutParams().width = (int) ((double) size * 0.980000000000000004D);
		holder.image.getLayoutParams().height = (int) ((double) size * 0.980000000000000004D);
		// For a position past the end of the list, the cell is returned without touching its label
		// or image.
		if (index < items.size()) {
			holder.label.setText(((FolderItem) items.get(index)).bucketName);
			// Bold, applied on top of the current typeface.
			holder.label.setTypeface(holder.label.getTypeface(), Typeface.BOLD);
			BaseRequestOptions<?> options = new RequestOptions();
			options.diskCacheStrategy(DiskCacheStrategy.ALL);
			options.priority(Priority.HIGH);
			options.centerCrop();
			Glide.with(context).load(((FolderItem) items.get(index)).imagePath).apply(options)
					.into(holder.image);
		}
		return convertView;
	}
}

/*
 * Plain record of eleven string fields, set by the full constructor or left null by the empty one.
 */
package app.gallery;

public final class ItemInfo {

	public String id;

	public String title;

	public String url;

	public String subtitle;

	public String author;

	public String description;

	public String category;

	public String duration;

	public String extra;

	public String date;

	public String tag;

	/**
	 * Parameter order differs from field order: date comes fourth, tag tenth and extra last, so
	 * callers must pass arguments in exactly this order.
	 */
	public ItemInfo(String id, String title,
			String url, String date,
			String subtitle, String author,
			String description, String category,
			String duration, String tag, String extra) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.subtitle = subtitle;
		this.author = author;
		this.description = description;
		this.category = category;
		this.duration = duration;
		this.date = date;
		this.tag = tag;
		this.extra = extra;

	}
	
	public ItemInfo() {}
	
}

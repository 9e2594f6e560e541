/*
 * Extends the list article with the fields a favourite keeps: short title, description, pubdate,
 * arcurl and collecttype. Because aid, title and litpic come from NewsRaiders, a favourite opens
 * like any list article.
 */
package cn.lorvaria.mistyworldbox.data;

/**
 * A row of the collect table: a favourite article.
 */
public class CollectData extends NewsRaiders {

	private String shortTitle;
	private String desc;
	private String pubdate;
	private String arcurl;
	private int collecttype;

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getArcurl() {
		return arcurl;
	}

	public void setArcurl(String arcurl) {
		this.arcurl = arcurl;
	}

	public int getCollecttype() {
		return collecttype;
	}

	public void setCollecttype(int collecttype) {
		this.collecttype = collecttype;
	}
}

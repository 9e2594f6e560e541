/*
 * Base holder for an article's aid, title and litpic, the three values NewsDetailActivity.start
 * takes; HeaderData and CollectData extend it.
 */
package cn.lorvaria.mistyworldbox.data;

/**
 * An article of the API's list answer.
 */
public class NewsRaiders {

	private int aid;
	private String title;
	private String litpic;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
}

/*
 * Plain data holder for one choice row: an id, a title, a subtitle and a flag saying whether the
 * subtitle is shown; toString lists all four fields.
 */
package com.pt.common;

public class PTChooseListBean {

	public int id;
	public String title;
	public String subTitle;
	public boolean showSubTitle;

	public PTChooseListBean() {
		super();
	}

	public PTChooseListBean(int id, String title, String subTitle, boolean showSubTitle) {
		this.id = id;
		this.title = title;
		this.subTitle = subTitle;
		this.showSubTitle = showSubTitle;

	}

	@Override
	public String toString() {
		return "PTChooseListBean{" +
			"id=" + id +
			", title='" + title + '\'' +
			", subTitle='" + subTitle + '\'' +
			", showSubTitle=" + showSubTitle +
			'}';
	}
}

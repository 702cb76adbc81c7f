/*
 * Holds one sort choice for the history spinner: the column and order passed to the history query,
 * plus a title and two icon-name strings for display.
 */
package com.talnezo.sardamdict;

public class SortOption {

	/**
	 * HistoryActivity sets column to a history column name and order to "ASC" or "DESC".
	 */
	private String column;
	private String order;
	private String direction;
	private String whiteIcon;
	private String title;
	private String tag;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getWhiteIcon() {
		return whiteIcon;
	}

	public void setWhiteIcon(String whiteIcon) {
		this.whiteIcon = whiteIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

}

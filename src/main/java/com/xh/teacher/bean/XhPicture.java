/*
 * Holds an in-memory entry for a device image, with its media id, path, rotation angle and a
 * selection flag. Only the selected flag can change after construction.
 */
package com.xh.teacher.bean;

/**
 * 本地图库中的图片
 */
public class XhPicture {
	private long id;// 媒体库id
	private String path;
	private int angle;// 旋转角度
	private boolean selected;

	public XhPicture(long id, String path, int angle, boolean selected) {
		this.id = id;
		this.path = path;
		this.angle = angle;
		this.selected = selected;
	}

	public long getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public int getAngle() {
		return angle;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

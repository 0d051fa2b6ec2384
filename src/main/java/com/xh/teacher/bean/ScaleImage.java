/*
 * Bundles the state needed while scaling and cropping a picture in an ImageView. It holds the
 * view, its Matrix, the Bitmap, the bitmap and slice sizes, and the scale factor in one object.
 * There is no logic: the constructor stores the values and the getters and setters expose them.
 */
package com.xh.teacher.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

public class ScaleImage {
	private int bm_width; // 图片bitmap的width（基于缩小系数的数值）
	private int bm_height; // 图片bitmap的height（基于缩小系数的数值）
	private int img_width; // 截图切片的width
	private int img_height; // 截图切片的height
	private float sclace; // 图片在截图的过程中被缩放的倍数

	/**
	 * The view, matrix and bitmap are held by reference. Changes made to them elsewhere are
	 * therefore seen through this object too.
	 */
	private ImageView iv_pic;
	private Matrix matrix;
	private Bitmap bitmap;
	

	/**
	 * Stores every argument exactly as given, with no checks. A zero or negative size or scale is
	 * kept as it is.
	 */
	public ScaleImage(ImageView imgview, Matrix matrix, Bitmap bitmap,
			int bm_width, int bm_height, int img_width, int img_height,
			float sclace) {
		super();
		this.iv_pic = imgview;
		this.matrix = matrix;
		this.bitmap = bitmap;
		this.bm_width = bm_width;
		this.bm_height = bm_height;
		this.img_width = img_width;
		this.img_height = img_height;
		this.sclace = sclace;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getBm_width() {
		return bm_width;
	}

	public void setBm_width(int bm_width) {
		this.bm_width = bm_width;
	}

	public int getBm_height() {
		return bm_height;
	}

	public void setBm_height(int bm_height) {
		this.bm_height = bm_height;
	}

	public int getImg_width() {
		return img_width;
	}

	public void setImg_width(int img_width) {
		this.img_width = img_width;
	}

	public int getImg_height() {
		return img_height;
	}

	public void setImg_height(int img_height) {
		this.img_height = img_height;
	}

	public float getSclace() {
		return sclace;
	}

	public void setSclace(float sclace) {
		this.sclace = sclace;
	}

	public ImageView getIv_pic() {
		return iv_pic;
	}

	public void setIv_pic(ImageView iv_pic) {
		this.iv_pic = iv_pic;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
}

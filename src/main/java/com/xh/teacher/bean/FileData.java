/*
 * Records a download entry in tb_file_data: a source url, a target location and an isDown flag.
 */
package com.xh.teacher.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="tb_file_data")
public class FileData
{
	/**
	 * Integer key, left null by both constructors.
	 */
	@Id(column="id")
	private Integer id;
	private String url;
	private String targetUrl;
	private String isDown;
	
	public FileData(){}
	
	/**
	 * A new entry starts with isDown set to "0".
	 */
	public FileData(String url,String targetUrl)
	{
		this.url=url;
		this.targetUrl=targetUrl;
		this.isDown="0";
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIsDown() {
		return isDown;
	}
	public void setIsDown(String isDown) {
		this.isDown = isDown;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}

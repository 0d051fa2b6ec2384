/*
 * A stored city record, keyed by its id, that also keeps its parent province's id and name.
 */
package com.xh.teacher.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 市
 */
@Table(name = "tb_city")
public class City {
	@Id(column = "id")
	private String id;
	private String name;
	private String provinceId;
	private String provinceName;

	public City() {
	}

	/**
	 * Sets all four fields; an object built with the empty constructor stays blank until init is
	 * called.
	 */
	public void init(String id, String name, String provinceId, String provinceName) {
		this.id = id;
		this.name = name;
		this.provinceId = provinceId;
		this.provinceName = provinceName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

/*
 * A stored district record, keyed by id, that keeps the ids and names of its city and province.
 */
package com.xh.teacher.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 区
 */
@Table(name = "tb_distinct")
public class Distinct {
	@Id(column = "id")
	private String id;
	private String name;
	private String cityId;
	private String cityName;
	private String provinceId;
	private String provinceName;

	public Distinct() {
	}

	/**
	 * Sets all six fields; the empty constructor leaves the object blank until init is called.
	 */
	public void init(String id, String name, String cityId, String cityName, String provinceId,
			String provinceName) {
		this.id = id;
		this.name = name;
		this.cityId = cityId;
		this.cityName = cityName;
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

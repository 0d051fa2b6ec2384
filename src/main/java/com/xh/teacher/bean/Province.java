/*
 * Holds one province row for the afinal table tb_province; the no-argument constructor leaves it
 * empty, and init sets the id key and the name.
 */
package com.xh.teacher.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 省
 */
@Table(name = "tb_province")
public class Province {
	@Id(column = "id")
	private String id;
	private String name;

	public Province() {
	}

	public void init(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

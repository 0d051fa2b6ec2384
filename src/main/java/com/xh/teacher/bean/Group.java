/*
 * A stored chat group built from a group-list result, holding its id, name and a pinyin name.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.QueryGroupListResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 聊天群组
 */
@Table(name = "tb_group")
public class Group {
	@Id(column = "id")
	private String id;
	private String name;
	private String pinyinName;

	public Group() {
	}

	/**
	 * Copies only the id and name; pinyinName stays null until setPinyinName is called.
	 */
	public Group(QueryGroupListResult.ReturnResult result) {
		id = result.gId;
		name = result.gGroupName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}
}

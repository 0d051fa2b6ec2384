/*
 * Holds the child rows of a one-to-many relation for one owner entity, asking the XhFinalDb to
 * load them on a getList call while entities is still null.
 */
package com.xh.common.db;

import java.util.ArrayList;
import java.util.List;

public class OneToManyLazyLoader<O, M> {
	// 关联父表数据库对象
	O ownerEntity;

	Class<O> ownerClazz;

	Class<M> listItemClazz;

	// 关联子表查询数据
	List<M> entities;
	
	XhFinalDb db;

	public OneToManyLazyLoader(O ownerEntity, Class<O> ownerClazz,
			Class<M> listItemclazz, XhFinalDb db) {
		this.ownerEntity = ownerEntity;
		this.ownerClazz = ownerClazz;
		this.listItemClazz = listItemclazz;
		this.db = db;
	}

	// 当前实体关联子表查询数据（多个）
	public List<M> getList() {
		if (entities == null) {
			// 加载子表数据
			db.loadOneToMany(ownerEntity, ownerClazz, listItemClazz);
		}
		// If the load left entities null, an empty list is stored so callers never receive null
		// and later calls skip the load.
		if (entities == null) // 解决懒加载，为空时但不能影响后续操作
			entities = new ArrayList<M>();
		return entities;
	}

	// 当前实体关联子表查询数据（多个）
	public void setList(List<M> value) {
		entities = value;
	}

}

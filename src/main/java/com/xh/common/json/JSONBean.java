package com.xh.common.json;

/**
 * 标记接口：可由 JSONUtils 从 JSON 填充公有字段的类
 */
public interface JSONBean {
}

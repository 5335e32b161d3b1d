package com.prisarel.corebiz.search.db;

/**
 * 语义检索：与 DataSourceOperation 相同的检索与分组，表达式中含“语义”字段（按相关度排序）
 */
public class DataSourceOperationSemantic extends DataSourceOperation {
}

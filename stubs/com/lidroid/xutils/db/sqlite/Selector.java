// Stand-in for xUtils 2's Selector (the library is not served): a query on an entity's table,
// with its WHERE values kept as SQL parameters.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;
	private boolean desc;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (where == null) {
			return where(columnName, op, value);
		}
		where.and(columnName, op, value);
		return this;
	}

	/**
	 * A later call replaces the earlier order here. In xUtils, each call adds another ORDER BY
	 * term.
	 */
	public Selector orderBy(String columnName, boolean desc) {
		this.orderBy = columnName;
		this.desc = desc;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE clause, or null for all rows. */
	public WhereBuilder getWhere() {
		return where;
	}

	/** The ORDER BY term, or null. */
	public String getOrderBy() {
		return orderBy == null ? null : "\"" + orderBy + "\"" + (desc ? " DESC" : "");
	}
}

// Stand-in for xUtils 2's WhereBuilder (the library is not served): a WHERE clause whose values
// are kept apart as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder clause = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	/** A clause "columnName op ?" with value as its parameter. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder where = new WhereBuilder();
		where.append(null, columnName, op, value);
		return where;
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		append(clause.length() == 0 ? null : "AND", columnName, op, value);
		return this;
	}

	private void append(String conj, String columnName, String op, Object value) {
		if (conj != null) {
			clause.append(' ').append(conj).append(' ');
		}
		clause.append('"').append(columnName).append('"');
		if (value == null && ("=".equals(op) || "==".equals(op))) {
			clause.append(" IS NULL");
		} else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
			clause.append(" IS NOT NULL");
		} else {
			clause.append(' ').append(op).append(" ?");
			args.add(value);
		}
	}

	/** The clause text, with "?" where each value goes. */
	public String getClause() {
		return clause.toString();
	}

	/** The values, in the order of the "?" in the clause, as SQLite binds them. */
	public Object[] getArgs() {
		return args.toArray();
	}

	@Override
	public String toString() {
		return clause.toString();
	}
}

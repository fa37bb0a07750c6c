// Stand-in for xUtils 2's DbUtils (the library is not served): stores entity objects in SQLite,
// one table per class as its db.annotation Table/Id/Column/Unique annotations say.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private static final String DEFAULT_DB_NAME = "xUtils.db";

	/** One instance per database file. */
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
	private boolean allowTransaction;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context) {
		return create(context, DEFAULT_DB_NAME);
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getAbsolutePath();
		DbUtils db = INSTANCES.get(path);
		if (db == null || !db.database.isOpen()) {
			SQLiteDatabase database = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			db = new DbUtils(database);
			INSTANCES.put(path, db);
		}
		return db;
	}

	/** With it on, each operation runs in its own transaction. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** Inserts the entity; a database-numbered id is written back into it. */
	public void save(Object entity) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		beginTransaction();
		try {
			createTableIfNotExist(table);
			ContentValues values = table.values(entity, !table.autoId);
			long rowId = database.insertOrThrow(table.name, null, values);
			// The id that the database numbers is written back on every save here. In xUtils, save
			// leaves the entity's id as it was, and only saveBindingId writes it back.
			if (table.autoId) {
				table.id.setRowId(entity, rowId);
			}
			setTransactionSuccessful();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			endTransaction();
		}
	}

	/** Writes the entity's columns to the row with its id. */
	public void update(Object entity) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		Object id = table.id.get(entity);
		if (id == null) {
			throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
		}
		if (!tableIsExist(table)) {
			return;
		}
		beginTransaction();
		try {
			ContentValues values = table.values(entity, false);
			database.update(table.name, values, quote(table.id.name) + " = ?", new String[] { sqlArg(id) });
			setTransactionSuccessful();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			endTransaction();
		}
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		TableInfo table = tableOf(entityType);
		if (!tableIsExist(table)) {
			return null;
		}
		List<T> found = query(entityType, table, quote(table.id.name) + " = ?", new Object[] { idValue }, null, 1);
		return found.isEmpty() ? null : found.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		TableInfo table = tableOf(selector.getEntityType());
		if (!tableIsExist(table)) {
			return null;
		}
		WhereBuilder where = selector.getWhere();
		List<Object> found = query((Class<Object>) selector.getEntityType(), table,
				where == null ? null : where.getClause(), where == null ? null : where.getArgs(),
				selector.getOrderBy(), 1);
		return found.isEmpty() ? null : (T) found.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		TableInfo table = tableOf(selector.getEntityType());
		if (!tableIsExist(table)) {
			return null;
		}
		WhereBuilder where = selector.getWhere();
		return (List<T>) query((Class<Object>) selector.getEntityType(), table,
				where == null ? null : where.getClause(), where == null ? null : where.getArgs(),
				selector.getOrderBy(), -1);
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		TableInfo table = tableOf(entityType);
		if (!tableIsExist(table)) {
			return;
		}
		delete(table, quote(table.id.name) + " = ?", new Object[] { idValue });
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		TableInfo table = tableOf(entityType);
		if (!tableIsExist(table)) {
			return;
		}
		delete(table, whereBuilder == null ? null : whereBuilder.getClause(),
				whereBuilder == null ? null : whereBuilder.getArgs());
	}

	private void delete(TableInfo table, String where, Object[] args) throws DbException {
		beginTransaction();
		try {
			database.delete(table.name, where, sqlArgs(args));
			setTransactionSuccessful();
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalArgumentException e) {
			throw new DbException(e);
		} finally {
			endTransaction();
		}
	}

	private <T> List<T> query(Class<T> type, TableInfo table, String where, Object[] args, String orderBy, int limit)
			throws DbException {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
		if (where != null && where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql.toString(), sqlArgs(args));
			while (cursor.moveToNext()) {
				result.add(table.read(type, cursor));
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalArgumentException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private boolean tableIsExist(TableInfo table) throws DbException {
		if (table.created) {
			return true;
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table.name });
			table.created = cursor.moveToFirst() && cursor.getInt(0) > 0;
			return table.created;
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void createTableIfNotExist(TableInfo table) throws DbException {
		if (tableIsExist(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
		sql.append(quote(table.id.name)).append(' ').append(table.id.sqlType);
		sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
		for (ColumnInfo column : table.columns) {
			if (column == table.id) {
				continue;
			}
			sql.append(", ").append(quote(column.name)).append(' ').append(column.sqlType);
			if (column.unique) {
				sql.append(" UNIQUE");
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());
		table.created = true;
	}

	private void beginTransaction() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void setTransactionSuccessful() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void endTransaction() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private synchronized TableInfo tableOf(Class<?> type) throws DbException {
		TableInfo table = tables.get(type);
		if (table == null) {
			table = new TableInfo(type);
			tables.put(type, table);
		}
		return table;
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static String[] sqlArgs(Object[] args) {
		if (args == null || args.length == 0) {
			return null;
		}
		String[] out = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			out[i] = sqlArg(args[i]);
		}
		return out;
	}

	/** A value as SQLite compares it with what the columns hold. */
	private static String sqlArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		return value == null ? null : value.toString();
	}

	/** How one entity class maps onto its table. */
	private static class TableInfo {

		final String name;
		final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		final ColumnInfo id;
		final boolean autoId;
		boolean created;

		TableInfo(Class<?> type) throws DbException {
			Table table = type.getAnnotation(Table.class);
			name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
			ColumnInfo idColumn = null;
			ColumnInfo namedId = null;
			for (Class<?> cls = type; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
				for (Field field : cls.getDeclaredFields()) {
					int mod = field.getModifiers();
					String sqlType = sqlType(field.getType());
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType == null) {
						continue;
					}
					ColumnInfo column = new ColumnInfo(field, sqlType);
					columns.add(column);
					if (field.getAnnotation(Id.class) != null) {
						idColumn = column;
					} else if ("id".equals(column.name) || "_id".equals(column.name)) {
						namedId = column;
					}
				}
			}
			id = idColumn != null ? idColumn : namedId;
			if (id == null) {
				throw new DbException("entity " + type.getName() + " has no id field");
			}
			Class<?> idType = id.field.getType();
			autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
		}

		ContentValues values(Object entity, boolean withId) throws DbException {
			ContentValues values = new ContentValues();
			for (ColumnInfo column : columns) {
				if (column == id && !withId) {
					continue;
				}
				column.put(values, column.get(entity));
			}
			return values;
		}

		<T> T read(Class<T> type, Cursor cursor) throws DbException {
			T entity;
			try {
				Constructor<T> ctor = type.getDeclaredConstructor();
				ctor.setAccessible(true);
				entity = ctor.newInstance();
			} catch (Exception e) {
				throw new DbException(e);
			}
			for (ColumnInfo column : columns) {
				int index = cursor.getColumnIndex(column.name);
				if (index >= 0) {
					column.read(entity, cursor, index);
				}
			}
			return entity;
		}

		private static String sqlType(Class<?> t) {
			if (t == String.class || t == char.class || t == Character.class) {
				return "TEXT";
			}
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
					|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
					|| t == Boolean.class || Date.class.isAssignableFrom(t)) {
				return "INTEGER";
			}
			if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
				return "REAL";
			}
			if (t == byte[].class) {
				return "BLOB";
			}
			return null;
		}
	}

	/** One field and the column it is stored in. */
	private static class ColumnInfo {

		final Field field;
		final String name;
		final String sqlType;
		final boolean unique;

		ColumnInfo(Field field, String sqlType) {
			this.field = field;
			this.sqlType = sqlType;
			Column column = field.getAnnotation(Column.class);
			this.name = column != null && column.column().length() > 0 ? column.column() : field.getName();
			this.unique = field.getAnnotation(Unique.class) != null;
			field.setAccessible(true);
		}

		Object get(Object entity) throws DbException {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		void setRowId(Object entity, long rowId) throws DbException {
			try {
				Class<?> t = field.getType();
				if (t == int.class || t == Integer.class) {
					field.set(entity, (int) rowId);
				} else {
					field.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		void put(ContentValues values, Object value) {
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Character) {
				values.put(name, value.toString());
			} else if (value instanceof Boolean) {
				values.put(name, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Date) {
				values.put(name, ((Date) value).getTime());
			} else if (value instanceof Float || value instanceof Double) {
				values.put(name, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(name, ((Number) value).longValue());
			} else if (value instanceof byte[]) {
				values.put(name, (byte[]) value);
			}
		}

		void read(Object entity, Cursor cursor, int index) throws DbException {
			Class<?> t = field.getType();
			try {
				if (cursor.isNull(index)) {
					if (!t.isPrimitive()) {
						field.set(entity, null);
					}
					return;
				}
				if (t == String.class) {
					field.set(entity, cursor.getString(index));
				} else if (t == int.class || t == Integer.class) {
					field.set(entity, cursor.getInt(index));
				} else if (t == long.class || t == Long.class) {
					field.set(entity, cursor.getLong(index));
				} else if (t == short.class || t == Short.class) {
					field.set(entity, cursor.getShort(index));
				} else if (t == byte.class || t == Byte.class) {
					field.set(entity, (byte) cursor.getInt(index));
				} else if (t == boolean.class || t == Boolean.class) {
					field.set(entity, cursor.getInt(index) != 0);
				} else if (t == float.class || t == Float.class) {
					field.set(entity, cursor.getFloat(index));
				} else if (t == double.class || t == Double.class) {
					field.set(entity, cursor.getDouble(index));
				} else if (t == char.class || t == Character.class) {
					String s = cursor.getString(index);
					if (s.length() > 0) {
						field.set(entity, s.charAt(0));
					}
				} else if (t == byte[].class) {
					field.set(entity, cursor.getBlob(index));
				} else if (Date.class.isAssignableFrom(t)) {
					long millis = cursor.getLong(index);
					field.set(entity, t == java.sql.Date.class ? new java.sql.Date(millis) : new Date(millis));
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
	}
}

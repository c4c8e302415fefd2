// Stand-in for com.lidroid.xutils.DbUtils (xUtils 2), written from the app's callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores beans in an SQLite database of the app: one table per bean class (created on first use),
 * one column per non-static field, the @Id field as primary key. An int or long key is numbered
 * by the database on save (on saveOrUpdate only when left at 0) and written back into the bean.
 */
public class DbUtils {

	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final Context context;
	private final String dbName;
	private SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private DbUtils(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String key = System.identityHashCode(app) + "/" + dbName;
		DbUtils utils = instances.get(key);
		if (utils == null || utils.context != app) {
			utils = new DbUtils(app, dbName);
			instances.put(key, utils);
		}
		return utils;
	}

	public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		Field id = idField(entityType);
		List<T> found = query(entityType, " WHERE \"" + id.getName() + "\" = ?",
				new String[] { String.valueOf(idValue) });
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, "", new String[0]);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		return query((Class<T>) selector.getEntityType(), selector.toSqlTail(), selector.getArgs());
	}

	public synchronized void save(Object entity) throws DbException {
		insert(entity, false);
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		inTransaction(entities, false);
	}

	/** Inserts the bean, or replaces the stored row with the same key. */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		insert(entity, true);
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		inTransaction(entities, true);
	}

	public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
		try {
			database(entityType).delete(table(entityType), "\"" + idField(entityType).getName() + "\" = ?",
					new String[] { String.valueOf(idValue) });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void inTransaction(List<?> entities, boolean replace) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		SQLiteDatabase database = database(entities.get(0).getClass());
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity, replace);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	private void insert(Object entity, boolean replace) throws DbException {
		Class<?> type = entity.getClass();
		Field id = idField(type);
		try {
			ContentValues values = new ContentValues();
			Object key = id.get(entity);
			// save always lets the database number an int or long key; saveOrUpdate keeps a key
			// that is set, so the row with that key is replaced.
			boolean numbered = isNumberedKey(id) && (!replace || key == null || ((Number) key).longValue() == 0);
			for (Field field : columns(type)) {
				if (field.equals(id) && numbered) {
					continue;
				}
				put(values, field.getName(), field.get(entity));
			}
			SQLiteDatabase database = database(type);
			long rowId = replace
					? database.insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE)
					: database.insertOrThrow(table(type), null, values);
			if (numbered) {
				if (id.getType() == int.class || id.getType() == Integer.class) {
					id.set(entity, (int) rowId);
				} else {
					id.set(entity, rowId);
				}
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> type, String tail, String[] args) throws DbException {
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// The table is created here when missing, so an unsaved bean type gives an empty list;
			// xUtils 2 returns null from findById and findAll when the bean's table does not exist
			// yet.
			cursor = database(type).rawQuery("SELECT * FROM \"" + table(type) + "\"" + tail, args);
			List<Field> fields = columns(type);
			while (cursor.moveToNext()) {
				T entity = type.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				result.add(entity);
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/** The open database, with the bean's table in it. */
	private SQLiteDatabase database(Class<?> type) throws DbException {
		try {
			if (db == null || !db.isOpen()) {
				db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
				tables.clear();
			}
			if (!tables.contains(type)) {
				Field id = idField(type);
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
				boolean first = true;
				for (Field field : columns(type)) {
					sql.append(first ? "" : ", ").append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
					if (field.equals(id)) {
						sql.append(isNumberedKey(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
					}
					first = false;
				}
				db.execSQL(sql.append(")").toString());
				tables.add(type);
			}
			return db;
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Only fields declared on the class itself become columns in this stub; xUtils also maps
		// fields inherited from superclasses.
		for (Field field : type.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) throws DbException {
		for (Field field : columns(type)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
		}
		// A field named id or _id without @Id is not taken as the key here, so such a bean throws;
		// xUtils falls back to a field of that name.
		throw new DbException(type.getName() + " has no @Id field");
	}

	private static boolean isNumberedKey(Field id) {
		Class<?> t = id.getType();
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			// Any other type, a Date included, is stored as its toString text and read back as a
			// String, so setting that String into a non-String field throws and surfaces as
			// DbException; xUtils converts dates and other types with its column converters.
			values.put(column, value.toString());
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		} else if (t == short.class || t == Short.class) {
			return cursor.getShort(index);
		} else if (t == byte.class || t == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		} else if (t == double.class || t == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getString(index);
	}
}

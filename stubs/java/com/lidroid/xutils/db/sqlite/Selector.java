// Stand-in for com.lidroid.xutils.db.sqlite.Selector (xUtils 2), written from the app's callers.
package com.lidroid.xutils.db.sqlite;

/** A query over one bean class's table for DbUtils.findAll: an optional condition and order. */
public class Selector {

	private final Class<?> entityType;
	private String whereColumn;
	private String whereOp;
	private Object whereValue;
	private String orderColumn;
	private boolean orderDesc;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** Keeps the rows whose column compares to value by op ("=", "<", ">", ...). */
	public Selector where(String column, String op, Object value) {
		whereColumn = column;
		whereOp = op;
		whereValue = value;
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderColumn = column;
		orderDesc = desc;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE and ORDER BY part of the statement, with one ? for the condition's value. */
	public String toSqlTail() {
		StringBuilder sql = new StringBuilder();
		if (whereColumn != null) {
			sql.append(" WHERE \"").append(whereColumn).append("\" ").append(whereOp).append(" ?");
		}
		if (orderColumn != null) {
			sql.append(" ORDER BY \"").append(orderColumn).append(orderDesc ? "\" DESC" : "\" ASC");
		}
		return sql.toString();
	}

	/** The value bound to the condition's ?, if there is a condition. */
	public String[] getArgs() {
		return whereColumn == null ? new String[0] : new String[] { String.valueOf(whereValue) };
	}
}

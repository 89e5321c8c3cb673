/*
 * Maps objects of one entity class onto rows by reflection over its @DatabaseField fields, each
 * stored in the column of the same name. The constructor reads the table name and primary key
 * once. values() turns an entity into ContentValues for create and update, and read() builds a new
 * entity from each cursor row for query. The primary key field drives create, update and
 * deleteById.
 */
package mobi.brisatia.mobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

/**
 * Reads and writes one entity class in its table. Write failures throw android.database.SQLException.
 */
public class Dao<T, ID> {
    public static final String TAG = "Dao";
    private final SQLiteDatabase db;
    private final Class<T> entityClass;
    private final String table;
    private final Field primaryKey;
    /**
     * Off by default. When set, each operation logs an SQL-like text through Log.d, which writes
     * only in debug mode.
     */
    private boolean showSql;

    public Dao(SQLiteDatabase db, Class<T> entityClass) {
        this.db = db;
        this.entityClass = entityClass;
        this.table = DatabaseUtils.tableName(entityClass);
        this.primaryKey = DatabaseUtils.primaryKey(entityClass);
    }

    public void showSql(boolean showSql) {
        this.showSql = showSql;
    }

    private void log(String sql, Object... args) {
        if (showSql) {
            Log.d(TAG, sql + " " + Arrays.toString(args));
        }
    }

    public List<T> query(QueryBuilder q) {
        // The logged text is only for reading. With no query terms it shows WHERE null, while
        // db.query gets a null selection and returns every row.
        log("SELECT * FROM " + table + " WHERE " + q.getWhere() + " ORDER BY " + q.getOrderBy(), (Object[]) q.getArgs());
        List<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even when read() throws.
        try (Cursor cursor = db.query(table, null, q.getWhere(), q.getArgs(), null, null, q.getOrderBy())) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    /**
     * Inserts the entity and returns its new row id, which is also set on its primary key field.
     * A primary key above 0 is kept.
     */
    public int create(T entity) {
        ContentValues values = values(entity);
        // A key of 0 or less, or a non-numeric one, counts as unassigned, and the column is left
        // out so SQLite picks the id. For example, id 0 inserts as a new row, while id 42 inserts
        // with 42.
        if (primaryKey != null && number(entity, primaryKey) <= 0) {
            values.remove(primaryKey.getName());
        }
        log("INSERT INTO " + table, values);
        long id = db.insertOrThrow(table, null, values);
        if (primaryKey != null) {
            set(entity, primaryKey, id);
        }
        return (int) id;
    }

    /**
     * Writes the entity over the row of its primary key; returns the number of rows changed.
     */
    public int update(T entity) {
        ContentValues values = values(entity);
        // The key is bound as text. SQLite's INTEGER column affinity turns the bound string back
        // into a number for the comparison.
        String id = String.valueOf(number(entity, primaryKey));
        log("UPDATE " + table + " WHERE " + primaryKey.getName() + "=?", values, id);
        // Every stored field is written, the key included, so the key column is set to its own
        // value.
        return db.update(table, values, primaryKey.getName() + " = ?", new String[]{id});
    }

    public int deleteById(ID id) {
        log("DELETE FROM " + table + " WHERE " + primaryKey.getName() + "=?", id);
        return db.delete(table, primaryKey.getName() + " = ?", new String[]{String.valueOf(id)});
    }

    public int deleteAll() {
        log("DELETE FROM " + table);
        return db.delete(table, null, null);
    }

    private ContentValues values(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : DatabaseUtils.fields(entityClass)) {
                Object value = field.get(entity);
                // Null fields are put as NULL, so update clears the columns of fields that are
                // null.
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, matching the INTEGER column DatabaseUtils
                    // gives them and the != 0 test in read().
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    // Other numbers go in as long. Anything else, such as a char or an enum, goes
                    // in as its String.valueOf text.
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private T read(Cursor cursor) {
        try {
            T entity = entityClass.getDeclaredConstructor().newInstance();
            for (Field field : DatabaseUtils.fields(entityClass)) {
                int index = cursor.getColumnIndex(field.getName());
                // Fields with no matching column or a NULL value are skipped and keep what the
                // no-argument constructor gave them.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private long number(T entity, Field field) {
        try {
            Object value = field.get(entity);
            // A null or non-numeric key reads as 0, which create treats as unassigned.
            return value instanceof Number ? ((Number) value).longValue() : 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(T entity, Field field, long id) {
        try {
            // The id is boxed to match the field: Long for long fields, and a narrowed Integer
            // otherwise. field.set does not narrow a Long to int.
            if (field.getType() == long.class || field.getType() == Long.class) {
                field.set(entity, id);
            } else {
                field.set(entity, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

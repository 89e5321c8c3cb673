/*
 * Reads the @DatabaseTable and @DatabaseField annotations of an entity class to give its table
 * name, stored fields and primary key, and to write its CREATE TABLE statement. Dao takes the
 * name, fields and key from here. Each call reflects anew, and nothing is cached.
 */
package mobi.brisatia.mobile.db;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Table definitions read from the entity annotations.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    public static String tableName(Class<?> entityClass) {
        DatabaseTable table = entityClass.getAnnotation(DatabaseTable.class);
        // Without the annotation, the class's simple name is the table; for example, class Note
        // maps to table Note.
        return table != null ? table.value() : entityClass.getSimpleName();
    }

    /**
     * The fields marked @DatabaseField, made accessible.
     */
    public static List<Field> fields(Class<?> entityClass) {
        List<Field> fields = new ArrayList<>();
        // Only fields declared on the class itself count, not inherited ones. getDeclaredFields
        // guarantees no order, so the column order is whatever the runtime returns.
        for (Field field : entityClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(DatabaseField.class)) {
                // This lets Dao read and write private fields.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static Field primaryKey(Class<?> entityClass) {
        for (Field field : fields(entityClass)) {
            // The first field marked primaryKey is used. With none, null is returned and
            // Dao.create skips key handling.
            if (field.getAnnotation(DatabaseField.class).primaryKey()) {
                return field;
            }
        }
        return null;
    }

    /**
     * CREATE TABLE for the entity: whole numbers and booleans as INTEGER, decimals as REAL, the
     * rest as TEXT; the primary key as INTEGER PRIMARY KEY AUTOINCREMENT.
     */
    public static void createTable(SQLiteDatabase db, Class<?> entityClass) {
        // IF NOT EXISTS turns the statement into a no-op for a table that already exists, so it
        // can be repeated. It never adds columns to an existing table.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityClass)).append(" (");
        List<Field> fields = fields(entityClass);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            DatabaseField column = field.getAnnotation(DatabaseField.class);
            sql.append(i == 0 ? "" : ", ").append(field.getName());
            if (column.primaryKey()) {
                sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(' ').append(columnType(field.getType()));
                if (column.notNull()) {
                    sql.append(" NOT NULL");
                }
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}

/*
 * Collects query terms for Dao.query. Each addQuery appends one placeholder term and its value as
 * text. The getters return null rather than empty values when nothing was set, so SQLite applies
 * no filter or ordering.
 */
package mobi.brisatia.mobile.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause of "column operator ?" terms joined by AND, with their values, and an ORDER BY.
 */
public class QueryBuilder {
    public final Class<?> entityClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    public QueryBuilder(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public QueryBuilder orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public QueryBuilder addQuery(String column, Object value, String operator) {
        // For example, addQuery("age", 18, ">") then addQuery("name", "Ann", "=") gives age > ?
        // AND name = ? with the args "18" and "Ann".
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(column).append(' ').append(operator).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    public String getOrderBy() {
        return orderBy;
    }
}

// Part of the stand-in for the app's PHP backend (stubs/server): the H2 database that holds its
// rows. Every statement takes its values as parameters.
package stubserver;

import com.google.gson.GsonBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Db {

    static final String URL = "jdbc:h2:./target/stub/db/balidwipa;AUTO_SERVER=TRUE;DATABASE_TO_LOWER=TRUE";

    private static Connection shared;

    /** One connection, kept open: statements run one at a time. */
    static synchronized Connection connect() throws SQLException {
        if (shared == null || shared.isClosed()) {
            shared = open();
        }
        return shared;
    }

    static Connection open() throws SQLException {
        Properties login = new Properties();
        login.setProperty("user", "sa");
        return new org.h2.Driver().connect(URL, login);
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement st = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            st.setObject(i + 1, params[i]);
        }
        return st;
    }

    /** The rows of a query, each a map from column name to value. */
    public static synchronized List<Map<String, Object>> rows(String sql, Object... params) throws SQLException {
        try (PreparedStatement st = prepare(connect(), sql, params);
             ResultSet rs = st.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    row.put(md.getColumnLabel(i), v instanceof java.sql.Clob ? rs.getString(i) : v);
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** The first column of the first row, or null when there is no row. */
    public static Object value(String sql, Object... params) throws SQLException {
        List<Map<String, Object>> rows = rows(sql, params);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    /** Runs an insert, update or delete and gives the number of rows it touched. */
    public static synchronized int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement st = prepare(connect(), sql, params)) {
            return st.executeUpdate();
        }
    }

    /** Rows as a bare JSON array, as the list scripts print them. */
    public static String json(List<Map<String, Object>> rows) {
        return new GsonBuilder().serializeNulls().create().toJson(rows);
    }

    /** Rows wrapped as {"result":[...]}, as the cek and lihat scripts print them. */
    public static String result(List<Map<String, Object>> rows) {
        Map<String, Object> wrap = new LinkedHashMap<>();
        wrap.put("result", rows);
        return new GsonBuilder().serializeNulls().create().toJson(wrap);
    }

    /** "success" when a write touched a row, else "gagal". */
    public static String done(int touched) {
        return touched > 0 ? "success" : "gagal";
    }
}

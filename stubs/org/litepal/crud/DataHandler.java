// Stands in for LitePal's (org.litepal) storage layer: maps LitePalSupport entities to SQLite tables
// (table = class simple name, one column per field, "id" as row id) and runs the reads/writes of the
// LitePal calls the app makes. Values always go in as bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;

import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataHandler {
    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    private static String sDbName;
    private static List<String> sClassNames;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static final Gson sGson = new Gson();

    /** Reads assets/litepal.xml (dbname, mapping classes); the database opens on first use. */
    public static synchronized void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = null;
        sTables.clear();
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDbName = "litepal";
        sClassNames = new ArrayList<>();
        try (InputStream in = sContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    sDbName = parser.getAttributeValue(null, "value");
                } else if ("mapping".equals(parser.getName())) {
                    sClassNames.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Class names mapped in litepal.xml. */
    public static synchronized List<String> getClassNames() {
        return sClassNames == null ? new ArrayList<String>() : new ArrayList<>(sClassNames);
    }

    private static SQLiteDatabase db(Class<?> modelClass) {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (sDatabase == null) {
            String name = sDbName.endsWith(".db") ? sDbName : sDbName + ".db";
            sDatabase = sContext.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        }
        if (sTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(modelClass.getSimpleName())
                    .append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(columnType(field.getType()));
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
                if (column != null && !TextUtils.isEmpty(column.defaultValue())) {
                    sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(column.defaultValue()));
                }
            }
            sDatabase.execSQL(sql.append(")").toString());
        }
        return sDatabase;
    }

    /** Inserts the object, or updates its row when it has one. Throws when SQLite refuses the row. */
    static synchronized void save(LitePalSupport obj) throws Exception {
        Class<?> modelClass = obj.getClass();
        SQLiteDatabase database = db(modelClass);
        ContentValues values = new ContentValues();
        boolean update = obj.baseObjId > 0;
        for (Field field : fields(modelClass)) {
            Object value = field.get(obj);
            String name = field.getName();
            if (value == null) {
                if (update) {
                    values.putNull(name);
                }
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof Collection) {
                values.put(name, sGson.toJson(value));
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        if (update) {
            database.update(modelClass.getSimpleName(), values, "id = ?", new String[]{String.valueOf(obj.baseObjId)});
        } else {
            long id = database.insertOrThrow(modelClass.getSimpleName(), null, values);
            obj.baseObjId = id;
        }
        Field idField = idField(modelClass);
        if (idField != null) {
            setNumber(idField, obj, obj.baseObjId);
        }
    }

    /** Rows matching conditions (conditions[0] the where clause, the rest its arguments), by id. */
    public static synchronized <T> List<T> find(Class<T> modelClass, String[] columns, String[] conditions,
                                                String orderBy, String limit) {
        SQLiteDatabase database = db(modelClass);
        String[] queryColumns = null;
        if (columns != null && columns.length > 0) {
            queryColumns = Arrays.copyOf(columns, columns.length + 1);
            queryColumns[columns.length] = "id";
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = database.query(modelClass.getSimpleName(), queryColumns, where(conditions), args(conditions),
                null, null, orderBy == null ? "id" : orderBy, limit);
        try {
            List<Field> fields = fields(modelClass);
            Field idField = idField(modelClass);
            while (cursor.moveToNext()) {
                T obj = newInstance(modelClass);
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((LitePalSupport) obj).baseObjId = id;
                if (idField != null) {
                    setNumber(idField, obj, id);
                }
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(obj, read(cursor, index, field));
                    }
                }
                list.add(obj);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public static synchronized int count(Class<?> modelClass, String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(db(modelClass), modelClass.getSimpleName(), where(conditions), args(conditions));
    }

    public static synchronized int delete(Class<?> modelClass, String[] conditions) {
        return db(modelClass).delete(modelClass.getSimpleName(), where(conditions), args(conditions));
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Stored fields: not static/transient, of a basic type or a collection of one; "id" is the row id. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || "id".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                boolean stored = isBasic(type);
                if (!stored && (type == List.class || type == ArrayList.class || type == Set.class)
                        && field.getGenericType() instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    stored = arg instanceof Class && isBasic((Class<?>) arg) && arg != Date.class;
                }
                if (stored) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isBasic(Class<?> type) {
        return type.isPrimitive() && type != char.class || type == String.class || type == Date.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class
                || type == Float.class || type == Double.class;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if ("id".equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())
                        && (type == int.class || type == long.class || type == Integer.class || type == Long.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String columnType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || Collection.class.isAssignableFrom(type)) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static Object read(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        return sGson.fromJson(cursor.getString(index), field.getGenericType());
    }

    private static void setNumber(Field field, Object obj, long value) throws IllegalAccessException {
        if (field.getType() == int.class || field.getType() == Integer.class) {
            field.set(obj, (int) value);
        } else {
            field.set(obj, value);
        }
    }

    /** Like LitePal: the constructor with the fewest parameters, given default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws Exception {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                best = constructor;
            }
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t == boolean.class) {
                params[i] = false;
            } else if (t == char.class) {
                params[i] = '\0';
            } else if (t.isPrimitive()) {
                params[i] = t == float.class ? 0f : t == double.class ? 0d : t == long.class ? 0L
                        : t == int.class ? 0 : t == short.class ? (short) 0 : (byte) 0;
            }
        }
        best.setAccessible(true);
        return (T) best.newInstance(params);
    }
}

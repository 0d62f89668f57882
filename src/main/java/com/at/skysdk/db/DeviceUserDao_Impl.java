/*
 * Implements DeviceUserDao on top of a RoomDatabase. insert runs a blocking writable call that
 * binds the entity through the insert adapter on the connection it is given. loadAll makes a
 * read-only blocking call through an ActionHandler4 and casts the result to a list. readAllUsers
 * maps every CUSTOMER row to a DeviceUser and keeps NULL columns as null fields.
 */
package com.at.skysdk.db;

import com.at.skysdk.bean.db.DeviceUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import unnamed.ActionHandler4;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceUserDao_Impl implements DeviceUserDao {
    private final RoomDatabase __db;

    private final EntityInsertAdapter<DeviceUser> __insertAdapterOfDeviceUser;

    public DeviceUserDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfDeviceUser = new EntityInsertAdapter<DeviceUser>() {
            @Override
            public String createQuery() {
                // OR ABORT: inserting an id that already exists fails with an error and leaves the
                // existing rows unchanged.
                return "INSERT OR ABORT INTO `CUSTOMER` (`id`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(final SQLiteStatement statement, final DeviceUser entity) {
                // A null id binds NULL so SQLite assigns the id; parameters are 1-based and follow
                // the column order in createQuery.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
            }
        };
    }

    // Static bridge used by insert; it always returns null.
    public static Object insertUser(DeviceUserDao_Impl dao, DeviceUser deviceUser, SQLiteConnection connection) {
        return dao.insertOnConnection(deviceUser, connection);
    }

    public static List queryAllUsers(SQLiteConnection connection) throws Exception {
        return readAllUsers(connection);
    }

    private Object insertOnConnection(DeviceUser deviceUser, SQLiteConnection connection) {
        __insertAdapterOfDeviceUser.insert(connection, deviceUser);
        return null;
    }

    private static List readAllUsers(SQLiteConnection connection) throws Exception {
        // SELECT * with no ORDER BY, so rows come back in whatever order SQLite returns them; an
        // empty table yields an empty list.
        SQLiteStatement statement = connection.prepare("SELECT * FROM CUSTOMER");
        ArrayList list;
        try {
            // Throws if either column is missing from the result, before any row is read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            list = new ArrayList<>();
            while (statement.step()) {
                DeviceUser user = new DeviceUser();
                String name = null;
                user.setId(statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex)));
                if (!statement.isNull(nameIndex)) {
                    name = statement.getText(nameIndex);
                }
                user.setName(name);
                list.add(user);
            }
        } finally {
            // Runs even when a step or getter throws, so the statement is never left open.
            statement.close();
        }
        return list;
    }

    @Override
    public void insert(final DeviceUser deviceUser) {
        // Not read-only, and run inside a transaction.
        DBUtil.performBlocking(__db, false, true, __SQLiteConnection -> {
            DeviceUserDao_Impl.insertUser(DeviceUserDao_Impl.this, deviceUser, __SQLiteConnection);
            return null;
        });
    }

    @Override
    public List<DeviceUser> loadAll() {
        // Read-only and run outside a transaction; the unchecked cast assumes the handler's result
        // is a list of DeviceUser.
        return (List) DBUtil.performBlocking(__db, true, false, new ActionHandler4(2));
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

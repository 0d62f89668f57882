/*
 * Access contract for CUSTOMER rows: insert one DeviceUser or read all of them.
 */
package com.at.skysdk.db;

import com.at.skysdk.bean.db.DeviceUser;

import java.util.List;

public interface DeviceUserDao {
    String TABLENAME = "CUSTOMER";

    void insert(DeviceUser deviceUser);

    List<DeviceUser> loadAll();
}

package com.at.skysdk.db;

import unnamed.LocalDatabase;

/**
 * Database with two tables; each accessor returns the DAO for one of them.
 */
public abstract class AppDatabase extends LocalDatabase {
    public abstract TcNoteDao tcNoteDao();
    public abstract DeviceUserDao deviceUserDao();

}

/*
 * Room database declaration exposing the two DAOs its implementation builds.
 */
package com.at.skysdk.db;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract TcNoteDao tcNoteDao();
    public abstract DeviceUserDao deviceUserDao();

}

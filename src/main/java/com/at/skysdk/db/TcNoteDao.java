/*
 * Access contract for PA_NOTE rows: inserts, a full read, and reads, deletes and status updates
 * selected by status or by a list of ids.
 */
package com.at.skysdk.db;

import com.at.skysdk.bean.db.TcNote;

import java.util.List;

public interface TcNoteDao {
    String TABLENAME = "PA_NOTE";

    void insert(TcNote tcNote);

    void insertList(List<TcNote> tcNoteList);

    List<TcNote> loadAll();

    List<TcNote> getNotesByStatus(int status);

    void deleteByStatus(int status);

    void deleteByIds(List<Long> ids);

    void updateStatusByIds(List<Long> ids, int newStatus);

    int updateStatus(int oldStatus, int newStatus);
}

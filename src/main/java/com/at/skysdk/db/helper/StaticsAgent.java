package com.at.skysdk.db.helper;

import android.content.Context;

import androidx.room.Room;

import com.alibaba.fastjson.JSON;
import com.at.skysdk.bean.body.AppAction;
import com.at.skysdk.bean.body.DataBlock;
import com.at.skysdk.bean.body.Event;
import com.at.skysdk.bean.body.Page;
import com.at.skysdk.bean.body.RegisterInfo;
import com.at.skysdk.bean.db.TcNote;
import com.at.skysdk.db.AppDatabase;
import com.at.skysdk.db.TcNoteDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps statistics records in the PA_NOTE table until they are uploaded. Each row holds the
 * record's kind (firstCloumn), its JSON (secondCloumn), the time it was stored (thirdCloumn) and a
 * status: pending rows are taken into a DataBlock and marked as uploading; after the upload they
 * are deleted, or rolled back to pending when it failed.
 */
public final class StaticsAgent {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final String DB_NAME = "skysdk_statics.db";

    private static volatile AppDatabase database;

    private StaticsAgent() {
    }

    public static synchronized void init(Context context) {
        if (database == null && context != null) {
            database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
            // Rows left as uploading by an earlier run were never confirmed: send them again.
            database.tcNoteDao().updateStatus(STATUS_UPLOADING, STATUS_PENDING);
        }
    }

    static TcNoteDao dao() {
        return database == null ? null : database.tcNoteDao();
    }

    /** Stores one record of a known kind; other objects and calls before init are ignored. */
    public static void storeObject(Object record) {
        TcNoteDao dao = dao();
        String kind = kindOf(record);
        if (dao == null || kind == null) {
            return;
        }
        TcNote note = new TcNote();
        note.setFirstCloumn(kind);
        note.setSecondCloumn(JSON.toJSONString(record));
        note.setThirdCloumn(String.valueOf(System.currentTimeMillis()));
        note.setStatus(STATUS_PENDING);
        dao.insert(note);
    }

    static String kindOf(Object record) {
        if (record instanceof Event) return "event";
        if (record instanceof Page) return "page";
        if (record instanceof AppAction) return "appAction";
        if (record instanceof RegisterInfo) return "registerInfo";
        if (record != null && record.getClass().getSimpleName().equals("ExceptionInfo")) return "exceptionInfo";
        return null;
    }

    /** Takes every pending record into one block and marks those rows as uploading. */
    public static synchronized DataBlock getDataBlock() {
        DataBlock block = new DataBlock();
        TcNoteDao dao = dao();
        if (dao == null) {
            return block;
        }
        List<TcNote> notes = dao.getNotesByStatus(STATUS_PENDING);
        List<Long> ids = new ArrayList<>();
        for (TcNote note : notes) {
            ids.add(note.getId());
            String kind = note.getFirstCloumn();
            String json = note.getSecondCloumn();
            if ("event".equals(kind)) {
                block.getEvent().add(JSON.parseObject(json, Event.class));
            } else if ("page".equals(kind)) {
                block.getPage().add(JSON.parseObject(json, Page.class));
            } else if ("appAction".equals(kind)) {
                block.getAppActions().add(JSON.parseObject(json, AppAction.class));
            } else if ("registerInfo".equals(kind)) {
                block.getRegisterInfos().add(JSON.parseObject(json, RegisterInfo.class));
            } else if ("exceptionInfo".equals(kind)) {
                block.getExceptionInfos().add(JSON.parseObject(json));
            }
        }
        if (!ids.isEmpty()) {
            dao.updateStatusByIds(ids, STATUS_UPLOADING);
        }
        block.getNoteIds().addAll(ids);
        return block;
    }

    /** The upload failed or was not made: the rows wait for the next upload. */
    public static void rollBack(List noteIds) {
        TcNoteDao dao = dao();
        if (dao != null && noteIds != null && !noteIds.isEmpty()) {
            dao.updateStatusByIds(noteIds, STATUS_PENDING);
        }
    }

    /** The upload succeeded: the rows are removed. */
    public static void deleteData(List noteIds) {
        TcNoteDao dao = dao();
        if (dao != null && noteIds != null && !noteIds.isEmpty()) {
            dao.deleteByIds(noteIds);
        }
    }
}

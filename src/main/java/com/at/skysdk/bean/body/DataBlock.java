package com.at.skysdk.bean.body;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload's worth of stored records, by kind, with the ids of the PA_NOTE rows they came
 * from (deleted once sent, rolled back to pending otherwise).
 */
public class DataBlock {
    private List<AppAction> appActions = new ArrayList<>();
    private List<Event> event = new ArrayList<>();
    private List<Page> page = new ArrayList<>();
    private List<Object> exceptionInfos = new ArrayList<>();
    private List<RegisterInfo> registerInfos = new ArrayList<>();
    private transient List<Long> noteIds = new ArrayList<>();

    public List<AppAction> getAppActions() { return appActions; }
    public List<Event> getEvent() { return event; }
    public List<Page> getPage() { return page; }
    public List<Object> getExceptionInfos() { return exceptionInfos; }
    public List<RegisterInfo> getRegisterInfos() { return registerInfos; }
    public List<Long> getNoteIds() { return noteIds; }

    @Override
    public String toString() {
        return "DataBlock{appActions=" + appActions.size() + ", event=" + event.size() + ", page=" + page.size()
                + ", exceptionInfos=" + exceptionInfos.size() + ", registerInfos=" + registerInfos.size() + ", noteIds=" + noteIds + '}';
    }
}

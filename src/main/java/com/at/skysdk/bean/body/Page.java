/*
 * Plain bean for one page visit. DataConstruct.initPage fills it and storePage closes it; it is
 * then stored as JSON and read back into a DataBlock. Both times are decimal text of
 * System.currentTimeMillis, and the referer falls back to the last stored page's id.
 */
package com.at.skysdk.bean.body;

/** One page visit: which page, where it came from, and when it was entered and left. */
public class Page {
    private String page_id;
    private String referer_page_id;
    private String page_name;
    private String start_time;
    private String end_time;

    public String getPage_id() { return page_id; }
    public void setPage_id(String v) { this.page_id = v; }
    public String getReferer_page_id() { return referer_page_id; }
    public void setReferer_page_id(String v) { this.referer_page_id = v; }
    public String getPage_name() { return page_name; }
    public void setPage_name(String v) { this.page_name = v; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String v) { this.start_time = v; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String v) { this.end_time = v; }
}

package com.at.skysdk.bean.db;

/**
 * One stored statistics record (row of PA_NOTE): the five text columns hold the record's kind and
 * JSON content, status tells whether it waits for upload or is being uploaded.
 */
public class TcNote {
    private Long id;
    private String firstCloumn;
    private String secondCloumn;
    private String thirdCloumn;
    private String fourCloumn;
    private String fiveCloumn;
    private Integer status;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getFirstCloumn() { return firstCloumn; }
    public void setFirstCloumn(String v) { this.firstCloumn = v; }
    public String getSecondCloumn() { return secondCloumn; }
    public void setSecondCloumn(String v) { this.secondCloumn = v; }
    public String getThirdCloumn() { return thirdCloumn; }
    public void setThirdCloumn(String v) { this.thirdCloumn = v; }
    public String getFourCloumn() { return fourCloumn; }
    public void setFourCloumn(String v) { this.fourCloumn = v; }
    public String getFiveCloumn() { return fiveCloumn; }
    public void setFiveCloumn(String v) { this.fiveCloumn = v; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}

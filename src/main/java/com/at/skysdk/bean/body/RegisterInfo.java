package com.at.skysdk.bean.body;

/** The JSON text of one registration result, stored for upload. */
public class RegisterInfo {
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}

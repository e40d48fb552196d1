/*
 * Holds a push message's title, content, url and extra text, plus a tag reachable only through
 * private accessors. The constructor sets title, content and url to empty strings and extra to a
 * decoded default, so tag is the only field that starts null.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class PushMessage extends BaseActionBean {

    /**
     * tag is the only private field, so outside code can neither read nor set it; the other four
     * fields are public and can be written directly.
     */
    private String tag;
    public String title;
    public String content;
    public String url;
    public String extra;

    public PushMessage() {
        this.title = "";
        this.content = "";
        this.url = "";
        this.extra = StringDecoder.decode("").intern();
    }

    private String getTag() {
        return tag;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getExtra() {
        return extra;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }
}

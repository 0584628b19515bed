/*
 * Configuration returned to the client: lists of socket URLs and hosts for messages, barrage,
 * answers, API and streams, plus a live delay, a help URL and a QR-code URL. Each getter returns
 * the stored field as is, so lists may be null when the source omitted them.
 */
package com.live.puzzle.model;

import java.util.List;

public class ConfigData extends BaseModel {

    /**
     * Several URLs per kind are kept in a list; this class neither picks one nor checks that a
     * list is non-empty.
     */
    private List<String> messageSocketUrls;
    private List<String> barrageSocketUrls;
    /**
     * Unit is not fixed by this class; it stores whatever value the source gives.
     */
    private long liveDelay;
    private List<String> answerHosts;
    private List<String> apiHosts;
    private List<String> streamUrls;
    private String helpUrl;
    private String qrcodeUrl;

    public long getLiveDelay() {
        return liveDelay;
    }

    public void setLiveDelay(long liveDelay) {
        this.liveDelay = liveDelay;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible to every other
     * holder.
     */
    public List<String> getAnswerHosts() {
        return answerHosts;
    }

    public void setAnswerHosts(List<String> answerHosts) {
        this.answerHosts = answerHosts;
    }

    public List<String> getMessageSocketUrls() {
        return messageSocketUrls;
    }

    public void setMessageSocketUrls(List<String> messageSocketUrls) {
        this.messageSocketUrls = messageSocketUrls;
    }

    public List<String> getBarrageSocketUrls() {
        return barrageSocketUrls;
    }

    public void setBarrageSocketUrls(List<String> barrageSocketUrls) {
        this.barrageSocketUrls = barrageSocketUrls;
    }

    public List<String> getApiHosts() {
        return apiHosts;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setApiHosts(List<String> apiHosts) {
        this.apiHosts = apiHosts;
    }

    /**
     * Same sharing rule as the other list getters: no copy is made.
     */
    public List<String> getStreamUrls() {
        return streamUrls;
    }

    public void setStreamUrls(List<String> streamUrls) {
        this.streamUrls = streamUrls;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }


}

/*
 * Carries what the engine needs to join a live room or open a replay: the id and type, the user,
 * the cookie, the host, the ports, the signature and the server list. Only versionName comes in
 * through the constructor, and every other field is filled through a setter. The class has no
 * getters.
 */
package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 进入直播间或打开回放的凭证：服务端发放（GetTicketApi），离线回放在本地生成；交给引擎使用。
 */
public class Ticket extends BaseData {
    private String versionName;
    private long id;
    private int type;
    private int userId;
    private int userType;
    private String nickname;
    /**
     * The session cookie handed to the engine with the rest of the ticket.
     */
    private String cookie;
    private String host;
    /**
     * One TCP port and two RTP/RTCP ports, set separately, so each can differ.
     */
    private int tcpPort;
    private int rtpPort;
    private int rtcpPort;
    /**
     * Set as received, alongside the fields it comes with.
     */
    private String signature;
    /**
     * The server list, carried inside the ticket so the engine gets it with the rest.
     */
    private ServerConfig serverConfig;

    /**
     * Only the version name is required up front; every other field stays at its default until its
     * setter is called.
     */
    public Ticket(String versionName) {
        this.versionName = versionName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setRtpPort(int rtpPort) {
        this.rtpPort = rtpPort;
    }

    public void setRtcpPort(int rtcpPort) {
        this.rtcpPort = rtcpPort;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}

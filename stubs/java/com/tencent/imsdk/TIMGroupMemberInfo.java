// Stand-in for the Tencent IM SDK's TIMGroupMemberInfo (IM SDK, not served as Java: the imsdk aar is native-only).
// One member of a group: role, name card, silenced-until time and how messages reach them.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private String user;
    private TIMGroupMemberRoleType role = TIMGroupMemberRoleType.Normal;
    private String nameCard = "";
    private long silenceSeconds;
    private TIMGroupReceiveMessageOpt receiveMessageOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    protected TIMGroupMemberInfo(TIMGroupMemberInfo other) {
        this(other.user);
        role = other.role;
        nameCard = other.nameCard;
        silenceSeconds = other.silenceSeconds;
        receiveMessageOpt = other.receiveMessageOpt;
    }

    public String getUser() {
        return user;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    public void setRole(TIMGroupMemberRoleType role) {
        this.role = role;
    }

    public String getNameCard() {
        return nameCard;
    }

    /** Seconds since the epoch until which the member may not speak; 0 when not silenced. */
    public long getSilenceSeconds() {
        return silenceSeconds;
    }

    public void setSilenceSeconds(long silenceSeconds) {
        this.silenceSeconds = silenceSeconds;
    }

    public TIMGroupReceiveMessageOpt getReceiveMessageOpt() {
        return receiveMessageOpt;
    }

    public void setReceiveMessageOpt(TIMGroupReceiveMessageOpt receiveMessageOpt) {
        this.receiveMessageOpt = receiveMessageOpt;
    }
}

package com.fentavan.sdk.netapp.ctl;

/**
 * @名称： Command
 * @描述： 命令对象
 */
public class CtlCmd {
    public CtlCmd() {
    }

    public CtlCmd(int cmdtype, int cmd, String val, String info, long cmdtime) {
        this.cmdtype = cmdtype;
        this.cmd = cmd;
        this.val = val;
        this.info = info;
        this.cmdtime = cmdtime;
    }

    public int cmdtype; //命令类型

    public int cmd; //命令值

    public String val; //命令参数
    public String info; // 备注

    public long cmdtime; //命令请求时间

    public int erorCode;//错误时的code
}

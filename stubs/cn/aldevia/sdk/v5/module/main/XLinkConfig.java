// Stand-in for the SDK's XLinkConfig: here it carries only the log config.
package cn.aldevia.sdk.v5.module.main;

import cn.aldevia.sdk.common.BaseLog;

public class XLinkConfig {

    private BaseLog.Config mLogConfig;

    public XLinkConfig setLogConfig(BaseLog.Config logConfig) {
        mLogConfig = logConfig;
        return this;
    }

    public BaseLog.Config getLogConfig() {
        return mLogConfig;
    }
}

/*
 * Wraps one GroupModule from the enter-group reply. status starts at 1 and is overwritten only for
 * a non-null module, so a null module yields status 1 with null name, picture and URL.
 */
package com.velrodor.common.request.group;

import com.velrodor.taf.protocol.NTG.GroupModule;

/**
 * 自定义模块信息
 *
 */
public class GroupModuleInfo {

    public int status;          // 状态
    public int moduleType;      // 模块类型
    public String moduleName;   // 模块名称
    public String modulePic;    // 模块图片
    public String moduleUrl;    // 模块链接

    public GroupModuleInfo(GroupModule module) {
        status = 1;
        if (module != null) {
            moduleType = module.moduleType;
            moduleName = module.moduleName;
            modulePic = module.modulePic;
            moduleUrl = module.moduleUrl;
            status = module.status;
        }
    }
}

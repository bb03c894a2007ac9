package com.torlanex.jgimaiqu.utils;

import java.util.List;

/**
 * 动态权限申请的接口
 * */
public interface IPermission {

    /**
     * 授予全部权限
     * */
    void onGranted();
    /**
     * 被拒绝的权限
     * */
    void onDenied(List<String> deniedPermissions);

}

/*
 * Holds common storage directory names and a mutable lookup table from those names to Chinese
 * display labels. Callers read labels through getMappedName and can add or replace entries through
 * addDirNameMapping. The map is a plain mutable map with no synchronization, so every change is
 * seen by all later lookups in the process.
 */
package com.welveno.android.filemanager.helper

@Suppress("SpellCheckingInspection")
object CommonDirs {

    const val GalleryDir = "DCIM"

    const val PictureDir = "Pictures"
    const val MovieDir = "Movies"

    const val MusicDir = "Music"
    const val DownloadDir = "Download"
    const val DocumentDir = "Documents"
    const val BackupDir = "backups" // 备份
    const val LogDir = "log" // 日志
    const val RecordDir = "Record" // 录音文件

    const val QQDir = "Tencent" // QQ资源

    const val BaiduDir = "baidu" // 百度资源
    const val WechatDir = "WeiXin" // 微信资源
    const val TencentDir = "Tencent" // 腾讯资源
    const val NeteaseDir = "netease" // 网易资源
    const val DiyidanDir = "Diyidan" // 第一弹资源

    const val NeteaseMusicDir = "com.netease.cloudmusic" // 网易云音乐
    const val QQBrowserDir = "QQBrowser" // QQ浏览器
    const val BaiduDiskDir = "BaiduNetdisk" // 百度网盘

    // 常见目录名到中文显示名的映射；QQDir与TencentDir同名，后者的映射生效
    private val alreadyKnownDirNameMap: MutableMap<String, String> = mutableMapOf(
        QQDir to "QQ",
        WechatDir to "微信",
        DownloadDir to "下载",
        PictureDir to "图片",
        MusicDir to "音乐",
        MovieDir to "电影",
        DocumentDir to "文档",
        GalleryDir to "相册",
        BackupDir to "备份",
        NeteaseDir to "网易",
        TencentDir to "腾讯",
        BaiduDir to "百度",
        LogDir to "日志",
        RecordDir to "录音",
        DiyidanDir to "第一弹",
        QQBrowserDir to "QQ浏览器",
        NeteaseMusicDir to "网易云音乐",
        BaiduDiskDir to "百度网盘"
    )

    /**
     * 添加目录名映射
     */
    fun addDirNameMapping(dirName: String, mappedName: String) {
        // A repeated dirName overwrites the earlier label, including the built-in ones, so callers
        // can rename a known directory as well as add new ones.
        alreadyKnownDirNameMap[dirName] = mappedName
    }

    /**
     * 寻求已知映射关系中文名字，未知时返回空字符串
     */
    fun getMappedName(dirName: String): String {
        // The lookup is exact and case-sensitive, so "download" does not match "Download" and
        // returns the empty string.
        return alreadyKnownDirNameMap.getOrDefault(dirName, "")
    }

}

package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share SDK's share board entry, which is not served. The app only
 * receives it in ShareBoardlistener.onclick; the picked platform comes as the SHARE_MEDIA
 * argument.
 */
public class SnsPlatform {
}

package cn.sharesdk.framework;

/**
 * Stand-in for the share SDK's platform, which can't be had here. The share sheet is the only
 * platform.
 */
public class Platform {
}

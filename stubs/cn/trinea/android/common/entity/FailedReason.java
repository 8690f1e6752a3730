// Stand-in for Trinea android-common's FailedReason (not the real library): handed to onGetFailed when an image
// could not be had; the app reads nothing of it.
package cn.trinea.android.common.entity;

public class FailedReason {
}

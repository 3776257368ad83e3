/*
 * Holds a retry task's info with its conversion status and prints both, writing null when no task
 * info is set.
 */
package com.lannevel.union.sdk.drawvideo;

import com.lannevel.union.sdk.UnionRetryTaskInfo;

public final class RetryTaskResult {
  public int conversionStatus;
  public UnionRetryTaskInfo taskInfo;

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("UnionRetryTaskResult{taskInfo=");
    return builder.append(this.taskInfo != null ? this.taskInfo.toString() : "null")
        .append(", conversionStatus=")
        .append(this.conversionStatus)
        .append('}')
        .toString();
  }
}

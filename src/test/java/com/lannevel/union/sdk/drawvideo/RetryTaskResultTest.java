/*
 * Checks RetryTaskResult's text form: with no task it prints taskInfo=null, and once taskInfo is
 * set it prints that object's own toString beside conversionStatus.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;

import com.lannevel.union.sdk.UnionRetryTaskInfo;

import org.junit.Test;

public class RetryTaskResultTest {
    @Test
    public void printsTaskInfoAndStatusAndNullForNoTask() {
        RetryTaskResult result = new RetryTaskResult();
        result.conversionStatus = 3;
        assertEquals("UnionRetryTaskResult{taskInfo=null, conversionStatus=3}", result.toString());

        // Overriding toString fixes the task text as task-7, so the assertion depends only on
        // RetryTaskResult's formatting.
        result.taskInfo = new UnionRetryTaskInfo() {
            @Override
            public String toString() {
                return "task-7";
            }
        };
        assertEquals("UnionRetryTaskResult{taskInfo=task-7, conversionStatus=3}", result.toString());
    }
}

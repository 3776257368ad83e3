package com.lannevel.union.sdk;

/**
 * The task that a RetryTaskResult pairs with its conversion status.
 */
public class UnionRetryTaskInfo {
}

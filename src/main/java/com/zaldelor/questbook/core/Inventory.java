package com.zaldelor.questbook.core;

/** How many of a task an inventory holds. */
public interface Inventory {
    /**
     * Checked against the task's own count to decide whether the task is done.
     */
    int count(Task task);
}

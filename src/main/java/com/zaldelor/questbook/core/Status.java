package com.zaldelor.questbook.core;

/** The state of a quest. */
public enum Status {
    /** Done. */
    DONE,
    /** Everything the quest leans on is done. */
    AVAILABLE,
    /** Something it leans on is missing. */
    LOCKED
}

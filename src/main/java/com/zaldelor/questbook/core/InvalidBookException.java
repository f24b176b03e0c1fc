package com.zaldelor.questbook.core;

import java.util.List;

/** A book that can't be used, with every problem found in it. */
public final class InvalidBookException extends Exception {

    private final List<String> problems;

    public InvalidBookException(List<String> problems) {
        super(String.join("\n", problems));
        this.problems = List.copyOf(problems);
    }

    /** One line a problem. */
    public List<String> problems() {
        return problems;
    }
}

package com.zaldelor.questbook.core;

import java.util.List;
import java.util.Map;

/** The result of one attempt to finish: not boolean, because "not enough" has to be explained. */
public record Result(Outcome outcome, Quest quest,
                     Map<Pack, Integer> missingPacks, List<String> missingQuests) {

    public enum Outcome {
        DONE,
        UNKNOWN_QUEST,
        NOT_RESEARCH,
        ALREADY_KNOWN,
        MISSING_REQUIREMENTS,
        NOT_ENOUGH_PACKS,
        NO_GROUP,
        NOT_KNOWN_PERSONALLY,
        NOT_ALLOWED
    }

    /**
     * Empty missing lists, for outcomes that have nothing missing to list.
     */
    static Result of(Outcome outcome, Quest quest) {
        return new Result(outcome, quest, Map.of(), List.of());
    }

    /**
     * Every other outcome means the attempt did not finish.
     */
    public boolean isDone() {
        return outcome == Outcome.DONE;
    }
}

package com.zaldelor.questbook.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The lines a chapter draws from each quest to its requirements in the same chapter.
 *
 * Lines that arrive in the same column are spread over lanes, so that two requirements whose row spans overlap never share one.
 */
public final class Lines {
    public static final int MAX_LANES = 4;

    /** The line leaving {@code from} for {@code to}, drawn in the {@code lane}-th of {@code lanes} lanes of its column. */
    public record Line(Quest from, Quest to, int lane, int lanes) {}

    private Lines() {}

    /** Every line of the chapter, one per requirement in the same chapter, with its lane. */
    public static List<Line> of(Book book, String chapter) {
        // Only lines whose quest and requirement are both in this chapter are drawn;
        // requiredInChapter drops the others.
        List<Quest> quests = book.quests(chapter);

        // Per column of the requiring quests, every requirement with the span of rows from its own row to those of its dependents there.
        Map<Integer, Map<Quest, int[]>> gaps = new TreeMap<>();
        for (Quest quest : quests) {
            for (Quest required : requiredInChapter(book, quest)) {
                // A span starts at the requirement's own row and widens with each dependent in
                // this column. For example, a requirement at row 2 with dependents at rows 5 and 1
                // spans rows 1 to 5.
                gaps.computeIfAbsent(quest.x, x -> new LinkedHashMap<>()).computeIfAbsent(required, r -> new int[] {r.y, r.y});

                int[] span = gaps.get(quest.x).get(required);
                span[0] = Math.min(span[0], quest.y);
                span[1] = Math.max(span[1], quest.y);
            }
        }

        // Interval partitioning: in row order, each span takes the first lane whose last span ended above it, else a new lane.
        Map<Integer, Map<Quest, Integer>> lanes = new HashMap<>();
        Map<Integer, Integer> laneCounts = new HashMap<>();
        for (Map.Entry<Integer, Map<Quest, int[]>> gap : gaps.entrySet()) {
            List<Map.Entry<Quest, int[]>> required = new ArrayList<>(gap.getValue().entrySet());
            // The sort goes by start, then end, then id, so lanes don't depend on map order and
            // ties always land the same way.
            required.sort(Comparator.<Map.Entry<Quest, int[]>>comparingInt(e -> e.getValue()[0])
                .thenComparingInt(e -> e.getValue()[1])
                .thenComparing(e -> e.getKey().id));

            List<Integer> lastRows = new ArrayList<>();
            Map<Quest, Integer> laneOf = new HashMap<>();
            for (Map.Entry<Quest, int[]> entry : required) {
                int lane = 0;
                while (lane < lastRows.size() && lastRows.get(lane) >= entry.getValue()[0]) lane++;
                if (lane == lastRows.size()) lastRows.add(entry.getValue()[1]);
                else lastRows.set(lane, entry.getValue()[1]);
                laneOf.put(entry.getKey(), lane);
            }
            lanes.put(gap.getKey(), laneOf);
            laneCounts.put(gap.getKey(), lastRows.size());
        }

        List<Line> lines = new ArrayList<>();
        for (Quest quest : quests) {
            for (Quest required : requiredInChapter(book, quest)) {
                // Both lookups always succeed because the first pass filled gaps from the same
                // requiredInChapter pairs.
                lines.add(new Line(required, quest, lanes.get(quest.x).get(required), laneCounts.get(quest.x)));
            }
        }
        return lines;
    }

    private static List<Quest> requiredInChapter(Book book, Quest quest) {
        List<Quest> required = new ArrayList<>();
        for (String id : quest.requires) {
            Quest other = book.quest(id);
            // Unknown ids, other chapters and repeated ids are skipped, so each requirement yields
            // exactly one line.
            if (other == null || !other.chapter.equals(quest.chapter) || required.contains(other)) continue;
            required.add(other);
        }
        return required;
    }
}

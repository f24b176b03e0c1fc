package com.zaldelor.questbook.core;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The file the knowledge is kept in.
 *
 * <p>Writing it happens on one thread of its own, one write at a time, into a
 * temporary file that is then moved over the real one.</p>
 */
public final class KnowledgeFile implements AutoCloseable {

    private final File file;
    private final Consumer<IOException> failed;
    /**
     * One thread keeps the writes in the order they were queued. Being a daemon, it won't keep the
     * JVM alive, so a queued write can be lost at exit unless flush or close runs first.
     */
    private final ExecutorService saver = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "QuestBook save");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * @param failed what to tell anybody when a later write did not happen,
     *               called from the save thread
     */
    public KnowledgeFile(File file, Consumer<IOException> failed) {
        this.file = file;
        this.failed = failed;
    }

    public File file() {
        return file;
    }

    /**
     * @return empty knowledge when there is no file
     */
    public Knowledge read() throws IOException {
        if (!file.isFile()) {
            return new Knowledge();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return KnowledgeJson.read(reader);
        }
    }

    /**
     * Writes a copy later, on the save thread, when it has changed.
     *
     * <p>The copy is taken on the calling thread. When the write fails, the
     * knowledge is marked as changed again.</p>
     *
     * @return whether a write was queued
     */
    public boolean saveLater(Knowledge knowledge) {
        if (!knowledge.isChanged()) {
            return false;
        }
        // The flag is cleared before copying. A change made after this sets it again and is picked
        // up by the next save.
        knowledge.saved();
        Knowledge copy = knowledge.copy();
        saver.execute(() -> {
            try {
                write(copy);
            } catch (IOException e) {
                // A failed write marks the knowledge as changed again, so the next saveLater
                // retries it.
                knowledge.markChanged();
                failed.accept(e);
            }
        });
        return true;
    }

    /**
     * Writes it now, after anything that was already queued.
     *
     * <p>With nothing changed, there is nothing to write.</p>
     */
    public void saveNow(Knowledge knowledge) throws IOException {
        // Waiting first means an older queued copy can't land on the file after this one.
        flush();
        if (!knowledge.isChanged()) {
            return;
        }
        knowledge.saved();
        try {
            write(knowledge.copy());
        } catch (IOException e) {
            knowledge.markChanged();
            throw e;
        }
    }

    /** Waits until everything that was asked to be saved, has been. */
    public void flush() {
        try {
            // The empty task finishes only after everything queued before it, because there is one
            // thread.
            saver.submit(() -> {
            }).get();
        } catch (InterruptedException e) {
            // When interrupted, this returns without waiting and restores the interrupt flag.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        flush();
        saver.shutdown();
    }

    private void write(Knowledge knowledge) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }

        // The temporary file sits next to the real one, so the move stays on one file system.
        File temp = new File(file.getPath() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
            KnowledgeJson.write(knowledge, writer);
        }
        try {
            // With an atomic move, the file is seen whole, either old or new.
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            // Not every file system can move atomically
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

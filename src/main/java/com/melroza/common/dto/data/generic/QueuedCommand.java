/*
 * A command to run later, plus whether it runs as the console. Equality and hashing cover both
 * fields, so the same command text with a different console flag counts as a different entry.
 * toString is overridden with readable text instead of the inherited JSON form.
 */
package com.melroza.common.dto.data.generic;

import com.melroza.common.dto.data.SerializableDataImpl;

import java.util.Objects;

import javax.annotation.Nullable;

public class QueuedCommand extends SerializableDataImpl {

    public boolean executeAsConsole;
    public String command;

    public QueuedCommand(@Nullable boolean executeAsConsole, @Nullable String command) {
        this.executeAsConsole = executeAsConsole;
        this.command = command;
    }

    /**
     * Leaves command null and executeAsConsole false.
     */
    public QueuedCommand() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueuedCommand that = (QueuedCommand) o;
        return Objects.equals(executeAsConsole, that.executeAsConsole) && Objects.equals(command, that.command);
    }

    @Override
    public int hashCode() {
        return Objects.hash(executeAsConsole, command);
    }

    @Override
    public String toString() {
        return "QueuedCommand{" +
                "executeAsConsole=" + executeAsConsole +
                ", command=" + command +
                '}';
    }
}

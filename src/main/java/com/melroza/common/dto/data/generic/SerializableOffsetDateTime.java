/*
 * Holds an OffsetDateTime as its ISO-8601 text, so the shared Gson serializes a plain string
 * field. The value is parsed back on each read.
 */
package com.melroza.common.dto.data.generic;

import com.melroza.common.dto.data.SerializableDataImpl;

import java.time.OffsetDateTime;
import java.util.Objects;

public class SerializableOffsetDateTime extends SerializableDataImpl {

    public String offsetDateTime;

    public SerializableOffsetDateTime(OffsetDateTime offsetDateTime) {
        // A null argument throws NullPointerException here.
        this.offsetDateTime = offsetDateTime.toString();
    }

    public OffsetDateTime getOffsetDateTime() {
        // Parses on every call and returns a new object each time; a null field makes parse throw.
        return OffsetDateTime.parse(this.offsetDateTime);
    }

    public void setOffsetDateTime(OffsetDateTime offsetDateTime) {
        this.offsetDateTime = offsetDateTime.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SerializableOffsetDateTime that = (SerializableOffsetDateTime) o;
        // Compares the text, so the same instant written with different offsets is not equal.
        return Objects.equals(offsetDateTime, that.offsetDateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(offsetDateTime);
    }

    @Override
    public String toString() {
        return "SerializableOffsetDateTime{" +
                "offsetDateTime='" + offsetDateTime + '\'' +
                '}';
    }
}

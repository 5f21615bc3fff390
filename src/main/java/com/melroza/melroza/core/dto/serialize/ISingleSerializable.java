package com.melroza.melroza.core.dto.serialize;

/**
 * A value sent to the client as one piece of a container's data; T is the value's own type.
 * Implementations keep their state in non-private fields (so JSON keeps it) and describe
 * themselves on one line in toString().
 */
public interface ISingleSerializable<T> {
}

// Stand-in for PolyScope's com.ur.polyscope.valueobjects.Time, which UR does not publish: a duration as a value object.
package com.ur.polyscope.valueobjects;

import java.util.Objects;

public final class Time {
    public enum Unit {
        SECONDS
    }

    private final double value;
    private final Unit unit;

    private Time(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public static Time from(double value, Unit unit) {
        return new Time(value, unit);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Time && Double.compare(value, ((Time) other).value) == 0 && unit == ((Time) other).unit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, unit);
    }

    @Override
    public String toString() {
        return value + " " + unit;
    }
}

package com.quaravel.haitao.models;

/**
 * A city's place conditions (Point/cityinfro "data"). No field is read.
 */
public class MeetingPlacesCondition {
}

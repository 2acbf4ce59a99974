package com.quaravel.haitao.models;

/**
 * A place's details (Point/pointdetail "data"). No field is read.
 */
public class MeetingPlacesInfo {
}

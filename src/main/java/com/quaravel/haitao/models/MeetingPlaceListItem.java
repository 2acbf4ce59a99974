package com.quaravel.haitao.models;

/**
 * One place of a Point/pointlist reply. No field is read.
 */
public class MeetingPlaceListItem {
}
